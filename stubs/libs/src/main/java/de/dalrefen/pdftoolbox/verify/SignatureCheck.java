/* Stand-in for the maker's PDF toolbox (not available): checks one PDF signature dictionary against the file's bytes with BouncyCastle. */
package de.dalrefen.pdftoolbox.verify;

import de.dalrefen.pdftoolbox.schema.ecardpades.AttributeCertificate;
import de.dalrefen.pdftoolbox.schema.ecardpades.ComplianceLevel;
import de.dalrefen.pdftoolbox.schema.ecardpades.Message;
import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.pdftoolbox.schema.ecardpades.PAdESPartType;
import de.dalrefen.pdftoolbox.schema.ecardpades.Result;
import de.dalrefen.pdftoolbox.schema.ecardpades.Signature;
import de.dalrefen.pdftoolbox.schema.ecardpades.SignatureDictionary;
import de.dalrefen.pdftoolbox.schema.ecardpades.SignerCertificate;
import de.dalrefen.pdftoolbox.schema.ecardpades.Timestamp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.OtherRevocationInfoFormat;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificate;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

final class SignatureCheck {
	static final String ADBE_PKCS7_DETACHED = "adbe.pkcs7.detached";
	static final String ADBE_PKCS7_SHA1 = "adbe.pkcs7.sha1";
	static final String ETSI_CADES_DETACHED = "ETSI.CAdES.detached";
	static final String ETSI_RFC3161 = "ETSI.RFC3161";
	/** Adobe's revocationInfoArchival signed attribute. */
	private static final ASN1ObjectIdentifier ADBE_REVOCATION_INFO_ARCHIVAL = new ASN1ObjectIdentifier("1.2.840.113583.1.1.8");
	private static final COSName CERT = COSName.getPDFName("Cert");

	/** The whole file. */
	private final byte[] data;
	/** JCA provider for digests and signature checks; null for the installed default. */
	private final String providerName;

	SignatureCheck(byte[] data, String providerName) {
		this.data = data;
		this.providerName = providerName;
	}

	/**
	 * Checks the signature dictionary of the field with the given name. Never throws for bad
	 * input: problems become message codes of the signature's result.
	 */
	Signature check(String name, COSDictionary dict) {
		Signature signature = new Signature();
		signature.setResult(new Result());
		signature.setSignatureName(name);
		signature.setSignatureDictionary(toSignatureDictionary(dict));
		signature.setComplianceLevel(ComplianceLevel.NONE);
		String subFilter = dict.getNameAsString(COSName.SUB_FILTER);
		PAdESPartType part = toPart(subFilter);
		signature.setPAdESPart(part);
		signature.setSigningTime(toXML(dict.getDate(COSName.M)));
		COSBase byteRange = dict.getDictionaryObject(COSName.BYTERANGE);
		if (byteRange instanceof COSArray) {
			StringBuilder sb = new StringBuilder();
			for (COSBase number : (COSArray) byteRange) {
				sb.append(sb.length() == 0 ? "" : " ").append(render(number, true));
			}
			signature.setByteRange(sb.toString());
		}
		if (dict.containsKey(CERT)) {
			add(signature, MessageCode.NO_CERT_ENTRY_ALLOWED_INSIDE_SIGNATURE_DICTIONARY);
		}
		if (part == PAdESPartType.NON_PADES) {
			add(signature, MessageCode.UNKNOWN_SUBFILTER);
			return signature;
		}
		long[] ranges = toRanges(byteRange);
		COSBase contents = dict.getDictionaryObject(COSName.CONTENTS);
		if (ranges == null || !(contents instanceof COSString) || ((COSString) contents).getBytes().length == 0) {
			add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
			return signature;
		}
		byte[] cms = ((COSString) contents).getBytes();
		if (ranges.length > 4) {
			add(signature, MessageCode.BYTE_RANGE_CONTAIN_MORE_THAN_ONE_GAP);
		} else if (!checkGap(signature, ranges, cms)) {
			return signature;
		}
		ByteArrayOutputStream signed = new ByteArrayOutputStream();
		for (int i = 0; i < ranges.length; i += 2) {
			signed.write(data, (int) ranges[i], (int) ranges[i + 1]);
		}
		try {
			checkCMS(signature, part, subFilter, cms, signed.toByteArray());
		} catch (IOException | CMSException | ParseException | RuntimeException e) {
			add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
		}
		return signature;
	}

