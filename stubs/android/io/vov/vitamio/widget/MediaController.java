// Stand-in for the Vitamio player library's playback controls: an empty frame (the stand-in
// player shows no controls).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	public MediaController(Context context) {
		super(context);
	}
}
