/*
 * Builds CMS signed-data encodings and CAdES attributes with BouncyCastle, all from the keys and
 * certificates that TestPki.get() holds. sign makes an encapsulated or detached signature and puts
 * any extra attributes into its signed attributes. signingCertificateV2 and timeStamp build such
 * attributes, and both wrap their value through attribute. addSignatureTimeStamp parses a finished
 * encoding, time-stamps the signature value of each signer and re-encodes it, so it works on what
 * sign returned.
 */
package de.dalrefen.vii.example;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * CMS and CAdES signatures of TestPki's signer (certificates: signer and root), made with BouncyCastle.
 */
final class CmsFixture {

	private CmsFixture() {
	}

	/**
	 * @param algorithm e.g. SHA256withRSA
	 * @param signedAttributes false for a signature without signed attributes
	 * @param extra further signed attributes (CAdES ones)
	 */
	static byte[] sign(byte[] content, boolean enveloped, String algorithm, boolean signedAttributes, Attribute... extra)
			throws Exception {
		TestPki pki = TestPki.get();
		JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().build());
		// A direct signature covers the content digest with no signed attributes at all, so the
		// extra attributes and any signing time are left out; the tests use this for a signature
		// whose signing time is null.
		builder.setDirectSignature(!signedAttributes);
		// The extra attributes form the generator's base table, and the default generator adds
		// content type, signing time and message digest when they are absent. With no extra
		// attributes the set is simply empty.
		builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(
				new AttributeTable(new DERSet(extra))));
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		// The content signer takes the caller's algorithm name, for example SHA1withRSA or
		// SHA256withRSA, and the signer certificate identifies the SignerInfo.
		generator.addSignerInfoGenerator(builder.build(
				new JcaContentSignerBuilder(algorithm).build(pki.signerKey.getPrivate()), pki.signer));
		// Signer and root are embedded so that a verifier can build the chain from the message
		// alone.
		generator.addCertificates(new JcaCertStore(Arrays.asList(pki.signer, pki.root)));
		// With enveloped false the content is left out, and a verifier must be given it
		// separately.
		return generator.generate(new CMSProcessableByteArray(content), enveloped).getEncoded();
	}

	/**
	 * The ESS signing-certificate-v2 attribute with the SHA-256 hash of the given bytes (the signer certificate's
	 * encoding for a matching one).
	 */
	static Attribute signingCertificateV2(byte[] certificate) throws Exception {
		// Only the hash is set, so the hash algorithm stays at its SHA-256 default and matches the
		// digest computed here; passing another certificate's encoding gives a hash that doesn't
		// match the signer.
		return attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new SigningCertificateV2(
				new ESSCertIDv2(MessageDigest.getInstance("SHA-256").digest(certificate))));
	}

	static Attribute attribute(ASN1ObjectIdentifier type, ASN1Encodable value) {
		// Attribute values are a SET OF, so the single value is wrapped in a one-element DERSet.
		return new Attribute(type, new DERSet(value));
	}

	/**
	 * A time-stamp token of TestPki's TSA over the SHA-256 hash of the data, as the content of an attribute.
	 */
	static Attribute timeStamp(ASN1ObjectIdentifier type, byte[] data, boolean withCertificates) throws Exception {
		TestPki pki = TestPki.get();
		// The TSA signs tokens with SHA256withRSA, the ESS certificate id uses a SHA-256
		// calculator, and the last argument is the token's policy identifier.
		TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
				new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", pki.tsaKey.getPrivate(), pki.tsa),
				new JcaDigestCalculatorProviderBuilder().build().get(
						new org.bouncycastle.asn1.x509.AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
				new ASN1ObjectIdentifier("1.2.3.4.1"));
		// The generator puts these certificates into a token only when the request asks for them,
		// so withCertificates false yields a token without its TSA certificate.
		generator.addCertificates(new JcaCertStore(Arrays.asList(pki.tsa, pki.root)));
		TimeStampRequestGenerator request = new TimeStampRequestGenerator();
		request.setCertReq(withCertificates);
		// The imprint covers exactly the bytes given: the signature value for a signature
		// time-stamp, the content for a content time-stamp.
		byte[] imprint = MessageDigest.getInstance("SHA-256").digest(data);
		// The serial number comes from System.nanoTime, so tokens made one after another get
		// different serials; the token's ContentInfo becomes the attribute value.
		return attribute(type, generator.generate(request.generate(NISTObjectIdentifiers.id_sha256, imprint),
				BigInteger.valueOf(System.nanoTime()), new Date()).toCMSSignedData().toASN1Structure());
	}

	/**
	 * The signature with a signature time-stamp and the given further unsigned attributes added to each signer.
	 */
	static byte[] addSignatureTimeStamp(byte[] cms, boolean withCertificates, Attribute... extra) throws Exception {
		CMSSignedData signedData = new CMSSignedData(cms);
		List<SignerInformation> signers = new ArrayList<SignerInformation>();
		for (SignerInformation signer : signedData.getSignerInfos()) {
			// The table starts from the extra attributes, and the token is added under the
			// signature-time-stamp type. The signer's previous unsigned attributes are not carried
			// over but replaced.
			AttributeTable unsigned = new AttributeTable(new DERSet(extra)).add(
					PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, timeStamp(
							PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, signer.getSignature(), withCertificates)
							.getAttrValues().getObjectAt(0));
			// Only unsigned attributes change, so the signed attributes and signature value stay
			// as they were and the signature still verifies.
			signers.add(SignerInformation.replaceUnsignedAttributes(signer, unsigned));
		}
		// replaceSigners keeps the content and certificates and swaps in the new signer infos.
		return CMSSignedData.replaceSigners(signedData, new SignerInformationStore(signers)).getEncoded();
	}
}
