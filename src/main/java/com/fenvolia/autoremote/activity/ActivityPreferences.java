/*
 * Runs the settings screen that turns registration on or off, stores the password and toggle
 * options, and backs up or restores the personal key through Dropbox, a cloud store
 * (DriveStorage), a shared text, a picked file or manual entry. onCreate loads the preference XML,
 * looks up each entry and attaches listeners, so every field below is filled there before any
 * handler runs. Every restore path, whether from Dropbox, the cloud, a picked file or a typed key,
 * ends in restoreUrl, which stores the key, updates the personal URL and marks the URL for
 * refresh. deviceManager is created in onCreate and shared by the Dropbox runnables and onResume,
 * which re-checks the link and re-enables the Dropbox entries.
 */
package com.fenvolia.autoremote.activity;

import static com.fenvolia.autoremote.AutoRemoteHelper.applyTheme;
import static com.fenvolia.autoremote.AutoRemoteHelper.ensureFirstRegId;
import static com.fenvolia.autoremote.AutoRemoteHelper.logDropbox;
import static com.fenvolia.autoremote.AutoRemoteHelper.markUrlRefresh;
import static com.fenvolia.autoremote.AutoRemoteHelper.registerAndUpdate;
import static com.fenvolia.autoremote.AutoRemoteHelper.requestDeviceName;
import static com.fenvolia.autoremote.AutoRemoteHelper.resetRegistration;
import static com.fenvolia.autoremote.AutoRemoteHelper.saveFirstRegId;
import static com.fenvolia.autoremote.AutoRemoteHelper.shareMessage;
import static com.fenvolia.autoremote.AutoRemoteHelper.startActivityWithClass;
import static com.fenvolia.autoremote.AutoRemoteHelper.startRegistration;
import static com.fenvolia.autoremote.AutoRemoteHelper.updatePersonalUrl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import callbacks.ResultCallback;

import app.dialogs.AlertDialogs;
import dialogs.ChoiceDialogs;
import app.dialogs.ConfirmDialogs;
import app.dialogs.FormattedMessageDialog;
import dialogs.InputDialogs;
import app.dialogs.MessageDialog;
import app.dialogs.ProgressHelper;
import app.drive.DriveStorage;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.DropboxDevice;
import com.fenvolia.common.BackgroundTask;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;

import java.net.URI;

import dropboxsync.DropboxManager;
import dropboxsync.DropboxFile;

public class ActivityPreferences extends android.preference.PreferenceActivity {
	/**
	 * Handles to the entries of R.xml.preferences; all are assigned in onCreate by findPreference
	 * with a string resource key, so they are null until then.
	 */
	CheckBoxPreference enabledPref;
	EditTextPreference passwordPref;
	Preference clearPasswordPref;
	CheckBoxPreference remoteIntentPref;
	CheckBoxPreference remoteIntentUrlPref;
	CheckBoxPreference remoteIntentUrlFavouritePref;
	CheckBoxPreference remoteIntentUrlLaterPref;
	
	CheckBoxPreference openAnyUrlPref;
	
	CheckBoxPreference openAnyUrlFavouritePref;
	
	/**
	 * Entries whose enabled state follows the Dropbox link, set in updateButtonStates.
	 */
	Preference dropboxRestoreEnabledPref;
	Preference dropboxBackupEnabledPref;
	
	Preference restoreDropboxPref;
	Preference backupDropboxPref;
	
	Preference shareBackupPref;
	Preference restoreUrlPref;
	Preference restoreUrlCloudPref;
	Preference backupUrlPref;
	
	Preference themePref, backgroundPref;

	/**
	 * Dropbox client from DropboxDevice.getDropboxClient, set in onCreate; RestoreRunnable,
	 * BackupRunnable and onResume all dereference it, so they rely on onCreate having run first.
	 */
	private DropboxManager deviceManager;
	
	/**
	 * Runs once the user confirms a Dropbox restore: it asks for the device name, then reads the
	 * "AndroidSettings" file stored under that name and hands its text to restoreUrl.
	 */
	class RestoreRunnable implements Runnable{
		
