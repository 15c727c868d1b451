/*
 * Sends one request to a device over Bluetooth RFCOMM and reports the outcome through a
 * ResultCallback. sendRequest checks permissions, the device's MAC and settings, and the local
 * adapter; then connect() starts a ConnectThread. On success that thread calls connected(), which
 * starts a ConnectedThread. Its run() triggers a callback that writes request.toString(), waits
 * two seconds, stops both threads and reports either the write error or an "OK" response. The
 * request, callback, state and thread fields are shared between these threads, so state changes
 * and thread swaps happen inside synchronized methods.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.fenvolia.autoremote.communication.BasicResponse;
import com.fenvolia.autoremote.communication.BasicResponseGCM;
import com.fenvolia.autoremote.communication.Request;
import com.fenvolia.autoremote.communication.Response;
import com.fenvolia.autoremote.device.Device;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

import permissions.PermissionHelper;

public class BluetoothChatService {
    /**
     * Service record UUID for the first connect attempt; if that attempt fails, ConnectThread
     * falls back to RFCOMM channel 1.
     */
    private static final UUID SPP_UUID = UUID.fromString("fa8aa0d0-a44c-14de-8a44-0400404c9a66");
    private Context context;
    // Member fields
    private BluetoothAdapter adapter;
    /**
     * Checked for presence and enabled state in sendRequest, then used to look up the remote
     * device by its MAC.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * Holds one of the STATE_ values below; changed through setState, apart from the direct reset
     * in sendRequest.
     */
    private int state;
    // Constants that indicate the current connection state
    private final static int STATE_NONE = 0;       // we're doing nothing
    /**
     * Set by start() and when both connect attempts fail.
     */
    private final static int STATE_LISTEN = 1;
    private final static int STATE_CONNECTING = 2; // now initiating an outgoing connection
    private final static int STATE_CONNECTED = 3;  // now connected to a remote device
    /**
     * Request and callback of the most recent sendRequest, read by both worker threads.
     */
    private com.fenvolia.autoremote.communication.Request request;
    private ResultCallback<Response> callback;
    /**
     * Set by ConnectedThread.write on failure and cleared just before each write in the
     * connected() callback, which reads it after the two-second wait.
     */
    private IOException writeException;

    public BluetoothChatService(Context context) {
        this.context = context;
    }

    private void setListenState() {
        setState(STATE_LISTEN);

    }

    /**
     * Wraps only the error message in a BasicResponse; the failure paths below report through
     * this.
     */
    private BasicResponse createErrorResponse(String msg) {
        BasicResponse basicResponseServer = new BasicResponse(context);
        basicResponseServer.setResponseError(msg);
        return basicResponseServer;


    }

    /**
     * Synchronized so state changes are ordered with connect, connected, stop and write.
     */
    private synchronized void setState(int state) {
        Log.d("BluetoothChatService", "setState() " + this.state + " -> " + state);
        this.state = state;
    }

    public synchronized void connect(BluetoothDevice device) {
        Log.d("BluetoothChatService", "connect to: " + device);
        // A pending attempt is cancelled only while CONNECTING, but an existing connected thread
        // is always cancelled, so the new attempt does not overlap an older connection.
        if (this.state == STATE_CONNECTING) {
            if (this.connectThread != null) {
                this.connectThread.cancel();
                this.connectThread = null;
            }
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        this.connectThread = new ConnectThread(device);
        this.connectThread.start();
        // This method holds the lock, so connected() from the new thread cannot run until state is
        // CONNECTING and this method has returned.
        this.setState(STATE_CONNECTING);
    }

    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        Log.d("BluetoothChatService", "connected");
        // Normally already null, because ConnectThread clears the field before calling here.
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        // run() invokes this callback on the ConnectedThread. write() takes the lock, so it waits
        // until this method returns with state CONNECTED before sending.
        this.connectedThread = new ConnectedThread(socket, new ResultCallback<Response>() {
            @Override
            public void run(Response response) {
                writeException = null;
                write(request.toString());
                try {
                    // The write is followed by a fixed 2000 ms pause before stop() closes the
                    // socket; an interrupt is reported and the steps after it still run.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    AutoRemoteHelper.handleSendError(context, e);
                }
                stop();
                // Example: a write that threw "Broken pipe" yields an error response with that
                // message; otherwise the "OK" response from run() is passed on.
                callback.run(writeException != null ? createErrorResponse(writeException.getMessage()) : response);
            }
        });
        this.connectedThread.start();

        this.setState(STATE_CONNECTED);
    }

    public void sendRequest(Device device, com.fenvolia.autoremote.communication.Request request, ResultCallback<Response> callback) {
        // Without permissions the send ends at once with an error response, and no thread is
        // started.
        if (!PermissionHelper.hasPermissions(context)) {
            callback.run(createErrorResponse("Need Bluetooth Permission"));
            return;
        }
        this.request = request;
        this.callback = callback;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        // Direct reset; start() then cancels any leftover threads and moves to LISTEN before a new
        // connect.
        state = STATE_NONE;
        this.start();
        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean btEnabled = device.isBtEnabled();
        // All four checks must pass to connect. Otherwise the first failing one is reported, in
        // the order MAC, adapter present, adapter enabled, device setting; with no MAC and
        // Bluetooth off, only the missing-MAC message is sent.
        if (device.hasBtMac() && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && btEnabled) {
            // Get the BluetoothDevice object
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed MAC; the catch
                // below turns that into an error response.
                connect(bluetoothAdapter.getRemoteDevice(device.getBtMac()));
            } catch (Exception e) {
                callback.run(createErrorResponse("Couldn't connect through bluetooth: " + e.getMessage()));
            }
        } else {
            if (!device.hasBtMac()) {
                callback.run(createErrorResponse("Recipient doesn't have a bluetooth connection associated"));
            } else if (bluetoothAdapter == null) {
                callback.run(createErrorResponse("Your device doesn't seem to support Bluetooth"));
            } else if (!bluetoothAdapter.isEnabled()) {
                callback.run(createErrorResponse("The Bluetooth on your phone is disabled"));
            } else if (!btEnabled) {
                callback.run(createErrorResponse("Device's Bluetooth Setting is disabled"));
            }
        }
    }

    /**
     * Cancels both threads and enters LISTEN; sendRequest calls it before each connect.
     */
    public synchronized void start() {
        Log.d("BluetoothChatService", "start");
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.setListenState();
    }

    /**
     * Same cleanup as start() but ends in NONE; called from the connected() callback and when the
     * connected thread has no output stream.
     */
    public synchronized void stop() {
        Log.d("BluetoothChatService", "stop");
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        this.setState(STATE_NONE);
    }

    public void write(String messageToSend) {
        // Encoded with the platform default charset.
        byte[] out = messageToSend.getBytes();

        ConnectedThread thread;
        // State and thread are read under the lock, while the blocking stream write runs outside
        // it; a message sent while not CONNECTED is dropped without error.
        synchronized (this) {
            if (this.state != STATE_CONNECTED) {
                return;
            }

            thread = this.connectedThread;
        }

        thread.write(out);
    }

    /**
     * Opens the outgoing socket off the caller's thread; a socket creation failure in the
     * constructor is reported through the shared callback.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;

            BluetoothSocket tmp = null;
            try {
                tmp = this.device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                callback.run(createErrorResponse(e.getMessage()));
                Log.e("BluetoothChatService", "create() failed", e);
            }
            this.socket = tmp;
        }

        public void cancel() {
            try {
                this.socket.close();
            } catch (IOException e) {
                BluetoothChatService.this.callback.run(BluetoothChatService.this.createErrorResponse(e.getMessage()));
            }

        }

        public void run() {
            Log.i("BluetoothChatService", "BEGIN mConnectThread");
            this.setName("ConnectThread");
            try {
                // Discovery is cancelled first because an ongoing scan slows down a connection.
                BluetoothChatService.this.adapter.cancelDiscovery();
                this.socket.connect();
            } catch (IOException e) {
                // The failed socket is closed first; if the fallback below succeeds, control
                // reaches connected() just as after a first-try success.
                try {
                    this.socket.close();
                } catch (IOException closeException) {
                    Log.e("BluetoothChatService", "unable to close() socket before fallback", closeException);
                }
                try {
                    AutoRemoteHelper.logBluetooth(context, "trying fallback...");
                    // fall back to the hidden createRfcommSocket(int) method on channel 1
                    Method mCreateRfcommSocketToServiceRecord = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    socket = (BluetoothSocket) mCreateRfcommSocketToServiceRecord.invoke(device, 1);
                    socket.connect();
                    AutoRemoteHelper.logBluetooth(context, "connected");
                } catch (Exception fallbackException) {
                    // Both attempts failed: state returns to LISTEN, and the reported message
                    // comes from the first failure, not the fallback's.
                    BluetoothChatService.this.setListenState();

                    try {
                        this.socket.close();
                    } catch (IOException closeException) {
                        Log.e("BluetoothChatService", "unable to close() socket during connection failure", fallbackException);
                    }
                    BluetoothChatService.this.callback.run(BluetoothChatService.this.createErrorResponse(e.getMessage()));
                    return;
                }

            }
            // The field is cleared under the lock so connected() does not cancel this thread and
            // close the socket it is about to hand over.
            synchronized (BluetoothChatService.this) {
                BluetoothChatService.this.connectThread = null;
            }
            BluetoothChatService.this.connected(this.socket, this.device);
        }
    }

    /**
     * Holds the connected socket for writing; run() reports "OK" at once, which triggers the write
     * and shutdown set up in connected(). Without an output stream, run() only calls stop().
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        /**
         * Null when getOutputStream failed; run() checks for this before reporting.
         */
        private final OutputStream outputStream;
        /**
         * The callback from connected(), separate from the service-wide callback field.
         */
        private ResultCallback<Response> callback;


        public ConnectedThread(BluetoothSocket socket, ResultCallback<Response> callback) {
            this.callback = callback;
            Log.d("BluetoothChatService", "create ConnectedThread");
            this.socket = socket;
            OutputStream tmpOut = null;
            try {
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "temp sockets not created", e);
                callback.run(createErrorResponse(e.getMessage()));
            }

            this.outputStream = tmpOut;
        }

        public void cancel() {
            try {
                this.socket.close();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "close() of connect socket failed", e);
                callback.run(createErrorResponse(e.getMessage()));

            }

        }

        public void write(byte[] buffer) {
            try {
                this.outputStream.write(buffer);
            } catch (IOException e) {
                // Write errors are logged and kept so the caller receives an error response.
                Log.e("BluetoothChatService", "Exception during write", e);
                BluetoothChatService.this.writeException = e;
            }
        }

        public void run() {
            Log.i("BluetoothChatService", "BEGIN mConnectedThread");
            if (this.outputStream == null) {
                BluetoothChatService.this.stop();
                return;
            }
            callback.run(new BasicResponseGCM(context, request, "OK"));
        }
    }
}
