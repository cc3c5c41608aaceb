/*
 * Keeps proofs of existence sorted by date, then subject id, and answers whether an entry had a
 * proof by some time limit.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.vii.doctype.VIIEntry;

import java.util.Date;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SetOfPOE extends TreeSet<ProofOfExistence> {
	
	private static final Log LOG = LogFactory.getLog(SetOfPOE.class);
	
    /**
     * True when some proof for the subject is earlier than the catalog response per its after
     * method, or falls exactly on its expiration date; a null expiration date leaves only the
     * after test.
     */
    public boolean containsPOE(VIIEntry subject, AlgorithmCatalogResponse notAfter) {
        
        for (ProofOfExistence poe: this) {
        	
        	final Date expirationDate = notAfter.getExpirationDate();
        	
            if (((notAfter.after(poe.getDate()))
            		|| ((expirationDate != null) 
            				&& expirationDate.equals(poe.getDate())))
                    && poe.getSubject().equals(subject)) {
                return true;
            }
            
        }
        
        return false;
    }

    public boolean containsPOE(VIIEntry subject, Date notAfter) {
        for (ProofOfExistence poe : this) {
        
            // The bound is inclusive: a proof dated exactly notAfter counts.
            if ((poe.getDate().before(notAfter) || poe.getDate().equals(notAfter))
                && poe.getSubject().equals(subject)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Since the set is sorted by date, the first match is the subject's earliest proof; returns
     * null when there is none.
     */
    public Date getBestSignatureTime(VIIEntry subject) {
        
        Date bestSignatureTime = null;
        
    	for (ProofOfExistence poe: this) {
            
    		if (poe.getSubject().equals(subject)) {
    				bestSignatureTime = poe.getDate();
    				break;
    		} 
    	}
    	
    	return bestSignatureTime;
    }

	@Override
	public boolean add(final ProofOfExistence e) {
		
		LOG.debug("Add POE" + e.toString());
		
		final boolean add = super.add(e);
		
		LOG.debug("Number of POEs found " +size());
		return add;
	}
    
}