		final ActivityPreferences activityPreferences;
		final Context context;
		RestoreRunnable(ActivityPreferences activityPreferences, Context context) {
			this.activityPreferences = activityPreferences;
			this.context = context;
		}
		@Override
		public void run() {
			requestDeviceName(activityPreferences, "To restore, set your device's name", new ResultCallback() {
				@Override
				public void run(Object checked) {
					startRestore((String) checked);
				}
				
				private void startRestore(final String name)
				{
					// Kept final so both the success and error callbacks below can dismiss the
					// same dialog.
					final ProgressDialog dialog = ProgressDialog.show(context, "Restoring...", "Restoring personal URL...");
					deviceManager.readFile("AndroidSettings", name, new ResultCallback() {
						
						@Override
						public void run(Object result) {
							onRestoreSuccess((String) result);		
						}
						
						private void onRestoreSuccess(String personalUrl)
						{
							Util.dismissDialog(dialog);
							// A null read result only dismisses the progress dialog; no message is
							// shown and nothing is restored.
							if (personalUrl!=null)
								activityPreferences.restoreUrl(context, personalUrl);
						}
					}, new ResultCallback() {
						@Override
						public void run(Object error) {
							onRestoreError((String) error);
						}

						private void onRestoreError(String error) {
							Util.dismissDialog(dialog);
							// Any read error gets this fixed text; the error string itself is not
							// shown.
							AlertDialogs.showMessage(context,  "Error!", "Couldn't find your settings! Make sure your device has the right name (same as the file in dropbox)");
						}
						
					});
				}
			});
		}	
	}
	
	
	/**
	 * Runs once the user confirms a Dropbox backup: it asks for the device name and writes the
	 * current key from ensureFirstRegId as the "AndroidSettings" file under that name, so
	 * RestoreRunnable can read it back with the same name.
	 */
	class BackupRunnable implements Runnable{
		
		final ActivityPreferences activityPreferences;
		final Context context;
		BackupRunnable(ActivityPreferences activityPreferences, Context context) {
			this.activityPreferences = activityPreferences;
			this.context = context;
		}
		@Override
		public void run() {
			requestDeviceName(activityPreferences, "To back up, set your device's name", new ResultCallback() {
				@Override
				public void run(Object checked) {
					startBackup((String) checked);
				}
				
				private void startBackup(final String name)
				{
					final ProgressDialog dialog = ProgressDialog.show(context, "Backing up...", "Backing up personal URL...");
					deviceManager.writeFile(new DropboxFile("AndroidSettings", name, ensureFirstRegId(context)), new ResultCallback() {

						@Override
						public void run(Object result) {
							onBackupResult((Boolean) result);
						}
						
						private void onBackupResult(Boolean backupResult)
						{
							// The dialog is dismissed before the Boolean is unboxed, so a null
							// result, which fails the unboxing and lands in the catch, still
							// closes the progress dialog but shows no message.
							try
							{
								Util.dismissDialog(dialog);
								
								if (backupResult) {
									logDropbox(context, "Personal URL backed up to Dropbox");
									AlertDialogs.showMessage(context, "Success!", "Personal URL backed up!");
								}
								else {
									logDropbox(context, "Couldn't back up personal URL to Dropbox");
									AlertDialogs.showMessage(context, "Error!", "Couldn't back up. Try again.");
								}
									
							}
							catch (Exception e)
							{
								// Failures while reporting the result are ignored.
							}
						}
					});
				}
			});
		}	
	}
	
	
	/**
	 * Click handler for the restore entry that offers two routes, picking a text file or typing
	 * the key, both ending in restoreUrl.
	 */
	class FileOrKeyClickListener implements OnPreferenceClickListener
	{
		final ActivityPreferences activityPreferences;
		final Context context;
		
		
		class PickFileRunnable implements Runnable
		{
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("text/*");
				try
				{
					// Request code 10982 is the one onActivityResult matches to read the chosen
					// file.
					activityPreferences.startActivityForResult(intent, 10982);
				}
				catch (Exception e)
				{
					// startActivityForResult throws when no installed app handles
					// ACTION_GET_CONTENT for text; the catch turns that into this message.
					AlertDialogs.showMessage(context, "Error", "No app to pick file available");
				}				
			}	
		}
		
		class ManualKeyRunnable implements Runnable
		{
			@Override
			public void run() {
				InputDialogs.askText(context, "Restoring URL", "Please write down your personal key here", new ResultCallback() {
					@Override
					public void run(Object result) {
						onManualKeyEntered((String) result);
						
					}
					public void onManualKeyEntered(String key)
					{
						// The typed text goes to restoreUrl as entered, with no check in this
						// class.
						activityPreferences.restoreUrl(context, key);
					}		
				});
			}	
		}
		
