/*
 * Serves as the base for all entries. Every property, including the parent link, the id and the
 * cumulated signal, lives in one string-keyed map, so subclasses add properties by key and copy
 * can move them all at once. Identity rests on the id alone: it is a SHA1 fingerprint of the given
 * ANY, or a random UUID-based value. Cumulated reasons sit in a lazily created sorted set, and
 * removing a reason also removes it from the ancestors that hold it. dump wraps the class name,
 * the parent and the attributes in an indented brace block.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.vii.common.CollectingSortedSet;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;

public abstract class VIIEntry implements Dumpable {

    private final static String CUMULATED = "cumulated";
    private final static String CUMULATED_REASONS = "cumulatedReason";
    private final static String PARENT = "parent";
    private final static String ENTRYID = "entryID";

    /**
     * Every subclass key shares this one map, so a subclass key equal to "parent", "entryID",
     * "cumulated" or "cumulatedReason" would replace that property.
     */
    private final Map<String, Object> fields = new HashMap<String, Object>();

    protected VIIEntry() {
        this( null );
    }

    /**
     * The cumulated signal is set to NONE first, so getCumulated is non-null from construction on.
     * Entries built from ANY objects with the same SHA1 fingerprint get equal ids and so are
     * equal.
     */
    protected VIIEntry( ANY any ) {
        setCumulated( Signal.NONE );
        if ( any == null ) {
            setId( "RND#" + UUID.randomUUID().toString() );
        } else {
            setId( any.getHexedFingerprint( "SHA1" ) );
        }
    }

    /**
     * A null value removes the key rather than storing null. get returns null either way, and the
     * key drops out of getKeySet and the dumps.
     */
    public void put( String key, Object value ) {
        if ( value != null ) {
            fields.put( key, value );
        } else {
            fields.remove( key );
        }
    }

    public Object get( String key ) {
        return fields.get(key);

    }

    /**
     * Returns the map's live key view, so removing from it removes properties. This is why
     * dumpPrivateAttributes copies it first.
     */
    public Set<String> getKeySet() {
        return fields.keySet();
    }


    public VIIEntry getParent() {
        return (VIIEntry) fields.get( PARENT );
    }

    /**
     * This writes the map directly instead of going through put. A null parent therefore keeps the
     * key with a null value, and getParent still returns null.
     */
    public final void setParent( VIIEntry parentEntry ) {
        fields.put( PARENT, parentEntry );
    }

    public Signal getCumulated() {
        return (Signal) fields.get( CUMULATED );
    }

    public final void setCumulated( Signal cumulate ) {
        fields.put( CUMULATED, cumulate );
    }



    /**
     * Removes the reason from the collected set of a CollectingSortedSet as well as from the set
     * itself. It then repeats on the parent only when this entry held the reason, so the upward
     * walk stops at the first ancestor without it.
     */
    public void removeCumulatedReason( final SignalReason signalReason ) {
        final SortedSet<SignalReason> cumulatedReasons = getCumulatedReasons();
        if ( cumulatedReasons instanceof CollectingSortedSet ) {
            final SortedSet<SignalReason> collectedSet = ( (CollectingSortedSet) cumulatedReasons ).getCollectedSet();
            if ( collectedSet.contains( signalReason ) ) {
                collectedSet.remove( signalReason );
            }
        }
        if ( cumulatedReasons.contains( signalReason ) ) {
            cumulatedReasons.remove( signalReason );
            VIIEntry parent = getParent();
            if ( parent != null ) {
                parent.removeCumulatedReason( signalReason );
            }
        }
    }

    /**
     * Returns all the reasons leading to the current cumulated validation status.
     * @return sorted set containing all reasons
     */
    public SortedSet<SignalReason> getCumulatedReasons() {
        // A set created here is a CollectingTreeSet, which is what the instanceof check in
        // removeCumulatedReason looks for.
        SortedSet<SignalReason> reasons = (SortedSet<SignalReason>) fields.get( CUMULATED_REASONS );
        if ( reasons == null ) {
            reasons = new CollectingSortedSet.CollectingTreeSet<SignalReason>();
            fields.put( CUMULATED_REASONS, reasons );
        }
        return reasons;
    }

    /**
     * Returns the first reason of the cumulated reasons, or the reason for the cumulated signal if there are none.
     * @return SignalReason
     */
    public SignalReason getFirstCumulatedReason() {
        SortedSet<SignalReason> reasons = getCumulatedReasons();
        // With no reasons, this falls back to the standard reason for the cumulated signal, which
        // is NONE on a fresh entry. Otherwise it takes the smallest reason in the set's ordering.
        if ( reasons.isEmpty() ) {
            return SignalReasons.getSignalReasonForSignal( getCumulated() );
        }
        SignalReason first = reasons.first();
        // rewrite GREEN
        if ( Signal.GREEN.equals( first.getSignal() ) ) {
            return SignalReasons.getSignalReasonForSignal( Signal.GREEN );
        }
        return first;
    }

    public void addCumulatedReason( final SignalReason reason ) {
        if ( reason != null ) {
            getCumulatedReasons().add( reason );
        }
    }

    /**
     * Unlike addCumulatedReason, this has no null filter, so a null collection makes addAll throw
     * NullPointerException.
     */
    public void addCumulatedReasons( final Collection<SignalReason> newReasons ) {
        getCumulatedReasons().addAll( newReasons );
    }


    public String getId() {
        return (String) fields.get( ENTRYID );
    }

        /**
         * Sets a new ID for the current instance
         * @param id the new ID
         */
        public final void setId(String id) {
            fields.put( ENTRYID, id );
        }


    protected void dumpAttributes( DumpWriter w ) throws IOException {
        final String id = getId();
        if ( id != null ) {
            w.newLine();
            w.write( "entryID: " + id );
        }
        final Signal cumulated = getCumulated();
        if ( cumulated != null ) {
            w.newLine();
            w.write( "cumulated: " + cumulated.name() );
        }
        final SortedSet<SignalReason> cumulatedReasons = getCumulatedReasons();
        for ( SignalReason reason : cumulatedReasons ) {
            w.newLine();
            w.write( "cumulatedReason: " + reason );
        }
    }


    /**
     * The parent is printed through its toString, which gives its class name and id, rather than
     * dumped in full. This keeps the dump from climbing back up the tree.
     */
    public void dump( DumpWriter w ) throws IOException {
        w.write( getClass().getSimpleName() );
        w.write( ' ' );
        w.write( '{' );
        w.indent();
        w.newLine();
        w.write( "parent: " );
        w.write( getParent() == null ? "root" : getParent().toString() );
        dumpAttributes( w );
        w.outdent();
        w.newLine();
        w.write( '}' );
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getId();
    }


    /**
     * Only ids are compared, so two distinct entries with the same id are equal and collide in
     * hash-based collections. equals and hashCode both call methods on getId() and so depend on
     * the id being set, which both constructors do.
     */
    @Override
    public boolean equals( Object obj ) {
        if ( obj == this ) {
            return true;
        }
        if ( !( obj instanceof VIIEntry ) ) {
            return false;
        }
        final VIIEntry other = (VIIEntry) obj;
        return getId().equals( other.getId() );
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Copies every map entry, including parent, id and the reasons set itself. Keys present in
     * both maps are overwritten, and afterwards both entries share the same list and set objects
     * and compare equal.
     */
    public void copy(VIIEntry anotherEntry) {
        fields.putAll(anotherEntry.fields);
    }
}
