/*
 * Runs a message's text as a shell command on a device over SSH. It reuses WifiChannel's address
 * selection and overrides only the send to a single address. It connects with the device's user
 * and password and keeps host keys in a known_hosts file in the app's files directory. The command
 * runs on an exec channel, and its standard output is collected. Non-empty output is sent back to
 * the same device as a new message, and errors are logged before the session is closed.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class SshChannel extends WifiChannel {
    public SshChannel(Context context, boolean skipPublicIp, boolean skipLocalIp) {
        super(context, skipPublicIp, skipLocalIp);
    }

    @Override
    public String getChannelName() {
        return "SSH";
    }

    @Override
    protected void sendToAddress(Request request, String ip, String port, Device device, ResultCallback callback) {
        Session session = null;
        try {
            JSch jsch = new JSch();
            File knownHosts = new File(this.context.getFilesDir(), "known_hosts");
            // createNewFile leaves an existing file untouched, so stored host keys persist across
            // sends.
            knownHosts.createNewFile();
            jsch.setKnownHosts(knownHosts.getPath());
            // A port that does not parse falls back to 22, the standard SSH port.
            int intPort = Util.parseIntOrDefault(port, 22);
            session = jsch.getSession(device.getUser(), ip, intPort);
            session.setPassword(device.getPassword());
            // Without asking: a host's first key is stored, and a host whose key changed is refused
            String hostKeyAlias = intPort == 22 ? ip : "[" + ip + "]:" + intPort;
            Properties prop = new Properties();
            prop.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(hostKeyAlias, null).length > 0 ? "yes" : "no");
            session.setConfig(prop);

            session.connect();

            // SSH Channel
            ChannelExec channelssh = (ChannelExec) session.openChannel("exec");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Standard error is captured separately; only standard output becomes the reply.
            channelssh.setErrStream(baos);

            // Execute command
            Message messageRequest = (Message)request;
            // The cast means only Message requests can go over SSH; any other type throws and is
            // logged by the catch below.
            String message = messageRequest.getText();
            channelssh.setCommand(message);
            InputStream in = channelssh.getInputStream();
            channelssh.connect();
            byte[] tmp = new byte[1024];
            StringBuilder response = new StringBuilder();
            // Polls every 500 ms, reading whatever bytes are ready, and stops only once no bytes
            // are available and the channel has closed.
            while (true) {
                if (in.available() > 0) {
                    int i = in.read(tmp, 0, 1024);
                    if (i >= 0) {
                        response.append(new String(tmp, 0, i));
                        continue;
                    }
                }

                if (channelssh.isClosed()) {
                    break;
                }

                try {
                    Thread.sleep(500);
                } catch (Exception ee) {
                }
            }
            channelssh.disconnect();
            session.disconnect();

            String responseString = response.toString();
            AutoRemoteHelper.logSentRemotely(this.context, messageRequest, device);
            if (!responseString.equals("")) {
                // The output goes back to this same device id with a "linux=:=" prefix, so output
                // "ok" becomes "linux=:=ok".
                Message responseMsg = new Message(this.context, "linux=:=" + responseString, device.getId());
                // The reply message's password is read from a stored preference string resource.
                responseMsg.setPassword(PreferenceStore.getStringRes(this.context, R.string.gcm_server_api_key));
                responseMsg.executeRequest();
            }
        }
        catch (Exception ex) {
            AutoRemoteHelper.logOut(this.context, "Error sending to linux: " + ex.getMessage());
            // session is null only if setup failed before getSession returned, so this closes any
            // session that was created.
            if (session != null) {
                session.disconnect();
            }
        }
    }
}