		FileOrKeyClickListener(ActivityPreferences activityPreferences, Context context) {
			this.activityPreferences = activityPreferences;
			this.context = context;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
			ChoiceDialogs.showChoice(context, "Restoring URL", "Would you like to restore from a file or write your personal key manually?", "File", "Manually", new PickFileRunnable(), new ManualKeyRunnable());
			
			// Returning true tells the framework the click is handled.
			return true;
		}
	}
	
	/**
	 * Cloud restore: asks for the device name, then downloadAndRestore fetches the backup saved
	 * under that name by onBackupClick.
	 */
	private boolean onRestoreUrlClick(Context context, Preference preference) {
		requestDeviceName(this, "To restore, set your device's name", new ResultCallback() {
			@Override
			public void run(Object checked) {
				downloadAndRestore(context, (String) checked);
			}			
		});		
		return true;
	}
	
	private void downloadAndRestore(final Context context, final String deviceName)
	{
		final ProgressHelper progressHelper = ProgressHelper.showProgress(context, "Please wait...", "Restoring Url");
		// The success callback receives the stored text (or null) and the error callback a
		// Throwable, which is why they cast as they do.
		new DriveStorage(context).readAsync(deviceName, true, new ResultCallback() {
			@Override
			public void run(Object backupResult) {
				onBackupFetched(progressHelper, context, deviceName, (String) backupResult);
			}		
		}, new ResultCallback() {

			@Override
			public void run(Object result) {
				progressHelper.dismiss();
				AlertDialogs.showMessage(context,  "Error!", "Can't restore: " + ((Throwable)result).getMessage());
			}
		});
	}
	
	/**
	 * Cloud backup: after the device name is given, the key from ensureFirstRegId is saved under
	 * that name with a description, and a progress dialog stays up until the success Runnable or
	 * the error callback dismisses it.
	 */
	private boolean onBackupClick(Context context, Preference preference)
	{
		requestDeviceName(this, "To backup, set your device's name", new ResultCallback() {
			@Override
			public void run(Object checked) {
				final String deviceName = (String) checked;
				// The same key source used by the Dropbox backup and the share entry, so every
				// backup route stores the same value.
				final String personalKey = ensureFirstRegId(context);
				final ProgressHelper progressHelper = ProgressHelper.showProgress(context, "Please wait...", "Backing up Url");
				new DriveStorage(context).saveAsync(deviceName, "Personal Url backup for " + deviceName, 
						personalKey, true, 
						new Runnable() {	
							@Override
							public void run() {
								progressHelper.dismiss();
								AlertDialogs.showMessage(context,  "Success!", "Personal URL backed up!");
							}
						}, new ResultCallback() {

							@Override
							public void run(Object error) {
								progressHelper.dismiss();
								AlertDialogs.showMessage(context,  "Error!", "Can't backup: " + ((Throwable)error).getMessage());
							}			
						});
			}			
		});
		
		return true;
	}
	
	/**
	 * A null key means the cloud held no backup under that device name; the dialog is dismissed
	 * first in both cases.
	 */
	private void onBackupFetched(ProgressHelper progressHelper, Context context, String deviceName, String personalKey) {
		progressHelper.dismiss();
		if (personalKey==null)
			AlertDialogs.showMessage(context,  "Error!", "No backup for " + deviceName +" was found.");
		else
			restoreUrl(context, personalKey);
	}
	
	/**
	 * Common end of every restore path; inside doWork the key is saved before updatePersonalUrl
	 * runs, so the URL update happens after the new key is stored.
	 */
	private void restoreUrl(final Context context, final String personalKey) {
		new BackgroundTask() {

			@Override
			protected void doWork() {

				saveFirstRegId(context, personalKey);
				updatePersonalUrl(context);
				// The success dialog is posted through MainThreadPoster rather than shown directly
				// from doWork.
				new MainThreadPoster().post(new Runnable() {

					@Override
					public void run() {
						AlertDialogs.showMessage(context, "Sucess!", "Personal URL restored!");
					}
				});
				// Marks the URL for refresh after the restore, as the password and registration
				// handlers also do.
				markUrlRefresh(ActivityPreferences.this);
			}

		};
	}
	
	/**
	 * Checked starts registration and unchecked resets it; in both cases the URL is marked for
	 * refresh, and returning true lets the checkbox keep the new value.
	 */
	private boolean onToggleChanged(Preference preference, Object newValue) {
		boolean enabled = (Boolean) newValue;
			if (enabled)
				startRegistration(this);
			    else
			    	resetRegistration(this);
			
			markUrlRefresh(this);
			return true;
	}
	
	/**
	 * Dropbox backup and restore entries are enabled only while DropboxManager reports a link. The
	 * method runs in onCreate and again after checkLink in onResume, so linking done elsewhere
	 * shows up on return.
	 */
	private void updateButtonStates()
	{
		boolean isReady = DropboxManager.isLinked(this);
		dropboxRestoreEnabledPref.setEnabled(isReady);
		dropboxBackupEnabledPref.setEnabled(isReady);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only the file-pick request from PickFileRunnable is handled; other codes fall through
	    // after the super call.
	    switch(requestCode) {
	    case 10982:
	        if(resultCode == RESULT_OK){
	        	// A cancelled or empty pick returns without a message.
	        	if (data==null) return;
	            String filePath = data.getDataString();
	            try
	            {
		            if (filePath.startsWith("file")) filePath = new URI(filePath).getPath();
		            restoreUrl(this, Util.readFileContents(filePath));
	            }
	            catch (Exception e)
	            {
	            	// A null data string, a bad URI or a read failure all end here with the
	            	// exception text.
	            	AlertDialogs.showMessage(this, "Error", "Couldn't open file: " + e.getMessage());
	            }
	        }
	        break;
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate because Android builds the window with the
		// theme set at that point; applying it later would not restyle this screen.
		applyTheme(this);
		super.onCreate(savedInstanceState);	
		addPreferencesFromResource(R.xml.preferences);
		  CommonAndroidUtils.fitActivityPreferences(this);
		  // Created here, before onResume runs, because onResume calls checkLink on it.
		  deviceManager = DropboxDevice.getDropboxClient(this);
		  themePref = findPreference(this.getString(R.string.theme));
		  // The change is accepted and stored, but only this notice is shown; the new theme takes
		  // effect after a restart.
		  themePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					AlertDialogs.showMessage(ActivityPreferences.this, "Restart AutoRemote", "Theme will be applied after restarting AutoRemote");
					return true;
				}
			});
		  // Plain Context alias used by the anonymous listeners below in place of
		  // ActivityPreferences.this.
		  final Context activity = this;
		  backgroundPref = findPreference(this.getString(R.string.backgroundpicture));
		  backgroundPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				registerAndUpdate(activity);
				return true;
			}
		});
		  passwordPref = (EditTextPreference) findPreference(getString(R.string.password_pref_id));
		  passwordPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {		
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A password change marks the URL for refresh; returning true lets the new text be
				// stored.
				markUrlRefresh(ActivityPreferences.this);	   
				return true;
			}
		});
		  clearPasswordPref = findPreference(getString(R.string.clear_password_pref_id));
		  clearPasswordPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {		
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Clearing writes null to the password key, then marks the URL for refresh as a
				// password change does.
				PreferenceStore.setStringRes(ActivityPreferences.this, R.string.password_pref_id, null);
				markUrlRefresh(ActivityPreferences.this);
				shareMessage(ActivityPreferences.this, "Password cleared");
				return true;
			}
		});
		enabledPref = (CheckBoxPreference) findPreference(getString(R.string.reg_on_off_pref_id));
		remoteIntentPref = (CheckBoxPreference) findPreference(getString(R.string.toggle_intent_remoteintent));	
		remoteIntentUrlPref = (CheckBoxPreference) findPreference(getString(R.string.toggle_intent_url_remoteintenturl));
		remoteIntentUrlFavouritePref= (CheckBoxPreference) findPreference(getString(R.string.toggle_intent_url_remoteintenturlfavourite));
		remoteIntentUrlLaterPref= (CheckBoxPreference) findPreference(getString(R.string.toggle_intent_url_remoteintenturl_later));
		
		openAnyUrlPref = (CheckBoxPreference) findPreference(getString(R.string.toggle_intent_url_openanyurl));
		openAnyUrlFavouritePref = (CheckBoxPreference) findPreference(getString(R.string.toggle_intent_url_openanyurlfavourite));
		
		backupDropboxPref = findPreference(getString(R.string.dropboxbutton_backup));
		restoreDropboxPref = findPreference(getString(R.string.dropboxbutton_restore));
		
		shareBackupPref = findPreference(getString(R.string.backup_share));
		
		restoreUrlPref = findPreference(this.getString(R.string.backup_file));
		backupUrlPref = findPreference(this.getString(R.string.backup_text));
		
		restoreUrlCloudPref = findPreference(this.getString(R.string.backup_cloudRestore));
		
		dropboxRestoreEnabledPref = findPreference(this.getString(R.string.dropbox_restoreenabled));
		dropboxBackupEnabledPref = findPreference(this.getString(R.string.dropbox_backupenabled));
		
		
		// Must follow the lookups of the two Dropbox entries just above, which this method
		// dereferences.
		updateButtonStates();
		
		enabledPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {		
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				return onToggleChanged(preference, newValue);
			}
		});
		
		OnPreferenceClickListener globalVarClickListener =  new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				new FormattedMessageDialog(activity, "commandglobalvar", R.string.more_info_on_global_var_title, R.string.more_info_on_global_var_message).showOnUiThread();
				return true;
			}
		};
		
		// Dialog explaining the backup and restore entries, shown from onCreate.
		new MessageDialog(this, "DEFAULTbakcup", "You can backup and restore your personal URL so it always stays the same even after a factory reset, new ROM installation, etc.\n\nTouch \"Backup/Restore\" on this screen to do so.").showOnUiThread();
	
		restoreDropboxPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return onRestoreDropboxClick(activity, preference);
			}
		});
		
		backupDropboxPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return onBackupDropboxClick(activity, preference);
			}
		});
		
		// The same activity serves as both the owner that receives the file-pick result and the
		// Context for dialogs.
		restoreUrlPref.setOnPreferenceClickListener(new FileOrKeyClickListener(this, this));	
		
		shareBackupPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {		
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Shares the current key as plain text through any app that accepts ACTION_SEND,
				// giving a backup that the restore entry can take back by file or manual entry.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, ensureFirstRegId(activity));
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AutoRemote Personal URL Backup");
				startActivity(sharingIntent);
				return true;
			}
		});
		
		restoreUrlCloudPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return onRestoreUrlClick(activity, preference);
			}
		});

		backupUrlPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return onBackupClick(activity, preference);
			}
		});
		
		
		// Each toggle below passes its new checked state to startActivityWithClass with its own
		// activity class, and returns true so the checkbox keeps the value.
		remoteIntentPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {		
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				startActivityWithClass(ActivityPreferences.this, ActivityRemoteIntent.class, (Boolean) newValue);
				return true;
			}
		});
		
		remoteIntentUrlPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {		
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				startActivityWithClass(ActivityPreferences.this, ActivityRemoteIntentUrl.class, (Boolean) newValue);
				return true;
			}
		});
		
		remoteIntentUrlFavouritePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				startActivityWithClass(ActivityPreferences.this, ActivityRemoteIntentUrlFavourite.class, (Boolean) newValue);
				return true;
			}
		});

		remoteIntentUrlLaterPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {		
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				startActivityWithClass(ActivityPreferences.this, ActivityRemoteIntentUrlLater.class, (Boolean) newValue);
				return true;
			}
		});
		
		openAnyUrlPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				startActivityWithClass(ActivityPreferences.this, ActivityOpenAnyURL.class, (Boolean) newValue);
				return true;			}
		});
		openAnyUrlFavouritePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				startActivityWithClass(ActivityPreferences.this, ActivityOpenAnyURLFavourite.class, (Boolean) newValue);
				return true;			}
		});
	}
	
	
	/**
	 * Dropbox restore asks for confirmation first; RestoreRunnable runs only if the user proceeds.
	 */
	private boolean onRestoreDropboxClick(Context context, Preference p)
	{
		ConfirmDialogs.showMessage(context, "Restoring your personal URL", "Your personal URL will be restored from Dropbox. Proceed?", new RestoreRunnable(this, context));
		return true;
	}
		
	/**
	 * Same confirm-then-run pattern for the Dropbox backup with BackupRunnable.
	 */
	private boolean onBackupDropboxClick(Context context, Preference p)
	{
		ConfirmDialogs.showMessage(context, "Backing up to Dropbox", "Backup your personal URL to Dropbox now?", new BackupRunnable(this, context));
		
		return true;
	}
	
	 @Override
     public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference)
     {
         // The framework's result is kept and returned unchanged; fitPreferenceWindows runs after
         // the super call has handled the clicked entry.
         final boolean ret = super.onPreferenceTreeClick(preferenceScreen, preference);
         CommonAndroidUtils.fitPreferenceWindows(preference, false);
         return ret;
     }


	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the Dropbox link each time the screen returns, so a link made elsewhere
		// enables the Dropbox entries; the callback's Context argument is not used.
		deviceManager.checkLink(new ResultCallback() {
			
			@Override
			public void run(Object result) {
				onDeviceReady((Context) result);
			}
			
			public void onDeviceReady(Context context)
			{
				updateButtonStates();
			}
			
		});
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		theme.applyStyle(resid, true);
	}
	

	
}
