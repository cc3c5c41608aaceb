/*
 * Maps each key to a HashSet of values, creating the set on first add; get returns that live set,
 * or null for a key never added.
 */
package de.dalrefen.vii.validate.en319102;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MultiMap<A, B> {

	private final Map<A, Set<B>> intern;

	public MultiMap() {
		this.intern = new HashMap<A, Set<B>>();
	}

	public void add(final A a, final B b) {

		Set<B> set = this.intern.get(a);

		if (set == null) {
			set = new HashSet<B>();
			this.intern.put(a, set);
		}

		set.add(b);

	}

	public Set<B> get(final A a) {

		return this.intern.get(a);

	}

}
