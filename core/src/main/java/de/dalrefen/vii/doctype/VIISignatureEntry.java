/*
 * Holds the evaluation state of one signature: integrity signal, author and attribute
 * certificates, signature algorithm, signing time, signature value and optional content and
 * signature timestamps. Each is stored under a string key through the inherited put/get map, while
 * an explicitly set digest algorithm lives in a field. Derived getters split the signature
 * algorithm into digest, cipher and padding parts, and getDigestAlgorithm picks whichever of two
 * candidates the algorithm catalog lets expire first. isLTVRequired combines the cumulated signal,
 * its reasons and the order of timestamps with an issuer-chain walk in checkRootOnlineLocalMatch,
 * which can add reasons to the author entry.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.algorithm_catalog.AlgorithmCatalog;
import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;
import de.dalrefen.commons.base64.Base64;
import de.dalrefen.vii.algo.impl.AlgorithmCatalogFacade;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;

public class VIISignatureEntry extends VIIHashableEntry implements VIIValidationTimeProvider {

    public static final String COUNTRY_DE = "DE";
    
    private static final String INTEGRITY = "integrity";

    private static final String INTEGRITY_REASON = "integrityReason";
    
    private static final String SIGNATURE_ALGORITHM = "signatureAlgorithm";

    private static final String SIGNING_TIME = "signingTime";

    private static final String AUTHOR_ENTRY = "authorEntry";

    private static final String ATT_CERT_ENTRY = "attCertEntry";

    private static final String TIMESTAMP_CONTENT = "timestampContent";

    private static final String TIMESTAMP_SIGNATURE = "timestampSignature";

    private static final String SIGNATURE_VALUE = "signatureValue";
    
    /**
     * Optional digest algorithm set from outside, kept in a field rather than the map; when
     * present, getDigestAlgorithm compares it with the digest implied by the signature algorithm
     * instead of returning it directly.
     */
    private DigestAlgorithm digestAlgo;

    public VIISignatureEntry(ANY any) {
    	super("ContentSignature", any);
    	// Every new entry starts YELLOW, so the RED fallback in getIntegrity only shows up after
    	// an explicit RED or setIntegrity(null).
    	setIntegrity(Signal.YELLOW);
    	// The attribute certificate list must exist up front, because addAttCert adds to it
    	// without a null check.
    	put(ATT_CERT_ENTRY, new ArrayList<VIIAttributeCertEntry>());
    }

    public VIISignatureEntry(String purpose, ANY any) {
    	super(purpose, any);
    	setIntegrity(Signal.YELLOW);
    	put(ATT_CERT_ENTRY, new ArrayList<VIIAttributeCertEntry>());
    }
    
    public VIISignatureEntry() {
    	// With one argument, this(null) resolves to the single-argument constructor, so the
    	// purpose is ContentSignature and there is no ASN.1 object; the no-argument constructor of
    	// VIITimestampSignatureEntry reaches this path too.
    	this(null);
    }



    /**
     * Extends the parent dump with one labelled line per property. The author, attribute
     * certificates, signing time, value and timestamps are skipped when absent, missing algorithms
     * print null, and missing validity reasons print a run of question marks, so those lines are
     * always present.
     */
    @Override
    protected void dumpAttributes(DumpWriter w) throws IOException {
		super.dumpAttributes(w);
		w.newLine();
		w.write("integrity: ");
		w.write(getIntegrity().toString());
		final VIICertEntry author = getAuthor();
		if (author != null) {
			w.newLine();
			author.dump(w);
		}
		List<VIIAttributeCertEntry> attCerts = getAttCerts();
		for (VIICertEntry attCert : attCerts) {
			w.newLine();
			attCert.dump(w);
		}
		if (getSigningTime() != null) {
			w.newLine();
			w.write("signing time: ");
			// Day.month.year hours:minutes:seconds in the JVM default time zone; a new formatter
			// is built on each call.
			w.write(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(getSigningTime()));
		}
		if (getSignatureValue() != null) {
			w.newLine();
			w.write("signature value: ");
			w.write(Base64.toBase64String(getSignatureValue()));
		}
		if (getSignatureTimestamp() != null) {
			w.newLine();
			w.write("signature timestamp: ");
			getSignatureTimestamp().dump(w);
		}
		if (getContentTimestamp() != null) {
			w.newLine();
			w.write("content timestamp: ");
			getContentTimestamp().dump(w);
		}
		w.newLine();
		w.write("hash alg: ");
		DigestAlgorithm digestAlgorithm = getDigestAlgorithm();
		w.write(digestAlgorithm != null ? digestAlgorithm.getName() : "null");
		w.newLine();
		w.write("hashAlgAtSigningTimevalid: ");
		SignalReason signal = getValidityForHashAlgAtSigningTimeReason();
		w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
		w.newLine();
		w.write("hashAlgAtVerifyTimevalid: ");
		signal = getValidityForHashAlgAtVerifyTimeReason();
		w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
		w.newLine();
		w.write("sig alg: ");
		SignatureAlgorithm signatureAlgorithm = getSignatureAlgorithm();
		w.write(signatureAlgorithm != null ? signatureAlgorithm.getName() : "null");
		w.newLine();
		w.write("cipher alg: ");
		SignatureAlgorithmBase algorithmBase = getCipherAlgorithm();
		w.write(algorithmBase != null ? algorithmBase.name() : "null");
		w.newLine();
		w.write("ciphAlgAtSigningTimevalid: ");
		signal = getValidityForSignatureAlgAtSigningTimeReason();
		w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
		w.newLine();
		w.write("ciphAlgAtVerifyTimevalid: ");
		signal = getValidityForSignatureAlgAtVerifyTimeReason();
		w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
		w.newLine();
		w.write("padding alg: ");
		PaddingAlgorithm paddingAlgorithm = getPaddingAlgorithm();
		w.write(paddingAlgorithm != null ? paddingAlgorithm.getName() : "null");
		w.newLine();
		w.write("padAlgAtSigningTimevalid: ");
		signal = getValidityForPaddingAlgAtSigningTimeReason();
		w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
		w.newLine();
		w.write("padAlgAtVerifyTimevalid: ");
		signal = getValidityForPaddingAlgAtVerifyTimeReason();
		w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
	}

    public Signal getIntegrity() {
    	Signal r = (Signal) get(INTEGRITY);
    	if (r == null) r = Signal.RED;
		return r;
    }

    public final void setIntegrity(Signal integrity) {
		put(INTEGRITY, integrity);
	}
    
    public SignalReason getIntegrityReason() {
    	return (SignalReason) get(INTEGRITY_REASON);
    }
    
    public void setIntegrityReason(SignalReason integrityReason) {
    	put(INTEGRITY_REASON, integrityReason);
    }


    public VIICertEntry getAuthor() {
    	return (VIICertEntry) get(AUTHOR_ENTRY);
    }

    public void setAuthor(VIICertEntry author) {
    	put(AUTHOR_ENTRY, author);
    }

    public List<VIIAttributeCertEntry> getAttCerts() {
    	// Unchecked cast of the ArrayList that the constructors store under this key.
    	return (List<VIIAttributeCertEntry>) get(ATT_CERT_ENTRY);
    }

    public void addAttCert(VIIAttributeCertEntry attrCertEntry) {
    	getAttCerts().add(attrCertEntry);
    }
    
    /**
     * Derived from the stored signature algorithm, as is getPaddingAlgorithm; both return null
     * when no signature algorithm is set.
     */
    public SignatureAlgorithmBase getCipherAlgorithm() {
    	SignatureAlgorithm signatureAlgorithm = getSignatureAlgorithm();
    	return signatureAlgorithm != null ? signatureAlgorithm.getBaseAlgorithm() : null;
    }
    
    public PaddingAlgorithm getPaddingAlgorithm() {
    	SignatureAlgorithm signatureAlgorithm = getSignatureAlgorithm();
    	return signatureAlgorithm != null ? signatureAlgorithm.getPaddingAlgorithm() : null;
    }
    
    public void setDigestAlgorithm(DigestAlgorithm digestAlgo) {
        this.digestAlgo = digestAlgo;
    }

    /**
     * Without an explicit digest, this returns the signature algorithm's digest, which may be
     * null. Otherwise it returns the weaker of the two, so a stronger explicit digest never hides
     * a weaker one inside the signature algorithm.
     */
    public DigestAlgorithm getDigestAlgorithm() {
        SignatureAlgorithm signatureAlgorithm = getSignatureAlgorithm();
        DigestAlgorithm digestFromSignature = signatureAlgorithm != null ?
                    signatureAlgorithm.getDigestAlgorithm() : null;
        if (digestAlgo == null) return digestFromSignature;
        return getWeakerDigestAlgorithm(digestFromSignature, digestAlgo);
    }
    
    /**
     * If either argument is null, the other is returned. Otherwise the one whose SIGN_DATA
     * expiration response compares lower wins. For example, if the signature's digest expires
     * before the explicit one, d1 is returned; on a tie d2, the explicit digest, is returned.
     */
    private DigestAlgorithm getWeakerDigestAlgorithm(DigestAlgorithm d1, DigestAlgorithm d2) {
        if (d1 == null) return d2;
        if (d2 == null) return d1;
        AlgorithmCatalogResponse d1Exp = 
                AlgorithmCatalog.getExpirationDate(d1, Usage.SIGN_DATA);
        AlgorithmCatalogResponse d2Exp = 
                AlgorithmCatalog.getExpirationDate(d2, Usage.SIGN_DATA);
        if (d1Exp.compareTo(d2Exp) < 0) return d1;
        return d2;
    }
    
    public SignatureAlgorithm getSignatureAlgorithm() {
        return (SignatureAlgorithm) get(SIGNATURE_ALGORITHM);
    }

    /**
     * Resolves the ASN.1 identifier to a SignatureAlgorithm through the catalog facade before
     * storing it.
     */
    public void setSignatureAlgorithm(AlgorithmIdentifier algorithm) {
    	setSignatureAlgorithm(AlgorithmCatalogFacade.getSignatureAlgorithm(algorithm));
	}

	public void setSignatureAlgorithm(SignatureAlgorithm algorithm) {
    	put(SIGNATURE_ALGORITHM, algorithm);
    }
    
    public Date getSigningTime() {
    	return (Date) get(SIGNING_TIME);
    }
    
    public void setSigningTime(Date signingTime) {
    	put(SIGNING_TIME, signingTime);
    }
    
    public byte[] getSignatureValue() {
    	return (byte[]) get(SIGNATURE_VALUE);
    }
    
    public void setSignatureValue(byte[] signatureValue) {
    	put(SIGNATURE_VALUE, signatureValue);
    }
    
    @Override
    public QLevel getQuality() {
    	// Quality comes from the author's certificate entry; without an author it is UNKNOWN.
    	final VIICertEntry author = getAuthor();
    	if (author == null) return QLevel.UNKNOWN;
    	return author.getQuality();
    }
    
    public VIITimestampSignatureEntry getContentTimestamp() {
    	return (VIITimestampSignatureEntry) get(TIMESTAMP_CONTENT);
    }
    
    public void setContentTimestamp(VIITimestampSignatureEntry contentTimestamp) {
    	// Null is ignored, so a stored timestamp cannot be cleared here; setParent links the
    	// timestamp back to this entry, as in setSignatureTimestamp.
    	if (contentTimestamp != null) {
	    	put(TIMESTAMP_CONTENT, contentTimestamp);
	    	contentTimestamp.setParent(this);
    	}
    }

    public VIITimestampSignatureEntry getSignatureTimestamp() {
    	return (VIITimestampSignatureEntry) get(TIMESTAMP_SIGNATURE);
    }
    
    public void setSignatureTimestamp(VIITimestampSignatureEntry signatureTimestamp) {
    	if (signatureTimestamp != null) {
	    	put(TIMESTAMP_SIGNATURE, signatureTimestamp);
	    	signatureTimestamp.setParent(this);
    	}
    }

	/**
	 * True only when the inherited country equals DE; isLTVRequired then always returns false.
	 */
	public boolean isLTVDenied() {
		return "DE".equals(getCountry());
	}

    public boolean isLTVRequired() {
        // A cumulated signal of GREEN or RED never requires LTV.
        if (getCumulated() == Signal.GREEN || getCumulated() == Signal.RED) return false;
        if (isLTVDenied()) {
            return false;
        }

        // Becomes true when the claimed signing time lies after the signature timestamp's
        // generation time, for example signed at 12:00 but timestamped at 11:00.
        boolean st_after_ts = false;
        VIITimestampSignatureEntry timeStampEntry = getSignatureTimestamp();
        if (timeStampEntry != null) {
            Date claimedSigningTime = getSigningTime();
            Date generationTime = timeStampEntry.getGenerationTime();
            if (claimedSigningTime != null && claimedSigningTime.after(generationTime))
                st_after_ts = true;
        }

        // True when any of IDrev_yellow, IDtrust_yellow, IDrev_red or IDtrust_red is present, or
        // st_after_ts holds, and STyellow is absent.
        SortedSet<SignalReason> cumulatedReasons = getCumulatedReasons();
        boolean result = (
                (cumulatedReasons.contains(SignalReasons.IDrev_yellow) ||
                        cumulatedReasons.contains(SignalReasons.IDtrust_yellow) ||
                        cumulatedReasons.contains(SignalReasons.IDrev_red) ||
                        cumulatedReasons.contains(SignalReasons.IDtrust_red) ||
                        st_after_ts) &&
                        !cumulatedReasons.contains(SignalReasons.STyellow)
                );
        // The non-short-circuit &= runs the chain check even when result is already false, so its
        // reasons are still added to the author.
        result &= checkRootOnlineLocalMatch();
        return result;
    }

    /**
     * Walks from the author to the last entry in its issuer chain. A root whose certificate
     * subject differs from its issuer name fails, and a root sourced from XKMS passes. Otherwise
     * the root must equal the last certificate of the author's evaluated XKMS chain: a match adds
     * IDtrust_yellow_localValidation and passes, a mismatch adds IDtrust_yellow_noTrustAnchor.
     */
    private boolean checkRootOnlineLocalMatch() {
        VIICertEntry author = getAuthor();
        if (author == null) {
            return false;
        }
        VIICertEntry tmp;
        // Empty loop body: stops at the first entry whose getIssuer() returns null.
        for (tmp = author; tmp.getIssuer() != null; tmp = tmp.getIssuer()) ;
        if (tmp != null) {
            if (tmp != tmp.getIssuer()) {
                FlatCertificate certificate = tmp.getCertificate();
                if (certificate != null) {
                    Name subject = certificate.getSubject();
                    Name issuer = certificate.getIssuer();
                    // A root that is not self-issued, meaning its subject name differs from its
                    // issuer name, is rejected before any XKMS comparison.
                    if (subject != null && !subject.equals(issuer)) {
                        return false;
                    }
                }
            }
            if (VIICertEntry.SourceType.XKMS == tmp.getSourceType()) {
                return true;
            }
            VIIIdentityEntry identityEntry = author.getEvaluatedIdentityObject();
            // Only an evaluated identity with an XKMS validate result is compared; a null or empty
            // chain yields false without adding reasons.
            if (identityEntry.isEvaluated() && identityEntry.getXKMSValidateResult() != null) {
                List<FlatCertificate> certificateChain =
                        identityEntry.getXKMSValidateResult().getCertificateChain();
                if (certificateChain != null && !certificateChain.isEmpty()) {
                    if (certificateChain.get(certificateChain.size() - 1).equals(tmp.getCertificate())) {
                        author.addCumulatedReason(SignalReasons.IDtrust_yellow_localValidation);
                        return true;
                    } else {
                        author.addCumulatedReason(SignalReasons.IDtrust_yellow_noTrustAnchor);
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Delegates to the author; YELLOW when there is no author.
	 */
	@Deprecated
	public Signal getIdentity() {
	    final VIICertEntry author = getAuthor();
        if (author == null) return Signal.YELLOW;
        return author.getIdentity();
	}

    @Override
    public Date getValidationTime() {
        return getSigningTime();
    }
    
    public SignalReason getFormatValidity() {
        return SignalReasons.OVERALL_GREEN; // always green, no format validation is performed
    }
}
