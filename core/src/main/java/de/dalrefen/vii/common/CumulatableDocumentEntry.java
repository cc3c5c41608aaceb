package de.dalrefen.vii.common;

/**
 * Implemented by document entries that report one reason summarizing their parts.
 */
public interface CumulatableDocumentEntry {

    /**
     * There is a need for a summarized signal reason in the document entry.
     * The cumulative semanics of the reason MUST be defined in the document entry.
     */
    SignalReason getCumulatedReason();
}
