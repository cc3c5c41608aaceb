/*
 * Holds one row of an algorithm report: an algorithm name, its role, the purpose and time instant
 * it was checked for, and the catalog's validity answer. Ordering, equality and hashing all use
 * the same five fields, so entries behave consistently in sorted and hashed sets.
 * MergingACEntrySet rewrites purpose and timeInstant on existing rows, which is why it takes a row
 * out of its set before changing it.
 */
package de.dalrefen.vii.algo;

import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;

public class ACEntry implements Comparable<ACEntry> {
    public String name;
    public String type;
    public String purpose;
    public String timeInstant;
    public AlgorithmCatalogResponse validTo;

    public ACEntry(String name, String type, String purpose, String timeInstant, AlgorithmCatalogResponse validTo) {
        this.name = name;
        this.type = type;
        this.purpose = purpose;
        this.timeInstant = timeInstant;
        // Keeps the result of clone() rather than the caller's reference; a null answer stays
        // null.
        this.validTo = validTo == null ? null : validTo.clone();
    }

    @Override
    public int compareTo(ACEntry e) {
        int i;
        if ((i = this.name.compareTo(e.name)) != 0)
            return i;
        else if ((i = this.type.compareTo(e.type)) != 0)
            return i;
        else if ((i = this.timeInstant.compareTo(e.timeInstant)) != 0)
            return i;
        else if ((i = this.purpose.compareTo(e.purpose)) != 0)
            return i;
        else if (this.validTo == null)
            return e.validTo == null ? 0 : -1;
        else
            return this.validTo.compareTo(e.validTo);

    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ACEntry))
            return false;
        ACEntry other = (ACEntry) o;
        if (!this.name.equals(other.name))
            return false;
        else if (!this.type.equals(other.type))
            return false;
        else if (!this.timeInstant.equals(other.timeInstant))
            return false;
        else if (!this.purpose.equals(other.purpose))
            return false;
        else if (this.validTo == null)
            return other.validTo == null;
        else
            return this.validTo.equals(other.validTo);
    }

    @Override
    public int hashCode() {
        // Concatenates the same fields that equals checks, so equal entries give equal hashes; a
        // missing validTo simply contributes nothing.
        StringBuffer sb = new StringBuffer();
        sb.append(this.name);
        sb.append(this.type);
        sb.append(this.timeInstant);
        sb.append(this.purpose);
        if (this.validTo != null)
            sb.append(this.validTo);
        return sb.toString().hashCode();
    }

    @Override
    public String toString() {
        return name + " " + purpose + " " + timeInstant;
    }

}
