// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity whose
// behind (menu) view is put into the window at once, over the content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	/** Call after setContentView: the menu is added over the content. */
	public void setBehindContentView(int layoutResID) {
		SlidingMenu menu = getSlidingMenu();
		menu.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, menu, true);
		if (menu.getParent() == null)
			getWindow().addContentView(menu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
