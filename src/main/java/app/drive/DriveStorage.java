/*
 * Stores this device's list of registered devices as JSON in the Drive app-data area and reads it
 * back, on top of one shared Drive client whose root URL comes from a preference. Calls that need
 * a user token get it from RxGoogleAuth and block on it, so callers must keep them off the main
 * thread. saveAsync and readAsync start their own threads and post callbacks to the main thread,
 * while getBackedUpDevices runs on a background scheduler. A separate path uploads local files
 * into a folder whose id is cached in preferences and gives anyone read access to them.
 */
package app.drive;

import signin.wire.SignInResult;
import app.devices.DeviceList;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import app.rx.RxUtils;
import app.rx.SchedulerProvider;
import callbacks.ResultCallback;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.Permission;
import com.fenvolia.autoremote.googledrive.ApiGoogleDrive;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRxRunner;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ArgsGoogleAuth;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.api.client.json.gson.GsonFactory;

import io.reactivex.rxjava3.core.Single;

public class DriveStorage {
	/**
	 * Shared by every Drive client this class builds, so rebuilding the client after a URL change
	 * reuses one transport.
	 */
	private static final HttpTransport httpTransport = new NetHttpTransport();

	/**
	 * Cached client, replaced by getDriveService whenever the root URL preference differs from the
	 * one it was built with.
	 */
	private static Drive driveService;
	Context context;

	public DriveStorage(Context context) {
		// Keeps the application context so the instance can outlive the activity that created it.
		this.context = context.getApplicationContext();
	}

	/**
	 * backup and loadSettings both go through here, so saving and loading use one matching
	 * app-data title.
	 */
	public static String devicesName(String myName) {
		return "devices";
	}

	public static synchronized Drive getDriveService() {
		String rootUrl = PreferenceStore.getString(AppContextProvider.getContext(), "drive_server_url");
		// An empty or missing preference falls back to a fixed local address.
		if (Util.isEmpty(rootUrl)) rootUrl = "http://127.0.0.1:1820/";
		// Synchronized so two threads can't both see a stale client and build separate ones. For
		// example, after the preference changes from empty to another URL, the next call compares
		// that URL with the cached client's root URL and builds a new client.
		if (driveService == null || !rootUrl.equals(driveService.getRootUrl())) {
			driveService = new Drive.Builder(httpTransport, jsonFactory, request -> {
			}).setApplicationName("AutoRemote").setRootUrl(rootUrl).build();
		}
		return driveService;
	}

	/**
	 * getOrCreateFolderId treats a null result as not cached yet.
	 */
	public static String getSavedFolderId(Context context) {
		return PreferenceStore.getString2(context, "autoremotefolder");
	}

	private static final JsonFactory jsonFactory = new GsonFactory();

	private Class getApiClass() {
		return ApiGoogleDrive.class;
	}

	/**
	 * Attaches a permission to a Drive file. An IOException is printed and turned into a null
	 * return rather than thrown.
	 */
	private Permission insertPermission(String fileId, String value, String type, String role) {
		Permission newPermission = new Permission();
		newPermission.setValue(value);
		newPermission.setType(type);
		newPermission.setRole(role);
		try {
			Drive.Permissions.Insert insert = getDriveService().permissions().insert(fileId, newPermission);
			insert.setOauthToken((String) getToken().blockingGet());
			return insert.execute();
		} catch (IOException e) {
			System.out.println("An error occurred: " + e);
		}
		return null;
	}

