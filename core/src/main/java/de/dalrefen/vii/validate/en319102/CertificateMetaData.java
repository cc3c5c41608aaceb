/*
 * Indexes the certificates and revocation data gathered for one signature, keying each certificate
 * by its SHA-1 fingerprint, and builds verified chains from them. The signature constructor walks
 * the author's issuer chain, the signature and content timestamps and every revocation value,
 * registering each certificate entry and attaching revocation statuses to the certificate that
 * carries them. It then marks the root of the author's chain as trust anchor when the author's
 * chain integrity is GREEN. getChain later follows issuer links from a registered entry up to a
 * trust anchor, returns the chain anchor first, and checks each link's names and signature.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.JX509Certificate;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CertificateMetaData {

	private static final Log LOG = LogFactory
			.getLog(CertificateMetaData.class);

	/**
	 * Revocation statuses per certificate fingerprint; one certificate can carry several
	 * revocation values.
	 */
	private final MultiMap<String, RevocationStatusInformation> revocationData;

	/**
	 * Certificate entries by fingerprint; a later entry with the same certificate replaces the
	 * earlier one.
	 */
	private final Map<String, VIICertEntry> certEntries;

	/**
	 * Certificates indexed by issuer DN name here and by subject DN name below; several
	 * certificates may share one name.
	 */
	private final MultiMap<String, X509Certificate> issuers;

	private final MultiMap<String, X509Certificate> subjects;

	/**
	 * Fingerprints of the certificates at which getChain may end a chain.
	 */
	private final Set<String> trustAnchors;

	/**
	 * Starts empty; certificates, anchors and revocation data are then added through the public
	 * add methods.
	 */
	CertificateMetaData() {

		this.revocationData = new MultiMap<>();
		this.certEntries = new HashMap<>();
		this.issuers = new MultiMap<>();
		this.subjects = new MultiMap<>();
		this.trustAnchors = new HashSet<>();

	}

	public CertificateMetaData(final VIISignatureEntry signatureEntry)
			throws ValidationException {

		this();

		collectRevocationStatusInformation(signatureEntry);

		collectTrustedAnchors(signatureEntry.getAuthor());

	}

	/**
	 * Registers the root of the author's certificate chain as trusted anchor
	 * if the chain integrity of the author's certificate was evaluated as
	 * intact.
	 * 
	 * @param authCertEntry
	 *            the author's certificate entry, may be null
	 * @throws ValidationException
	 *             if a certificate can not be converted
	 */
	private void collectTrustedAnchors(final VIICertEntry authCertEntry)
			throws ValidationException {

		if (authCertEntry != null) {

			VIIIdentityEntry evaluatedIdentityObject = authCertEntry.getEvaluatedIdentityObject();
			// Only an author chain rated GREEN contributes an anchor here; with no anchor
			// registered, getChain throws for every certificate.
			if (evaluatedIdentityObject.getChainIntegrity() == Signal.GREEN) {

				// The walk below also stops at an entry without issuer, so the anchor is either
				// that entry or the first one whose issuer has the same id as itself.
				VIICertEntry anchor = authCertEntry;

				// walk up to the self-issued root of the chain
				while ((anchor.getIssuer() != null)
						&& !anchor.getId().equals(anchor.getIssuer().getId())) {
					anchor = anchor.getIssuer();
				}

				final X509Certificate rootCert = x509certificateFromCertEntry(anchor);

				addTrustedAnchor(rootCert);

			}

		}

	}

	/**
	 * Converts the entry and stores it under its certificate's fingerprint, so fetchCertEntry can
	 * find it from an X509Certificate, then indexes the certificate by issuer and subject name.
	 * Throws ValidationException when the certificate cannot be converted or encoded.
	 */
	public void addVIICertEntry(final VIICertEntry entry)
			throws ValidationException {

		final X509Certificate certFromCertEntry = x509certificateFromCertEntry(entry);
		final String certKey = fingerprintForCert(certFromCertEntry);

		certEntries.put(certKey, entry);

		addX509Certificate(certFromCertEntry);

		LOG.debug("Number of Certs found: " + certEntries.size());
	}

	public void addX509Certificate(final X509Certificate cert) {

		final String issuerName = cert.getIssuerDN().getName();
		final String subjectName = cert.getSubjectDN().getName();

		issuers.add(issuerName, cert);
		subjects.add(subjectName, cert);

	}

	/**
	 * Only the fingerprint is stored, so any certificate with the same DER encoding counts as
	 * anchor, whichever entry it came from.
	 */
	public void addTrustedAnchor(final X509Certificate cert)
			throws ValidationException {
		LOG.debug("Considering Certificate as Trusted Anchor: "
				+ cert.getSubjectDN().getName());
		trustAnchors.add(fingerprintForCert(cert));
	}

	/**
	 * Returns null when no entry with this certificate's fingerprint was added through
	 * addVIICertEntry.
	 */
	public VIICertEntry fetchCertEntry(final X509Certificate cert)
			throws ValidationException {
		return certEntries.get(fingerprintForCert(cert));
	}

	public void addRevocationStatusInformation(
			final X509Certificate cert,
			RevocationStatusInformation status) throws ValidationException {

		final String certKey = fingerprintForCert(cert);

		LOG.debug("add revocation status information for "
				+ cert.getSubjectDN().getName() + " status.revokedAt(): "
				+ status.revokedAt());

		// Statuses are kept in a set, so adding the same status object twice stores it once.
		revocationData.add(certKey, status);

	}

	/**
	 * Never returns null: an unknown certificate, or one that cannot be fingerprinted, yields the
	 * empty set. A found set is the one held in revocationData itself.
	 */
	public Set<RevocationStatusInformation> getRevocationStatusInformation(
			X509Certificate cert) {

		try {
			Set<RevocationStatusInformation> result = revocationData
					.get(fingerprintForCert(cert));

			if (result == null) {
				result = Collections.EMPTY_SET;
			}

			return result;

		} catch (ValidationException e) {
			return Collections.EMPTY_SET;
		}
	}

	/**
	 * Follows getIssuer links from the certificate's entry and stops at the first anchor. The
	 * array runs anchor first and the given certificate last; for example entries L, C, R with R
	 * an anchor give [R, C, L]. Throws when the certificate has no entry, when the issuers run out
	 * before an anchor, or when verifyChain rejects a link.
	 */
	public X509Certificate[] getChain(X509Certificate cert)
			throws ValidationException {
		final VIICertEntry entry = fetchCertEntry(cert);

		if (entry == null) {
			throw new ValidationException(
					SignalReasons.EN_319102_INDETERMINATE_GENERIC, "no certificate entry found");
		}

		LinkedList<VIICertEntry> firstChain = new LinkedList<>();

		firstChain.add(entry);

		VIICertEntry issuer;
		// The walk ends at the first anchor, so a certificate that is itself an anchor gives a
		// one-element chain and its issuers are never looked at.
		while ((issuer = firstChain.getLast().getIssuer()) != null
				&& !isTrustAnchor(firstChain.getLast())) {

			firstChain.add(issuer);

		}

		if ((firstChain.getLast() == null)
				|| !isTrustAnchor(firstChain.getLast())) {
			throw new ValidationException(SignalReasons.EN_319102_INDETERMINATE_NO_CERTIFICATE_CHAIN_FOUND, "no trust anchor - for " + firstChain.getLast().getCertificate().getSubjectCommonName());
		}

		X509Certificate[] chain = new X509Certificate[firstChain.size()];

		// pollLast empties the list from the anchor end, so index 0 receives the anchor and the
		// last index the starting certificate.
		chain[0] = x509certificateFromCertEntry(firstChain.pollLast());

		for (int i = 1; i < chain.length; i++) {
			chain[i] = x509certificateFromCertEntry(firstChain.pollLast());
		}

		verifyChain(chain);

		return chain;

	}

	private void collectRevocationStatusInformation(
			final VIISignatureEntry signature) throws ValidationException {

		// Registers the author's chain and its revocation data first, then does the same for each
		// timestamp that is present, treating each timestamp as a signature of its own.
		VIICertEntry author = signature.getAuthor();

		collectRevocationInformationFromCert(author);

		VIITimestampSignatureEntry signatureTimestamp = signature
				.getSignatureTimestamp();
		if (signatureTimestamp != null) {
			collectRevocationStatusInformation(signatureTimestamp);
		}

		VIITimestampSignatureEntry contentTimestamp = signature
				.getContentTimestamp();
		if (contentTimestamp != null) {
			collectRevocationStatusInformation(contentTimestamp);
		}

	}

	private void collectRevocationInformationFromCert(VIICertEntry author)
			throws ValidationException {

		final X509Certificate x509Certificate = x509certificateFromCertEntry(author);

		// Each certificate is registered before its issuer, and the recursion over getIssuer ends
		// at an entry without issuer.
		addVIICertEntry(author);

		VIICertEntry issuer = author.getIssuer();

		if (issuer != null) {
			collectRevocationInformationFromCert(issuer);
		}

		List<VIIRevocationValueEntry> revocationValues = author
				.getRevocationValues();

		if (revocationValues != null) {


			// Every revocation value becomes one status for this certificate; a null list is
			// skipped and an empty one adds nothing.
			for (VIIRevocationValueEntry viiRevocationValueEntry : revocationValues) {
				RevocationStatusInformation revocationStatusInformation = new RevocationStatusInformation(
						viiRevocationValueEntry);

				addRevocationStatusInformation(x509Certificate,
						revocationStatusInformation);

				// the revocation value is signed itself, so collect its certificates too
				collectRevocationStatusInformation(viiRevocationValueEntry);

			}
		}
	}

	/**
	 * For each adjacent pair, the earlier certificate's subject DN must equal the later one's
	 * issuer DN, and its public key must verify the later one's signature; the anchor at index 0
	 * is checked against nothing. A name mismatch or any verification exception becomes
	 * ValidationException with NO_CERTIFICATE_CHAIN_FOUND.
	 */
	private void verifyChain(X509Certificate[] chain) throws ValidationException {

		for (int i = 1; i < chain.length; i++) {

			if (!chain[i - 1].getSubjectDN().getName()
					.equals(chain[i].getIssuerDN().getName())) {
				throw new ValidationException(
						SignalReasons.EN_319102_INDETERMINATE_NO_CERTIFICATE_CHAIN_FOUND,
						"invalid issuer");
			}

			try {
				chain[i].verify(chain[i - 1].getPublicKey());
			} catch (InvalidKeyException | CertificateException
					| NoSuchAlgorithmException | NoSuchProviderException
					| SignatureException e) {

				throw new ValidationException(
						SignalReasons.EN_319102_INDETERMINATE_NO_CERTIFICATE_CHAIN_FOUND,
						e);
			}
		}
	}

	/**
	 * A null entry is no anchor; otherwise the entry's certificate is compared by fingerprint with
	 * the registered anchors.
	 */
	public boolean isTrustAnchor(final VIICertEntry entry)
			throws ValidationException {

		if (entry == null) {
			return false;
		}

		final X509Certificate certificate = x509certificateFromCertEntry(entry);

		return isTrustAnchor(certificate);
	}

	public boolean isTrustAnchor(final X509Certificate certificate)
			throws ValidationException {

		if (certificate != null) {
			return trustAnchors.contains(fingerprintForCert(certificate));
		}

		return false;
	}

	/**
	 * Wraps the entry's parsed certificate as a JX509Certificate. A null entry throws
	 * IllegalArgumentException; a certificate that is not a Certificate instance throws
	 * ValidationException.
	 */
	public static X509Certificate x509certificateFromCertEntry(
			final VIICertEntry certEntry) throws ValidationException {

		if (certEntry == null) {
			throw new IllegalArgumentException("certificate required");
		}

		FlatCertificate flatCertificate = certEntry.getCertificate();

		if (!(flatCertificate instanceof Certificate)) {
			throw new ValidationException(
					SignalReasons.EN_319102_INDETERMINATE_GENERIC,
					"Can not convert certificate");
		}

		Certificate certificate = (Certificate) flatCertificate;

		return new JX509Certificate(certificate);
	}

	/**
	 * Hashes the DER encoding with SHA-1 and returns the 20-byte digest as 40 hex characters;
	 * these strings key certEntries, revocationData and trustAnchors. Encoding or algorithm
	 * failures become ValidationException with EN_319102_INVALID_GENERIC.
	 */
	public static String fingerprintForCert(final X509Certificate cert)
			throws ValidationException {

		if (cert == null) {
			throw new IllegalArgumentException("certificate required");
		}

		try {
			final MessageDigest md = MessageDigest.getInstance("SHA-1");
			final byte[] der = cert.getEncoded();

			md.update(der);
			final byte[] digest = md.digest();

			return DatatypeConverter.printHexBinary(digest);
		} catch (CertificateEncodingException | NoSuchAlgorithmException e) {

			throw new ValidationException(
					SignalReasons.EN_319102_INVALID_GENERIC, e);

		}
	}

}