	private static PAdESPartType toPart(String subFilter) {
		if (ADBE_PKCS7_DETACHED.equals(subFilter) || ADBE_PKCS7_SHA1.equals(subFilter)) {
			return PAdESPartType.BASIC;
		}
		if (ETSI_CADES_DETACHED.equals(subFilter)) {
			return PAdESPartType.ENHANCED;
		}
		if (ETSI_RFC3161.equals(subFilter)) {
			return PAdESPartType.DOCUMENT_TIMESTAMP;
		}
		return PAdESPartType.NON_PADES;
	}

	/**
	 * Offsets and lengths of an even number (at least four) of non-negative integers inside the
	 * file; null otherwise.
	 */
	private long[] toRanges(COSBase byteRange) {
		if (!(byteRange instanceof COSArray)) {
			return null;
		}
		COSArray array = (COSArray) byteRange;
		if (array.size() < 4 || array.size() % 2 != 0) {
			return null;
		}
		long[] ranges = new long[array.size()];
		for (int i = 0; i < ranges.length; i++) {
			COSBase number = array.getObject(i);
			if (!(number instanceof COSInteger)) {
				return null;
			}
			ranges[i] = ((COSInteger) number).longValue();
		}
		for (int i = 0; i < ranges.length; i += 2) {
			if (ranges[i] < 0 || ranges[i + 1] < 0 || ranges[i] + ranges[i + 1] > data.length) {
				return null;
			}
		}
		return ranges;
	}

	/**
	 * Compares the gap between the two ranges with the hex string of /Contents in the file.
	 * 
	 * @return false when the Contents string cannot be found (COULD_NOT_PARSE_SIGNATURE added)
	 */
	private boolean checkGap(Signature signature, long[] ranges, byte[] cms) {
		int gapStart = (int) (ranges[0] + ranges[1]);
		int gapEnd = (int) ranges[2];
		int[] token = findContentsToken(cms, gapStart);
		if (token == null) {
			add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
			return false;
		}
		if (token[0] != gapStart || token[1] != gapEnd) {
			if (gapEnd - gapStart < token[1] - token[0]) {
				add(signature, MessageCode.BYTE_RANGE_GAP_SHORTER_THAN_SIGNATURE);
			} else {
				add(signature, MessageCode.BYTE_RANGE_GAP_LONGER_THAN_SIGNATURE);
			}
		}
		return true;
	}

	/**
	 * Start (the '<') and end (after the '>') of the hex string holding the given bytes, the
	 * occurrence nearest to near; falls back to a hex string starting at near. Null if none.
	 */
	private int[] findContentsToken(byte[] cms, int near) {
		byte[] prefix = ("<" + toHex(Arrays.copyOf(cms, Math.min(cms.length, 16)))).getBytes(StandardCharsets.US_ASCII);
		int start = -1;
		for (int i = 0; i + prefix.length <= data.length; i++) {
			if (data[i] == '<' && regionMatchesIgnoreCase(i, prefix) && (start < 0 || Math.abs(i - near) < Math.abs(start - near))) {
				start = i;
			}
		}
		if (start < 0 && near < data.length && data[near] == '<') {
			start = near;
		}
		if (start < 0) {
			return null;
		}
		for (int i = start + 1; i < data.length; i++) {
			if (data[i] == '>') {
				return new int[] { start, i + 1 };
			}
		}
		return null;
	}

