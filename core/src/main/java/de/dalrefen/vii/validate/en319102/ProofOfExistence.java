/*
 * Records that a document entry existed at a given date. Both values must be non-null, and the
 * date is copied on the way in and out, so callers cannot change it. Equality needs the same date
 * and an equal subject; ordering sorts by date and then by subject id, which SetOfPOE relies on.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.vii.doctype.VIIEntry;

import java.util.Date;

public class ProofOfExistence implements Comparable<ProofOfExistence> {

    private final Date date;
    private final VIIEntry subject;
    
    public ProofOfExistence(Date date, VIIEntry subject) {
    	if (date == null || subject == null) {
    		throw new IllegalArgumentException("parameters must not be null");
    	}
        this.date = (Date) date.clone();
        this.subject = subject;
    }
    
    public Date getDate() {
        return (Date) this.date.clone();
    }

    public VIIEntry getSubject() {
        return subject;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProofOfExistence)) {
            return false;
        }
        ProofOfExistence other = (ProofOfExistence) obj;
        return date.equals(other.date) && subject.equals(other.subject);
    }
    
    @Override
    public int hashCode() {
        return date.hashCode() + subject.hashCode();
    }
    
    @Override
    public int compareTo(ProofOfExistence o) {
        // Proofs with equal date and equal subject id compare as 0, so a TreeSet keeps only the
        // first of them.
        int compareTo = date.compareTo(o.date);
        if (compareTo == 0) {
            return this.subject.getId().compareTo(o.subject.getId());
        }
        return compareTo;
    }
    
    @Override
    public String toString() {
        return "Proof of Existence [" + subject + ":" + date + "]";
    }
    
}
