package de.dalrefen.vii.common;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Pool of reusable instances held through soft references, so the garbage collector may drop idle
 * ones. The pool has no size limit.
 */
public abstract class AbstractHolder<T> {
	private final List<SoftReference<T>> objects;
	private int recycled;
	private int reused;
	private int created;

	public AbstractHolder() {
		objects = new ArrayList<SoftReference<T>>();
		recycled = 0;
		reused = 0;
		created = 0;
	}

	public T get() {
		synchronized (objects) {
			// Hands out the oldest entry first and discards entries already cleared while
			// scanning.
			while (!objects.isEmpty()) {
				final SoftReference<T> ref;
				ref = objects.remove(0);
				final T obj = ref.get();
				if (obj != null) {
					reused++;
					return obj;
				}
			}
			created++;
		}
		return create();
	}

	protected abstract T create();

	public void recycle(final T obj) {
		synchronized (objects) {
			final SoftReference<T> ref;
			ref = new SoftReference<T>(obj);
			// reset runs before the instance becomes visible to get.
			reset(obj);
			objects.add(ref);
			recycled++;
		}
	}

	protected void reset(final T instance) {
		//nothing to do, may be overridden by sub classes
	}
	/**
	 * @return Number of instances of T which have been recycled from the pool
	 */
	public int getReutilizationStatistic() {
		return reused;
	}
	/**
	 * @return Number of <tt>new</tt>'ly created instances of T
	 */
	public int getCreationStatistic() {
		return created;
	}
	/**
	 * @return Number of instances of T which have been recycled back to the pool
	 */
	public int getRecyclingStatistic() {
		return recycled;
	}

	public void clearStatistics() {
		recycled = 0;
		reused = 0;
		created = 0;
	}

}
