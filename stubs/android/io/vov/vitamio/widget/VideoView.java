// Stand-in for the Vitamio player library's VideoView: decodes nothing. It keeps the path, and on
// the main looper reports prepared (or an error for a missing file), each seek's completion and the
// end of the video. A file plays for as many ms as it has bytes.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
	private final MediaPlayer player = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnSeekCompleteListener onSeekComplete;
	private MediaPlayer.OnCompletionListener onCompletion;
	private MediaPlayer.OnErrorListener onError;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			player.pause();
			if (onCompletion != null)
				onCompletion.onCompletion(player);
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Prepares on the main looper, after the caller has set its listeners. */
	public void setVideoURI(Uri uri) {
		final String path = uri.getPath();
		player.setDataSource(path);
		handler.post(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				if (file.isFile()) {
					player.setDuration(file.length());
					if (onPrepared != null)
						onPrepared.onPrepared(player);
				} else if (onError != null) {
					onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		});
	}

	public void setMediaController(MediaController controller) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekComplete = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void seekTo(long msec) {
		player.seekTo(msec);
		scheduleCompletion();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onSeekComplete != null)
					onSeekComplete.onSeekComplete(player);
			}
		});
	}

	public void start() {
		player.start();
		scheduleCompletion();
	}

	public void pause() {
		player.pause();
		handler.removeCallbacks(completion);
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completion);
		if (player.isPlaying())
			handler.postDelayed(completion, player.getDuration() - player.getCurrentPosition());
	}
}
