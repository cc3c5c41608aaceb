package de.dalrefen.vii.common;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Provides the ability to enable collecting the added/removed items of a SortedSet.
 * By default collecting mode is disabled.
 */
public interface CollectingSortedSet<E> extends SortedSet<E> {
    /**
     * Starts or stops collecting. Changes collected set with next add, remove clear addAll, removeAll or retainAll call. 
     * @param active when true than adds, removes, clears and bulk operations are also applied to the collected set
     */
    void setCollectingEnabled(boolean active);
    /**
     * @return when true than adds, removes, clears and bulk operations are also applied to the collected set, 
     * otherwise collected set keeps unchanged with next change operation.
     */
    boolean isCollectingEnabled();
    /**
     * @return collected set; it is changed along with this set only while collecting is enabled.
     */
    SortedSet<E> getCollectedSet();
    
    /**
     * The collected set mirrors every change made while collecting is on, including clear and
     * removals. Changes made while it is off never reach it.
     */
    final class CollectingTreeSet<E> extends TreeSet<E> implements CollectingSortedSet<E>{
        private final SortedSet<E> collectSet;
        private boolean collectingEnabled = false;
        private static final long serialVersionUID = 1L;

        @Override
        public synchronized void setCollectingEnabled(boolean active) {
            this.collectingEnabled = active;
        }
        @Override
        public synchronized boolean isCollectingEnabled() {
            return collectingEnabled;
        }
        @Override
        public boolean add(E e) {
            // The mirror is updated first, so an exception from it leaves this set unchanged.
            if(collectingEnabled) collectSet.add(e);
            return super.add(e);
        }
        @Override
        public boolean remove(Object o) {
            if(collectingEnabled) collectSet.remove(o);
            return super.remove(o);
        }
        @Override
        public void clear() {
            if(collectingEnabled){
                collectSet.clear();
            }
            super.clear();
        }

        @Override
        public boolean addAll(Collection<? extends E> c) {
            if(collectingEnabled) {
                collectSet.addAll(c);
            }
            return super.addAll(c);
        }
        @Override
        public boolean removeAll(Collection<?> c) {
            if(collectingEnabled) {
                collectSet.removeAll(c);
            }
            return super.removeAll(c);
        }
        @Override
        public synchronized boolean retainAll(Collection<?> c) {
            if(collectingEnabled) {
                collectSet.retainAll(c);
            }
            return super.retainAll(c);
        }

        public CollectingTreeSet() {
            super();
            collectSet = new TreeSet<E>();
        }
        
        public CollectingTreeSet(Collection<? extends E> c) {
            super();
            collectSet = new TreeSet<E>();
            // Elements go to this set only; the collected set starts empty whatever c holds.
            super.addAll(c);
        }
        public CollectingTreeSet(Comparator<? super E> comparator) {
            super(comparator);
            // The mirror shares the comparator, so both sets order elements and detect duplicates
            // alike.
            collectSet = new TreeSet<E>(comparator);
        }
        public CollectingTreeSet(SortedSet<E> s) {
            super(s.comparator());
            // Elements go to this set only; the collected set starts empty.
            collectSet = new TreeSet<E>(s.comparator());
            super.addAll(s);
        }
        @Override
        public SortedSet<E> getCollectedSet() {
            return collectSet;
        }
    }
}
