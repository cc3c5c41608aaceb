/*
 * Aggregates a document by recursively aggregating each child document and then each child
 * signature through the configuration's aggregators. Each child's worst signal raises the
 * document's signal and all of its reasons are copied up; reasons are pruned once, after every
 * child has been merged.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.vii.aggregate.AbstractAggregator;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;

public class DocumentAggregator<DOC extends VIIDocumentEntry> extends AbstractAggregator<DOC> {

    public DocumentAggregator(Class<DOC> supportedEntryClass) {
        super(supportedEntryClass);
    }

    @Override
    public void aggregateResults(final DOC documentEntry) {

        // aggregate child documents:
        for (VIIDocumentEntry childDocumentEntry : documentEntry.getDocumentChilds()) {
            // delegate to (recursive) call:
            Aggregator<VIIDocumentEntry> docStrategy = vii.getAggregatorFor(childDocumentEntry);
            // The child is fully aggregated before its cumulated values are read, so the recursion
            // finishes the deepest entries first.
            docStrategy.aggregateResults(childDocumentEntry);
            // aggregate maximum signal:
            cumulate(documentEntry, childDocumentEntry.getCumulated());
            // forward/aggregate all signal reasons:
            documentEntry.addCumulatedReasons(childDocumentEntry.getCumulatedReasons());
        }
        // aggregate child signatures:
        for (VIISignatureEntry signatureEntry : documentEntry.getSignatureChilds()) {
            // delegate to (recursive) call:
            Aggregator<VIISignatureEntry> signatureStrategy = vii.getAggregatorFor(signatureEntry);
            signatureStrategy.aggregateResults(signatureEntry);
            // aggregate maximum signal:
            cumulate(documentEntry, signatureEntry.getCumulated());
            // forward/aggregate all signal reasons:
            documentEntry.addCumulatedReasons(signatureEntry.getCumulatedReasons());
        }

        // Pruning after all merges means an ALGOS reason from any child removes an ALGOV reason
        // contributed by any other child at this level.
        careForSpecialSignalReasonDependencies(documentEntry);


    }

}
