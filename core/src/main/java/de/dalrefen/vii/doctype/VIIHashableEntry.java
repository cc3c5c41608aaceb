/*
 * Stores algorithm check results for an entry, keyed by the purpose given at construction. Each
 * result key joins the algorithm kind, the time point and the purpose, so entries with different
 * purposes keep separate results in the same map layout. Reason getters fall back to
 * SignalReasons.NONE when nothing is stored, while the validTo and algorithm name getters return
 * null. The cumulated reason for any time other than signing time also folds in the signing-time
 * results. Verification time comes from the nearest document ancestor, and country from the issuer
 * of the author certificate.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.util.Date;

public abstract class VIIHashableEntry extends VIIEntry {

    public static final String HASH = "hashAlg";
    public static final String CIPH = "ciphAlg";
    public static final String PAD = "padAlg";
    public static final String BASE = "baseAlg";

    public static final String STIME = "AtSigningTime";
    public static final String VTIME = "AtVerifyTime";

    public static final String CONTSIGN = "ContentSignature";
    public static final String TSTSIGN = "Timestamp";

    public static final String CERTSIGN = "CertificateSignature";

    private static final String VALID_TO = "_validTo";

    public static final String ALG_NAME = "algName";
    private static final String SIGNATURE_ALG_DISPLAY_NAME = "algDisplayName";

    private static final String CUMULATED_ALGORITHMS_VALIDITY = "cumulatedAlgorithmsValidity";

    /**
     * The purpose is part of every result key. The no-argument constructor leaves it null, and
     * string concatenation then ends keys with "null", as in "hashAlgAtVerifyTimenull".
     */
    private final String purpose;


    public VIIHashableEntry() {
        this.purpose = null;
    }

    /**
     * With purpose CONTSIGN, the hash result at signing time is stored under "hashAlg" +
     * "AtSigningTime" + "ContentSignature", which is "hashAlgAtSigningTimeContentSignature".
     */
    public VIIHashableEntry( String purpose, ANY any ) {
        super( any );
        this.purpose = purpose;
    }

    public VIIHashableEntry( String purpose ) {
        this( purpose, null );
    }

    public abstract QLevel getQuality();

    public String getPurpose() {
        return purpose;
    }

    public Date getVerificationTime() {
        // Starts at the parent, not at this entry, and returns the creation time of the first
        // document ancestor even when that time is null. It gives null when no ancestor is a
        // document entry.
        for( VIIEntry entry = getParent(); entry != null; entry = entry.getParent() ) {
            if ( entry instanceof VIIDocumentEntry ) {
                return ( (VIIDocumentEntry) entry ).getCreationTime();
            }
        }
        return null;
    }

    /**
     * @deprecated use <tt>getValidityForHashAlgAtVerifyTimeReason</tt>
     * @return Signal.YELLOW, Signal.RED if there is a problem with the hash algorithm otherwise Signal.NONE
     */
    @Deprecated
    public Signal getValidityForHashAlgAtVerifyTime() {
        return getValidityForHashAlgAtVerifyTimeReason().getSignal();
    }

    /**
     * Each reason getter differs only in the algorithm and time constants it passes to
     * getAlgResultReason.
     */
    public SignalReason getValidityForHashAlgAtVerifyTimeReason() {
        return getAlgResultReason( HASH, VTIME );
    }

    /**
     * @deprecated use <tt>getValidityForHashAlgAtSigningTimeReason()</tt>
     * @return Signal.YELLOW, Signal.RED if there is a problem with the hash algorithm otherwise Signal.NONE
     */
    @Deprecated
    public Signal getValidityForHashAlgAtSigningTime() {
        return getValidityForHashAlgAtSigningTimeReason().getSignal();
    }

    public SignalReason getValidityForHashAlgAtSigningTimeReason() {
        return getAlgResultReason( HASH, STIME );
    }

    /**
     * @deprecated use <tt>getValidityForSignatureAlgAtVerifyTimeReason()</tt>
     * @return Signal.YELLOW, Signal.RED if there is a problem with the signature algorithm otherwise Signal.NONE
     */
    @Deprecated
    public Signal getValidityForSignatureAlgAtVerifyTime() {
        return getValidityForSignatureAlgAtVerifyTimeReason().getSignal();
    }

    public SignalReason getValidityForSignatureAlgAtVerifyTimeReason() {
        return getAlgResultReason( CIPH, VTIME );
    }

    /**
     * @deprecated use <tt>getValidityForSignatureAlgAtSigningTimeReason()</tt>
     * @return Signal.YELLOW, Signal.RED if there is a problem with the signature algorithm otherwise Signal.NONE
     */
    @Deprecated
    public Signal getValidityForSignatureAlgAtSigningTime() {
        return getValidityForSignatureAlgAtSigningTimeReason().getSignal();
    }

    public SignalReason getValidityForSignatureAlgAtSigningTimeReason() {
        return getAlgResultReason( CIPH, STIME );
    }


    public SignalReason getValidityForPaddingAlgAtVerifyTimeReason() {
        return getAlgResultReason( PAD, VTIME );
    }

    public SignalReason getValidityForPaddingAlgAtSigningTimeReason() {
        return getAlgResultReason( PAD, STIME );
    }

    public SignalReason getCumulatedAlgoValidityAtVerifyTimeReason() {
        return getCumulatedAlgResultReason( VTIME );
    }

    public SignalReason getCumulatedAlgoValidityAtSigningTimeReason() {
        return getCumulatedAlgResultReason( STIME );
    }

    /**
     * Looks up algorithm + time + purpose; for example CIPH, VTIME and purpose "Timestamp" give
     * "ciphAlgAtVerifyTimeTimestamp". A missing value becomes NONE, so callers never get null.
     */
    private SignalReason getAlgResultReason( final String algorithm, final String time ) {
        SignalReason r = (SignalReason) get( algorithm + time + purpose );
        if ( r == null ) {
            r = SignalReasons.NONE;
        }
        return r;
    }

    /**
     * Starts from NONE for STIME, or from the STIME result for any other time, and then takes
     * SignalReason.max with the stored cipher, hash and padding results in turn. For VTIME that is
     * max(STIME result, ciph, hash, pad at VTIME). The recursion goes only one level, because
     * STIME does not recurse. Unset slots are passed to max as null, not NONE.
     */
    private SignalReason getCumulatedAlgResultReason( final String time ) {
         // results other than at signing time also include the signing time results
        SignalReason result = STIME.equals( time ) ? SignalReasons.NONE :
                getCumulatedAlgResultReason( STIME );
        String[] algorithms = new String[] {CIPH, HASH, PAD};
        for ( int i = 0; i < algorithms.length; i++ ) {
            SignalReason r = (SignalReason) get( algorithms[i] + time + purpose );
            result = SignalReason.max( result, r );
        }
        return result;
    }


    public void setValidityForHashAlgAtVerifyTime( SignalReason validity ) {
        setAlgResultReason( HASH, VTIME, validity );
    }

    public void setValidityForHashAlgAtSigningTime( SignalReason validity ) {
        setAlgResultReason( HASH, STIME, validity );
    }

    public void setValidityForSignatureAlgAtVerifyTime( SignalReason validity ) {
        setAlgResultReason( CIPH, VTIME, validity );
    }

    public void setValidityForSignatureAlgAtSigningTime( SignalReason validity ) {
        setAlgResultReason( CIPH, STIME, validity );
    }

    public void setValidityForPaddingAlgAtVerifyTime( SignalReason validity ) {
        setAlgResultReason( PAD, VTIME, validity );
    }

    public void setValidityForPaddingAlgAtSigningTime( SignalReason validity ) {
        setAlgResultReason( PAD, STIME, validity );
    }

    /**
     * Storing null removes the key through put, so the matching getter then reports NONE again.
     */
    private void setAlgResultReason( String algorithm, String time, SignalReason reason ) {
        put( algorithm + time + purpose, reason );
    }


    public AlgorithmCatalogResponse getValidToForHashAlgAtVerifyTime() {
        return getAlgValidTo( HASH, VTIME );
    }

    public AlgorithmCatalogResponse getValidToForHashAlgAtSigningTime() {
        return getAlgValidTo( HASH, STIME );
    }

    public AlgorithmCatalogResponse getValidToForSignatureAlgAtVerifyTime() {
        return getAlgValidTo( CIPH, VTIME );
    }

    public AlgorithmCatalogResponse getValidToForSignatureAlgAtSigningTime() {
        return getAlgValidTo( CIPH, STIME );
    }


    public AlgorithmCatalogResponse getValidToForPaddingAlgAtVerifyTime() {
        return getAlgValidTo( PAD, VTIME );
    }

    public AlgorithmCatalogResponse getValidToForPaddingAlgAtSigningTime() {
        return getAlgValidTo( PAD, STIME );
    }

    /**
     * Uses the same key with "_validTo" appended, for example
     * "hashAlgAtSigningTimeContentSignature_validTo". There is no default, so an unset value reads
     * as null.
     */
    private AlgorithmCatalogResponse getAlgValidTo( String algorithm, String time ) {
        return (AlgorithmCatalogResponse) get( algorithm + time + purpose + VALID_TO );
    }

    public void setValidToForHashAlgAtVerifyTime( AlgorithmCatalogResponse validTo ) {
        setAlgValidTo( HASH, VTIME, validTo );
    }

    public void setValidToForHashAlgAtSigningTime( AlgorithmCatalogResponse validTo ) {
        setAlgValidTo( HASH, STIME, validTo );
    }

    public void setValidToForSignatureAlgAtVerifyTime( AlgorithmCatalogResponse validTo ) {
        setAlgValidTo( CIPH, VTIME, validTo );
    }

    public void setValidToForSignatureAlgAtSigningTime( AlgorithmCatalogResponse validTo ) {
        setAlgValidTo( CIPH, STIME, validTo );
    }


    public void setValidToForPaddingAlgAtVerifyTime( AlgorithmCatalogResponse validTo ) {
        setAlgValidTo( PAD, VTIME, validTo );
    }

    public void setValidToForPaddingAlgAtSigningTime( AlgorithmCatalogResponse validTo ) {
        setAlgValidTo( PAD, STIME, validTo );
    }


    private void setAlgValidTo( String algorithm, String time, AlgorithmCatalogResponse validTo ) {
        put( algorithm + time + purpose + VALID_TO, validTo );
    }


    /**
     * Name keys have no time part and put the purpose before "algName", as in "hashAlg" + purpose
     * + "algName".
     */
    public void setHashAlgName( String algName ) {
        put( HASH + purpose + ALG_NAME, algName );
    }

    public String getHashAlgName() {
        return (String) get( HASH + purpose + ALG_NAME );
    }

    public void setSignatureAlgName( String algName ) {
        put( CIPH + purpose + ALG_NAME, algName );
    }

    public String getSignatureAlgName() {
        return (String) get( CIPH + purpose + ALG_NAME );
    }

    public void setSigBaseAlgName( String algName ) {
        put( BASE + purpose + ALG_NAME, algName );
    }

    public String getSigBaseAlgName() {
        return (String) get( BASE + purpose + ALG_NAME );
    }

    public void setPaddingAlgName( String algName ) {
        put( PAD + purpose + ALG_NAME, algName );
    }

    public String getPaddingAlgName() {
        return (String) get( PAD + purpose + ALG_NAME );
    }

    /**
     * Returns the signal of getCumulatedAlgorithmsValidityReason
     * @return the signal of the cumulated algorithms validity
     */
    public Signal getCumulatedAlgorithmsValidity() {
        return getCumulatedAlgorithmsValidityReason().getSignal();
    }

    /**
     * Returns only what setCumulatedAlgorithmsValidityReason stored and is not derived from the
     * per-algorithm results; NONE when unset.
     */
    public SignalReason getCumulatedAlgorithmsValidityReason() {
        SignalReason signalReason = (SignalReason) get( CUMULATED_ALGORITHMS_VALIDITY );
        if( signalReason == null )
            return SignalReasons.NONE;
        else
            return signalReason;
    }

    public void setCumulatedAlgorithmsValidityReason( SignalReason cumulated ) {
        put( CUMULATED_ALGORITHMS_VALIDITY, cumulated);
    }

    /**
     * Unlike the other algorithm keys, this key does not include the purpose.
     */
    public void setSignatureAlgDisplayName( String displayName ) {
        put( SIGNATURE_ALG_DISPLAY_NAME, displayName );
    }

    public String getSignatureAlgDisplayName() {
        return (String) get( SIGNATURE_ALG_DISPLAY_NAME );
    }

    /**
     * Takes this entry itself when it is a certificate entry, or the author when it is a signature
     * entry. Any other subclass, or a missing author, certificate or issuer, gives null.
     */
    public String getCountry() {
        VIICertEntry author = null;
        if ( this instanceof VIICertEntry ) {
            author = (VIICertEntry) this;
        } else if ( this instanceof VIISignatureEntry ) {
            author = ( (VIISignatureEntry) this ).getAuthor();
        }
        if ( author == null ) {
            return null;
        }
        FlatCertificate certificate = author.getCertificate();
        if ( certificate == null ) {
            return null;
        }
        Name issuer = certificate.getIssuer();
        if ( issuer == null ) {
            return null;
        }
        return issuer.getCountry();

    }
}
