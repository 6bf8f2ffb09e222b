package com.brinodex.ty.txby;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sees the app's reports without letting them leave this machine: every URL the app opens is noted and sent to an
 * HTTP proxy on loopback that closes each connection, so the app only logs the failure.
 */
final class Reports {

    private static final List<String> SENT = new CopyOnWriteArrayList<>();

    private static boolean caught;

    static synchronized void catchAll() throws IOException {
        if (caught) {
            return;
        }
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread closer = new Thread(() -> {
            while (true) {
                try (Socket ignored = server.accept()) {
                    // closed unanswered
                } catch (IOException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
        List<Proxy> proxy = Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                SENT.add(uri.toString());
                return proxy;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        caught = true;
    }

    /** Waits until a report whose URL holds {@code part} has been sent. */
    static void await(String part) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (String url : SENT) {
                if (url.contains(part)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("no report holds " + part + " in " + SENT);
    }
}
