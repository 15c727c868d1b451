package com.fenvolia.common;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Probes every host of the local /24 network (loopback when there is no Wi-Fi address) on the given ports. */
public class HostScanner {
    public static class Host {
        public final String ip;
        public final int port;

        public Host(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        public String getIp() { return ip; }
        public int getPort() { return port; }
        @Override public String toString() { return ip + ":" + port; }
    }

    private final Context context;
    private volatile ExecutorService executor;
    private volatile boolean stopped;

    public HostScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    private String getSubnetPrefix() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) return "127.0.0.";
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + ".";
    }

    /** Runs in the background; progress counts probes done out of all probes, onFinished runs once at the end. */
    public void scan(int[] ports, int timeout, boolean stopOnFirst, BiConsumer<Integer, Integer> onProgress, Runnable onFinished, Consumer<Host> onFound) {
        String prefix = getSubnetPrefix();
        int max = 254 * ports.length;
        AtomicInteger done = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(32);
        executor = pool;
        stopped = false;
        for (int i = 1; i <= 254; i++) {
            for (int port : ports) {
                String ip = prefix + i;
                pool.execute(() -> {
                    boolean open = false;
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(ip, port), timeout);
                        open = true;
                    } catch (Exception ignored) {
                    }
                    if (open && !stopped) {
                        onFound.accept(new Host(ip, port));
                        if (stopOnFirst) stop();
                    }
                    onProgress.accept(done.incrementAndGet(), max);
                });
            }
        }
        pool.shutdown();
        new Thread(() -> {
            try {
                pool.awaitTermination(10, TimeUnit.MINUTES);
            } catch (InterruptedException ignored) {
            }
            onFinished.run();
        }).start();
    }

    public void stop() {
        stopped = true;
        ExecutorService pool = executor;
        if (pool != null) pool.shutdownNow();
    }
}
