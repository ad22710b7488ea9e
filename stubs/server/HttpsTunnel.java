package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The replacement server's https side, for the https host the app names (service.example, the
 * nickname's act=upuser): a proxy that takes a client's CONNECT, speaks TLS to it under a
 * self-signed certificate for that host (made once with the JDK's keytool) and hands the
 * decrypted requests to the replacement server's http port. pointHere aims this JVM's https
 * proxy at it.
 */
final class HttpsTunnel {

	private static final String PASSWORD = "replacement";
	/** Where this JVM's key store is, once made (a system property: each Robolectric sandbox loads this class anew). */
	private static final String STORE = "replacement.server.tls";

	private final ServerSocket listener;
	private final SSLSocketFactory tls;
	private final int target;

	HttpsTunnel(int target) throws IOException {
		this.target = target;
		try {
			// this JVM trusts the certificate (and no other): the JDK's trust managers read these
			// (Robolectric puts Conscrypt's, which read none, first; Conscrypt keeps the first made)
			System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			Security.setProperty("ssl.TrustManagerFactory.algorithm", "SunX509");
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStore())) {
				store.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			tls = context.getSocketFactory();
		} catch (Exception e) {
			throw new IOException("TLS key for the replacement server", e);
		}
		listener = new ServerSocket();
		listener.bind(new InetSocketAddress(InetAddress.getByName("localhost"), 0));
		daemon(() -> {
			while (!listener.isClosed()) {
				Socket client = listener.accept();
				daemon(() -> tunnel(client));
			}
		});
	}

	/** The certificate's key store, made with keytool once a JVM. */
	private static synchronized File keyStore() throws IOException, InterruptedException {
		if (System.getProperty(STORE) == null) {
			File file = new File(Files.createTempDirectory("replacement-server").toFile(), "tls.p12");
			file.deleteOnExit();
			file.getParentFile().deleteOnExit();
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process make = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(), "-storetype",
					"PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "replacement", "-keyalg", "RSA",
					"-dname", "CN=service.example", "-ext", "SAN=dns:service.example", "-validity", "3650")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (make.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			System.setProperty(STORE, file.getPath());
		}
		return new File(System.getProperty(STORE));
	}

	void pointHere() {
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
	}

	void stop() {
		try {
			listener.close();
		} catch (IOException e) {
			// closed already
		}
		if (String.valueOf(listener.getLocalPort()).equals(System.getProperty("https.proxyPort"))) {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	/** Reads the CONNECT request, answers it, then relays the TLS session's plain text both ways. */
	private void tunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
			if ((c = in.read()) < 0) {
				client.close();
				return;
			}
		}
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
		SSLSocket secure = (SSLSocket) tls.createSocket(client, null, client.getPort(), true);
		secure.setUseClientMode(false);
		Socket plain = new Socket(InetAddress.getByName("localhost"), target);
		daemon(() -> relay(plain.getInputStream(), secure.getOutputStream(), secure));
		relay(secure.getInputStream(), plain.getOutputStream(), plain);
	}

	private static void relay(InputStream from, OutputStream to, Socket close) throws IOException {
		try {
			from.transferTo(to);
		} finally {
			close.close();
		}
	}

	private interface Job {
		void run() throws IOException;
	}

	private static void daemon(Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the connection ended
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