	/**
	 * Blocks throughout, on the dialog, sign-in, token and download, which is why
	 * getBackedUpDevices runs it on a background scheduler.
	 */
	private DeviceList loadSettings(Activity activity) {
		if (!isSignedIn()) {
			Boolean signedIn = (Boolean) DialogRx.showYesNoDialog(activity, "Not Signed In", "Not signed in. Please sign in first.").blockingGet();
			// Answering yes starts sign-in through getAccountName, whose result is ignored.
			// Answering no, or dismissing the dialog so the result is null, aborts the load.
			if (signedIn != null && signedIn) getAccountName();
			else throw new RuntimeException("User didn't sign in");
		}
		String deviceName = devicesName(AutoRemoteHelper.getDeviceName(context));
		try {
			String settingsJson = DriveStorage.this.readAppDataFile(deviceName);
			return RegisteredDevice.devicesFromJson(new JSONObject(settingsJson));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public static void saveFolderId(Context context, String id) {
		PreferenceStore.setString(context, "autoremotefolder", id);
	}

	/**
	 * Returns the signed-in account, or blocks on an interactive sign-in if there is none. A
	 * failed sign-in or a missing account yields null instead of an exception.
	 */
	private String getAccountName() {
		Class apiClass = getApiClass();
		if (RxGoogleAuth.isSignedInForService(apiClass)) {
			return RxGoogleAuth.getAccountForService(apiClass);
		} else {
			SignInResult signInResult = (SignInResult) ActivityRxRunner.runWithActivityAsync((activity) ->
					new RxGoogleAuth((ActivityBlankRx) activity).signIn(ArgsGoogleAuth.getFromAPI(apiClass)))
					.blockingGet();
			if (!signInResult.isSuccess()) return null;
			GoogleSignInAccount account = signInResult.getAccount();
			if (account == null) return null;
			return account.getEmail();
		}
	}

	/**
	 * Runs on a new thread, and both callbacks are posted to the main thread. IOExceptions other
	 * than GoogleJsonResponseException are logged inside saveToAppData, so onSuccess still runs after them.
	 */
	public void saveAsync(String fileName, String description, String text, boolean retry, Runnable onSuccess, ResultCallback<Throwable> onError) {
		new Thread() {
			@Override
			public void run() {
				try {
					saveToAppData(fileName, description, text, retry);
					new MainThreadPoster().post(onSuccess);
				} catch (Throwable throwable) {
					new MainThreadPoster().post(() -> onError.run(throwable));
				}
			}
		}.start();
	}

	/**
	 * Reads the ordered device list from the local database, serializes it into one JSON object
	 * and saves it in the background under the shared app-data title.
	 */
	public void backup(boolean refreshToken, Runnable onDone, ResultCallback<Throwable> onError) throws JSONException {
		String deviceName = AutoRemoteHelper.getDeviceName(context);
		// Fails before any work starts if the device name is unset.
		if (deviceName == null) throw new NullPointerException("MyName is not set");
		DeviceList devices = DeviceRegistryDatabase.getInstance(context).getDevicesByOrder();
		JSONObject jsonObject = new JSONObject();
		RegisteredDevice.putDevicesJson(jsonObject, devices);
		String result = jsonObject.toString();
		String devicesFileName = devicesName(deviceName);
		// refreshToken becomes saveAsync's retry flag, which makes saveToAppData call
		// getAccountName first.
		saveAsync(devicesFileName, devicesFileName, result, refreshToken, onDone, onError);
	}


	/**
	 * Raw Single; callers cast its value to String after blockingGet.
	 */
	public Single getToken() {
		return RxGoogleAuth.getToken(getApiClass());
	}

	public Single<DeviceList> getBackedUpDevices(Activity activity) {
		return RxUtils.runInBackground(() ->
				loadSettings(activity)
		).subscribeOn(SchedulerProvider.background());
	}

	/**
	 * Get the id of the folder in Drive
	 */
	public String getOrCreateFolderId() throws IOException {
		String folderId = getSavedFolderId(context);
		// The preference acts as a cache. Only when it is empty does this search Drive for an
		// untrashed folder with the fixed title, reuse the first match or create one, and then
		// store the id.
		if (folderId == null) {
			Drive.Files.List list = getDriveService().files().list();
			list.setOauthToken((String) getToken().blockingGet());
			FileList results = list.setQ("mimeType='application/vnd.google-apps.folder' and trashed=false and title='AutoRemote'").execute();
			if (results.getItems().size() == 0) {
				folderId = createFolder("AutoRemote", "AutoRemote Folder");
			} else {
				File file = results.getItems().get(0);
				folderId = file.getId();
			}
			saveFolderId(context, folderId);
		}
		return folderId;
	}

	@SneakyThrows
	public String readAppDataFile(String fileName) {
		try {
			Drive.Files.List list = getDriveService().files().list();
			list.setOauthToken((String) getToken().blockingGet());
			list.setQ("'appdata' in parents");
			FileList fileList = list.execute();
			for (File file : fileList.getItems()) {
				if (file.getTitle().equals(fileName)) {
					// The download is a plain HTTP GET, so the bearer token is set on the header
					// by hand instead of through setOauthToken.
					HttpRequest request = getDriveService().getRequestFactory().buildGetRequest(new GenericUrl(file.getDownloadUrl()));
					request.getHeaders().setAuthorization("Bearer " + getToken().blockingGet());
					try (InputStream inputStream = request.execute().getContent();
						 Scanner scanner = new Scanner(inputStream, "UTF-8")) {
						// The \A delimiter matches only at the start of input, so next() returns
						// the whole body. An empty body makes next() throw NoSuchElementException.
						return scanner.useDelimiter("\\A").next();
					}
				}
			}
		} catch (GoogleJsonResponseException e) {
			throw e;
		} catch (IOException e) {
			Util.showToast(context, "Error:  " + e.getMessage());
			throw e;
		}
		return null;
	}

	/**
	 * The first attempt's error is dropped. After the token is refreshed, one retry runs, and only
	 * its error reaches onError. With refreshToken set, each attempt first calls getAccountName,
	 * which may prompt for sign-in.
	 */
	public void readAsync(String filename, boolean refreshToken, ResultCallback<String> onSuccess, ResultCallback<Throwable> onError) {
		new Thread() {

			@Override
			public void run() {
				try {
					readFile(filename, onSuccess);
				} catch (Throwable throwable) {
					// Retry once with a refreshed token
					try {
						RxGoogleAuth.refreshToken(ApiGoogleDrive.class);
						readFile(filename, onSuccess);
					} catch (Throwable retryError) {
						new MainThreadPoster().post(() -> onError.run(retryError));
					}
				}
			}

			public void readFile(String filename, ResultCallback<String> onSuccess) {
				if (refreshToken) getAccountName();
				String result = readAppDataFile(filename);
				new MainThreadPoster().post(() -> onSuccess.run(result));
			}


		}.start();
	}

	public boolean isSignedIn() {
		return RxGoogleAuth.isSignedInForService(getApiClass());
	}

	/**
	 * Gives anyone read access to the file.
	 *
	 * @param fileId You want to make public
	 * @return the inserted permission, or null if it failed
	 */
	public Permission makePublic(String fileId) {
		return insertPermission(fileId, "", "anyone", "reader");
	}

	/**
	 * Non-blocking counterpart of getAccountName. If already signed in, it gives the saved account
	 * at once; otherwise the sign-in activity runs and failures become errors in the Single rather
	 * than null.
	 */
	public Single<String> signIn() {
		Class apiClass = getApiClass();
		if (RxGoogleAuth.isSignedInForService(apiClass)) {
			return Single.just(RxGoogleAuth.getAccountForService(apiClass));
		} else {
			return ActivityRxRunner.runWithActivityAsync((activity) ->
					new RxGoogleAuth((ActivityBlankRx) activity).signIn(ArgsGoogleAuth.getFromAPI(apiClass)))
					.map(result -> {
						SignInResult signInResult = (SignInResult) result;
						if (!signInResult.isSuccess()) throw new RuntimeException("Couldn't sign in");
						GoogleSignInAccount account = signInResult.getAccount();
						if (account == null) throw new RuntimeException("Couldn't get account after sign in");
						return account.getEmail();
					});
		}
	}

	/**
	 * Create new file.
	 *
	 * @param title          Title of file to be created.
	 * @param description    Description of file to be created.
	 * @param localFilePath  Local file name to be uploaded. If it doesn't exist only the metadata is created.
	 * @param mimeTypeString Mime Type of the file. Null is treated as empty.
	 * @return Created file id, or null on error
	 */
	public String createFile(String title, String description, String localFilePath, String mimeTypeString) {
		try {
			String mimeType = mimeTypeString != null ? mimeTypeString : "";
			File fileMetadata = new File();
			fileMetadata.setTitle(title);
			fileMetadata.setDescription(description);
			fileMetadata.setMimeType(mimeType);

			java.io.File fileContent = localFilePath != null ? new java.io.File(localFilePath) : null;
			File result;

			// Only an existing local file is uploaded with content, placed in the cached folder
			// and made public. Otherwise only metadata is inserted, which is how createFolder
			// makes a folder.
			if (fileContent != null && fileContent.exists()) {
				FileContent mediaContent = new FileContent(mimeType, fileContent);
				String folder = getOrCreateFolderId();
				if (folder != null && folder.length() > 0) {
					fileMetadata.setParents(Arrays.asList(new ParentReference().setId(folder)));
				}
				final Drive.Files.Insert insert = getDriveService().files().insert(fileMetadata, mediaContent);
				insert.setOauthToken((String) getToken().blockingGet());
				result = insert.execute();
				// makePublic's result is not checked, so a failed permission still returns the new
				// id.
				if (result != null) makePublic(result.getId());
			} else {
				final Drive.Files.Insert insert = getDriveService().files().insert(fileMetadata);
				insert.setOauthToken((String) getToken().blockingGet());
				result = insert.execute();
			}
			return result.getId();
		} catch (Exception e) {
			// Any exception is handed to handleSendError, and the method then returns null.
			AutoRemoteHelper.handleSendError(context, e);
		}
		return null;
	}

	public String createFolder(String title, String description) {
		return createFile(title, description, null, "application/vnd.google-apps.folder");
	}

	/**
	 * Each call inserts a new app-data file rather than updating one, so several files may share a
	 * title, and readAppDataFile returns whichever one the listing gives first. Unlike in
	 * readAppDataFile, IOExceptions other than GoogleJsonResponseException are only toasted, not
	 * rethrown.
	 */
	@SneakyThrows
	public void saveToAppData(String filename, String description, String text, boolean refreshToken) {
		try {
			if (refreshToken) getAccountName();
			File body = new File();
			body.setTitle(filename);
			body.setDescription(description);
			body.setParents(Arrays.asList(new ParentReference().setId("appdata")));
			ByteArrayContent mediaContent = new ByteArrayContent("text/plain", text.getBytes("UTF-8"));
			Drive.Files.Insert insert = getDriveService().files().insert(body, mediaContent);
			insert.setDisableGZipContent(true);
			insert.setOauthToken((String) getToken().blockingGet());
			insert.execute();
		} catch (GoogleJsonResponseException e) {
			throw e;
		} catch (IOException e) {
			Util.showToast(context, "Error:  " + e.getMessage());
		}
	}
}
