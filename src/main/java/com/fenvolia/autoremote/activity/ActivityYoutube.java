/*
 * Plays a tutorial video whose id comes from the "videoid" extra, with "videoidplanb" as a
 * fallback. The Play button shows a progress dialog and calls playVideo, which loads the video
 * through YoutubeVideoLoader. Its callback either offers an email when no video exists, or starts
 * the returned intent for result with request code 1. onActivityResult parses failed results:
 * recoverable errors show the library's dialog, and other errors retry with the fallback id. The
 * progress dialog and context are shared fields so that the anonymous callbacks can reach them.
 */
package com.fenvolia.autoremote.activity;

import callbacks.ProgressCallback;

import app.dialogs.AlertDialogs;
import app.dialogs.ConfirmDialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.common.Util;

import videos.YoutubeVideoLoader;
import youtube.YoutubeResultParser;
import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ActivityYoutube extends Activity {

	/**
	 * Ids whose playback intent has been started. playVideo refuses an id that is already here,
	 * which stops retries from repeating. For example, if "A" fails and the fallback is also "A",
	 * the user gets a toast and the activity finishes.
	 */
	private ArrayList playedVideoIds = new ArrayList();
	private Context context;
	ProgressDialog progressDialog;
	private String fallbackVideoId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode 1 matches the startActivityForResult in playVideo. Only unsuccessful results
		// that carry data are parsed. Recoverable errors show the library's dialog; others try the
		// fallback id.
		if(requestCode == 1 && resultCode != RESULT_OK && data != null){
			try {			
				YouTubeInitializationResult result = YoutubeResultParser.parseResult(data);
				if(result.isUserRecoverableError()){
					result.getErrorDialog(this, 0).show();
					return;
				}else{
					AutoRemoteHelper.shareMessage(this, String.format("Error playing tutorial: %s",result.toString()));
					playVideo(fallbackVideoId);
					return;
				}
			} catch (Exception e) {
				// A parse failure shows an alert and then falls through to dismiss the dialog and
				// finish.
				AlertDialogs.showMessage(context, "Error", "Please try again later");
			}
			
		}
		// Reached for OK results, results without data, other request codes and parse failures.
		if(progressDialog!=null)
			Util.dismissDialog(progressDialog);
		finish();
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AutoRemoteHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);
		context = this;
		Intent intent = this.getIntent();
		final String videoId = intent.getStringExtra("videoid");
		fallbackVideoId = intent.getStringExtra("videoidplanb");
		Button playButton = (Button)findViewById(R.id.buttonPlay);
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is kept in a field so that later callbacks and onActivityResult can
				// dismiss it.
				progressDialog = ProgressDialog.show(getContextOf(ActivityYoutube.this), "Please wait", "Fetching video data...");
				playVideo(videoId);
			}
		});
	}
	
	
	
	public void playVideo(final String videoId){
		// A null id, such as a missing "videoidplanb" extra, goes to the else branch, which shows
		// a toast and finishes.
		if(videoId!=null && !playedVideoIds.contains(videoId)){
			YoutubeVideoLoader.load(this, videoId, "YOUR_YOUTUBE_API_KEY",new ProgressCallback() {

				@Override
				public void run(Object o, Object o1) {
					onComplete((Intent) o, (Boolean) o1);
				}

				public void onComplete(final Intent intent, Boolean hasUrl) {
					Analytics.logEvent(getContextOf(ActivityYoutube.this),"YouTubeEmbed", "play");
					// Without a URL, the returned intent is started only if the user agrees. A
					// failure to start it shows a message instead, and both answers finish the
					// activity.
					if(!hasUrl){
						ConfirmDialogs.showSafely(getContextOf(ActivityYoutube.this), "Sorry", "No tutorial exists for this screen yet.\n\nWant one? Drop me an email now!", new Runnable() {
							
							@Override
							public void run() {
								try{
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									AlertDialogs.showMessage(getContextOf(ActivityYoutube.this), "Can't send email", "No email app found on your device");
								}
								Util.dismissDialog(progressDialog);
								finish();
								
							}
						}, new Runnable() {
							
							@Override
							public void run() {
								Analytics.logEvent(getContextOf(ActivityYoutube.this),"YouTubeEmbed", "doesntexistnoemail");
								Util.dismissDialog(progressDialog);
								finish();
								
							}
						});
						
						return;
					}
					Analytics.logEventResult(getContextOf(ActivityYoutube.this),"YouTubeEmbed", "play", "success");
					Util.dismissDialog(progressDialog);
					// The progress dialog is already dismissed at this point. The id is recorded
					// only when a handler exists and the intent is actually started.
					if (intent != null) {						
						if(canStartIntent(ActivityYoutube.this, intent)){
							getPlayedVideoIds(ActivityYoutube.this).add(videoId);			
							startActivityForResult(intent, 1);
							
						}else{
							try{
								// With no app to handle the intent, the library's service-missing
								// dialog is shown. If that throws, a toast is shown instead.
								YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(ActivityYoutube.this, 2).show();
							}
							catch(Exception ex){
								AutoRemoteHelper.shareMessage(ActivityYoutube.this, "Can't show video without Youtube app. Update it from Google Play.");
							}
						}						
					}
					
				}
			
			});
		}
		else{
			AutoRemoteHelper.shareMessage(context, "Sorry, can't play video...");
			if(progressDialog!=null)
				Util.dismissDialog(progressDialog);
			finish();
		}
	}



	/**
	 * These static accessors let the anonymous callbacks read the private fields of a given
	 * activity.
	 */
	static ArrayList getPlayedVideoIds(ActivityYoutube activityYoutube) {
		return activityYoutube.playedVideoIds;
	}



	static Context getContextOf(ActivityYoutube activityYoutube) {
		return activityYoutube.context;
	}



	static boolean canStartIntent(ActivityYoutube activityYoutube,
			Intent intent) {
		return activityYoutube.hasActivityFor(intent);
	}
	
	/**
	 * Returns true when the PackageManager resolves at least one activity for the intent.
	 */
	private boolean hasActivityFor(Intent intent){
		PackageManager manager = this.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
	      if (infos != null && !infos.isEmpty()) { 
	          // Activity can be started
	    	return true;
	      } else {
	    	  return false;
	      }

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// An analytics session is started on every onStart, including each return to the activity.
		Analytics.startSession(this);
	}

}