	private boolean regionMatchesIgnoreCase(int pos, byte[] pattern) {
		for (int i = 0; i < pattern.length; i++) {
			if (Character.toUpperCase(data[pos + i]) != pattern[i]) {
				return false;
			}
		}
		return true;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Parses the CMS of /Contents and checks it over the bytes of the ByteRange.
	 */
	private void checkCMS(Signature signature, PAdESPartType part, String subFilter, byte[] cms, byte[] signedBytes) throws IOException, CMSException, ParseException {
		ContentInfo contentInfo;
		try (ASN1InputStream in = new ASN1InputStream(cms)) {
			contentInfo = ContentInfo.getInstance(in.readObject());
		}
		if (contentInfo == null || !CMSObjectIdentifiers.signedData.equals(contentInfo.getContentType())) {
			add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
			return;
		}
		boolean documentTimestamp = part == PAdESPartType.DOCUMENT_TIMESTAMP;
		boolean sha1 = ADBE_PKCS7_SHA1.equals(subFilter);
		CMSSignedData signedData = new CMSSignedData(contentInfo);
		byte[] encapsulated = null;
		if (signedData.getSignedContent() != null) {
			Object content = signedData.getSignedContent().getContent();
			if (!(content instanceof byte[])) {
				add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
				return;
			}
			encapsulated = (byte[]) content;
			if (!documentTimestamp && !sha1) {
				add(signature, MessageCode.ENVELOPED_CMS_NOT_ALLOWED_INSIDE_PDF_SIGNATURE);
			}
		} else if (documentTimestamp || sha1) {
			add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
			return;
		} else {
			signedData = new CMSSignedData(new CMSProcessableByteArray(signedBytes), contentInfo);
		}
		if (!documentTimestamp && !CMSObjectIdentifiers.data.getId().equals(signedData.getSignedContentTypeOID())) {
			add(signature, MessageCode.NO_PADES_CONFORM_CMS_CONTENTTYPE);
		}

		Collection<SignerInformation> signers = signedData.getSignerInfos().getSigners();
		if (signers.isEmpty()) {
			add(signature, MessageCode.COULD_NOT_PARSE_SIGNATURE);
			return;
		}
		if (signers.size() > 1) {
			add(signature, MessageCode.MORE_THAN_ONE_SIGNINFO);
		}
		SignerInformation signer = signers.iterator().next();
		signature.setSignatureValue(signer.getSignature());
		signature.setDigestAlgorithmOID(signer.getDigestAlgOID());
		signature.setEncryptAlgorithmOID(signer.getEncryptionAlgOID());
		signature.setSignatureAlgorithmIdentifierOID(signer.getEncryptionAlgOID());
		signature.setSignatureAlgorithmIdentifierParameters(signer.getEncryptionAlgParams());
		AttributeTable signedAttributes = signer.getSignedAttributes();
		AttributeTable unsignedAttributes = signer.getUnsignedAttributes();

		X509CertificateHolder certificate = findCertificate(signedData.getCertificates(), signer.getSID());
		if (certificate != null) {
			SignerCertificate signerCertificate = new SignerCertificate();
			signerCertificate.setValue(certificate.getEncoded());
			signerCertificate.setESSCertIDValid(checkESSCertID(signedAttributes, certificate));
			signature.setSignerCertificate(signerCertificate);
			for (X509AttributeCertificateHolder holder : signedData.getAttributeCertificates().getMatches(null)) {
				AttributeCertificate attributeCertificate = new AttributeCertificate();
				attributeCertificate.setValue(holder.getEncoded());
				signature.getAttributeCertificate().add(attributeCertificate);
			}
		}
		if (get(signedAttributes, PKCSObjectIdentifiers.id_aa_signingCertificateV2) == null
				&& get(signedAttributes, PKCSObjectIdentifiers.id_aa_signingCertificate) == null) {
			add(signature, MessageCode.NO_SIGNING_CERTIFICATE_ENTRY);
		}

		Attribute signingTime = get(signedAttributes, CMSAttributes.signingTime);
		if (signingTime != null && part == PAdESPartType.ENHANCED) {
			add(signature, MessageCode.NO_SIGNINGTIME_ALLOWED_INSIDE_CMS);
		}
		if (signingTime != null && signature.getSigningTime() == null) {
			signature.setSigningTime(toXML(Time.getInstance(signingTime.getAttrValues().getObjectAt(0)).getDate()));
		}

		Boolean valid = verify(signer, certificate);
		if (documentTimestamp) {
			TSTInfo info = TSTInfo.getInstance(encapsulated);
			signature.setSigningTime(toXML(info.getGenTime().getDate()));
			if (valid != null) {
				valid = valid && Boolean.TRUE.equals(imprintMatches(info.getMessageImprint(), signedBytes));
			}
		} else if (sha1) {
			if (valid != null) {
				valid = valid && Arrays.equals(encapsulated, digest(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1), signedBytes));
			}
		} else if (encapsulated != null && valid != null) {
			valid = valid && Arrays.equals(encapsulated, signedBytes);
		}
		signature.setMathCheckValid(valid);

		Attribute policy = get(signedAttributes, PKCSObjectIdentifiers.id_aa_ets_sigPolicyId);
		if (policy != null) {
			signature.setPolicy(policy.getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded(ASN1Encoding.DER));
		}
		signature.setContentTimestamp(toTimestamp(get(signedAttributes, PKCSObjectIdentifiers.id_aa_ets_contentTimestamp), signedBytes));
		signature.setSignatureTimestamp(toTimestamp(get(unsignedAttributes, PKCSObjectIdentifiers.id_aa_signatureTimeStampToken), signer.getSignature()));
		signature.setRevocationInfoChoices(collectRevocationInfo(contentInfo, signedAttributes));
	}

