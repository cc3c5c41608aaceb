/*
 * Builds PDF test inputs as byte arrays that can be chained: unsigned makes the base document,
 * sign, documentTimestamp and update each load a PDF and append one incremental revision, and
 * encrypted and flipSignedByte turn a finished PDF into an encrypted or tampered one. For a
 * signature, PDFBox hands the signed byte ranges to a lambda that calls cms, which builds a
 * detached CMS of the test signer, optionally with the ESS signing-certificate-v2 attribute and a
 * signature time-stamp from timestamp. Keys and certificates come from TestPki.get().
 */
package de.dalrefen.vii.example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * PDFs made with PDFBox and signed with BouncyCastle by the test PKI's signer and time-stamp authority: PAdES-E
 * signatures (ETSI.CAdES.detached with the ESS signing-certificate-v2 attribute) appended as revisions.
 */
final class PdfFixture {

	static final String TEXT = "Hello PAdES";

	private PdfFixture() {
	}

	/**
	 * One page with the uncompressed text {@link #TEXT}, saved in full; with an embedded file when a name is given.
	 */
	static byte[] unsigned(String attachmentName, byte[] attachment) throws IOException {
		// The document is closed by try-with-resources once its bytes have been saved.
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			// OVERWRITE mode with compression off leaves TEXT in the file as readable bytes, which
			// flipSignedByte depends on finding.
			try (PDPageContentStream text = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.OVERWRITE,
					false)) {
				text.beginText();
				text.setFont(PDType1Font.HELVETICA, 14);
				// The offset is in PDF points from the lower left corner of the page.
				text.newLineAtOffset(72, 700);
				text.showText(TEXT);
				text.endText();
			}
			if (attachmentName != null) {
				PDComplexFileSpecification spec = new PDComplexFileSpecification();
				spec.setFile(attachmentName);
				spec.setFileUnicode(attachmentName);
				spec.setEmbeddedFile(new PDEmbeddedFile(doc, new ByteArrayInputStream(attachment)));
				PDEmbeddedFilesNameTreeNode tree = new PDEmbeddedFilesNameTreeNode();
				// The name tree key is the attachment name, the same as the file specification's
				// name.
				tree.setNames(Collections.singletonMap(attachmentName, spec));
				PDDocumentNameDictionary names = new PDDocumentNameDictionary(doc.getDocumentCatalog());
				names.setEmbeddedFiles(tree);
				doc.getDocumentCatalog().setNames(names);
			}
			// Saved in full, so this output is the first revision of every document built from it.
			return save(doc, false);
		}
	}

	/**
	 * Appends a signature revision of the test signer, with a signature time-stamp when asked.
	 */
	static byte[] sign(byte[] pdf, boolean signatureTimestamp) throws Exception {
		// The PAdES sub-filter with the ESS attribute is the default; the four-argument form
		// allows BASIC and unknown cases.
		return sign(pdf, "ETSI.CAdES.detached", true, signatureTimestamp);
	}

	/**
	 * Appends a signature revision of the test signer with the given sub-filter, with or without the ESS
	 * signing-certificate-v2 attribute and the signature time-stamp.
	 */
	static byte[] sign(byte[] pdf, String subFilter, boolean ess, boolean signatureTimestamp) throws Exception {
		// The certificates are made before the signing time, which must lie within their validity.
		TestPki.get();
		// Loading keeps the earlier bytes, so the incremental save below only appends to them.
		try (PDDocument doc = PDDocument.load(pdf)) {
			PDSignature signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(COSName.getPDFName(subFilter));
			signature.setReason("Approved");
			signature.setLocation("Berlin");
			// The current time becomes the signature dictionary's /M, the only signing time, as
			// cms leaves it out of the CMS.
			signature.setSignDate(Calendar.getInstance());
			// PDFBox passes the document bytes outside the /Contents placeholder; the DER CMS
			// returned is written into that placeholder.
			doc.addSignature(signature, content -> cms(content.readAllBytes(), ess, signatureTimestamp));
			// An incremental save keeps the earlier revisions byte for byte, so earlier signatures
			// still cover exactly what they signed; a full save would rewrite them.
			return save(doc, true);
		}
	}

	/**
	 * Appends a document time-stamp revision (ETSI.RFC3161) of the test time-stamp authority.
	 */
	static byte[] documentTimestamp(byte[] pdf) throws IOException {
		try (PDDocument doc = PDDocument.load(pdf)) {
			PDSignature signature = new PDSignature();
			// A DocTimeStamp dictionary: its content is a bare RFC 3161 token over the byte
			// ranges, with no CMS signer of the signer key.
			signature.setType(COSName.DOC_TIME_STAMP);
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(COSName.getPDFName("ETSI.RFC3161"));
			SignatureInterface tsa = content -> timestamp(content.readAllBytes()).getEncoded();
			doc.addSignature(signature, tsa);
			return save(doc, true);
		}
	}

	/**
	 * Appends an unsigned revision that sets the document title.
	 */
	static byte[] update(byte[] pdf) throws IOException {
		try (PDDocument doc = PDDocument.load(pdf)) {
			doc.getDocumentInformation().setTitle("Changed");
			// saveIncremental writes only objects flagged for update, so without these two flags
			// the new revision would not contain the title change.
			doc.getDocumentInformation().getCOSObject().setNeedToBeUpdated(true);
			doc.getDocumentCatalog().getCOSObject().setNeedToBeUpdated(true);
			return save(doc, true);
		}
	}

	/**
	 * Saved in full with a user password (AES-128).
	 */
	static byte[] encrypted(byte[] pdf) throws IOException {
		try (PDDocument doc = PDDocument.load(pdf)) {
			// "owner" and "user" are the owner and user passwords; with the 128-bit key length
			// PDFBox encrypts with AES.
			StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "user", new AccessPermission());
			policy.setEncryptionKeyLength(128);
			doc.protect(policy);
			return save(doc, false);
		}
	}

	/**
	 * Changes the first letter of {@link #TEXT}, which every signature covers.
	 */
	static byte[] flipSignedByte(byte[] pdf) {
		byte[] copy = pdf.clone();
		// ISO-8859-1 maps each byte to one char, so the char index found is also the byte index in
		// the array.
		int at = new String(pdf, StandardCharsets.ISO_8859_1).indexOf(TEXT);
		// 'H' becomes 'J' in the copy only; the input array stays unchanged for the caller.
		copy[at] = 'J';
		return copy;
	}

	private static byte[] save(PDDocument doc, boolean incremental) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (incremental) {
			doc.saveIncremental(out);
		} else {
			doc.save(out);
		}
		return out.toByteArray();
	}

	private static byte[] cms(byte[] data, boolean ess, boolean signatureTimestamp) throws IOException {
		try {
			TestPki pki = TestPki.get();
			// The ESS certificate id holds the SHA-256 hash of the signer certificate's DER
			// encoding, which a verifier compares with the certificate used.
			ESSCertIDv2 certId = new ESSCertIDv2(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
					sha256(pki.signer.getEncoded()));
			ASN1EncodableVector attributes = new ASN1EncodableVector();
			if (ess) {
				attributes.add(new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
						new DERSet(new SigningCertificateV2(new ESSCertIDv2[] { certId }))));
			}
			// The default generator adds the standard signed attributes, such as content type and
			// message digest, to the ESS attribute when it is present.
			DefaultSignedAttributeTableGenerator defaults = new DefaultSignedAttributeTableGenerator(new AttributeTable(attributes));
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			// PAdES forbids the signing-time attribute; the time is the dictionary's /M.
			generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.setSignedAttributeGenerator(parameters -> defaults.getAttributes(parameters).remove(CMSAttributes.signingTime))
					.build(TestPki.signer(pki.signerKey.getPrivate()), pki.signer));
			generator.addCertificates(new JcaCertStore(List.of(pki.signer)));
			// false makes the signature detached: the PDF bytes are digested but not embedded in
			// the CMS.
			CMSSignedData signed = generator.generate(new CMSProcessableByteArray(data), false);
			// For each signer a token over its signature value goes in as the only unsigned
			// attribute, then the signer set is replaced; the token covers the value, not the PDF
			// bytes.
			if (signatureTimestamp) {
				List<SignerInformation> signers = new ArrayList<>();
				for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
					Attribute token = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
							new DERSet(timestamp(signer.getSignature()).toCMSSignedData().toASN1Structure()));
					signers.add(SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(token)));
				}
				signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(signers));
			}
			return signed.getEncoded("DER");
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * A time-stamp token of the test time-stamp authority over the SHA-256 hash of the data.
	 */
	private static TimeStampToken timestamp(byte[] data) throws IOException {
		try {
			TestPki pki = TestPki.get();
			X509Certificate tsa = pki.tsa;
			// The token is signed with the test time-stamp authority's key and certificate, and
			// the message imprint uses SHA-256.
			TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
					new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
							.build(TestPki.signer(pki.tsaKey.getPrivate()), tsa),
					new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
					new ASN1ObjectIdentifier("1.2.3.4.5"));
			generator.addCertificates(new JcaCertStore(List.of(tsa)));
			TimeStampRequestGenerator request = new TimeStampRequestGenerator();
			// Asking for the certificate puts the time-stamp authority's certificate into the
			// token, so the checker can name its author.
			request.setCertReq(true);
			// nanoTime serves as serial number, so tokens made one after another in the same run
			// get different serials; the time is now.
			return generator.generate(request.generate(NISTObjectIdentifiers.id_sha256, sha256(data)),
					BigInteger.valueOf(System.nanoTime()), new Date());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static byte[] sha256(byte[] data) throws Exception {
		return MessageDigest.getInstance("SHA-256").digest(data);
	}
}
