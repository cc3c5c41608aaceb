/*
 * Derives the signature, digest and padding algorithms of a data signature entry, plus its base
 * algorithm, under the data-signing and data-verification usages. Algorithms are read directly
 * from the entry; only the signature parameters come from a certificate, extracted from the public
 * key in the author's certificate. A missing signature or digest algorithm makes the matching
 * getter log a warning and return null. A missing author or author certificate only leaves the
 * parameter list empty.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VIISignatureEntryParameterizedAlgorithmFactory extends ParameterizedAlgorithmFactory {

	private static final Log LOG = LogFactory
			.getLog(VIISignatureEntryParameterizedAlgorithmFactory.class);

	private final VIISignatureEntry signatureEntry;

	public VIISignatureEntryParameterizedAlgorithmFactory(VIISignatureEntry entry) {
		this.signatureEntry = entry;
		this.appliance = Usage.SIGN_DATA;
		this.verification = Usage.VERIFY_DATA_SIGNATURE;
	}

	@Override
	public ParameterizedAlgorithm getSignature() {
		SignatureAlgorithm signatureAlgorithm = signatureEntry.getSignatureAlgorithm();
		if (signatureAlgorithm == null) {
			LOG.warn("No signature algorithm");
			return null;
		}

		// Parameters never block the result: an empty list still produces a parameterized
		// signature algorithm.
		List<Parameter> params = createSignatureParameters();

		return createParameterizedAlgorithm(signatureAlgorithm, params);
	}

	/**
	 * Every early exit returns the empty list, so getSignature still wraps the algorithm, just
	 * without key parameters.
	 */
	private List<Parameter> createSignatureParameters() {
		List<Parameter> params = new ArrayList<Parameter>();

		VIICertEntry author = signatureEntry.getAuthor();
		if (author == null) {
			LOG.warn("VIISignatureEntry without VIICertEntry found");
			return params;
		}

		// Cast to Certificate to reach its TBS structure; an object of another type throws
		// ClassCastException here.
		Certificate authorCert = (Certificate) author.getCertificate();
		if (authorCert == null) {
			LOG.warn("VIISignatureEntry without certificate found");
			return params;
		}

		PublicKey publicKey = authorCert.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();

		if (publicKey != null) {
			// The facade's list replaces the empty one; a null key keeps it empty.
			params = AlgorithmCatalogFacade.extractParameters(publicKey);
		}
		return params;
	}

	@Override
	public ParameterizedAlgorithm getDigest() {
		DigestAlgorithm digestAlgorithm = signatureEntry.getDigestAlgorithm();

		if (digestAlgorithm == null) {
			LOG.warn("No digest algorithm");
			return null;
		}

		return createParameterizedAlgorithm(digestAlgorithm, new ArrayList<Parameter>());
	}

	@Override
	public ParameterizedAlgorithm getPadding() {
		SignatureAlgorithm signatureAlgorithm = signatureEntry.getSignatureAlgorithm();
		if (signatureAlgorithm == null) {
			LOG.warn("No signature algorithm");
			return null;
		}

		PaddingAlgorithm paddingAlgorithm = signatureAlgorithm.getPaddingAlgorithm();
		// Not every signature algorithm has a padding; then null is returned without a warning,
		// unlike a missing algorithm.
		if (paddingAlgorithm == null) {
			return null;
		}

		return createParameterizedAlgorithm(paddingAlgorithm, new ArrayList<Parameter>());
	}

	@Override
	public SignatureAlgorithmBase getBase() {
		return signatureEntry.getSignatureAlgorithm().getBaseAlgorithm();
	}

};