	private static Attribute get(AttributeTable attributes, ASN1ObjectIdentifier type) {
		return attributes == null ? null : attributes.get(type);
	}

	@SuppressWarnings("unchecked")
	private static X509CertificateHolder findCertificate(Store<X509CertificateHolder> certificates, SignerId id) {
		Collection<X509CertificateHolder> matches = certificates.getMatches(id);
		return matches.isEmpty() ? null : matches.iterator().next();
	}

	/**
	 * The result of SignerInformation.verify with the certificate's public key (so without a
	 * validity check of the certificate); null without certificate or for an unsupported
	 * algorithm.
	 */
	private Boolean verify(SignerInformation signer, X509CertificateHolder certificate) {
		if (certificate == null) {
			return null;
		}
		try {
			JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
			JcaSimpleSignerInfoVerifierBuilder builder = new JcaSimpleSignerInfoVerifierBuilder();
			if (providerName != null) {
				converter.setProvider(providerName);
				builder.setProvider(providerName);
			}
			PublicKey key = converter.getCertificate(certificate).getPublicKey();
			return signer.verify(builder.build(key));
		} catch (CMSException e) {
			return Boolean.FALSE;
		} catch (OperatorCreationException | CertificateException e) {
			return null;
		}
	}

	/**
	 * Digest of the bytes; null for an unsupported algorithm.
	 */
	private byte[] digest(AlgorithmIdentifier algorithm, byte[] bytes) throws IOException {
		JcaDigestCalculatorProviderBuilder builder = new JcaDigestCalculatorProviderBuilder();
		if (providerName != null) {
			builder.setProvider(providerName);
		}
		try {
			DigestCalculator calculator = builder.build().get(new AlgorithmIdentifier(algorithm.getAlgorithm()));
			try (OutputStream out = calculator.getOutputStream()) {
				out.write(bytes);
			}
			return calculator.getDigest();
		} catch (OperatorCreationException e) {
			return null;
		}
	}

	private Boolean imprintMatches(MessageImprint imprint, byte[] bytes) throws IOException {
		byte[] digest = digest(imprint.getHashAlgorithm(), bytes);
		return digest == null ? null : Boolean.valueOf(Arrays.equals(digest, imprint.getHashedMessage()));
	}

