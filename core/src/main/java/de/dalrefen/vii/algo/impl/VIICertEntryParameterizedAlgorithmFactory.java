/*
 * Derives the signature, digest and padding algorithms, and the base algorithm, of the signature
 * on a certificate entry's own certificate, each getter looking up the certificate's signature
 * algorithm through AlgorithmCatalogFacade. Signature parameters come from the issuer's public
 * key, found on the entry or else through the static issuer store. For RSA with no issuer found,
 * the certificate's signature bit length is used as the modulus length. An entry without a
 * certificate makes each of the four getters log a warning and return null.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.IssuerStore;
import de.dalrefen.vii.doctype.VIICertEntry;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates the parameterized algorithms of the signature of a {@link VIICertEntry}.
 */
public class VIICertEntryParameterizedAlgorithmFactory extends ParameterizedAlgorithmFactory {
	private static final Log LOG = LogFactory.getLog(VIICertEntryParameterizedAlgorithmFactory.class);

	private final VIICertEntry certEntry;
        
        /**
         * Static, so one store is shared by every instance; when it is null, an entry lacking an
         * issuer certificate gets no lookup and only a warning is logged.
         */
        public static IssuerStore issuerStore;

	/**
	 * The entry is kept and read again on each getter call, so every result reflects the entry's
	 * state at that call.
	 */
	public VIICertEntryParameterizedAlgorithmFactory(VIICertEntry entry) {
		this.certEntry = entry;
		this.appliance = Usage.SIGN_CERTIFICATE;
		this.verification = Usage.VERIFY_CERTIFICATE_SIGNATURE;
	}

	@Override
	public ParameterizedAlgorithm getSignature() {
		FlatCertificate cert = certEntry.getCertificate();
		if (cert == null) {
			LOG.warn("VIICertEntry without certificate found -> skip checking cipher algorithm");
			return null;
		}

		SignatureAlgorithm signatureAlgorithm = AlgorithmCatalogFacade.getSignatureAlgorithm(cert
				.getSignatureAlgorithm());

		// An unknown signature algorithm yields an empty parameter list and skips
		// createSignatureParams, which reads the algorithm's base.
		List<Parameter> params = signatureAlgorithm == null ? new ArrayList<Parameter>() : createSignatureParams(signatureAlgorithm);

		return createParameterizedAlgorithm(signatureAlgorithm, params);
	}

	/**
	 * Returns either the parameters extracted from the issuer's public key or a single
	 * "moduluslength" parameter, the latter only for RSA when no issuer certificate is available;
	 * otherwise the list is empty.
	 */
	private List<Parameter> createSignatureParams(SignatureAlgorithm signatureAlgorithm) {
		List<Parameter> params = new ArrayList<Parameter>();

		PublicKey issuerPublicKey = null;
		// if RSA is used without issuer certificate, this holds the bit length of this certificate's signature
		Integer rsaModulusLength = null;

		// setting up the parameters required to validate the signature
		 FlatCertificate cert = certEntry.getCertificate();
		// The issuer certificate on the entry takes precedence; the issuer store is consulted only
		// when it is absent.
		Certificate issuerCert = certEntry.getIssuerCertificate();
                if (issuerCert == null) {
			// if the certificate entry for the issuer is not available, try the issuer store
			if (issuerStore != null) {
				issuerCert = issuerStore.getIssuer(cert);
			} else {
			    LOG.warn("Can't find issuer certificate and no issuer store is configured");
                        }
		}
		if (issuerCert == null) {
                    // An RSA signature is as long as the signer's modulus, so a 2048-bit signature
                    // gives moduluslength 2048 without the issuer key.
                    if (SignatureAlgorithmBase.RSA == signatureAlgorithm.getBaseAlgorithm()) {
                        rsaModulusLength = cert.getSignature().getBitLength();
                    } else {
			LOG.warn("VIICertEntry without issuer certificate found");
                    }
		} else {
                    issuerPublicKey = issuerCert.getTBSCertificate()
					.getSubjectPublicKeyInfo().getPublicKey();

		}

		// rsaModulusLength is set only when no issuer was found, so the two branches never both
		// apply; a null issuer key leaves the list empty.
		if (rsaModulusLength == null) {
			if (issuerPublicKey != null) {
				params = AlgorithmCatalogFacade.extractParameters(issuerPublicKey);
			}
		} else {
			params.add(new Parameter("moduluslength", rsaModulusLength.intValue()));
		}

		return params;
	}

	@Override
	public ParameterizedAlgorithm getDigest() {

		FlatCertificate cert = certEntry.getCertificate();
		if (cert == null) {
			LOG.warn("VIICertEntry without certificate found");
			return null;
		}

		SignatureAlgorithm signatureAlgorithm = AlgorithmCatalogFacade.getSignatureAlgorithm(cert
				.getSignatureAlgorithm());

		// The digest is part of the certificate's signature algorithm; an unknown algorithm passes
		// null on to createParameterizedAlgorithm.
		DigestAlgorithm digestAlgorithm = signatureAlgorithm == null ? null : signatureAlgorithm.getDigestAlgorithm();

		return createParameterizedAlgorithm(digestAlgorithm, new ArrayList<Parameter>());
	}

	@Override
	public SignatureAlgorithmBase getBase() {
		FlatCertificate cert = certEntry.getCertificate();
		if (cert == null) {
			LOG.warn("VIICertEntry without certificate found");
			return null;
		}

		SignatureAlgorithm signatureAlgorithm = AlgorithmCatalogFacade.getSignatureAlgorithm(cert
				.getSignatureAlgorithm());

		if (signatureAlgorithm == null) {
			return null;
		}

		return signatureAlgorithm.getBaseAlgorithm();
	}

	@Override
	public ParameterizedAlgorithm getPadding() {
		FlatCertificate cert = certEntry.getCertificate();
		if (cert == null) {
			LOG.warn("VIICertEntry without certificate found");
			return null;
		}

		SignatureAlgorithm signatureAlgorithm = AlgorithmCatalogFacade.getSignatureAlgorithm(cert
				.getSignatureAlgorithm());

		PaddingAlgorithm paddingAlgorithm = signatureAlgorithm == null ? null : signatureAlgorithm.getPaddingAlgorithm();
		// A signature algorithm without padding returns null without a warning.
		if (paddingAlgorithm == null) {
			return null;
		}

		return createParameterizedAlgorithm(paddingAlgorithm, new ArrayList<Parameter>());
	}
}
