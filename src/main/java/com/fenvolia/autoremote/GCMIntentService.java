/*
 * Handles incoming push intents on a worker thread. An intent carrying a registration id is
 * treated as a registration result: the id is saved, the personal and short URLs are refreshed,
 * and the registration service is stopped. Any other non-empty intent goes to PushRegistry's
 * handler. GcmMessageHandler routes each message by the first extra key it finds, in a fixed
 * order. The device and PC registration paths store the sender in DeviceRegistryDatabase,
 * broadcast NEW_DEVICE and then deliver URLs queued in LaterUrlStore for that device.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import laterurl.LaterUrlEntry;
import laterurl.LaterUrlStore;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;
import app.push.PushRegistry;

import com.fenvolia.autoremote.activity.ActivityOpenRemoteIntent;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.Notification;
import com.fenvolia.autoremote.communication.RequestFactory;
import com.fenvolia.autoremote.communication.RequestFetchLongMessage;
import com.fenvolia.autoremote.communication.RequestGCM;
import com.fenvolia.autoremote.communication.Response;
import com.fenvolia.autoremote.communication.ResponseFactory;
import com.fenvolia.autoremote.communication.ResponseGCM;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.autoremote.device.DeviceGroup;
import com.fenvolia.autoremote.device.IpDevice;
import com.fenvolia.common.Util;

import com.fenvolia.autoremote.activity.LinuxRegistrationActivity;

public class GCMIntentService extends IntentService {
    public GCMIntentService() {
        // IntentService uses this string as the name of its worker thread.
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Steps run in order after the id is saved, so the personal URL and short URL updates that
     * follow can see the new id. Stopping ServiceRegisterGCM ends the registration attempt once
     * the id has arrived.
     */
    public static void handleRegistration(Context context, String regId) {
        // lets get the key.
        AutoRemoteHelper.logGcm(context, "Device key is here!");
        AutoRemoteHelper.saveRegIdFromGcm(context, regId);
        AutoRemoteHelper.updatePersonalUrl(context);
        AutoRemoteHelper.generateShortUrl(context,AutoRemoteHelper.ensureFirstRegId(context));

        Intent serviceIntent = new Intent(context, ServiceRegisterGCM.class);
        context.stopService(serviceIntent);

    }

    /**
     * If a registration is in progress when the unregistration arrives, registration is started
     * again. Otherwise the device simply stops receiving messages.
     */
    public static void handleUnregistration(Context context) {
        AutoRemoteHelper.logGcm(context, "Device unregistered from GCM. Won't receive messages.");
        Intent serviceIntent = new Intent(context, ServiceRegisterGCM.class);
        context.stopService(serviceIntent);
        if (AutoRemoteHelper.isRegistering)
            AutoRemoteHelper.startRegistration(context);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            BaseBundle extras =  intent.getExtras();
            if (extras != null) {
            	// A registration id marks the intent as a registration result, which is handled on
            	// its own and never dispatched as a message.
            	String regId = extras.getString("registration_id");
            	if(regId!=null){
            		handleRegistration(this,regId);
            		return;
            	}
                
                if (!extras.isEmpty()) { // has effect of unparcelling Bundle
                    // Intents with null or empty extras reach neither branch and are dropped
                    // silently.
                    PushRegistry.getService().handleMessage(this, intent);
                }
            }
        }
    }


    /**
     * Routes one push message to a handler chosen by which extra it carries. Each private handler
     * reads its own fields straight from the intent extras.
     */
    public static class GcmMessageHandler {
        private void handleChannelChange(Context context, Intent intent) {
            String id = intent.getStringExtra("sender");
            String channelName = intent.getStringExtra("name");
            String enterexit = intent.getStringExtra("enterexit");
            String exitall = intent.getStringExtra("exitAll");
            // All four values are passed raw, so any of them may be null if the sender left it
            // out.
            AutoRemoteHelper.updateChannelFromStrings(context,id, channelName, enterexit, exitall);
        }

        private void handleRegisterDevice(Context context, Intent intent) {
            String id = intent.getStringExtra("sender");
            String name = intent.getStringExtra("name");
            String type = intent.getStringExtra("type");
            DeviceRegistryDatabase registry = DeviceRegistryDatabase.getInstance(context);
            // A missing or empty id or name stops registration before the registry is touched. A
            // null type is accepted.
            if (id == null || id.equals("") || name == null || name.equals("")) {
                AutoRemoteHelper.logGcm(context, "Can't register Device. No ID or name given.");
                return;
            }
            // Any sender id containing goo.gl is stored with type browser, whatever type the
            // message declared.
            if (id.contains("goo.gl")) type = "browser";
            registry.registerDeviceType(id, name, type);
            Device device = DeviceFactory.getDevice(context, id);
            String description = device.getDescription();
            AutoRemoteHelper.logGcm(context, "Registered: " + description);
            AutoRemoteHelper.logInWithToast(context, "Paired new device: " + description);

            context.sendBroadcast(new Intent("com.fenvolia.autoremote.NEW_DEVICE"));
            // Queued URLs are only forwarded after the device is in the registry, so
            // DeviceFactory-resolved entries can reach it.
            forwardPendingMessages(context, id);
        }

        private void handleLaunchIntent(Context context, Intent intent) {
            // The incoming intent itself is reused and retargeted, so every extra it carries
            // reaches ActivityOpenRemoteIntent. FLAG_ACTIVITY_NEW_TASK is required because the
            // activity is started from a non-activity context.
            intent.setClass(context, ActivityOpenRemoteIntent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        private void handleRegisterPc(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("id");
            String deviceName = intent.getStringExtra("name");
            String localIp = intent.getStringExtra("localip");
            String publicIp = intent.getStringExtra("publicip");
            String port = null;
            if (intent.hasExtra("port")) {
                port = intent.getStringExtra("port");
            }

            if (localIp != null) {
                if (localIp.contains(":")) {
                    port = localIp.substring(localIp.indexOf(":") + 1, localIp.length());
                    localIp = localIp.replace(":" + port, "");
                    if (localIp != null && localIp.equals(""))
                        localIp = null;
                    if (publicIp != null)
                        publicIp = publicIp.replace(":" + port, "");
                    if (publicIp != null && publicIp.equals(""))
                        publicIp = null;
                }
            }
            String channel = intent.getStringExtra("channel");
            String deviceType = intent.getStringExtra("type");
            DeviceRegistryDatabase registry = DeviceRegistryDatabase.getInstance(context);
            if (deviceId == null || deviceId.equals("") || deviceName == null || deviceName.equals("")) {
                AutoRemoteHelper.logPcRegistration(context, "Can't register PC. No ID or name given.");
            } else {
                RegisteredDevice registeredDevice = registry.registerDeviceDetails(deviceId, deviceName, localIp, publicIp, port, deviceType);
                DeviceGroup.addDeviceToGroup(context, channel, deviceId);
                AutoRemoteHelper.logPcRegistration(context, "Registered: " + new IpDevice(context, registeredDevice).getDescription());

                context.sendBroadcast(new Intent("com.fenvolia.autoremote.NEW_DEVICE"));
                forwardPendingMessages(context, deviceId);
            }

            // The Linux check runs after the registration branch. It opens
            // LinuxRegistrationActivity with the device id only when the stored device has no user
            // set.
            if (deviceType != null && deviceType.equals("linux")) {
                Intent activityIntent = new Intent(context, LinuxRegistrationActivity.class);
                Device deviceFromId = DeviceFactory.getDevice(context, deviceId);
                if (deviceFromId.getUser() == null || deviceFromId.getUser().equals("")) {
                    activityIntent.putExtra("REGISTERED_LINUX_DEVICE", deviceId);
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(activityIntent);
                }
            }
        }

        private void handleRequest(Context context, Intent msg) {
            String input = msg.getStringExtra("request");
            // The parsed request is cast to RequestGCM, so the parser has to return that subtype
            // for push input. It is tagged as received via gcm before being logged and answered.
            RequestGCM request = (RequestGCM) RequestFactory.parseRequest(context, input);
            request.setVia("gcm");
            request.doLogs(false);
            AutoRemoteHelper.logReceived(context, request);
            Device.sendResponseToAutoRemoteServer(context, request);
        }

        private void handleResponse(Context context, Intent msg) {
            String input = msg.getStringExtra("response");
            // The parser result may be null, in which case the response is neither logged nor
            // handled.
            Response response = (ResponseGCM) ResponseFactory.parseResponse(context, input);

            if (response != null) {
                AutoRemoteHelper.logReceived(context, response);
                response.handleResponse();
            }

        }

        public void handleMessage(final Context context, Intent msg) {

        	// The error callback is registered on Util before any dispatch, so send failures
        	// during handling are reported through AutoRemoteHelper.handleSendError.
        	Util.setErrorCallback(new ResultCallback(){

				@Override
				public void run(Object result) {
					Throwable error = (Throwable)result;
					AutoRemoteHelper.handleSendError(context, error);
				}
        		
        	});
            AutoRemoteHelper.logIn(context, "Received GCM");
            // The order of these checks sets priority. For example, a message carrying both
            // request and response extras is handled only as a request.
            if (msg.hasExtra("intent")) {
                handleLaunchIntent(context, msg);
                return;
            }
            if (msg.hasExtra("registerpc")) {
                handleRegisterPc(context, msg);
                return;
            }
            if (msg.hasExtra("channelmanagement")) {
                handleChannelChange(context, msg);
                return;
            }
            if (msg.hasExtra("registerdevice")) {
                handleRegisterDevice(context, msg);
                return;
            }
            if (msg.hasExtra("notification")) {
                Notification notification = Notification.fromIntent(context, msg);
                notification.executeRequest();
                return;
            }
            if (msg.hasExtra("request")) {
                handleRequest(context, msg);
                return;
            }
            if (msg.hasExtra("response")) {
                handleResponse(context, msg);
                return;
            }
            if (msg.hasExtra("fetch")) {
            	RequestFetchLongMessage request = new RequestFetchLongMessage(context);
            	request.executeRequest();
                return;
            }
            // A message that matches none of the keys above is treated as a plain Message, tagged
            // as received via gcm.
            Message message = Message.fromIntent(context, msg);
            message.setVia("gcm");
            message.executeRequest();
        }


        /**
         * Every stored entry whose device id equals the given id is sent to that device as an
         * intent whose data is the stored URL, and is then removed from the store. Entries for
         * other devices stay queued.
         */
        public void forwardPendingMessages(Context context, String id) {
            LaterUrlStore store = LaterUrlStore.getInstance(context);
            for (LaterUrlEntry entry : store.getEntries(context)) {
                if (entry.getDevice().getId().equals(id)) {
                    Intent completeIntent = new Intent();
                    completeIntent.setData(Uri.parse(entry.getUrl()));
                    entry.getDevice().sendIntent(completeIntent, null, 100);
                    store.remove(context, entry);
                }
            }
        }

    }
}
