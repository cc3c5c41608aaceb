/*
 * Walks a document entry tree and applies one algorithm check (digest, cipher or padding, chosen
 * by a small visitor) to each signature entry and certificate entry it reaches. Each entry is
 * handled by the checker the configuration supplies for it. Child documents are walked depth-first
 * before the document's own signatures and other certificates, and for each certificate the issuer
 * chain is followed upward. setVIIConfiguration must be called before any check, since each
 * signature or certificate visit looks up its checker there.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.algo.AlgorithmChecker;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;

import java.util.List;

/**
 * {@link AlgorithmChecker} for {@link VIIDocumentEntry} instances.
 *
 * For a {@link VIIDocumentEntry} it calls the corresponding functions on all child documents,
 * all signature entries, and the other certificates.
 *
 * @see AlgorithmChecker
 */
public class VIIDocumentEntryAlgorithmChecker implements AlgorithmChecker<VIIDocumentEntry>, VIIConfigurationAware {

	private VIIConfiguration viiConfiguration;

	@Override
	public void checkDigestAlgorithm(VIIDocumentEntry entry) {
		// Each check builds a fresh stateless visitor and shares the one traversal below.
		checkDocumentEntry(entry, new DigestCheckerVisitor());
	}

	@Override
	public void checkCipherAlgorithm(VIIDocumentEntry entry) {
		checkDocumentEntry(entry, new CipherCheckerVisitor());
	}

	@Override
	public void checkPaddingAlgorithm(VIIDocumentEntry entry) {
		checkDocumentEntry(entry, new PaddingCheckerVisitor());
	}

	/**
	 * Recursion goes as deep as the document nesting; the document entry itself is never checked,
	 * only its signatures and certificates.
	 */
	private void checkDocumentEntry(VIIDocumentEntry entry, CheckerVisitor visitor) {
		// child documents
		for (VIIDocumentEntry childDocumentEntry : entry.getDocumentChilds()) {
			checkDocumentEntry(childDocumentEntry, visitor);
		}

		// for each Signing
		for (VIISignatureEntry signatureEntry : entry.getSignatureChilds()) {
			checkSignatureEntry(signatureEntry, visitor);
		}

		// remaining certificates
		for (VIICertEntry otherCertEntry : entry.getOtherCertificates()) {
			checkCertEntry(otherCertEntry, visitor);
		}

	}

	private void checkSignatureEntry(VIISignatureEntry signEntry, CheckerVisitor visitor) {
		AlgorithmChecker<VIISignatureEntry> algorithmChecker = viiConfiguration.getAlgorithmCheckerFor(signEntry);
		visitor.visit(algorithmChecker, signEntry);

		// A signature without an author still has its own algorithms and its attribute
		// certificates checked.
		if (signEntry.getAuthor() != null) {
			checkCertEntry(signEntry.getAuthor(), visitor);
		}

		List<VIIAttributeCertEntry> attCerts = signEntry.getAttCerts();
		// A null list of attribute certificates is treated as empty.
		if (attCerts != null) {
			for (VIIAttributeCertEntry viiAttributeCertEntry : attCerts) {
				checkCertEntry(viiAttributeCertEntry, visitor);
			}
		}
	}

	/**
	 * The checker is looked up once for the starting entry and reused for each issuer up the
	 * chain.
	 */
	private void checkCertEntry(VIICertEntry certEntry, CheckerVisitor visitor) {
		AlgorithmChecker<VIICertEntry> algorithmChecker = viiConfiguration.getAlgorithmCheckerFor(certEntry);

		visitor.visit(algorithmChecker, certEntry);

		// also for the certificates, we want to check the parents
		VIICertEntry tmp = certEntry;
		// Continues until an entry has no issuer, so a leaf, intermediate and root chain makes
		// three visits in total.
		while ((tmp = tmp.getIssuer()) != null) {
			visitor.visit(algorithmChecker, tmp);
		}
	}

	/**
	 * Each visitor maps the generic visit onto one AlgorithmChecker method; the shared type
	 * parameter ties checker and entry types so the call needs no cast.
	 */
	private static class DigestCheckerVisitor implements CheckerVisitor {
		@Override
		public <ENTRY extends VIIEntry> void visit(AlgorithmChecker<ENTRY> checker, ENTRY entry) {
			checker.checkDigestAlgorithm(entry);
		}
	}

	private static class CipherCheckerVisitor implements CheckerVisitor {
		@Override
		public <ENTRY extends VIIEntry> void visit(AlgorithmChecker<ENTRY> checker, ENTRY entry) {
			checker.checkCipherAlgorithm(entry);
		}
	}

	private static class PaddingCheckerVisitor implements CheckerVisitor {

		@Override
		public <ENTRY extends VIIEntry> void visit(AlgorithmChecker<ENTRY> checker, ENTRY entry) {
			checker.checkPaddingAlgorithm(entry);
		}
	}

	/**
	 * The method-level type parameter lets one visitor instance serve both signature and
	 * certificate checkers.
	 */
	private interface CheckerVisitor {
		<ENTRY extends VIIEntry> void visit(AlgorithmChecker<ENTRY> checker, ENTRY entry);
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration viiConfig) {
            this.viiConfiguration = viiConfig;
	}
}
