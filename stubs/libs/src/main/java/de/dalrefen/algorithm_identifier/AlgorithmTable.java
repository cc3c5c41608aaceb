/* Stand-in for the maker's algorithm registry (not available): the table of known algorithms; OIDs from BouncyCastle's identifier constants, XML-DSig URIs from Santuario's, JCA names as BouncyCastle's provider knows them. */
package de.dalrefen.algorithm_identifier;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.utils.EncryptionConstants;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bsi.BSIObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * The algorithms {@link AlgorithmService} looks up, in the order of the lists.
 */
final class AlgorithmTable {

	static final List<DigestAlgorithm> DIGESTS = new ArrayList<DigestAlgorithm>();
	static final List<PaddingAlgorithm> PADDINGS = new ArrayList<PaddingAlgorithm>();
	static final List<CipherAlgorithm> CIPHERS = new ArrayList<CipherAlgorithm>();
	static final List<SignatureAlgorithm> SIGNATURES = new ArrayList<SignatureAlgorithm>();

	static final DigestAlgorithm MD5 = digest("MD5", "MD5", PKCSObjectIdentifiers.md5,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_NOT_RECOMMENDED_MD5);
	static final DigestAlgorithm SHA1 = digest("SHA-1", "SHA-1", OIWObjectIdentifiers.idSHA1,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA1);
	static final DigestAlgorithm SHA224 = digest("SHA-224", "SHA-224", NISTObjectIdentifiers.id_sha224,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA224);
	static final DigestAlgorithm SHA256 = digest("SHA-256", "SHA-256", NISTObjectIdentifiers.id_sha256,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256);
	static final DigestAlgorithm SHA384 = digest("SHA-384", "SHA-384", NISTObjectIdentifiers.id_sha384,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA384);
	static final DigestAlgorithm SHA512 = digest("SHA-512", "SHA-512", NISTObjectIdentifiers.id_sha512,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA512);
	static final DigestAlgorithm SHA3_224 = digest("SHA3-224", "SHA3-224", NISTObjectIdentifiers.id_sha3_224,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA3_224);
	static final DigestAlgorithm SHA3_256 = digest("SHA3-256", "SHA3-256", NISTObjectIdentifiers.id_sha3_256,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA3_256);
	static final DigestAlgorithm SHA3_384 = digest("SHA3-384", "SHA3-384", NISTObjectIdentifiers.id_sha3_384,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA3_384);
	static final DigestAlgorithm SHA3_512 = digest("SHA3-512", "SHA3-512", NISTObjectIdentifiers.id_sha3_512,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA3_512);
	static final DigestAlgorithm RIPEMD160 = digest("RIPEMD-160", "RIPEMD160", TeleTrusTObjectIdentifiers.ripemd160,
			MessageDigestAlgorithm.ALGO_ID_DIGEST_RIPEMD160);

	static final PaddingAlgorithm PKCS1 = padding("PKCS1-v1_5", "PKCS1Padding", null);
	static final PaddingAlgorithm PSS = padding("PSS", "PSS", PKCSObjectIdentifiers.id_RSASSA_PSS);

