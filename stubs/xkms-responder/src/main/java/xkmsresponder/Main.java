// Stand-in for an XKMS 2.0 validation server (BOS dialect and PEPPOL EU extension): command line start of the loopback responder.
package xkmsresponder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the responder on 127.0.0.1.
 * <pre>
 * java -jar vii-stubs-xkms-responder-1.0.0-SNAPSHOT.jar --port N --trust DIR [--key FILE.p12 --password PW [--alias A]]
 * </pre>
 * --port 0 takes a free port; the line "XKMS responder listening on http://127.0.0.1:PORT/xkms" tells which.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		// Base64 in the signature without line breaks
		System.setProperty("com.sun.org.apache.xml.internal.security.ignoreLineBreaks", "true");
		Integer port = null;
		File trust = null;
		File key = null;
		String password = null;
		String alias = null;
		for (int i = 0; i < args.length; i++) {
			String value = i + 1 < args.length ? args[i + 1] : null;
			switch (args[i]) {
			case "--port": port = Integer.valueOf(value); i++; break;
			case "--trust": trust = new File(value); i++; break;
			case "--key": key = new File(value); i++; break;
			case "--password": password = value; i++; break;
			case "--alias": alias = value; i++; break;
			default: usage("unknown argument " + args[i]);
			}
		}
		if (port == null || trust == null) {
			usage("--port and --trust are required");
		}
		if (!trust.isDirectory()) {
			usage("no folder: " + trust);
		}
		ResponseSigner signer = null;
		if (key != null) {
			signer = loadSigner(key, password == null ? new char[0] : password.toCharArray(), alias);
		}
		TrustFolder folder = new TrustFolder(trust);
		// Binds only the loopback address, so unlike a deployed XKMS service it accepts no
		// connections from other hosts; with --port 0 the system picks the port, which the line
		// printed below reports.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new XKMSHandler(new Validator(folder), signer));
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("XKMS responder listening on http://127.0.0.1:" + server.getAddress().getPort() + "/xkms");
		System.out.flush();
	}

	private static ResponseSigner loadSigner(File file, char[] password, String alias) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, password);
		}
		if (alias == null) {
			for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
				String a = e.nextElement();
				if (ks.isKeyEntry(a)) {
					alias = a;
					break;
				}
			}
		}
		if (alias == null || !ks.isKeyEntry(alias)) {
			usage("no key entry in " + file);
		}
		X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
		System.out.println("Signing responses as " + cert.getSubjectX500Principal());
		return new ResponseSigner((PrivateKey) ks.getKey(alias, password), cert);
	}

	private static void usage(String message) {
		System.err.println(message);
		System.err.println("usage: java -jar vii-stubs-xkms-responder.jar --port N --trust DIR [--key FILE.p12 --password PW [--alias A]]");
		System.exit(2);
	}
}
