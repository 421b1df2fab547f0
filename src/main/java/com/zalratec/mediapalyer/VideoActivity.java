/*
 * Plays a course video from the "url" extra with a Vitamio VideoView, resuming logged-in users
 * where they left off. onCreate reads the extras and the saved position, then builds the player
 * and a loading dialog. When the player is prepared it seeks to playPos, and only when that seek
 * completes is the dialog closed and playback started. onPause writes the current position back
 * for the course and chapter, then pauses. Umeng page tracking brackets the screen's visible time.
 */
package com.zalratec.mediapalyer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zalratec.R;
import com.zalratec.dao.PlayProgressDao;
import com.zalratec.entity.PlayProgressEntity;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.Constants;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoActivity extends Activity {
	private String url;
	private VideoView player;
	private String courseID;
	private String courseChapter;
	/**
	 * Playback position in milliseconds; stays 0 for guests or when no saved record exists.
	 */
	private int playPos = 0;
	private PlayProgressDao progressDao;
	private PlayProgressEntity progressEntity;
	private AtelProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the Vitamio libraries are not ready, onCreate stops here. player then stays null, so
		// onPause skips saving a position.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		setContentView(R.layout.meida);

		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		courseID = bundle.getString("courseID");
		courseChapter = bundle.getString("courseChapter");
		// Guests never read a saved position and always start from 0.
		if(Constants.isLogin){
			progressDao = new PlayProgressDao();
			progressEntity = progressDao.queryPositon(courseID, courseChapter);
			if (progressEntity != null) {
				playPos = progressEntity.getPosition();
			} else
				playPos = 0;
		}

		initVideoView();
		initDialog();
		// Creates a DAO whether or not the user is logged in.
		progressDao = new PlayProgressDao();
	}
	
	private void initDialog(){
		dialog = new AtelProgressDialog(this);
		dialog.createDialog(getString(R.string.loading_video));
		dialog.setCancellable(true);
	}

	private void initVideoView() {
		player = (VideoView) findViewById(R.id.videoView);
		player.setVideoURI(Uri.parse(url));
		player.setMediaController(new MediaController(this));
		player.requestFocus();
		// Seeking from prepare means even a fresh start at 0 goes through the seek-complete path
		// that starts playback.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (player != null) {
					mp.setPlaybackSpeed(1.0f);
					player.seekTo(playPos);
				}
			}
		});
		
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				dialog.cancelDialog();
				player.start();
			}
		});

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (player != null) {
					// Resets the remembered position so the rewound video is not resumed from the
					// end.
					playPos = 0;
					player.seekTo(0L);
				}
				Toast.makeText(VideoActivity.this, "Completion...",
						Toast.LENGTH_SHORT).show();
			}
		});

		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(VideoActivity.this, "Error...",
						Toast.LENGTH_SHORT).show();
				// Returning false reports the error to the player as not handled.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("video");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("video");
		MobclickAgent.onPause(this);

		if (player != null) {
			// getCurrentPosition gives a long; it is narrowed to int milliseconds to match the
			// stored entity.
			playPos = (int) player.getCurrentPosition();
			if(Constants.isLogin){
				// The old entry for this course is deleted before inserting, so the saved position
				// is rewritten rather than added alongside it.
				progressDao.delete(courseID);
				PlayProgressEntity entity = new PlayProgressEntity();
				entity.setCourseID(courseID);
				entity.setCourseChapter(courseChapter);
				entity.setPosition(playPos);
				progressDao.insert(entity);
			}
			player.pause();
		}
	}
}