	static {
		CIPHERS.add(new Cipher("RSA", "RSA/ECB/PKCS1Padding", PKCSObjectIdentifiers.rsaEncryption.getId(),
				EncryptionConstants.ALGO_ID_KEYTRANSPORT_RSA15, PKCS1));
		CIPHERS.add(new Cipher("DSA", "DSA", X9ObjectIdentifiers.id_dsa.getId(), null, null));
		CIPHERS.add(new Cipher("EC", "ECDSA", X9ObjectIdentifiers.id_ecPublicKey.getId(), null, null));

		rsa("RSA-MD5", "MD5withRSA", PKCSObjectIdentifiers.md5WithRSAEncryption,
				XMLSignature.ALGO_ID_SIGNATURE_NOT_RECOMMENDED_RSA_MD5, MD5);
		SignatureAlgorithm rsaSha1 = rsa("RSA-SHA1", "SHA1withRSA", PKCSObjectIdentifiers.sha1WithRSAEncryption,
				XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA1, SHA1);
		rsa("RSA-SHA224", "SHA224withRSA", PKCSObjectIdentifiers.sha224WithRSAEncryption,
				XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA224, SHA224);
		rsa("RSA-SHA256", "SHA256withRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption,
				XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256, SHA256);
		rsa("RSA-SHA384", "SHA384withRSA", PKCSObjectIdentifiers.sha384WithRSAEncryption,
				XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA384, SHA384);
		rsa("RSA-SHA512", "SHA512withRSA", PKCSObjectIdentifiers.sha512WithRSAEncryption,
				XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA512, SHA512);
		rsa("RSA-SHA3-224", "SHA3-224withRSA", NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_224, null, SHA3_224);
		rsa("RSA-SHA3-256", "SHA3-256withRSA", NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_256, null, SHA3_256);
		rsa("RSA-SHA3-384", "SHA3-384withRSA", NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_384, null, SHA3_384);
		rsa("RSA-SHA3-512", "SHA3-512withRSA", NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_512, null, SHA3_512);
		rsa("RSA-RIPEMD160", "RIPEMD160withRSA", TeleTrusTObjectIdentifiers.rsaSignatureWithripemd160,
				XMLSignature.ALGO_ID_SIGNATURE_RSA_RIPEMD160, RIPEMD160);
		SIGNATURES.add(new SignatureAlias(OIWObjectIdentifiers.sha1WithRSA.getId(), rsaSha1));

		// RSASSA-PSS: one OID for all digests, the digest is in the parameters
		pss("RSASSA-PSS-SHA256", "SHA256withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256_MGF1, SHA256);
		pss("RSASSA-PSS-SHA384", "SHA384withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA384_MGF1, SHA384);
		pss("RSASSA-PSS-SHA512", "SHA512withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA512_MGF1, SHA512);
		pss("RSASSA-PSS-SHA224", "SHA224withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA224_MGF1, SHA224);
		pss("RSASSA-PSS-SHA1", "SHA1withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA1_MGF1, SHA1);
		pss("RSASSA-PSS-SHA3-224", "SHA3-224withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA3_224_MGF1, SHA3_224);
		pss("RSASSA-PSS-SHA3-256", "SHA3-256withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA3_256_MGF1, SHA3_256);
		pss("RSASSA-PSS-SHA3-384", "SHA3-384withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA3_384_MGF1, SHA3_384);
		pss("RSASSA-PSS-SHA3-512", "SHA3-512withRSAandMGF1", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA3_512_MGF1, SHA3_512);

		SignatureAlgorithm dsaSha1 = dsa("DSA-SHA1", "SHA1withDSA", X9ObjectIdentifiers.id_dsa_with_sha1,
				XMLSignature.ALGO_ID_SIGNATURE_DSA, SHA1);
		dsa("DSA-SHA224", "SHA224withDSA", NISTObjectIdentifiers.dsa_with_sha224, null, SHA224);
		dsa("DSA-SHA256", "SHA256withDSA", NISTObjectIdentifiers.dsa_with_sha256, XMLSignature.ALGO_ID_SIGNATURE_DSA_SHA256,
				SHA256);
		dsa("DSA-SHA384", "SHA384withDSA", NISTObjectIdentifiers.dsa_with_sha384, null, SHA384);
		dsa("DSA-SHA512", "SHA512withDSA", NISTObjectIdentifiers.dsa_with_sha512, null, SHA512);
		dsa("DSA-SHA3-224", "SHA3-224withDSA", NISTObjectIdentifiers.id_dsa_with_sha3_224, null, SHA3_224);
		dsa("DSA-SHA3-256", "SHA3-256withDSA", NISTObjectIdentifiers.id_dsa_with_sha3_256, null, SHA3_256);
		dsa("DSA-SHA3-384", "SHA3-384withDSA", NISTObjectIdentifiers.id_dsa_with_sha3_384, null, SHA3_384);
		dsa("DSA-SHA3-512", "SHA3-512withDSA", NISTObjectIdentifiers.id_dsa_with_sha3_512, null, SHA3_512);
		SIGNATURES.add(new SignatureAlias(OIWObjectIdentifiers.dsaWithSHA1.getId(), dsaSha1));

		ecdsa("ECDSA-SHA1", "SHA1withECDSA", X9ObjectIdentifiers.ecdsa_with_SHA1, XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA1,
				SHA1, null);
		ecdsa("ECDSA-SHA224", "SHA224withECDSA", X9ObjectIdentifiers.ecdsa_with_SHA224,
				XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA224, SHA224, null);
		ecdsa("ECDSA-SHA256", "SHA256withECDSA", X9ObjectIdentifiers.ecdsa_with_SHA256,
				XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA256, SHA256, null);
		ecdsa("ECDSA-SHA384", "SHA384withECDSA", X9ObjectIdentifiers.ecdsa_with_SHA384,
				XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA384, SHA384, null);
		ecdsa("ECDSA-SHA512", "SHA512withECDSA", X9ObjectIdentifiers.ecdsa_with_SHA512,
				XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA512, SHA512, null);
		ecdsa("ECDSA-SHA3-224", "SHA3-224withECDSA", NISTObjectIdentifiers.id_ecdsa_with_sha3_224, null, SHA3_224, null);
		ecdsa("ECDSA-SHA3-256", "SHA3-256withECDSA", NISTObjectIdentifiers.id_ecdsa_with_sha3_256, null, SHA3_256, null);
		ecdsa("ECDSA-SHA3-384", "SHA3-384withECDSA", NISTObjectIdentifiers.id_ecdsa_with_sha3_384, null, SHA3_384, null);
		ecdsa("ECDSA-SHA3-512", "SHA3-512withECDSA", NISTObjectIdentifiers.id_ecdsa_with_sha3_512, null, SHA3_512, null);
		ecdsa("ECDSA-RIPEMD160", "RIPEMD160withECDSA", TeleTrusTObjectIdentifiers.ecSignWithRipemd160,
				XMLSignature.ALGO_ID_SIGNATURE_ECDSA_RIPEMD160, RIPEMD160, null);

		// ECDSA with the signature value as r || s (BSI TR-03111)
		ecdsa("ECDSA-plain-SHA1", "SHA1withPLAIN-ECDSA", BSIObjectIdentifiers.ecdsa_plain_SHA1, null, SHA1,
				FormatAlgorithm.PLAIN);
		ecdsa("ECDSA-plain-SHA224", "SHA224withPLAIN-ECDSA", BSIObjectIdentifiers.ecdsa_plain_SHA224, null, SHA224,
				FormatAlgorithm.PLAIN);
		ecdsa("ECDSA-plain-SHA256", "SHA256withPLAIN-ECDSA", BSIObjectIdentifiers.ecdsa_plain_SHA256, null, SHA256,
				FormatAlgorithm.PLAIN);
		ecdsa("ECDSA-plain-SHA384", "SHA384withPLAIN-ECDSA", BSIObjectIdentifiers.ecdsa_plain_SHA384, null, SHA384,
				FormatAlgorithm.PLAIN);
		ecdsa("ECDSA-plain-SHA512", "SHA512withPLAIN-ECDSA", BSIObjectIdentifiers.ecdsa_plain_SHA512, null, SHA512,
				FormatAlgorithm.PLAIN);
		ecdsa("ECDSA-plain-RIPEMD160", "RIPEMD160withPLAIN-ECDSA", BSIObjectIdentifiers.ecdsa_plain_RIPEMD160, null,
				RIPEMD160, FormatAlgorithm.PLAIN);
	}

	private AlgorithmTable() {
	}

	private static DigestAlgorithm digest(String name, String jcaName, ASN1ObjectIdentifier oid, String uri) {
		DigestAlgorithm digest = new Digest(name, jcaName, oid.getId(), uri);
		DIGESTS.add(digest);
		return digest;
	}

	private static PaddingAlgorithm padding(String name, String jcaName, ASN1ObjectIdentifier oid) {
		PaddingAlgorithm padding = new Padding(name, jcaName, oid == null ? null : oid.getId());
		PADDINGS.add(padding);
		return padding;
	}

	private static SignatureAlgorithm signature(String name, String jcaName, String oid, String uri,
			SignatureAlgorithmBase base, DigestAlgorithm digest, PaddingAlgorithm padding, FormatAlgorithm format) {
		SignatureAlgorithm signature = new SignatureAlgorithmImpl(name, jcaName, oid, uri, base, digest, padding, format);
		SIGNATURES.add(signature);
		return signature;
	}

	private static SignatureAlgorithm rsa(String name, String jcaName, ASN1ObjectIdentifier oid, String uri,
			DigestAlgorithm digest) {
		return signature(name, jcaName, oid.getId(), uri, SignatureAlgorithmBase.RSA, digest, PKCS1, null);
	}

	private static SignatureAlgorithm pss(String name, String jcaName, String uri, DigestAlgorithm digest) {
		return signature(name, jcaName, PKCSObjectIdentifiers.id_RSASSA_PSS.getId(), uri, SignatureAlgorithmBase.RSA,
				digest, PSS, null);
	}

	private static SignatureAlgorithm dsa(String name, String jcaName, ASN1ObjectIdentifier oid, String uri,
			DigestAlgorithm digest) {
		return signature(name, jcaName, oid.getId(), uri, SignatureAlgorithmBase.DSA, digest, null, null);
	}

	private static SignatureAlgorithm ecdsa(String name, String jcaName, ASN1ObjectIdentifier oid, String uri,
			DigestAlgorithm digest, FormatAlgorithm format) {
		return signature(name, jcaName, oid.getId(), uri, SignatureAlgorithmBase.ECDSA, digest, null, format);
	}

	/**
	 * Name, JCA name, OID and URI shared by the simple algorithm kinds.
	 */
	private abstract static class NamedAlgorithm implements Algorithm {

		private final String name;
		private final String jcaName;
		private final String oid;
		private final String uri;

		NamedAlgorithm(String name, String jcaName, String oid, String uri) {
			this.name = name;
			this.jcaName = jcaName;
			this.oid = oid;
			this.uri = uri;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getJCAName() {
			return jcaName;
		}

		@Override
		public String getOID() {
			return oid;
		}

		@Override
		public String getURI() {
			return uri;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private static final class Digest extends NamedAlgorithm implements DigestAlgorithm {

		Digest(String name, String jcaName, String oid, String uri) {
			super(name, jcaName, oid, uri);
		}
	}

	private static final class Padding extends NamedAlgorithm implements PaddingAlgorithm {

		Padding(String name, String jcaName, String oid) {
			super(name, jcaName, oid, null);
		}
	}

	private static final class Cipher extends NamedAlgorithm implements CipherAlgorithm {

		private final PaddingAlgorithm paddingAlgorithm;

		Cipher(String name, String jcaName, String oid, String uri, PaddingAlgorithm paddingAlgorithm) {
			super(name, jcaName, oid, uri);
			this.paddingAlgorithm = paddingAlgorithm;
		}

		@Override
		public PaddingAlgorithm getPaddingAlgorithm() {
			return paddingAlgorithm;
		}
	}

	/**
	 * Another OID of a signature algorithm of the table; everything but the OID is the algorithm's own.
	 */
	private static final class SignatureAlias implements SignatureAlgorithm {

		private final String oid;
		private final SignatureAlgorithm algorithm;

		SignatureAlias(String oid, SignatureAlgorithm algorithm) {
			this.oid = oid;
			this.algorithm = algorithm;
		}

		@Override
		public String getName() {
			return algorithm.getName();
		}

		@Override
		public String getJCAName() {
			return algorithm.getJCAName();
		}

		@Override
		public String getOID() {
			return oid;
		}

		@Override
		public String getURI() {
			return algorithm.getURI();
		}

		@Override
		public SignatureAlgorithmBase getBaseAlgorithm() {
			return algorithm.getBaseAlgorithm();
		}

		@Override
		public DigestAlgorithm getDigestAlgorithm() {
			return algorithm.getDigestAlgorithm();
		}

		@Override
		public PaddingAlgorithm getPaddingAlgorithm() {
			return algorithm.getPaddingAlgorithm();
		}

		@Override
		public FormatAlgorithm getFormatAlgorithm() {
			return algorithm.getFormatAlgorithm();
		}

		@Override
		public String toString() {
			return algorithm.getName();
		}
	}
}