	/**
	 * Compares the first ESSCertID(v2) of the signing-certificate(-v2) attribute with the
	 * certificate: hash and, if given, issuer and serial number. Null without the attribute or for
	 * an unsupported hash algorithm.
	 */
	private Boolean checkESSCertID(AttributeTable signedAttributes, X509CertificateHolder certificate) throws IOException {
		byte[] hash;
		AlgorithmIdentifier hashAlgorithm;
		IssuerSerial issuerSerial;
		Attribute v2 = get(signedAttributes, PKCSObjectIdentifiers.id_aa_signingCertificateV2);
		Attribute v1 = get(signedAttributes, PKCSObjectIdentifiers.id_aa_signingCertificate);
		if (v2 != null) {
			ESSCertIDv2[] ids = SigningCertificateV2.getInstance(v2.getAttrValues().getObjectAt(0)).getCerts();
			if (ids.length == 0) {
				return Boolean.FALSE;
			}
			hash = ids[0].getCertHash();
			hashAlgorithm = ids[0].getHashAlgorithm();
			issuerSerial = ids[0].getIssuerSerial();
		} else if (v1 != null) {
			ESSCertID[] ids = SigningCertificate.getInstance(v1.getAttrValues().getObjectAt(0)).getCerts();
			if (ids.length == 0) {
				return Boolean.FALSE;
			}
			hash = ids[0].getCertHash();
			hashAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
			issuerSerial = ids[0].getIssuerSerial();
		} else {
			return null;
		}
		byte[] certificateHash = digest(hashAlgorithm, certificate.getEncoded());
		if (certificateHash == null) {
			return null;
		}
		if (!Arrays.equals(hash, certificateHash)) {
			return Boolean.FALSE;
		}
		if (issuerSerial != null) {
			BigInteger serial = issuerSerial.getSerial().getValue();
			boolean issuerFound = false;
			for (GeneralName name : issuerSerial.getIssuer().getNames()) {
				if (name.getTagNo() == GeneralName.directoryName && X500Name.getInstance(name.getName()).equals(certificate.getIssuer())) {
					issuerFound = true;
				}
			}
			return Boolean.valueOf(issuerFound && serial.equals(certificate.getSerialNumber()));
		}
		return Boolean.TRUE;
	}

	/**
	 * The first time-stamp token of the attribute; its math check is the imprint over the given
	 * bytes and, when the token includes its certificate, the token's signature.
	 */
	private Timestamp toTimestamp(Attribute attribute, byte[] stamped) throws IOException {
		if (attribute == null || attribute.getAttrValues().size() == 0) {
			return null;
		}
		ASN1Encodable token = attribute.getAttrValues().getObjectAt(0);
		Timestamp timestamp = new Timestamp();
		timestamp.setTimestampToken(token.toASN1Primitive().getEncoded(ASN1Encoding.DER));
		try {
			CMSSignedData tokenData = new CMSSignedData(ContentInfo.getInstance(token));
			TSTInfo info = TSTInfo.getInstance(tokenData.getSignedContent().getContent());
			SignerInformation signer = tokenData.getSignerInfos().getSigners().iterator().next();
			Boolean signatureValid = verify(signer, findCertificate(tokenData.getCertificates(), signer.getSID()));
			Boolean imprintValid = imprintMatches(info.getMessageImprint(), stamped);
			timestamp.setMathCheckValid(Boolean.valueOf(Boolean.TRUE.equals(imprintValid) && !Boolean.FALSE.equals(signatureValid)));
		} catch (IOException | CMSException | RuntimeException e) {
			timestamp.setMathCheckValid(Boolean.FALSE);
		}
		return timestamp;
	}

