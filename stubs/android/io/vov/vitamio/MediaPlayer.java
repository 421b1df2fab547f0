// Stand-in for the Vitamio player library's MediaPlayer: decodes nothing. It keeps the path and a
// position that follows seekTo and the clock while started; the listener interfaces are Vitamio's.
package io.vov.vitamio;

import android.os.SystemClock;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public static final int MEDIA_ERROR_UNKNOWN = 1;

	private String path;
	private long duration;
	private long position;
	private long startedAt = -1;
	private float speed = 1.0f;

	public void setDataSource(String path) {
		this.path = path;
	}

	/** The stand-in plays a file for as many ms as it has bytes. */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setPlaybackSpeed(float speed) {
		this.speed = speed;
	}

	public void start() {
		if (startedAt < 0)
			startedAt = SystemClock.uptimeMillis();
	}

	public void pause() {
		position = getCurrentPosition();
		startedAt = -1;
	}

	public boolean isPlaying() {
		return startedAt >= 0;
	}

	public void seekTo(long msec) {
		position = Math.max(0, Math.min(msec, duration));
		if (startedAt >= 0)
			startedAt = SystemClock.uptimeMillis();
	}

	public long getCurrentPosition() {
		long pos = position;
		if (startedAt >= 0)
			pos += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
		return Math.min(pos, duration);
	}
}
