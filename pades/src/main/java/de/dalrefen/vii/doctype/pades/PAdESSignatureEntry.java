/*
 * Stores the verification results specific to one PDF signature as keyed values in the inherited
 * attribute store. These are the parsing error, whole-revision and whole-document coverage,
 * standard and PAdES compliance, PAdES level, name, policy and signature dictionary. The
 * parsing-error, whole-revision and whole-document setters also feed non-green reasons into the
 * inherited cumulated reasons. getFormatValidity folds every stored reason together with the
 * inherited format validity through SignalReason.max. Reason and location are read on demand from
 * the stored signature dictionary and turned into AdES descriptions. dumpAttributes writes each
 * value that is set as English text after the inherited attributes.
 */
package de.dalrefen.vii.doctype.pades;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.pdftoolbox.schema.ecardpades.PAdESPartType;
import de.dalrefen.pdftoolbox.schema.ecardpades.SignatureDictionary;
import de.dalrefen.vii.common.CollectingSortedSet;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.util.ades.AbstractAdESSignatureEntry;
import de.dalrefen.vii.util.ades.AdESCommitmentTypeIndicationDescription;
import de.dalrefen.vii.util.ades.AdESSignaturePolicyDescription;
import de.dalrefen.vii.util.ades.AdESSignerLocationDescription;

import java.io.IOException;
import java.util.Locale;

import org.apache.pdfbox.cos.COSName;

/**
 * Each getter returns the value stored under its string key, cast to the expected type, and null
 * when the key was never set, so a getter and its setter must use the same key.
 */
public class PAdESSignatureEntry extends AbstractAdESSignatureEntry {

    public PAdESSignatureEntry(ANY any) {
        super(any);
    }

    public SignalReason getSignatureParsingError() {
        return (SignalReason) get("PARSING_ERROR");
    }

    public void setSignatureParsingError(SignalReason signatureParsingError) {
        put("PARSING_ERROR", signatureParsingError);
        // A non-green parsing error also lands in the cumulated reasons, even while collecting is
        // switched off for that set.
        addCollectedCumulatedReason(signatureParsingError);
    }

    public SignalReason getWholeRevisionSigned() {
        return (SignalReason) get("WHOLE_REVISION_SIGNED");
    }

    public void setWholeRevisionSigned(SignalReason wholeRevisionSigned) {
        put("WHOLE_REVISION_SIGNED", wholeRevisionSigned);
        addCollectedCumulatedReason(wholeRevisionSigned);
    }    
    
    /**
     * The value is only stored; it reaches the overall result through getFormatValidity, not
     * through the cumulated reasons.
     */
    public void setStandardCompliance(SignalReason compliance) {
        put("STANDARD_COMPLIANCE", compliance);
    }

    public SignalReason getStandardCompliance() {
        return (SignalReason) get("STANDARD_COMPLIANCE");
    }

    /**
     * Three-valued: null when no PAdES compliance reason was stored, TRUE only when it equals
     * SignalReasons.VALID, FALSE for any other reason.
     */
    public Boolean isPAdESStandardCompliant() {
        SignalReason comp = getPAdESStandardCompliance();
        return comp == null ? null : Boolean.valueOf(SignalReasons.VALID
                .equals(comp));
    }

    public void setPAdESStandardCompliance(SignalReason compliance) {
        put("PADES_COMPLIANCE", compliance);
    }

    public SignalReason getPAdESStandardCompliance() {
        return (SignalReason) get("PADES_COMPLIANCE");
    }
    
    /**
     * @return the signatureName
     */
    public String getSignatureName() {
        return (String) get("SIGNATURE_NAME");
    }

    /**
     * @param signatureName the signatureName to set
     */
    public void setSignatureName(String signatureName) {
        put("SIGNATURE_NAME", signatureName);
    }
     
    public SignatureDictionary getSignatureDictionary() {
        return (SignatureDictionary) get("SIGNATURE_DICTIONARY");
    }

    public void setSignatureDictionary(SignatureDictionary signatureDictionary) {
        put("SIGNATURE_DICTIONARY", signatureDictionary);
    }
    
    public void setPAdESLevel(PAdESPartType level) {
        put("PADES_LEVEL", level);
    }

    public PAdESPartType getPAdESLevel() {
        return (PAdESPartType) get("PADES_LEVEL");
    }
    
    /**
     * @return the signaturePolicy
     */
    public SignaturePolicyId getSignaturePolicy() {
        return (SignaturePolicyId) get("SIGNATURE_POLICY_VALUE");
    }

    /**
     * @param signaturePolicy the signaturePolicy to set
     */
    public void setSignaturePolicy(SignaturePolicyId signaturePolicy) {
        put("SIGNATURE_POLICY_VALUE", signaturePolicy);
    }

    /**
     * Null when unset, true only for WHOLE_DOC_SIGNED_REASON, and false for any other stored
     * reason.
     */
    public Boolean isWholeDocumentSigned() {
        SignalReason signed = getWholeDocumentSigned();
        return signed == null ? null : PAdESSignalReasons.WHOLE_DOC_SIGNED_REASON
                .equals(signed);
    }

    public SignalReason getWholeDocumentSigned() {
        return (SignalReason) get("WHOLE_DOC_SIGNED");
    }

