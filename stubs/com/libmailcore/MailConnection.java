// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * What IMAPSession and SMTPSession share: the server settings, TLS (certificate check, pinned
 * root certificates, client certificate), and one worker thread that runs the session's
 * operations one after another and reports back on the main looper.
 */
public abstract class MailConnection {
    /** Connection types: 1 clear, 2 STARTTLS, 4 TLS. */
    static final int CONNECTION_TYPE_STARTTLS = 2;
    static final int CONNECTION_TYPE_TLS = 4;

    private String hostname;
    private int port;
    private String username;
    private String password;
    private int connectionType = 1;
    /**
     * Starts false in this stub, so server certificates go unchecked until
     * setCheckCertificateEnabled(true) is called; MailCore2 sessions start with the check on.
     */
    private boolean checkCertificateEnabled;
    private byte[] clientCertificate;
    private String clientCertificatePassword;
    private final Map<String, List<byte[]>> pins = new HashMap<>();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "mail-session");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String getHostname() { return hostname; }
    public void setHostname(String hostname) { this.hostname = hostname; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getConnectionType() { return connectionType; }
    public void setConnectionType(int connectionType) { this.connectionType = connectionType; }
    public boolean isCheckCertificateEnabled() { return checkCertificateEnabled; }
    public void setCheckCertificateEnabled(boolean enabled) { this.checkCertificateEnabled = enabled; }

    /** A PKCS#12 client certificate and its password, shown to the server during TLS. */
    public void setClientCertificate(byte[] certificate, String password) {
        this.clientCertificate = certificate;
        this.clientCertificatePassword = password;
    }

    /** With the certificate check on, the server of host must chain up to this root (DER or PEM). */
    public void addPinningForHost(String host, byte[] rootCertificate) {
        pins.computeIfAbsent(host, key -> new ArrayList<>()).add(rootCertificate);
    }

    /** The Jakarta Mail protocol name for base ("imap" or "smtp") and the connection type. */
    String protocol(String base) {
        return connectionType == CONNECTION_TYPE_TLS ? base + "s" : base;
    }

    /** Jakarta Mail properties for the protocol. */
    Properties properties(String base) throws Exception {
        String protocol = protocol(base);
        String prefix = "mail." + protocol + ".";
        Properties properties = new Properties();
        properties.put(prefix + "host", hostname);
        properties.put(prefix + "port", String.valueOf(port));
        properties.put(prefix + "connectiontimeout", "30000");
        properties.put(prefix + "timeout", "60000");
        properties.put(prefix + "auth", String.valueOf(username != null && !username.isEmpty()));
        if (connectionType == CONNECTION_TYPE_STARTTLS) {
            properties.put(prefix + "starttls.enable", "true");
            properties.put(prefix + "starttls.required", "true");
        }
        if (connectionType == CONNECTION_TYPE_TLS || connectionType == CONNECTION_TYPE_STARTTLS) {
            properties.put(prefix + "ssl.socketFactory", sslContext().getSocketFactory());
            properties.put(prefix + "ssl.checkserveridentity", String.valueOf(checkCertificateEnabled));
        }
        return properties;
    }

    private SSLContext sslContext() throws Exception {
        KeyManager[] keyManagers = null;
        if (clientCertificate != null) {
            char[] secret = clientCertificatePassword == null ? new char[0] : clientCertificatePassword.toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new ByteArrayInputStream(clientCertificate), secret);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, secret);
            keyManagers = factory.getKeyManagers();
        }
        TrustManager[] trustManagers = null;
        List<byte[]> roots = pins.get(hostname);
        if (!checkCertificateEnabled) {
            trustManagers = new TrustManager[] {new X509TrustManager() {
                @Override public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                @Override public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            }};
        } else if (roots != null) {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            CertificateFactory certificates = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < roots.size(); i++) {
                Certificate root = certificates.generateCertificate(new ByteArrayInputStream(roots.get(i)));
                trusted.setCertificateEntry("root" + i, root);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trusted);
            trustManagers = factory.getTrustManagers();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers, trustManagers, null);
        return context;
    }

    /** Runs work on the session's thread, then tells callback on the main looper. */
    void run(MailOperation operation, OperationCallback callback) {
        worker.execute(() -> {
            try {
                operation.run();
                MAIN.post(callback::succeeded);
            } catch (Throwable error) {
                MAIN.post(() -> callback.failed(MailException.of(error)));
            }
        });
    }

    static void onMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
