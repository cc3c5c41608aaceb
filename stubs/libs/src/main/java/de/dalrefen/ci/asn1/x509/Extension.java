/* Stand-in for the maker's ASN.1 library (not available): a certificate or OCSP extension, typed by its OID. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1Factory;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.ext.AdmissionExtension;
import de.dalrefen.ci.asn1.x509.ext.AuthorityKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.CertHashExtension;
import de.dalrefen.ci.asn1.x509.ext.ExtendedKeyUsageExtension;
import de.dalrefen.ci.asn1.x509.ext.QCStatementsExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;

import java.util.List;
import java.util.Map;

/**
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE,
 * extnValue OCTET STRING }
 */
public class Extension extends ANY {

	private static final Map<String, ASN1Factory<? extends Extension>> TYPES = Map.of(
			"2.5.29.14", SubjectKeyIdentifierExtension::new,
			"2.5.29.35", AuthorityKeyIdentifierExtension::new,
			"2.5.29.37", ExtendedKeyUsageExtension::new,
			"1.3.6.1.5.5.7.1.3", QCStatementsExtension::new,
			"1.3.36.8.3.3", AdmissionExtension::new,
			"1.3.36.8.3.13", CertHashExtension::new);

	private final String oid;
	private final boolean critical;
	private final OCTETSTRING value;

	public Extension(Run run) throws ParseException {
		this(run.next());
	}

	protected Extension(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> elements = tlv.getElements(TLV.SEQUENCE);
		if (elements.size() < 2 || elements.size() > 3) {
			throw new ParseException("Bad Extension");
		}
		this.oid = elements.get(0).toANY(OBJECTIDENTIFIER.class).getOID();
		if (elements.size() == 3) {
			TLV b = elements.get(1);
			if (!b.isUniversal(TLV.BOOLEAN) || b.getContentLength() != 1) {
				throw new ParseException("Bad critical flag of extension " + oid);
			}
			this.critical = b.getContent()[0] != 0;
		} else {
			this.critical = false;
		}
		this.value = elements.get(elements.size() - 1).toANY(OCTETSTRING.class);
	}

	/**
	 * The extension as the class for its OID, or as plain Extension for other OIDs and for
	 * values that do not decode.
	 */
	static Extension decode(TLV tlv) throws ParseException {
		Extension plain = new Extension(tlv);
		ASN1Factory<? extends Extension> factory = TYPES.get(plain.getOID());
		if (factory != null) {
			try {
				return factory.generate(tlv.run());
			} catch (ParseException | RuntimeException e) {
				// keep the plain extension
			}
		}
		return plain;
	}

	public String getOID() {
		return oid;
	}

	public boolean isCritical() {
		return critical;
	}

	/**
	 * The octets of extnValue (the encoding of the extension's own value).
	 */
	protected byte[] getExtensionValue() {
		return value.getOctets();
	}

	/**
	 * The extension's own value located in extnValue.
	 */
	protected TLV getValueTLV() throws ParseException {
		return TLV.parse(getExtensionValue());
	}

	@Override
	public String getValueAsString() {
		return oid + (critical ? " (critical)" : "");
	}
}
