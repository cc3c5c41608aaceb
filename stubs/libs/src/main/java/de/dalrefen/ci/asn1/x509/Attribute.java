/* Stand-in for the maker's ASN.1 library (not available): an attribute (CMS signed/unsigned attributes, attribute certificates) with values typed by the attribute's OID. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1Factory;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.cms.CommitmentTypeIndication;
import de.dalrefen.ci.asn1.cms.SignaturePolicyIdentifier;
import de.dalrefen.ci.asn1.cms.SignerAttributeV2;
import de.dalrefen.ci.asn1.cms.SignerLocation;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribute ::= SEQUENCE { attrType OBJECT IDENTIFIER, attrValues SET OF ANY }.
 * <p>
 * Values are decoded by the attribute's OID: signing certificate v1/v2 as SigningCertificate,
 * signature policy as SignaturePolicyId/SignaturePolicyImplied, commitment type, signer location,
 * signer attributes v2, content and signature time-stamps as SignatureTimeStampToken, revocation
 * values as RevocationValues. For signer attributes v1 (1.2.840.113549.1.9.16.2.18) the values
 * are the attribute certificates of its certifiedAttributes. Other values (and values that do
 * not decode) are typed by their universal tag (see TLV#toANY).
 */
public class Attribute extends ANY {

	/**
	 * id-aa-ets-revocationValues
	 */
	public static final OBJECTIDENTIFIER REVOCATION_VALUES = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.24");

	private static final String SIGNER_ATTRIBUTES_V1 = "1.2.840.113549.1.9.16.2.18";

	private static final Map<String, ASN1Factory<? extends ANY>> TYPES = new HashMap<String, ASN1Factory<? extends ANY>>();

	static {
		TYPES.put("1.2.840.113549.1.9.16.2.12", run -> new SigningCertificate(run, false));
		TYPES.put("1.2.840.113549.1.9.16.2.47", run -> new SigningCertificate(run, true));
		TYPES.put("1.2.840.113549.1.9.16.2.15", SignaturePolicyIdentifier.Factory);
		TYPES.put("1.2.840.113549.1.9.16.2.16", CommitmentTypeIndication::new);
		TYPES.put("1.2.840.113549.1.9.16.2.17", SignerLocation::new);
		TYPES.put("0.4.0.19122.1.1", SignerAttributeV2::new);
		TYPES.put("1.2.840.113549.1.9.16.2.14", SignatureTimeStampToken::new);
		TYPES.put("1.2.840.113549.1.9.16.2.20", SignatureTimeStampToken::new);
		TYPES.put("1.2.840.113549.1.9.16.2.24", RevocationValues::new);
	}

	private final OBJECTIDENTIFIER type;
	private final List<ANY> values = new ArrayList<ANY>();

	public Attribute(Run run) throws ParseException {
		this(run.next());
	}

	protected Attribute(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> elements = tlv.getElements(TLV.SEQUENCE);
		if (elements.size() != 2) {
			throw new ParseException("Bad Attribute");
		}
		this.type = elements.get(0).toANY(OBJECTIDENTIFIER.class);
		for (TLV value : elements.get(1).getElements(TLV.SET)) {
			values.addAll(decode(type.getOID(), value));
		}
	}

	private static List<ANY> decode(String oid, TLV value) {
		if (SIGNER_ATTRIBUTES_V1.equals(oid)) {
			try {
				List<ANY> certificates = new ArrayList<ANY>();
				for (TLV choice : value.getElements(TLV.SEQUENCE)) {
					if (choice.isContext(1)) {
						certificates.add(AttributeCertificate.fromTagged(choice));
					}
				}
				return certificates;
			} catch (ParseException | RuntimeException e) {
				return List.of(value.toANY());
			}
		}
		ASN1Factory<? extends ANY> factory = TYPES.get(oid);
		if (factory != null) {
			try {
				return List.of(factory.generate(value.run()));
			} catch (ParseException | RuntimeException e) {
				// keep the plain value
			}
		}
		return List.of(value.toANY());
	}

	public OBJECTIDENTIFIER getType() {
		return type;
	}

	public List<ANY> getValues() {
		return Collections.unmodifiableList(values);
	}

	@Override
	public String getValueAsString() {
		return type.getOID() + " " + values;
	}
}
