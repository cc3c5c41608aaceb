package de.dalrefen.vii.example;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vii.VII;
import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.doctype.FileDocument;
import de.dalrefen.vii.doctype.cades.CAdESPlugIn;
import de.dalrefen.vii.doctype.cms.CMSPlugIn;
import de.dalrefen.vii.doctype.osci.OSCIPlugIn;
import de.dalrefen.vii.doctype.pades.PAdESPlugIn;
import de.dalrefen.vii.doctype.x509.X509PlugIn;
import de.dalrefen.vii.doctype.xades.XAdESPlugIn;
import de.dalrefen.vii.xkms.XKMSServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Verifies the files named on the command line and writes an inspection sheet.
 *
 * <pre>
 * java -jar vii-example.jar [options] FILE | SIGNATURE=CONTENT ...
 *   --output XML|HTML|FOP|OASIS   type of the inspection sheet (XML)
 *   --out FILE                    where the sheet goes (standard output)
 *   --locale TAG                  language of the sheet (en)
 *   --xkms-server CLASS           XKMS server class, e.g. de.dalrefen.vii.xkms.eu.impl.EUExtensionXKMSServerDotNet
 *   --xkms-url URL                its address
 *   --xkms-cert FILE              certificate that signs its responses (unsigned responses without it)
 *   --xkms-response FILE          a previously obtained XKMS response to apply
 *   --xkms-response-cert FILE     the certificate that signed that response
 * </pre>
 */
public final class Example {

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		try {
			VIIResponse response = run(args, System.out, System.err);
			System.exit(response == null ? 1 : 0);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(2);
		}
	}

	/**
	 * Does the caller's part: controller, library, plug-ins, request, sheet.
	 *
	 * @return the response, or null when the sheet could not be written
	 */
	public static VIIResponse run(String[] args, OutputStream sheetOut, PrintStream log) throws Exception {
		InspectionSheet.Output output = InspectionSheet.Output.XML;
		File out = null;
		Locale locale = Locale.ENGLISH;
		String serverClass = null;
		String serverUrl = null;
		File serverCert = null;
		File attachedResponse = null;
		File attachedResponseCert = null;
		List<File[]> inputs = new ArrayList<File[]>();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.startsWith("--") && i + 1 == args.length) {
				throw new IllegalArgumentException("Missing value of " + arg);
			}
			if ("--output".equals(arg)) {
				output = InspectionSheet.Output.valueOf(args[++i]);
			} else if ("--out".equals(arg)) {
				out = new File(args[++i]);
			} else if ("--locale".equals(arg)) {
				locale = Locale.forLanguageTag(args[++i]);
			} else if ("--xkms-server".equals(arg)) {
				serverClass = args[++i];
			} else if ("--xkms-url".equals(arg)) {
				serverUrl = args[++i];
			} else if ("--xkms-cert".equals(arg)) {
				serverCert = new File(args[++i]);
			} else if ("--xkms-response".equals(arg)) {
				attachedResponse = new File(args[++i]);
			} else if ("--xkms-response-cert".equals(arg)) {
				attachedResponseCert = new File(args[++i]);
			} else if (arg.startsWith("--")) {
				throw new IllegalArgumentException("Unknown option " + arg);
			} else {
				int eq = arg.indexOf('=');
				inputs.add(eq < 0 ? new File[] { new File(arg) }
						: new File[] { new File(arg.substring(0, eq)), new File(arg.substring(eq + 1)) });
			}
		}
		if (inputs.isEmpty()) {
			throw new IllegalArgumentException("Usage: java -jar vii-example.jar [options] FILE | SIGNATURE=CONTENT ...");
		}

		ExampleController controller = new ExampleController(serverClass != null, attachedResponse,
				readCertificate(attachedResponseCert));
		VII vii = newVII(controller);
		if (serverClass != null) {
			vii.setXKMSServer((XKMSServer) Class.forName(serverClass)
					.getConstructor(String.class, Certificate.class, String.class)
					.newInstance(serverUrl, readCertificate(serverCert), "xkms"));
		}

		VIIRequest request = vii.newRequest();
		for (File[] input : inputs) {
			if (input.length == 1) {
				request.add(input[0]);
			} else {
				controller.putContentFile(input[0], input[1]);
				request.add(new FileDocument(input[0], input[1]));
			}
		}
		VIIResponse response = request.perform();
		try {
			InspectionSheet sheet = vii.newInspectionSheet(output);
			sheet.put(InspectionSheet.LOCALE, locale);
			if (out == null) {
				sheet.process(response, sheetOut);
			} else {
				sheet.process(response, out);
			}
			log.println("Result: " + response.getCumulated());
			if (sheet.getCause() != null) {
				log.println("The inspection sheet could not be written: " + sheet.getCause());
				return null;
			}
			return response;
		} finally {
			response.getTempFileManager().deleteTemporaryDirectory();
			vii.getTempFileManager().getTempDirectory().delete();
		}
	}

	/**
	 * The library as the example sets it up: BouncyCastle as provider, a fresh temporary directory and every plug-in.
	 */
	public static VII newVII(ExampleController controller) throws IOException {
		Security.addProvider(new BouncyCastleProvider());
		VII vii = VII.Factory.newInstance(controller);
		vii.setTempDirectory(Files.createTempDirectory("vii-example").toFile());
		vii.setSecurityProviderName(BouncyCastleProvider.PROVIDER_NAME);
		// Parsers are asked in this order; the aggregators of later plug-ins come first.
		vii.register(new CAdESPlugIn());
		vii.register(new CMSPlugIn());
		vii.register(new X509PlugIn());
		vii.register(new PAdESPlugIn());
		// before XAdES, which would otherwise claim the ds:Signature elements of an OSCI message
		vii.register(new OSCIPlugIn());
		vii.register(new XAdESPlugIn());
		return vii;
	}

	private static Certificate readCertificate(File file) throws Exception {
		if (file == null) {
			return null;
		}
		// DER or PEM, as the JDK reads both
		try (InputStream in = new FileInputStream(file)) {
			return new Certificate(new ByteArrayInputStream(
					CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded()));
		}
	}
}
