package com.fenvolia.autoremote;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.fenvolia.autoremote.communication.Request;
import com.fenvolia.autoremote.communication.RequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Listens over Bluetooth for the requests BluetoothChatService writes and runs them like the Wi-Fi server does. */
public class BluetoothServer {
    private static final UUID SPP_UUID = UUID.fromString("fa8aa0d0-a44c-14de-8a44-0400404c9a66");
    private final Context context;
    private BluetoothServerSocket serverSocket;

    public BluetoothServer(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            AutoRemoteHelper.logBluetooth(context, "Bluetooth is not available");
            return;
        }
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord("AutoRemote", SPP_UUID);
        } catch (IOException | SecurityException e) {
            AutoRemoteHelper.handleSendError(context, e);
            return;
        }
        BluetoothServerSocket listening = serverSocket;
        new Thread(() -> acceptLoop(listening), "AutoRemoteBluetoothServer").start();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        serverSocket = null;
    }

    private void acceptLoop(BluetoothServerSocket listening) {
        while (true) {
            BluetoothSocket socket;
            try {
                socket = listening.accept();
            } catch (IOException e) {
                return;
            }
            handle(readAll(socket));
        }
    }

    /** The sender writes one request and then closes the connection. */
    private String readAll(BluetoothSocket socket) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = socket.getInputStream()) {
            for (int read; (read = in.read(buffer)) != -1; ) bytes.write(buffer, 0, read);
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    void handle(String json) {
        try {
            Request request = RequestFactory.parseRequest(context, json);
            if (request == null) {
                AutoRemoteHelper.logBluetooth(context, "Bad Request");
                return;
            }
            request.setVia("bluetooth");
            if (!request.isMessage()) AutoRemoteHelper.logReceived(context, request);
            request.executeRequest();
        } catch (Exception e) {
            AutoRemoteHelper.handleSendError(context, e);
        }
    }
}