	/**
	 * The CRLs and other revocation infos of SignedData.crls and of Adobe's revocationInfoArchival
	 * attribute (its OCSP responses wrapped as OtherRevocationInfoFormat id-ri-ocsp-response),
	 * DER-encoded as RevocationInfoChoices; null when there are none.
	 */
	private static byte[] collectRevocationInfo(ContentInfo contentInfo, AttributeTable signedAttributes) throws IOException {
		ASN1EncodableVector choices = new ASN1EncodableVector();
		ASN1Set crls = SignedData.getInstance(contentInfo.getContent()).getCRLs();
		if (crls != null) {
			choices.addAll(crls.toArray());
		}
		Attribute archival = get(signedAttributes, ADBE_REVOCATION_INFO_ARCHIVAL);
		if (archival != null) {
			for (ASN1Encodable element : ASN1Sequence.getInstance(archival.getAttrValues().getObjectAt(0)).toArray()) {
				ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(element);
				ASN1Encodable[] values = ASN1Sequence.getInstance(tagged, true).toArray();
				for (ASN1Encodable value : values) {
					if (tagged.getTagNo() == 0) {
						choices.add(CertificateList.getInstance(value));
					} else if (tagged.getTagNo() == 1) {
						choices.add(new DERTaggedObject(false, 1,
								new OtherRevocationInfoFormat(CMSObjectIdentifiers.id_ri_ocsp_response, OCSPResponse.getInstance(value))));
					}
				}
			}
		}
		return choices.size() == 0 ? null : new DERSet(choices).getEncoded(ASN1Encoding.DER);
	}

	private static SignatureDictionary toSignatureDictionary(COSDictionary dict) {
		SignatureDictionary dictionary = new SignatureDictionary();
		for (Map.Entry<COSName, COSBase> item : dict.entrySet()) {
			COSBase value = item.getValue() instanceof COSObject ? ((COSObject) item.getValue()).getObject() : item.getValue();
			SignatureDictionary.Entry entry = new SignatureDictionary.Entry();
			entry.setKey(item.getKey().getName());
			entry.setValue(COSName.CONTENTS.equals(item.getKey()) && value instanceof COSString ? ((COSString) value).toHexString()
					: render(value, true));
			dictionary.getEntry().add(entry);
		}
		return dictionary;
	}

	/**
	 * Text of a value: names without slash at the top, with slash inside arrays and dictionaries;
	 * nested indirect objects as "n g R".
	 */
	private static String render(COSBase value, boolean top) {
		if (value == null || value instanceof COSNull) {
			return "null";
		}
		if (value instanceof COSObject) {
			COSObject object = (COSObject) value;
			return object.getObjectNumber() + " " + object.getGenerationNumber() + " R";
		}
		if (value instanceof COSString) {
			return ((COSString) value).getString();
		}
		if (value instanceof COSName) {
			return (top ? "" : "/") + ((COSName) value).getName();
		}
		if (value instanceof COSInteger) {
			return Long.toString(((COSInteger) value).longValue());
		}
		if (value instanceof COSFloat) {
			return Float.toString(((COSFloat) value).floatValue());
		}
		if (value instanceof COSBoolean) {
			return Boolean.toString(((COSBoolean) value).getValue());
		}
		StringBuilder sb = new StringBuilder();
		if (value instanceof COSArray) {
			for (COSBase element : (COSArray) value) {
				sb.append(sb.length() == 0 ? "[" : " ").append(render(element, false));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		if (value instanceof COSDictionary) {
			sb.append("<<");
			for (Map.Entry<COSName, COSBase> item : ((COSDictionary) value).entrySet()) {
				sb.append(sb.length() == 2 ? "/" : " /").append(item.getKey().getName()).append(' ').append(render(item.getValue(), false));
			}
			return sb.append(">>").toString();
		}
		return value.toString();
	}

	private static void add(Signature signature, MessageCode code) {
		Message message = new Message();
		message.setMessageCode(code);
		signature.getResult().getMessage().add(message);
	}

	private static XMLGregorianCalendar toXML(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		GregorianCalendar gregorian = new GregorianCalendar(calendar.getTimeZone());
		gregorian.setTimeInMillis(calendar.getTimeInMillis());
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorian);
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static XMLGregorianCalendar toXML(Date date) {
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date);
		return toXML(calendar);
	}
}
