package com.fenvolia.autoremote.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.AppConstants;
import app.drive.DriveStorage;
import com.fenvolia.autoremote.communication.WifiChannel;
import com.fenvolia.autoremote.communication.RequestGetRegistration;
import com.fenvolia.autoremote.communication.Response;
import com.fenvolia.autoremote.data.DeviceAdapter;
import com.fenvolia.autoremote.data.DeviceDb;
import com.fenvolia.autoremote.data.DeviceInfo;
import com.fenvolia.autoremote.data.DeviceInfos;
import com.fenvolia.autoremote.data.DeviceView;
import com.fenvolia.autoremote.data.DeviceViewFactory;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.AndroidDevice;
import com.fenvolia.autoremote.device.DropboxDevice;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.autoremote.device.GoogleDriveDevice;
import app.devices.RegisteredDevice;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.autoremote.device.ZapierDevice;
import com.fenvolia.autoremote.dialogs.DialogLinuxSettings;
import dropboxsync.DropboxManager;
import com.fenvolia.autoremote.lite.R;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.NetworkScanner;
import com.fenvolia.common.Util;
import com.fenvolia.common.action.Action;
import callbacks.ProgressCallback;
import com.fenvolia.common.dialogs.DialogInput;
import com.fenvolia.common.dialogs.DialogOk;
import com.fenvolia.common.dialogs.DialogOkCancel;
import app.dialogs.ProgressHelper;
import app.dialogs.SingleChoiceDialog;
import app.dialogs.MessageDialog;
import dialogs.ChoiceDialogs;
import app.dialogs.ChoiceEntry;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;
import com.fenvolia.common.qrcode.QrCodeResult;
import com.fenvolia.common.qrcode.QrCodeScanner;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.activity.ActivityDbList;
import com.fenvolia.common8.activity.ItemOptions;
import itemlist.OptionsMenu;
import itemlist.MenuAction;
import com.fenvolia.common8.activity.OptionHandler;
import com.fenvolia.common8.activity.OptionsBuilder;
import com.fenvolia.reactive.rx.util.DialogRx;
import app.mainthread.MainThreads;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Stored devices as a drag-sortable list. It also handles per-type item options, cloud service
 * registration, backup/restore and local network discovery.
 */
