/*
 * Aggregates an x509 document's result from its other certificates. Each certificate is first
 * aggregated by its own aggregator, and then its cumulated result and reasons are folded into the
 * document.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.aggregate.sigg.DocumentAggregator;
import de.dalrefen.vii.doctype.VIICertEntry;

public class X509DocumentAggregator extends DocumentAggregator<X509DocumentEntry> {

    public X509DocumentAggregator() {
        super(X509DocumentEntry.class);
    }

    @Override
    public void aggregateResults(X509DocumentEntry documentEntry) {
        for (@SuppressWarnings("rawtypes") VIICertEntry certEntry : documentEntry.getOtherCertificates()) {
            // only other certificate is of interest for aggregation
            @SuppressWarnings("unchecked")
            Aggregator<VIICertEntry> certStrategy =
                    vii.getAggregatorFor(certEntry);
            certStrategy.aggregateResults(certEntry);

            cumulate(documentEntry, certEntry.getCumulated());
            documentEntry.addCumulatedReasons(certEntry.getCumulatedReasons());
        }
        // Runs once after the loop, when the reasons of all certificates have been added.
        careForSpecialSignalReasonDependencies(documentEntry);
    }

}
