/*
 * Extends the AdES aggregation of a XAdES signature entry with three XML signature reasons, for
 * C14N 1.1, XPath transforms and XSLT transforms.
 */
package de.dalrefen.vii.doctype.xades;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.util.ades.AdESSignatureAggregator;

public class XAdESSignatureAggregator extends AdESSignatureAggregator<XAdESSignatureEntry> {
    
    public XAdESSignatureAggregator() {
        super(XAdESSignatureEntry.class);
    }

    @Override
    public void aggregateResults(XAdESSignatureEntry signatureEntry) {
        super.aggregateResults(signatureEntry);
        addReason(signatureEntry, signatureEntry.getC14N11UsedReason());
        addReason(signatureEntry, signatureEntry.getXPATHTransformReason());
        addReason(signatureEntry, signatureEntry.getXSLTTransformReason());
    }

    /**
     * A null reason means the feature was not reported and changes nothing. Otherwise the
     * cumulated signal becomes Signal.max of the current signal and the reason's signal, and the
     * reason is added to the cumulated reasons.
     */
    private void addReason(XAdESSignatureEntry signatureEntry, SignalReason reason) {
        if (reason != null) {
            signatureEntry.setCumulated(Signal.max(signatureEntry.getCumulated(), reason.getSignal()));
            signatureEntry.addCumulatedReason(reason);
        }
    }
}
