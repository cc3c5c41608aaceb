/* Stand-in for the maker's ASN.1 library (not available): IssuerAndSerialNumber of CMS. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber CertificateSerialNumber }
 */
public class IssuerAndSerialNumber extends ANY {

	private final Name issuer;
	private final INTEGER serialNumber;

	public IssuerAndSerialNumber(Run run) throws ParseException {
		this(run.next());
	}

	protected IssuerAndSerialNumber(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.size() != 2) {
			throw new ParseException("Bad IssuerAndSerialNumber");
		}
		this.issuer = new Name(e.get(0).run());
		this.serialNumber = e.get(1).toANY(INTEGER.class);
	}

	/**
	 * Issuer and serial number of the certificate. A certificate without issuer name is an
	 * IllegalArgumentException.
	 */
	public static IssuerAndSerialNumber newInstance(FlatCertificate certificate) {
		if (certificate.getIssuer() == null) {
			throw new IllegalArgumentException("Certificate has no issuer name");
		}
		byte[] issuer = certificate.getIssuer().getEncoded();
		byte[] serial = certificate.getSerialNumber().getEncoded();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x30);
		int len = issuer.length + serial.length;
		if (len < 0x80) {
			out.write(len);
		} else {
			byte[] l = java.math.BigInteger.valueOf(len).toByteArray();
			int skip = l[0] == 0 ? 1 : 0;
			out.write(0x80 | (l.length - skip));
			out.write(l, skip, l.length - skip);
		}
		out.write(issuer, 0, issuer.length);
		out.write(serial, 0, serial.length);
		try {
			return new IssuerAndSerialNumber(TLV.parse(out.toByteArray()));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * True when the certificate has this issuer and serial number.
	 */
	public boolean matches(FlatCertificate certificate) {
		return certificate != null && issuer.equals(certificate.getIssuer())
				&& serialNumber.getValue().equals(certificate.getSerialNumber().getValue());
	}

	@Override
	public String getValueAsString() {
		return issuer + ", " + serialNumber.getValue();
	}
}
