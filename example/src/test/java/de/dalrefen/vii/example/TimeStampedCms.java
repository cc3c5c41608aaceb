/*
 * Produces CMS signed data with the content embedded and a signature time-stamp added afterwards
 * as an unsigned attribute. write signs first, then passes the resulting signature value to token,
 * which time-stamps its SHA-256 digest with the test PKI's TSA. write then swaps the signer
 * information for one that carries that token and, when given, an OCSP response built by ocsp.
 * Because these attributes are unsigned, adding them after signing leaves the signature value
 * unchanged.
 */
package de.dalrefen.vii.example;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.esf.RevocationValues;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * Enveloping CMS signatures whose signature value carries a time-stamp of TestPki's tsa.
 */
final class TimeStampedCms {

	private TimeStampedCms() {
	}

	/**
	 * Signs the content with chain[0] and puts the whole chain into the certificates; an OCSP response, if given, goes
	 * into the revocation values attribute.
	 */
	static File write(File file, byte[] content, PrivateKey signerKey, byte[] ocsp, X509Certificate... chain)
			throws Exception {
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		// chain[0] must be the certificate that matches signerKey; an empty chain fails here with
		// an index error.
		generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", signerKey,
				chain[0]));
		generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
		// true encapsulates the content, which makes the signature enveloping.
		CMSSignedData signed = generator.generate(new CMSProcessableByteArray(content), true);

		// Only one signer info generator was added, so the first signer is the only one.
		SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
		// The time-stamp covers the signature value, which exists only after generate, so the
		// unsigned attributes have to be added in a second step.
		byte[] token = token(signer.getSignature());
		ASN1EncodableVector attributes = new ASN1EncodableVector();
		// The token is stored as a ContentInfo inside a signatureTimeStampToken attribute.
		attributes.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
				new DERSet(ContentInfo.getInstance(token))));
		// The revocation values carry only the OCSP response; the CRL and other slots stay null.
		if (ocsp != null) {
			attributes.add(new Attribute(PKCSObjectIdentifiers.id_aa_ets_revocationValues, new DERSet(
					new RevocationValues(null, new BasicOCSPResponse[] { BasicOCSPResponse.getInstance(ocsp) }, null))));
		}
		// Returns a new SignerInformation whose unsigned attributes are exactly this table.
		signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attributes));
		// The signed data is rebuilt around the new signer info; without this, the encoding would
		// not contain the added attributes.
		signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(signer));
		return TestPki.write(file, signed.getEncoded());
	}

	/**
	 * A time-stamp token of TestPki's tsa over the SHA-256 digest of the signature value.
	 */
	static byte[] token(byte[] signature) throws Exception {
		// Uses the cached PKI, so the token's TSA certificate is the one issued by the test root.
		TestPki pki = TestPki.get();
		// The token is signed with the TSA key and certificate; the SHA-256 digest calculator is
		// used for the signing-certificate reference inside the token.
		TimeStampTokenGenerator tsa = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build(
				"SHA256withRSA", pki.tsaKey.getPrivate(), pki.tsa), new JcaDigestCalculatorProviderBuilder().build()
						.get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)), new ASN1ObjectIdentifier("1.2.3.4"));
		// These certificates go into the token when the request asks for them.
		tsa.addCertificates(new JcaCertStore(Collections.singletonList(pki.tsa)));
		TimeStampRequestGenerator request = new TimeStampRequestGenerator();
		// certReq makes the token embed the TSA certificate, so a verifier does not have to look
		// it up.
		request.setCertReq(true);
		byte[] imprint = MessageDigest.getInstance("SHA-256").digest(signature);
		// The serial number is fixed at one and the generation time is now, so every token made
		// here has the same serial.
		return tsa.generate(request.generate(TSPAlgorithms.SHA256, imprint), BigInteger.ONE, new Date()).getEncoded();
	}

	/**
	 * An OCSP response of the issuer itself, produced a minute ago, with the given status of the certificate.
	 */
	static byte[] ocsp(X509Certificate cert, X509Certificate issuer, PrivateKey issuerKey, CertificateStatus status)
			throws Exception {
		X509CertificateHolder issuerHolder = new JcaX509CertificateHolder(issuer);
		// The responder is identified by name, the issuer's subject, so the issuer answers for its
		// own certificate.
		BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(X500Name.getInstance(
				issuer.getSubjectX500Principal().getEncoded())));
		// producedAt and thisUpdate are both one minute before now.
		Date produced = new Date(System.currentTimeMillis() - 60000);
		// The CertificateID hashes the issuer name and key with SHA-1 and pairs them with the
		// certificate's serial; a null nextUpdate means the response states no expiry.
		builder.addResponse(new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(
				CertificateID.HASH_SHA1), issuerHolder, cert.getSerialNumber()), status, produced,
				(Date) null);
		// Signed by issuerKey with SHA256withRSA; the issuer certificate is included so the
		// response signature can be checked.
		return builder.build(TestPki.signer(issuerKey), new X509CertificateHolder[] { issuerHolder }, produced)
				.getEncoded();
	}
}
