/* Stand-in for the maker's ASN.1 library (not available): a signed or unsigned CMS attribute and the identifiers of the attributes the library decodes. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Attribute;

/**
 * A CMS attribute; its values are typed as described for {@link Attribute}.
 */
public class SignedAttribute extends Attribute {

	/**
	 * RFC 5652
	 */
	public static final OBJECTIDENTIFIER contentType = new OBJECTIDENTIFIER("1.2.840.113549.1.9.3");
	public static final OBJECTIDENTIFIER messageDigest = new OBJECTIDENTIFIER("1.2.840.113549.1.9.4");
	public static final OBJECTIDENTIFIER signingTime = new OBJECTIDENTIFIER("1.2.840.113549.1.9.5");

	/**
	 * PKCS #9 friendlyName
	 */
	public static final OBJECTIDENTIFIER friendlyName = new OBJECTIDENTIFIER("1.2.840.113549.1.9.20");

	/**
	 * ESS signing-certificate (RFC 2634), values are SigningCertificate
	 */
	public static final OBJECTIDENTIFIER signingCertificate = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.12");

	/**
	 * ESS signing-certificate-v2 (RFC 5035), values are SigningCertificate
	 */
	public static final OBJECTIDENTIFIER SIGNING_CERTIFICATE_V2 = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.47");

	/**
	 * Signer attributes v1 (id-aa-ets-signerAttr); values are the AttributeCertificates of its
	 * certifiedAttributes.
	 */
	public static final OBJECTIDENTIFIER attributeCertificate = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.18");

	/**
	 * Signer attributes v2 (ETSI EN 319 122-1), values are SignerAttributeV2
	 */
	public static final OBJECTIDENTIFIER SIGNER_ATTRIBUTES_V2 = new OBJECTIDENTIFIER("0.4.0.19122.1.1");

	/**
	 * id-aa-ets-commitmentType, values are CommitmentTypeIndication
	 */
	public static final OBJECTIDENTIFIER COMMITMENT_TYPE = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.16");

	/**
	 * id-aa-ets-sigPolicyId, values are SignaturePolicyId or SignaturePolicyImplied
	 */
	public static final OBJECTIDENTIFIER SIGNATURE_POLICY_IDENTIFIER = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.15");

	/**
	 * id-aa-ets-signerLocation, values are SignerLocation
	 */
	public static final OBJECTIDENTIFIER SIGNER_LOCATION = new OBJECTIDENTIFIER("1.2.840.113549.1.9.16.2.17");

	public SignedAttribute(Run run) throws ParseException {
		super(run);
	}

	protected SignedAttribute(TLV tlv) throws ParseException {
		super(tlv);
	}
}
