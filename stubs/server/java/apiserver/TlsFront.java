// Part of the stand-in for the company's API server: its HTTPS side. A key and certificate for the server's host names, made by the JDK's keytool and trusted by this JVM, and the proxy that tunnels the app's connections to it.
package apiserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class TlsFront {

    private static final String[] HOSTS = {"api.example", "inventory.example", "paneltesting.example"};

    private TlsFront() {
    }

    /** An HTTPS server on a free loopback port, with a new certificate that this JVM trusts. */
    static HttpsServer server() throws IOException, GeneralSecurityException, InterruptedException {
        Path dir = Files.createTempDirectory("api-stand-in");
        Path keys = dir.resolve("server.p12");
        String secret = "stand-in";
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + HOSTS[0], "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
                "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", secret)
                .redirectErrorStream(true).redirectOutput(dir.resolve("keytool.log").toFile()).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the stand-in's certificate");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, secret.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", store.getCertificate("server"));
        Path trust = dir.resolve("trusted.p12");
        try (OutputStream out = Files.newOutputStream(trust)) {
            trusted.store(out, secret.toCharArray());
        }
        for (String made : new String[]{"", "keytool.log", "server.p12", "trusted.p12"}) {
            dir.resolve(made).toFile().deleteOnExit();
        }
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", secret);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, secret.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /** The HTTP proxy the app is pointed at: each CONNECT is tunnelled to the HTTPS server's port. */
    static void proxy(ServerSocket proxy, int target) {
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, target), "api-stand-in-tunnel").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "api-stand-in-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    private static void tunnel(Socket client, int target) {
        try (Socket app = client; Socket server = new Socket("127.0.0.1", target)) {
            InputStream in = app.getInputStream();
            OutputStream out = app.getOutputStream();
            if (!head(in).startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> copy(in, server), "api-stand-in-tunnel");
            up.start();
            copy(server.getInputStream(), app);
            up.join();
        } catch (IOException | InterruptedException e) {
            // The app or the server closed the connection.
        }
    }

    /** The request line and headers, up to the blank line. */
    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            head.append((char) b);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return head.toString();
    }

    /** Copies until the end of the input, then ends the other side's input. */
    private static void copy(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                to.getOutputStream().write(buffer, 0, n);
                to.getOutputStream().flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side is gone.
        }
    }
}
