/*
 * Sends a request over HTTP to a device's local or public address and returns the parsed reply.
 * send first checks a helper setting. It then decides whether the local address is usable: it must
 * be present, not skipped, and in this phone's range unless trying other networks is allowed. It
 * decides separately whether the public address is usable. A usable local address is tried first,
 * with a fallback to the public one on error. Otherwise the public address is used, or an error
 * explaining the reason is returned. sendToAddress does the single POST and is the step subclasses
 * override.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.HttpResult;

import java.text.MessageFormat;

public class WifiChannel extends CommunicationChannel {
    /**
     * Set at construction; when true, send treats the local or public address as absent.
     */
    private boolean skipLocal;
    private boolean skipPublic;

    public WifiChannel(Context context, boolean skipPublicIp, boolean skipLocalIp) {
        super(context);
        this.skipPublic = skipPublicIp;
        setSkipLocal(skipLocalIp);
    }

    @Override
    public void send(final Request request, final Device device, final ResultCallback callback) {
        super.send(request, device, callback);
        if (!AutoRemoteHelper.canChangeWifiOnDevice(this.context, device)) {
            callback.run(request.getResponseError("Skipping wifi because of setting"));
            return;
        }
        boolean hasLocalIp = device.hasLocalIpAddress();
        boolean hasPublicIp = device.hasPublicIpAddress();
        boolean tryWifiOnOtherNetworks = PreferenceStore.getBooleanRes(this.context, R.string.try_wifi_on_other_networks);
        boolean ipInSameRange = Util.isIpInSameRangeAsMe(this.context, device.getLocalIp());
        // A usable local address must be present and not skipped. For example, a present address
        // with skipLocal true gives false, which leads to "Skipping local IP" when the public path
        // is also unusable.
        if (hasLocalIp && !getSkipLocal()) {
            hasLocalIp = true;
        } else {
            hasLocalIp = false;
        }
        boolean isInSameRange;
        // Being in range needs a usable local address plus either the try-other-networks
        // preference or an address in this phone's range. For example, a present address with the
        // preference off on another subnet gives false.
        if (!hasLocalIp || (!tryWifiOnOtherNetworks && !ipInSameRange)) {
            isInSameRange = false;
        } else {
            isInSameRange = true;
        }
        if (hasPublicIp && !getSkipPublic()) {
            hasPublicIp = true;
        } else {
            hasPublicIp = false;
        }
        boolean isWifiEnabled = device.isWifiEnabled();
        // All flags are logged before branching, so a failed send can be traced to the condition
        // that chose its path.
        AutoRemoteHelper.logOutResult(this.context, MessageFormat.format("hasLocalIp {0};hasPublicIp {1};tryWifiOnOtherNetworks {2};ipInSameRangeAsMe {3};isInSameRange {4};isWifiEnabled {5}", new Object[]{Boolean.valueOf(hasLocalIp), Boolean.valueOf(hasPublicIp), Boolean.valueOf(tryWifiOnOtherNetworks), Boolean.valueOf(ipInSameRange), Boolean.valueOf(isInSameRange), Boolean.valueOf(isWifiEnabled)}), null);
        if (hasLocalIp && isInSameRange && isWifiEnabled) {
            final boolean hasPublic = hasPublicIp;
            // The local address is tried first. On an error reply the same request goes to the
            // public address with the original callback, so at most two attempts are made and the
            // caller sees only the last reply.
            sendToAddress(request, device.getLocalIp(), device.getPort(), device, new ResultCallback() {
                public void onResponse(Response response) {
                    if (response.hasError()) {
                        if (hasPublic) {
                            AutoRemoteHelper.logOut(WifiChannel.this.context, "Couldn't connect on local IP. Trying on public IP");
                            WifiChannel.this.sendToAddress(request, device.getPublicIp(), device.getPort(), device, callback);
                            return;
                        }
                        AutoRemoteHelper.logOut(WifiChannel.this.context, "Device doesn't have a public IP. Can't send through there.");
                        callback.run(response);
                        return;
                    }
                    callback.run(response);
                }

                public void run(Object item) {
                    onResponse((Response) item);
                }
            });
        } else if (hasPublicIp && isWifiEnabled) {
            // Reached when the local path is unusable or out of range but a public address is
            // usable and wifi is enabled.
            sendToAddress(request, device.getPublicIp(), device.getPort(), device, callback);
        } else if (!hasLocalIp) {
            if (getSkipLocal()) {
                callback.run(request.getResponseError("Skipping local IP"));
            } else {
                callback.run(request.getResponseError("Device doesn't have Wifi configured"));
            }
        } else if (!isInSameRange && !hasPublicIp) {
            // Here a local address exists but is out of range, and no usable public address
            // remains.
            callback.run(request.getResponseError("You're not on the same local network as the device"));
        } else if (!isWifiEnabled) {
            // Only disabled wifi remains, for example a usable in-range local address on a device
            // whose wifi setting is off.
            callback.run(request.getResponseError("Device's wifi setting is disabled"));
        }
    }

    @Override
    public String getChannelName() {
        return "Wifi";
    }

    protected void sendToAddress(Request request, String ip, String port, Device device, ResultCallback callback) {
        Exception ex;
        try {
            String address = ip + ":" + port;
            AutoRemoteHelper.logOut(this.context, "Sending message through Wifi on IP " + address);
            // The request is serialised in its high-bandwidth form and posted to the root path of
            // ip:port.
            HttpResult result = AutoRemoteHelper.postJsonRequest(this.context, "http://" + address + "/", request.toString(CommunicationChannelType.HighBandwidth), 1);
            if (result == null || result.getResult() == null) {
                callback.run(request.getResponseError("Error doing request: " + result.getErrorMessage()));
                return;
            } else {
                // The reply body is parsed by type and passed to deliverResponse, which turns
                // error replies into the request's error response.
                deliverResponse(request, parseResponse(result.getResult()), callback);
                return;
            }
        } catch (Exception e) {
            ex = e;
            AutoRemoteHelper.handleSendError(this.context, ex);
            // Exceptions are reported and turned into an error response, so failures reach the
            // callback instead of propagating.
            callback.run(request.getResponseError("Error doing request: " + ex.toString()));
            return;
        }
    }

    /** Sends the request to ip:port off the main thread; the response comes back on the main thread. */
    public void execute(Request request, String ip, int port, ResultCallback callback) {
        // No device is passed on, so this path depends only on the given ip and port.
        new Thread(() -> sendToAddress(request, ip, String.valueOf(port), null,
                response -> new com.fenvolia.common.MainThreadPoster().post(() -> callback.run(response)))).start();
    }

    public boolean getSkipLocal() {
        return this.skipLocal;
    }

    public boolean getSkipPublic() {
        return this.skipPublic;
    }

    public void setSkipLocal(boolean skipLocalIp) {
        this.skipLocal = skipLocalIp;
    }
}
