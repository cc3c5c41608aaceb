package de.dalrefen.vii.aggregate;

import de.dalrefen.vii.doctype.VIIEntry;

/**
 * <p>Entry point for aggregating the results of an entry from all contained signal reasons.</p>
 * E.g.:
 * <ul>
 *   <li>Check all signal reasons of a given VIIEntry being evaluated</li>
 *   <li>Handle special interplay between these nested signal reasons</li>
 *   <li>Aggregate maximum (worst) signal</li>
 * </ul>
 */
public interface Aggregator<TYPE extends VIIEntry> {
    
    /**
     * The registry hands an entry to the first registered aggregator for which this returns true.
     */
    boolean supports(VIIEntry viiEntry);
    
    /**
     * Implementations write the cumulated signal and reasons into the given entry rather than
     * returning them.
     */
    void aggregateResults(TYPE viiEntry);

}
