// Stand-in for an XKMS 2.0 validation server: the trust configuration (trust anchors and CRLs) read from one folder at start.
package xkmsresponder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every certificate file in the folder (DER or PEM, one or more per file) is a trust anchor; every
 * CRL file (DER or PEM) is a revocation source. Other files are skipped.
 */
class TrustFolder {

	final List<X509Certificate> anchors = new ArrayList<>();
	final List<X509CRL> crls = new ArrayList<>();

	TrustFolder(File dir) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		File[] files = dir.listFiles(File::isFile);
		Arrays.sort(files);
		for (File f : files) {
			byte[] bytes = Files.readAllBytes(f.toPath());
			List<X509Certificate> certs = readCertificates(cf, bytes);
			if (!certs.isEmpty()) {
				anchors.addAll(certs);
				for (X509Certificate c : certs) {
					System.out.println("Trust anchor " + c.getSubjectX500Principal() + " (" + f.getName() + ")");
				}
				continue;
			}
			List<X509CRL> read = readCRLs(cf, bytes);
			if (!read.isEmpty()) {
				crls.addAll(read);
				for (X509CRL c : read) {
					System.out.println("CRL of " + c.getIssuerX500Principal() + " (" + f.getName() + ")");
				}
				continue;
			}
			System.out.println("Skipped " + f.getName() + ": no certificate or CRL");
		}
	}

	private static List<X509Certificate> readCertificates(CertificateFactory cf, byte[] bytes) {
		try {
			List<X509Certificate> out = new ArrayList<>();
			for (Certificate c : cf.generateCertificates(new ByteArrayInputStream(bytes))) {
				out.add((X509Certificate) c);
			}
			return out;
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

	private static List<X509CRL> readCRLs(CertificateFactory cf, byte[] bytes) {
		try {
			List<X509CRL> out = new ArrayList<>();
			for (CRL c : cf.generateCRLs(new ByteArrayInputStream(bytes))) {
				out.add((X509CRL) c);
			}
			return out;
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}
}