    public void setWholeDocumentSigned(SignalReason wholeDocumentSignedReason) {
        put("WHOLE_DOC_SIGNED", wholeDocumentSignedReason);
        // Calls addCumulatedReason directly, so unlike the parsing and revision setters it leaves
        // the set's collecting flag alone.
        addSpecialCumulatedReason(wholeDocumentSignedReason);
    }

    /**
     * Null and green reasons are dropped, so only non-green reasons reach the cumulated reasons.
     */
    private void addSpecialCumulatedReason(SignalReason reason) {
        if (reason != null && Signal.GREEN != reason.getSignal()) {
            addCumulatedReason(reason);
        }
    }

    /**
     * Relies on getCumulatedReasons being a CollectingSortedSet. Collecting is switched on just
     * for this add and then restored to its previous value, so other callers see the flag
     * unchanged. Null and green reasons are skipped.
     */
    private void addCollectedCumulatedReason(SignalReason reason) {
        if (reason != null && Signal.GREEN != reason.getSignal()) {
            @SuppressWarnings("unchecked")
            CollectingSortedSet<SignalReason> css = (CollectingSortedSet<SignalReason>) getCumulatedReasons();
            boolean collecting = css.isCollectingEnabled();
            css.setCollectingEnabled(true);
            css.add(reason);
            css.setCollectingEnabled(collecting);
        }
    }
    
    /**
     * Returns null when no policy was stored, so no policy description is produced.
     */
    protected Description getSignaturePolicyDescription() {
        SignaturePolicyId signaturePolicy = getSignaturePolicy();
        if (signaturePolicy == null) {
            return null;
        } else {
            return new AdESSignaturePolicyDescription(signaturePolicy);
        }
    }

    /**
     * The dictionary's Reason entry becomes the single entry of a commitment type indication;
     * without a reason there is no description.
     */
    protected Description getCommitmentTypeIndicationDescription() {
        String reason = getSigningReason();
        if (reason != null) {
            AdESCommitmentTypeIndicationDescription description = new AdESCommitmentTypeIndicationDescription();
            description.addDescription(reason);
            return description;
        }
        return null;
    }

    public String getSigningReason() {
        return getSignatureDictionaryEntryValueForKey(COSName.REASON.getName());
    }

    /**
     * Same pattern for the dictionary's Location entry: null when it is absent.
     */
    protected Description getSignerLocationDescription() {
        String location = getSignerLocation();
        if (location == null) {
            return null;
        }
        return new AdESSignerLocationDescription(location);
    }

    public String getSignerLocation() {
        return getSignatureDictionaryEntryValueForKey(COSName.LOCATION.getName());
    }

    /**
     * Scans the dictionary entries in order and returns the value of the first whose key equals
     * the given name, for example "Reason" for COSName.REASON. It returns null when no dictionary
     * is stored or no key matches.
     */
    private String getSignatureDictionaryEntryValueForKey(String key) {
        SignatureDictionary dictionary = getSignatureDictionary();
        if (dictionary != null) {
            for (de.dalrefen.pdftoolbox.schema.ecardpades.SignatureDictionary.Entry  entry : dictionary.getEntry()) {
                if (key.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Each set value is written on its own line as "KEY: text" in English, after the inherited
     * attributes; unset values are skipped. The PAdES level is a part type rather than a
     * description, so it is converted through PAdESPartTypeUtil first.
     */
    @Override protected void dumpAttributes(DumpWriter w) throws IOException {
        super.dumpAttributes(w);
        if (getPAdESLevel() != null) {
            w.newLine();
            w.write("PADES_LEVEL: ");
            Description descr = PAdESPartTypeUtil.createPartTypeDescription(getPAdESLevel());
            w.write(descr.getDescription(Locale.ENGLISH));
        }
        if (getPAdESStandardCompliance() != null) {
            w.newLine();
            w.write("PADES_COMPLIANCE: ");
            Description descr = getPAdESStandardCompliance();
            w.write(descr.getDescription(Locale.ENGLISH));
        }
        if (getSignatureName() != null) {
            w.newLine();
            w.write("SIGNATURE_NAME: ");
            w.write(getSignatureName());
        }
        if (getStandardCompliance() != null) {
            w.newLine();
            w.write("STANDARD_COMPLIANCE: ");
            Description descr = getStandardCompliance();
            w.write(descr.getDescription(Locale.ENGLISH));
        }
        if (getWholeDocumentSigned() != null) {
            w.newLine();
            w.write("WHOLE_DOC_SIGNED: ");
            Description descr = getWholeDocumentSigned();
            w.write(descr.getDescription(Locale.ENGLISH));
        }  
        if (getWholeRevisionSigned() != null) {
            w.newLine();
            w.write("WHOLE_REVISION_SIGNED: ");
            Description descr = getWholeRevisionSigned();
            w.write(descr.getDescription(Locale.ENGLISH));
        }
    }

    /**
     * Combines the inherited format validity with the five signature reasons stored here through
     * SignalReason.max; reasons never set are passed in as null.
     */
    @Override public SignalReason getFormatValidity() {
        return SignalReason.max(new SignalReason[] {super.getFormatValidity(),
                getSignatureParsingError(),
                getWholeDocumentSigned(),
                getWholeRevisionSigned(),
                getStandardCompliance(),
                getPAdESStandardCompliance()});
    }
}
