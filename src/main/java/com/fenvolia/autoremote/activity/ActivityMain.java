/*
 * Main screen that shows the device's personal URL as text and as a QR code, and starts or resumes
 * device registration. onCreate builds a broadcast receiver for NEW_REG_ID and starts registration
 * on an IO thread; that work registers the receiver and either shows the disabled state or enables
 * the remote. When a broadcast arrives, the receiver asks once for a device name if none is
 * stored, then builds the QR image URL and shows the first-run tutorial or the news dialog. The
 * receiver is registered in onResume or the IO thread and unregistered in onStop, tracked by
 * receiverRegistered.
 */
package com.fenvolia.autoremote.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.AutoRemoteUtil;
import com.fenvolia.autoremote.googledrive.ApiGoogleDrive;
import com.fenvolia.common.ActivityHelper;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;
import com.fenvolia.common.action.Action;
import com.fenvolia.common.billing.WebLinkActivity;
import app.dialogs.ConfirmDialogs;
import app.dialogs.PromptDialogs;
import app.dialogs.MessageDialog;
import app.dialogs.TutorialDialog;
import com.fenvolia.common.web.ImageManager;
import lifecycle.ActivityStartHook;
import com.fenvolia.retrofit.R;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@TargetApi(11)
public class ActivityMain extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	protected TextView textViewGoHere;
	protected TextView textViewUrl;
	protected ImageView imageViewQR;
	protected TextView textViewInstructions;

	/**
	 * True while regIdReceiver is registered; guards against registering twice and against
	 * unregistering a receiver that was never registered.
	 */
	private boolean receiverRegistered;

	protected Activity activity;

	IntentFilter intentFilter;

	boolean isRegistered;

	private BroadcastReceiver regIdReceiver;

	private ActivityHelper helper;
	
	private final Handler handler = new Handler();
	
	/**
	 * Set in onCreate just before registration starts, so the first onResume does not start it a
	 * second time; onResume clears it, so later resumes may restart registration.
	 */
	boolean registrationStarted=false;

	String appId;

	/**
	 * True while the name prompt is open, so a second broadcast in that time shows the QR code
	 * without a name instead of opening another prompt.
	 */
	boolean nameAskPending= false;
	
    public ActivityMain()
    {
    	receiverRegistered=false;
    	appId = "autoremote";
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AutoRemoteHelper.applyTheme((Activity) this);
		super.onCreate(savedInstanceState);
		activity=this;
		// Errors passed to Util's error callback go to AutoRemoteHelper.handleException with this
		// activity.
		Action reportError = new Action() {

			@Override
			public void run(Object error) {
				reportError((Throwable) error);
			}

			public void reportError(Throwable error) {
				AutoRemoteHelper.handleException(ActivityMain.this,error);
			}
		};
		Util.setErrorCallback(reportError);
		
		setContentView(R.layout.main);
		
		isRegistered=AutoRemoteHelper.isDeviceRegistered(this);
		if (!isRegistered) {
			AutoRemoteHelper.handleNotRegistered(this);
		}
		
		textViewGoHere=(TextView) findViewById(com.fenvolia.autoremote.lite.R.id.textView_go_here);
		textViewUrl=(TextView) findViewById(com.fenvolia.autoremote.lite.R.id.textView_url);
		imageViewQR = (ImageView) findViewById(com.fenvolia.autoremote.lite.R.id.imageViewQR);
		textViewInstructions=(TextView) findViewById(com.fenvolia.autoremote.lite.R.id.textView_instructions);
		
		textViewGoHere.setVisibility(View.GONE);
		textViewInstructions.setVisibility(View.GONE);
				
		// Receives the result of registration: a "regerror" extra is shown as text, otherwise the
		// "url" extra is shown and turned into a QR code.
		this.regIdReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				// Views may only be touched on the UI thread, so all handling is posted there.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The QR view is made visible on both the error and the success path,
						// which undoes the GONE set by showDisabled.
						imageViewQR.setVisibility(View.VISIBLE);
						if (intent.hasExtra("regerror")) {
							textViewUrl.setText(intent.getStringExtra("regerror"));
						} else {
							textViewGoHere.setVisibility(View.VISIBLE);
							final String url=intent.getStringExtra("url");

							String name=AutoRemoteHelper.getDeviceName(activity);

							// With no stored name, the user is prompted; entering a name saves it
							// before showing, and cancelling shows the code without a name.
							if (name == null || name.equals(""))
							{
								if (nameAskPending)
									showQrCode(url, "");
								else
								{
									nameAskPending = true;
									PromptDialogs.showPrompt(activity, "Set Name", "Please set a name for this device", s -> saveNameAndShow(url,s), () -> showWithoutName(url));
								}
							}
							else
							{
								showQrCode(url,name);
								showTutorialOrNews();
							}

						}
					}

					private void saveNameAndShow(String url, String name) {
						AutoRemoteHelper.setDeviceName(activity, name);
						showQrCode(url, name);
						showTutorialOrNews();
						nameAskPending = false;
					}

					private void showWithoutName(String url) {
						showQrCode(url,null);
						showTutorialOrNews();
						nameAskPending = false;
					}

					// Shows the plain URL as text, and for the QR image appends the URL-encoded
					// "&name=..." part only when a name is present.
					public void showQrCode(String url,String name) {
						String urlWithName = null;
						try {
							urlWithName = url + (name == null || name.equals("") ? "" : URLEncoder.encode("&name="+name, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							AutoRemoteHelper.handleException(activity,e);
						}

						if (url == null)
							showUrlError("Couldn't fetch URL");
						else
						{
							textViewUrl.setText(url);
							com.fenvolia.autoremote.firebase.dynamiclinks.DynamicLinkHelper settings = new com.fenvolia.autoremote.firebase.dynamiclinks.DynamicLinkHelper();
							String internalUrlAPart = settings.getInternalUrlPart(url);
							// A URL that DynamicLinkHelper cannot extract an internal part from is
							// reported as bad and no QR code is requested.
							if (internalUrlAPart == null)
							{
								showUrlError("Bad url " + url);
							}
							else {
								DisplayMetrics displayMetrics = new DisplayMetrics();
								WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(
										Context.WINDOW_SERVICE);
								windowManager.getDefaultDisplay().getMetrics(displayMetrics);

								// The QR size is half the screen width, capped at 547 pixels; for
								// example a 1080-pixel-wide screen gives 540 and a 1440-pixel-wide
								// screen gives 547.
								String screenWidth = Integer.toString(Math.min(displayMetrics.widthPixels / 2, 547));

								String qrUrl = AutoRemoteHelper.getServerBaseUrl() + "/chart?chs="
										+ screenWidth + "&cht=qr&chl=" + urlWithName;
								// The cache file name includes the URL's internal part, the size
								// and the name, so a change to any of them loads a new image
								// instead of the cached one.
								ImageManager.getCacheImage(ActivityMain.this, qrUrl, "pUrlQR"
										+ internalUrlAPart + screenWidth + name + ".png", imageViewQR);

								textViewInstructions.setVisibility(View.VISIBLE);
							}
						}
					}

				});
			}

		};
		intentFilter= new IntentFilter();
		intentFilter.addAction("com.fenvolia.autoremote.NEW_REG_ID");

		// Flagged before starting so onResume, which runs right after onCreate, sees that
		// registration is already under way.
		registrationStarted=true;
		startRegistration();

            AutoRemoteHelper.initialize(this);
			helper = new ActivityHelper(this, AutoRemoteHelper.isDeviceRegistered(this), true);
			handleSignIn();
			Util.askForPermissions(this,new String[]{
					Manifest.permission.WAKE_LOCK
					,Manifest.permission.INTERNET
					,Manifest.permission.ACCESS_NETWORK_STATE
					,Manifest.permission.ACCESS_WIFI_STATE
					,"com.android.vending.CHECK_LICENSE"
					,Manifest.permission.WRITE_EXTERNAL_STORAGE
					,Manifest.permission.READ_EXTERNAL_STORAGE
					,Manifest.permission.VIBRATE
					,Manifest.permission.BLUETOOTH_ADMIN
					,Manifest.permission.BLUETOOTH
			});
	}

	/**
	 * Replaces the URL text with a generic connection hint followed by the specific error.
	 */
	private void showUrlError(String error) {
		textViewUrl.setText("Error getting personal URL.\nMake sure you have an internet connection, reboot your device and try again.\nError: "+error);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Util.handlePermissionsResult(this, requestCode, permissions, grantResults);
	}
	
	public void handleSignIn()
	{
		RxGoogleAuth.handleSignInIfNeededFromActivity(ApiGoogleDrive.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityStartHook.onStart((Activity) this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		helper.resume();
		// Registration may be needed again after the receiver was removed in onStop, so it is
		// re-registered on every resume.
		registerReceiverIfNeeded();
		// The needs-registration flag is cleared even when registration was skipped because
		// onCreate had just started it.
		if (AutoRemoteHelper.needsRegistration(this))
		{
			if (!registrationStarted)	
				startRegistration();
			
			AutoRemoteHelper.clearNeedsRegistration(this);
		}
		registrationStarted=false;
	}

	public synchronized void registerReceiverIfNeeded() {
		// Synchronized, and the flag set before registering, because this runs both from onResume
		// and from the background registration thread.
		if (this.regIdReceiver!=null && !receiverRegistered) {
			receiverRegistered = true;
			com.fenvolia.common.CommonAndroidUtils.registerReceiverCompat(this, regIdReceiver, intentFilter, handler);
		}
	}
	
	public void startRegistration() {
		app.rx.AppSchedulers.completableOnIo(()-> checkRemoteEnabled());
	}
	
	private void checkRemoteEnabled() {
		// The enable-remote setting defaults to true when it was never stored.
		boolean isRemoteEnabled = PreferenceStore.getBooleanRes(this,com.fenvolia.autoremote.lite.R.string.settings_enable_remote,true);
		// The receiver is registered before any registration work begins, so it is already
		// listening for NEW_REG_ID when that work runs.
		registerReceiverIfNeeded();
		if (isRemoteEnabled)
			enableRemote();
		else
			showDisabledAsync();
	}
	
	/**
	 * checkRemoteEnabled runs on an IO thread, so the view changes are posted to the main thread.
	 */
	public void showDisabledAsync() {
		new MainThreadPoster().post(()-> showDisabled());
	}
	
	private void showDisabled()
	{
		textViewUrl.setText("AutoRemote is disabled. Touch to enable.");
		textViewUrl.setOnClickListener(view -> openPreferences(view));
		imageViewQR.setVisibility(View.GONE);
	}
	
	private void openPreferences(View view) {
		startActivity(new Intent(this,ActivityPreferences.class));
	}
	
	public void enableRemote() {
			// A null personal URL means the device has not been registered yet: register when
			// online, otherwise tell the user on the UI thread. With a stored URL, the stored GCM
			// id is handled again through GCMIntentService.
			String url=AutoRemoteHelper.getPersonalUrl(activity);
			if (url==null)
				if (Util.isOnline((Context) this))
					AutoRemoteHelper.startRegistration(this);
				else
					runOnUiThread(() -> showNoConnection());
			else
				com.fenvolia.autoremote.GCMIntentService.handleRegistration(this,AutoRemoteHelper.getGcmRegId(this));
		
			// This runs on both paths, so the URL text becomes a share button even before a URL
			// has arrived.
			app.rx.AppSchedulers.completableOnMain(()->setShareClickListener());
	}
	
	private void showNoConnection() {
		MessageDialog.showMessage(this, "No Connection", "Can't connect to the internet right now. Try again later.");
		textViewUrl.setText("No Connection...");
	}

	private void setShareClickListener() {
		textViewUrl.setOnClickListener(view -> shareUrl(view));
	}
	
	private void shareUrl(View view) {
		// Reads the stored "url" preference rather than the text view, and does nothing while no
		// URL is stored.
		String url = PreferenceStore.getString(activity, "url");
		if (url!=null) {
			Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Control my phone with AutoRemote!");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);

			startActivity(Intent.createChooser(shareIntent,
					"Share URL"));
		}
	
	}

	@Override
	protected void onPause() {
		// The helper is paused and released before the activity pauses.
		helper.pause();
		helper.release();
		super.onPause();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// receiverRegistered is cleared here so the next resume registers the receiver again.
		if (this.regIdReceiver!=null && receiverRegistered)
		{
			unregisterReceiver(regIdReceiver);
			receiverRegistered=false;
			AutoRemoteHelper.onReceiverUnregistered(this);
		}
			
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == com.fenvolia.autoremote.lite.R.id.config_tutorial) {
			TutorialDialog.showTutorial(this, "tutorial");
			TutorialDialog.showWithMessage(this, "tutorial", 999, 1,"Your personal URL is "+textViewUrl.getText());
			return true;
		} else if (item.getItemId() == com.fenvolia.autoremote.lite.R.id.config_faq) {
			startActivity(WebLinkActivity.getFaqUrl(appId));
			return true;
		} else if (item.getItemId() == com.fenvolia.autoremote.lite.R.id.config_log) {
			startActivity(new Intent(this,ActivityLog.class));
			return true;
		} else if (item.getItemId() == com.fenvolia.autoremote.lite.R.id.config_googleplus) {
			Util.openUrl(this, "https://apps.example/autoremote/community/");
			return true;
		}
		else {
			// Unhandled items return false, so the framework starts the intents attached to the
			// items in onCreateOptionsMenu.
			return false;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(com.fenvolia.autoremote.lite.R.menu.menu, menu);

		MenuItem itemGoPlus = menu.findItem(com.fenvolia.autoremote.lite.R.id.config_settings);
		itemGoPlus.setIntent(new Intent(this, ActivityPreferences.class));

		MenuItem redDevices = menu.findItem(com.fenvolia.autoremote.lite.R.id.config_reg_devices);
		redDevices.setIntent(new Intent(this, ActivityDevices.class));

		MenuItem channels = menu.findItem(com.fenvolia.autoremote.lite.R.id.config_channels);
		channels.setIntent(new Intent(this, ActivityChannels.class));

		AutoRemoteHelper.addMenuItems(this,menu);

		MenuItem faq = menu.findItem(com.fenvolia.autoremote.lite.R.id.config_getting_started);
		faq.setIntent(WebLinkActivity.getAppUrl(appId));

		return true;
	}
	
	@Override
	public void onConnectionSuspended(int arg0) {
		
	}
	@Override
	public void onConnected(Bundle arg0) {
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		
	}

    public void showTutorialOrNews() {
        // The tutorial flag is set as soon as the prompt is shown, whatever the user answers, so
        // the offer appears only once; every later call shows the "New Stuff" dialog with id "3"
        // instead.
        if (!PreferenceStore.getBoolean3(this, "hashadtutorial"))
        {
            ConfirmDialogs.showSafely(this,"Tutorial","Would you like to follow a simple video tutorial that shows you how AutoRemote works? It will only take a minute...",new Runnable() {

                @Override
                public void run() {
                    AutoRemoteUtil.startVideoTutorial(ActivityMain.this);
                }
            }, new Runnable() {

                @Override
                public void run() {
                    MessageDialog.showMessage(ActivityMain.this,"Tutorial","Ok. If you ever need it, it's in the menu of this very screen");
                }
            });
            PreferenceStore.setBoolean(this, "hashadtutorial", true);
        }
        else {
			new MessageDialog(this, "3", "New Stuff!", com.fenvolia.autoremote.lite.R.string.new_stuff, null, new Runnable() {
				@Override
				public void run() {
					startActivity(AutoRemoteHelper.getNewStuffIntent(ActivityMain.this,"3"));
				}
			}).showOnUiThread();
        }
    }
}
