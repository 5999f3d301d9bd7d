// Stand-in for the game's backend server (not part of the SDK): a small HTTPS server on 127.0.0.1
// that answers the SDK's requests for api.example, sdk-api.example and api.service.example (port
// 35876) and the tracking port 32777. Tests start it inside their JVM.
package com.pelnemex.stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int API_PORT = 35876;
    public static final int TRACKING_PORT = 32777;
    /** Set once a copy of this class (in any class loader) has bound the ports. */
    private static final String RUNNING_PROPERTY = "com.pelnemex.stub.running";

    private static volatile State state = new State();
    private static boolean started;

    private StubServer() {
    }

    /** Starts both ports; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        String running = System.getProperty(RUNNING_PROPERTY);
        if (running != null) {
            throw new IllegalStateException("The stub server already runs in this JVM, started from another class"
                    + " loader (" + running + "); keep package com.pelnemex.stub out of Robolectric's sandbox");
        }
        List<HttpsServer> servers = new ArrayList<>();
        ExecutorService pool = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        try {
            SSLContext context = tls();
            // Loads the JDK's TLS classes now, while its own providers are still first: a
            // provider installed later (Robolectric's Conscrypt) cannot set them up.
            context.createSSLEngine();
            HttpsConfigurator tls = new HttpsConfigurator(context);
            for (int port : new int[] {API_PORT, TRACKING_PORT}) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.setHttpsConfigurator(tls);
                server.setExecutor(pool);
                server.createContext("/", new Api());
                server.start();
                servers.add(server);
            }
        } catch (IOException | GeneralSecurityException e) {
            servers.forEach(server -> server.stop(0));
            pool.shutdown();
            throw new IllegalStateException("The stub server could not start", e);
        }
        started = true;
        System.setProperty(RUNNING_PROPERTY, String.valueOf(StubServer.class.getClassLoader()));
    }

    /** Forgets every user, session, wallet, block, order and record. */
    public static void reset() {
        state = new State();
    }

    public static State state() {
        return state;
    }

    /** The server's key and certificate: the PKCS12 store the JVM also trusts. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set: it names the stub server's"
                    + " PKCS12 key store");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // Default providers: under Robolectric this is Conscrypt, and forcing SunJSSE breaks there.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
