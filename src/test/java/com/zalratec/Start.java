package com.zalratec;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lms.LmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the server replacement, then the app under Robolectric, its host,
 * from AtelApplication and the launcher LoginActivity; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The server replacement starts before the activity, so any request the app sends at
		// launch finds it running.
		LmsServer.start();
		// setup() creates, starts and resumes the activity, so its layout is inflated and visible
		// before it is printed.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("== " + activity.getString(R.string.app_name) + ": "
				+ activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are skipped along with all their children; each level indents by
		// two more spaces.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons and edit fields are TextViews too, so they print with their text and any hint.
		if (view instanceof TextView) {
			CharSequence hint = ((TextView) view).getHint();
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText() + (hint == null ? "" : "(" + hint + ")"));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
