/* Stand-in for the maker's ASN.1 library (not available): reads certificates and recognises PEM and Base64 input (BouncyCastle's PemReader, the JDK's Base64). */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reached through {@link FlatCertificate#Factory}.
 */
public class FlatCertificateFactory {

	FlatCertificateFactory() {
	}

	/**
	 * A DER X.509 certificate as {@link Certificate}, else a DER attribute certificate as
	 * {@link AttributeCertificate}.
	 */
	public FlatCertificate generate(Source source) throws ParseException {
		byte[] data;
		try {
			data = source.getBytes();
		} catch (IOException e) {
			throw new ParseException("Cannot read certificate: " + e.getMessage(), e);
		}
		TLV tlv = TLV.parse(data);
		try {
			return new Certificate(tlv.run());
		} catch (ParseException e) {
			try {
				return new AttributeCertificate(tlv.run());
			} catch (ParseException e2) {
				throw e;
			}
		}
	}

	/**
	 * True when the source starts (after white space) with a PEM "-----BEGIN " line.
	 */
	public boolean isPEMEncoded(Source source) throws IOException {
		return new String(source.getBytes(), StandardCharsets.ISO_8859_1).stripLeading().startsWith("-----BEGIN ");
	}

	/**
	 * The contents of the first PEM object.
	 */
	public Source decodePEM(Source source) throws IOException {
		try (PemReader reader = new PemReader(new InputStreamReader(source.getInputStream(), StandardCharsets.ISO_8859_1))) {
			PemObject pem = reader.readPemObject();
			if (pem == null) {
				throw new IOException("No PEM object found");
			}
			return new BSource(pem.getContent());
		}
	}

	/**
	 * True when the source is only Base64 characters and white space and decodes to a DER
	 * SEQUENCE.
	 */
	public boolean isBase64Encoded(Source source) throws IOException {
		byte[] data = source.getBytes();
		boolean any = false;
		for (byte b : data) {
			char c = (char) (b & 0xFF);
			if (Character.isWhitespace(c)) {
				continue;
			}
			if (!(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '+' || c == '/' || c == '=')) {
				return false;
			}
			any = true;
		}
		if (!any) {
			return false;
		}
		try {
			byte[] decoded = Base64.getMimeDecoder().decode(data);
			return decoded.length > 0 && decoded[0] == 0x30;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public Source decodeBase64(Source source) throws IOException {
		try {
			return new BSource(Base64.getMimeDecoder().decode(source.getBytes()));
		} catch (IllegalArgumentException e) {
			throw new IOException("Not Base64: " + e.getMessage(), e);
		}
	}
}