public class ActivityDevices extends ActivityDbList<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>
		implements DragSortListView.DropListener, DragSortListView.RemoveListener, DragSortListView.DragScrollProfile {

	private DriveStorage deviceSettingsStore;
	private DropboxManager deviceRegistry;
	// true when running the lite version of the app
	boolean liteVersion;

	@Override
	protected DeviceAdapter createAdapter() {
		DeviceInfos devices = db.getAll();
		return new DeviceAdapter(this, devices, new DeviceViewFactory(), getList());
	}

	@Override
	protected DeviceDb getDb() {
		return DeviceDb.getInstance(context);
	}

	@Override
	protected String getNewItemAction() {
		return "com.fenvolia.autoremote.NEW_DEVICE";
	}

	@Override
	protected void initActivity() {
		AutoRemoteHelper.applyTheme(this);
	}

	@Override
	protected void addNewItem() {
		showNewDeviceDialog();
	}

	private void showNewDeviceDialog() {
		DialogInput.showInput(this, "New Device",
				"Enter other device's personal URL (or just the part after https://devices.example/)",
				new Action<String>() {

					@Override
					public void run(String textEntered) {
						createDeviceFromUrl(textEntered);
					}
				});
	}

	/**
	 * The text is passed through unchecked. Both typed input and QR codes with the devices prefix
	 * arrive here.
	 */
	public void createDeviceFromUrl(String textEntered) {
		logging.MessageLogger.log(context, "Creating new device from URL " + textEntered);
		Intent intent = new Intent(context, ActivityGetDeviceLongURL.class);
		intent.putExtra("regurl", textEntered);
		startActivity(intent);
	}

	/**
	 * Drag-scroll speed. When w is above 0.8 it grows with the list size, e.g. 5 devices give 5 /
	 * 0.001 = 5000; otherwise it is linear, e.g. w = 0.5 gives 5.0.
	 */
	@Override
	public float getSpeed(float w, long t) {
		DeviceAdapter adapter = createAdapter();
		if (w > 0.8f)
			return adapter.getCount() / 0.001f;
		else
			return 10.0f * w;
	}

	@Override
	public void remove(int which) {
		DeviceAdapter adapter = createAdapter();
		DeviceInfo item = (DeviceInfo) adapter.getItem(which);
		adapter.removeItem(item);
		refreshList();
	}

	/**
	 * Moves the row, then renumbers every row 0..n-1 in the db so the stored order matches the
	 * screen. Moving the item at 3 to 0 in a four-row list rewrites the index of all four rows,
	 * not just the moved one.
	 */
	@Override
	public void drop(int from, int to) {
		DeviceAdapter adapter = getAdapter(false);
		DeviceInfo device = (DeviceInfo) adapter.getItem(from);
		adapter.notifyDataSetChanged();
		adapter.removeItem(device);
		adapter.insertItem(device, to);
		int index = 0;
		for (DeviceInfo item : adapter.getItems()) {
			db.setIndex(item.getId(), index);
			index++;
		}
	}

	@Override
	protected String getItemName(DeviceInfo item) {
		return item.getName();
	}

	@Override
	protected void setItemName(DeviceInfo item, String name) {
		db.setName(item, name);
	}

	@Override
	protected void onItemSelected(DeviceInfo selected) {
		if (DeviceFactory.fromDbDevice(context, (RegisteredDevice) selected).canReceiveMessages())
			startSendMessage(context, selected);
	}

	/**
	 * Cloud integrations keep their own registration flag apart from the db row, so deleting the
	 * row also clears the flag. The menu is refreshed afterwards so the greyed-out register item
	 * is offered again.
	 */
	@Override
	protected void deleteItem(final DeviceInfo device) {
		DialogOkCancel.show(this, "Deleting " + device.getName(), "Really delete this Device?", new Runnable() {

			@Override
			public void run() {
				String id = device.getId();
				db.delete(id);
				if (DeviceFactory.isDropboxId(context, id)) {
					deviceRegistry.setTokens((String) null, (String) null);
				}
				if (getString(R.string.reg_id_Zapier).equals(id)) {
					ZapierDevice.setRegistered(context, false);
				}
				if (DeviceFactory.isGoogleDriveId(context, id)) {
					GoogleDriveDevice.setRegistered(context, false);
				}
				refreshOptionsMenu();
				refreshList();
			}
		});
	}

	/**
	 * Static so other screens can start sending too. A linux device missing its local IP or port
	 * first opens its settings dialog, which is handed the launch runnable; all other devices
	 * launch at once.
	 */
	public static void startSendMessage(final Context context, final DeviceInfo selected) {
		Runnable start = new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(context,
						ActivitySendMessage.class);
				// startSendNotification uses the same extra key with the same spelling; keep the
				// two identical.
				intent.putExtra("snedingmessage", true);
				intent.putExtra(ActivitySendMessage.INTENT_EXTRA_DEVICEID,
						selected.getId());
				context.startActivity(intent);
			}
		};
		// The null check on the type comes first because the equals call would throw on a null
		// type.
		if (selected.getType() != null
				&& selected.getType().equals("linux")
				&& (selected.getLocalIp() == null || selected.getLocalPort() == null))
			new DialogLinuxSettings(context, DeviceFactory.getDevice(context,
					selected.getId()), start).show();
		else
			start.run();
	}

	public static void startSendNotification(Context context, DeviceInfo selected) {
		Intent intent = new Intent(context,
				ActivitySendNotification.class);
		intent.putExtra("snedingmessage", true);
		// The notification screen is given the device id under ActivitySendMessage's extra
		// constant.
		intent.putExtra(ActivitySendMessage.INTENT_EXTRA_DEVICEID,
				selected.getId());
		context.startActivity(intent);
	}

	@Override
	protected boolean isLite() {
		return AutoRemoteHelper.isLiteVersion(context);
	}

	@Override
	protected void backupRestore() {
		startBackupRestore();

	}

	private void addMenuItems(Menu menu) {
		AutoRemoteHelper.addMenuItems(context, menu);
	}

	private void onNewDeviceClicked(MenuItem item) {
		addNewItem();

	}

	@Override
	protected OptionsMenu getMenuConfig() {
		// Maps each menu id to its click action. For Dropbox and Zapier the second action greys
		// the item out once registered; it becomes active again only when deleteItem clears the
		// registration.
		return new OptionsMenu(R.layout.menu_registered_devices,
				this::addMenuItems, new MenuAction[] {
						new MenuAction(R.id.config_reg_new_device,
								this::onNewDeviceClicked),
						new MenuAction(R.id.config_reg_Dropbox,
								this::handleDropboxClick, this::updateDropboxMenuItem), new MenuAction(
								R.id.config_reg_ifttt,
								this::registerIfttt),
						new MenuAction(R.id.config_reg_Zapier,
								new Action<MenuItem>() {

									@Override
									public void run(MenuItem what) {
										DialogOkCancel.show(context, "Zapier Registration",
												"Register for Zapier?\n\nGo to www.zapier.com and essentially add hundreds of Conditions and Actions to Tasker with the AutoRemote app on Zapier!",
												new Runnable() {

													@Override
													public void run() {
														// The registration flag is set along with the row
														// keyed by the resource id, and deleteItem clears
														// both.
														ZapierDevice.setRegistered(context, true);
														db.add(getString(R.string.reg_id_Zapier),
																"Zapier",
																"cloud");
														refreshList();
														refreshOptionsMenu();
													}
												});
									}
								}, new Action<MenuItem>() {

									@Override
									public void run(MenuItem item) {
										if (ZapierDevice.isRegistered(context)) {
											item.setTitle("Registered in Zapier");
											item.setEnabled(false);
											item.setIcon(R.drawable.zapierbw);
										}
									}
								}),
						new MenuAction(com.fenvolia.retrofit.R.id.config_backup_restore,
								new Action<MenuItem>() {

									@Override
									public void run(MenuItem item) {
										backupRestore();
									}
								}),
						new MenuAction(R.id.config_scan_wifi,
								new Action<MenuItem>() {

									@Override
									public void run(MenuItem item) {
										findDevicesOnNetwork(context);
									}
								})});
	}

	private void handleDropboxClick(MenuItem menuItem) {
		// liteVersion is read once in onCreate; the lite build only gets a toast.
		if (!liteVersion)
			deviceRegistry.startRegistration();
		else
			Util.showToast(context, "Only available in Full Version");
	}

	private void updateDropboxMenuItem(MenuItem menuItem) {
		if (deviceRegistry.isRegistered()) {
			menuItem.setTitle("Registered in Dropbox");
			menuItem.setEnabled(false);
			menuItem.setIcon(R.drawable.dropboxbw);
		}

	}

	/**
	 * The dialog calls here return the user's answer, so they wait for it; that wait runs on this
	 * worker thread and not on the main thread.
	 */
	private void registerIfttt(MenuItem menuItem) {
		new Thread() {
			@Override
			public void run() {
				final Activity activity = ActivityDevices.this;
				final String iftttKey = DialogInput.getInput(activity, "Register IFTTT",
						"Enter your IFTTT Maker Channel secret key.\n\nGo here to find out what it is: https://ifttt.com/maker");
				// A null key (dialog cancelled) or an empty one stops registration before anything
				// is stored; the name prompt below follows the same rule.
				if (iftttKey == null || "".equals(iftttKey))
					return;
				final String name = DialogInput.getInputWithDefault(activity, "Register IFTTT",
						"What do you want to call this device?", "IFTTT");
				if (name == null || "".equals(name))
					return;
				// The IFTTT key is stored as the device id, so it later becomes the sender value
				// in the URL built by showIftttUrlHelp.
				DeviceDb.getInstance(context).add(iftttKey, name, "ifttt");
				refreshList();
				if (DialogOkCancel.showAndWait(activity, "Receive Messages From IFTTT",
						"Press OK to generate a url that you can use in the IFTTT Maker Action that will send an AutoRemote message to this device."))
					showIftttUrlHelp(iftttKey);
			}
		}.start();
	}

	/**
	 * Posted to the main thread because registerIfttt calls this from its worker thread. In the
	 * shared URL, {0} is the personal key, {1} the IFTTT device id, and MESSAGE_HERE is left for
	 * the user to replace.
	 */
	private void showIftttUrlHelp(final String id) {
		new MainThreadPoster().post(new Runnable() {
			@Override
			public void run() {
				ChoiceDialogs.showChoice(
						ActivityDevices.this,
						"How to use URL",
						"A dialog will now show up allowing you to share your URL.\n\nShare this to your email or any place where you can easily access it online.\n\nThen in IFTTT use it in the Maker Channel action to send a message to this device via AutoRemote.\n\nReplace MESSAGE_HERE with the message you want to send.",
						"OK", "More Info", new Runnable() {

							@Override
							public void run() {
								Intent sharingIntent = new Intent(
										Intent.ACTION_SEND);
								sharingIntent.putExtra(
										Intent.EXTRA_TEXT,
										MessageFormat
												.format("https://messages.example/sendmessage?key={0}&sender={1}&message=MESSAGE_HERE",
														AutoRemoteHelper.ensureFirstRegId(context),
														id));
								sharingIntent.setType("text/plain");
								startActivity(sharingIntent);

							}
						}, new Runnable() {

							@Override
							public void run() {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://goo.gl/SRC1ee"));
								startActivity(browserIntent);

							}
						});
			}
		});

	}

	/**
	 * Request 2313141 answers the "Set Bluetooth device" option, which sent the device id out and
	 * gets it back here. On RESULT_OK the code expects the intent, its extras and a stored device
	 * with that id. The QR check below runs for every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 2313141) {
			if (resultCode == Activity.RESULT_OK) {
				String deviceId = intent.getStringExtra("com.example.autoremote.DEVICE_ID");
				String deviceBluetoothId = intent.getExtras().getString(
						ActivityBluetoothDeviceList.extraDeviceAddress);
				Util.showToast(context, "Set Bluetooth Id to :" + deviceBluetoothId);
				DeviceInfo device = (DeviceInfo) db.getById(deviceId);
				device.setBluetoothId(deviceBluetoothId);
				db.update(device);
			}
		} else if (requestCode == 53141) {
			if (resultCode == Activity.RESULT_OK) {
				DialogOk.show(context, "fixe",
							"meu");
			}
		}
		handleQrCodeResult(requestCode, resultCode, intent);
	}

	/**
	 * Below API 14 the menu is not rebuilt here.
	 */
	@SuppressLint("NewApi")
	public void refreshOptionsMenu() {
		if (AndroidVersion.isSdkAtLeast(14))
			invalidateOptionsMenu();
	}

	/**
	 * A registration URL opens ActivityRegisterDevice and closes this screen. A URL with the
	 * devices prefix becomes a new device. Anything else, or any exception while reading, only
	 * shows a toast.
	 */
	private void handleQrCodeResult(int requestCode, int resultCode, Intent intent) {
		QrCodeResult scanResult = QrCodeScanner.parseResult(requestCode,
				resultCode, intent);
		if (scanResult != null) {
			try {
				if (scanResult.getContents() != null) {
					String url = scanResult.getContents();
					if (AutoRemoteHelper.isAutoRemoteUrl(url)) {
						Intent regIntent = new Intent(context,
								ActivityRegisterDevice.class);
						regIntent.setData(Uri.parse(url));
						startActivity(regIntent);
						finish();
					} else if (url.startsWith("https://devices.example/")) {
						createDeviceFromUrl(url);
					} else {
						Util.showToast(this,
								"Not a valid AutoRemote QR Code.");
					}

				}
			} catch (Exception e) {
				Util.showToast(this,
						"Error reading QR Code.");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DragSortListView list = (DragSortListView) getList();
		list.setDropListener(this);
		list.setRemoveListener(this);
		list.setDragScrollProfile(this);
		DragSortController dragSortController = new DragSortController(list);
		dragSortController.setDragHandleId(R.id.drag_handle);
		dragSortController.setRemoveEnabled(false);
		dragSortController.setSortEnabled(true);
		dragSortController.setDragInitMode(0);
		list.setFloatViewManager(dragSortController);
		list.setOnTouchListener(dragSortController);
		list.setDragEnabled(true);

		// Assigned before onResume runs, which calls finishRegistration on it.
		deviceRegistry = DropboxDevice.getDropboxClient(this);
		deviceSettingsStore = GoogleDriveDevice.getDriveClient(this);
		liteVersion = AutoRemoteHelper.isLiteVersion(this);

		// A restore is offered only when the db returns an empty, non-null list.
		DeviceInfos devices = db.getAll();
		// with no devices yet, offer to restore an existing backup
		if (devices != null && devices.size() == 0) {
			DriveStorage backupManager = new DriveStorage(context);
			backupManager.getBackedUpDevices(context).observeOn(MainThreads.getMainHandler()).subscribe(this::onBackupsLoaded, DialogRx::handleError);

		}

		new MessageDialog(context, "googledrivedefault", "Google Drive",
				"Google Drive is now used by default to handle files and backups.\n\nFile uploads will always be done through Google Drive now.").showOnUiThread();

	}

	/**
	 * Only offered when the backup list is non-empty. Accepting runs restoreDevices, which wipes
	 * the current list.
	 */
	private void onBackupsLoaded(DeviceInfos backups) throws Exception {
		if (backups != null && backups.size() > 0)
			DialogOkCancel.show(context, "Device Backup Available",
					"Found a previously existing backup of your devices. Restore now?",
					() -> {
						restoreDevices(backups);
					});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs on every resume so a Dropbox registration started from the menu can finish when the
	 * user comes back. Its action adds the Dropbox row with the id from resources and refreshes
	 * the menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		deviceRegistry.finishRegistration(new Action<Context>() {

			@Override
			public void run(Context context) {
				DeviceDb.getInstance(context).add(
						context.getString(R.string.reg_id_Dropbox),
						"Dropbox", "cloud");
				refreshOptionsMenu();
			}
		});
	}

	/**
	 * Assumes every row is a RelativeLayout whose first child is the DeviceView; a different row
	 * layout breaks this cast.
	 */
	@Override
	public DeviceView getItemView(View v) {
		return (DeviceView) ((RelativeLayout) v).getChildAt(0);
	}

	@Override
	protected ItemOptions<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView> getItemOptions() {
		return new ItemOptions<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

			@Override
			public void addOptions(OptionsBuilder<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView> builder,
					final DeviceInfo selected) {
				// The device is built once when the options are assembled, and the send, plugin
				// and fallback handlers reuse it. Refresh builds a fresh one from the selected
				// item.
				final Device device = DeviceFactory.fromDbDevice(context, (RegisteredDevice) selected);
				if (device.canReceiveMessages())
					builder.add(0, "Send Message",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									startSendMessage(context, selected);
								}
							});
				if (device.canBeFavourite())
					builder.add(3, "Set as Favourite",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									AutoRemoteHelper.setFavouriteDevice(context, selected.getId());
									Util.showToast(context,
											"Favourite device set to " + selected.getName()
													+ ".");
									refreshList();
								}
							});
				if (device.canReceiveRegistration()) {
					builder.add(7, "Send My Device",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									device.registerMyselfOnDevice();
								}
							});
					builder.add(9, "Send My Devices",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									device.registerMyDevicesOnDevice();
								}
							});
				}

				if (device.canRespondWithRegistration())
					builder.add(8, "Refresh Device",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									DeviceFactory.fromDbDevice(context, (RegisteredDevice) selected).refreshRegistration();
								}
							});
				if (selected.getType().equals("android")) {
					builder.add(5, "Set Bluetooth device",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									Intent intent = new Intent(context,
											ActivityBluetoothDeviceList.class);
									intent.putExtra("com.example.autoremote.DEVICE_ID",
											selected.getId());
									startActivityForResult(intent,
											2313141);
								}
							});
					builder.add(10, "Get All Devices",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(final Context context, final DeviceInfo selected) {
									DialogOkCancel.show(
											context,
											"Get All Devices?",
											"This will get all registered devices from the selected device and add them to this list.\n\nProceed?",
											new Runnable() {

												@Override
												public void run() {
													((AndroidDevice) DeviceFactory.fromDbDevice(context, (RegisteredDevice) selected)).requestAllDevices();
												}
											});
								}
							});
				}

				if (selected.getType().equals("linux"))
					builder.add(4, "Linux Settings",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									Device deviceLinux = DeviceFactory.fromDbDevice(context, (RegisteredDevice) selected);
									new DialogLinuxSettings(context, deviceLinux).show();
								}
							});

				if (selected.getType().equals("ifttt"))
					builder.add(13, "Generate IFTTT URL",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									showIftttUrlHelp(selected.getId());
								}
							});

				if (device.canReportVersion())
					builder.add(11, "Check for plugin updates",
							new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

								@Override
								public void handle(Context context, final DeviceInfo selected) {
									device.checkVersion();
								}
							});
				// Only offered when there is at least one candidate. The dialog preselects the
				// current fallback device, or the first entry when it is not among the candidates;
				// with candidates A, B, C and B current, current is 1.
				if (device.supportsFallback()) {
					final Devices fallbackableDevices = device.getPossibleFallbackDevices();
					if (fallbackableDevices.size() > 0)
						builder.add(12, "Set Fallback Device",
								new OptionHandler<DeviceDb, DeviceAdapter, DeviceInfos, DeviceInfo, DeviceView>() {

									@Override
									public void handle(Context context, final DeviceInfo selected) {
										String currentFallbackDeviceId = device
												.getFallbackDevice().getId();
										int current = 0;
										int i = 0;
										DialogSingleChoiceEntries items = new DialogSingleChoiceEntries();
										for (Device fallbackableDevice : fallbackableDevices) {
											items.add(new ChoiceEntry(fallbackableDevice
													.getId(), fallbackableDevice
													.getName()));
											if (fallbackableDevice.getId().equals(
													currentFallbackDeviceId))
												current = i;
											i++;
										}
										new SingleChoiceDialog(context, "Choose Redirect Device", items,
												current, true).showDialog(new Action<String>() {

													@Override
													public void run(String what) {
														device.setFallbackDevice(fallbackableDevices
																.getDevice(what));
													}
												}, null);
									}
								});
				}

			}
		};
	}

	/**
	 * Probes the network between the two API port constants with a horizontal progress bar. Each
	 * host found is asked for its id. A host whose id matches a stored device stops the scan and
	 * has its IP and port saved. Unmatched hosts are ignored, and hosts that cannot answer are
	 * only logged.
	 */
	protected void findDevicesOnNetwork(final Context context) {
		final ProgressDialog dlg = new ProgressDialog(context);
		dlg.setIndeterminate(false);
		dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlg.setTitle("Finding Devices...");
		dlg.show();
		final NetworkScanner discover = new NetworkScanner(context);
		discover.scan(2000, false, new ProgressCallback<Integer, Integer>() {

			@Override
			public void run(Integer progress, Integer max) {
				dlg.setProgress(progress);
				dlg.setMax(max);
			}
		}, new Action<ArrayList<NetworkScanner.Host>>() {

			@Override
			public void run(
					ArrayList<NetworkScanner.Host> devicesFound) {
				Util.dismissDialog(dlg);
				if (devicesFound.size() == 0) {
					DialogOk.show(context, "Not Found",
							"No Devices found on your network.\n\nMake sure to have the Wifi Service running on the device you would like to add.");
				} else {
					// Stored devices are read once here, before any request is sent; every
					// response is matched against this list.
					final Devices deviceList = Devices.getAll(context);
					for (NetworkScanner.Host finalDeviceFound : devicesFound) {
						RequestGetRegistration sender = new RequestGetRegistration(context);
						WifiChannel request = new WifiChannel(
								context, true, false);
						final NetworkScanner.Host deviceFound = finalDeviceFound;
						request.execute(sender, finalDeviceFound.getIp(),
								finalDeviceFound.getPort(),
								new Action<Response>() {

									@Override
									public void run(Response result) {
										if (!result.hasError()) {
											String resultId = result.getSender();
											for (Device device : deviceList) {
												if (device.getId()
														.equals(resultId)) {
													discover.stop();
													DialogOk.show(
															context,
															"Found!",
															device.getName()
																	+ " found on your local network!");
													device.getDeviceFromDB().setLocalIp(
															deviceFound.getIp());
													device.getDeviceFromDB().setLocalPort(
															deviceFound.getPort());
													db.update(device.getDeviceFromDB());
													refreshList();
												}
											}
										} else {
											logging.MessageLogger.logError(context,
													String.format(
															"Found device at ip %s but it isn't able to respond with its ID.",
															deviceFound), "Error");
										}
									}
								});
					}
				}

			}
		}, AppConstants.PORT_PRIMARY.intValue(),
				AppConstants.PORT_SECONDARY.intValue());

	}

	@Override
	protected String getItemTypeName() {
		return "Device";
	}

	/**
	 * A null backup result goes straight to a backup with no choice offered. Any non-null result,
	 * even an empty one, shows the backup/restore choice.
	 */
	private void startBackupRestore() {
		final DriveStorage backupManager = new DriveStorage(context);
		final ProgressHelper progress = ProgressHelper.showProgress(context, "Please wait...", "Checking for existing backups...");
		backupManager.getBackedUpDevices(context).observeOn(MainThreads.getMainHandler()).doFinally(() -> dismissProgress(progress)).subscribe(backups -> showBackupRestoreChoice(backupManager, backups), DialogRx::handleError);

	}

	private void showBackupRestoreChoice(final DriveStorage backupManager, final DeviceInfos backups) throws Exception {
		final DeviceDb manager = DeviceDb.getInstance(context);
		if (backups == null)
			performBackup(backupManager, manager);
		else
			ChoiceDialogs.showChoice(context, "Backup/Restore",
					"Do you want to backup or restore your devices?", "Backup",
					"Restore", () -> backupDevicesFromDialog(backupManager, manager), () -> restoreFromBackup(backups, manager));
	}

	private void restoreFromBackup(final DeviceInfos backups,
								   final DeviceDb manager) {
		onRestoreComplete(backups, manager);
	}

	private void backupDevicesFromDialog(final DriveStorage backupManager, final DeviceDb manager) {
		performBackup(backupManager, manager);
	}

	/**
	 * A JSONException thrown at once and an error reported later each dismiss the progress dialog
	 * exactly once, as does success.
	 */
	public void performBackup(final DriveStorage backupManager,
							  final DeviceDb manager) {
		final ProgressHelper progress = ProgressHelper.showProgress(context, "Please wait...", "Backing up devices...");
		try {
			backupManager.backup(true, () -> {
				onBackupSuccess(progress);
			}, error -> {
				onBackupError(progress, error);
			});
		} catch (JSONException e) {
			progress.dismiss();
			DialogOk.show(context, "Error", "Can't backup: " + e.getMessage());
		}
	}

	private void onBackupSuccess(final ProgressHelper progress) {
		progress.dismiss();
		DialogOk.show(context, "Success", "Backed up devices!");
	}

	private void onBackupError(final ProgressHelper progress, final Throwable error) {
		progress.dismiss();
		DialogOk.show(context, "Error", "Can't backup: " + error.getMessage());
	}

	private static void dismissProgress(final ProgressHelper progress) throws Exception {
		progress.dismiss();
	}

	public void onRestoreComplete(DeviceInfos backups, DeviceDb manager) {
		restoreDevices(backups);
		refreshList();
		DialogOk.show(context, "Success", "Restored devices!");
	}

	/**
	 * Replaces rather than merges: the db is cleared first, so devices missing from the backup are
	 * lost, and an empty backup leaves an empty list.
	 */
	public void restoreDevices(DeviceInfos backups) {
		db.clear();
		db.addAll(backups, false);
		refreshList();
	}

}
