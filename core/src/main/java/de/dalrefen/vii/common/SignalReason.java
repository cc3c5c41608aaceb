/*
 * Combines a signal, an ordinal and a description key, ordered so that the most severe reason
 * sorts first. compareTo, equals and hashCode use only these three fields. The max helpers return
 * the reason that sorts first and treat null as SignalReasons.NONE.
 */
package de.dalrefen.vii.common;

public final class SignalReason extends LocalizableDescription implements Comparable<SignalReason> {

    private static final long serialVersionUID = 338197292204402073L;
    private final Signal signal;
    private final int ordinal;
    
    /**
     * The caption is null, so hasCaption reports false; the key is looked up in the bundle at
     * resourceBundlePath.
     */
    public static SignalReason newInstance(final Signal sg, final int ord, final String resourceBundleKey, final String resourceBundlePath) {
    	return new SignalReason(sg, ord, resourceBundleKey, resourceBundlePath);
    }

    public SignalReason() {
        signal = null;
        ordinal = 0;
    }

    private SignalReason(final Signal sg, final int ord, final String key, final String baseName) {
        super(null, key, baseName);
        signal = sg;
        ordinal = ord;
    }

    public Signal getSignal() {
        return signal;
    }

    @Override
    public int compareTo(final SignalReason other) {
        int result;
        // first by signal:
        result = other.signal.compareTo(signal);
        if (result != 0) return result;
        // second by ordinal:
        result = other.ordinal - ordinal;
        if (result != 0) return result;
        // there is no binding ordering on descriptions so order can be arbitrarily
        if (other.getDescriptionKey() != null && getDescriptionKey() != null) {
            return other.getDescriptionKey().compareTo(getDescriptionKey());
        } else {
            if (other.getDescriptionKey() != null) {
                return -1;
            } else  {
                return 1;
            }
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SignalReason)) return false;
        final SignalReason other = (SignalReason) o;
        if (other.signal != signal) return false;
        if (other.ordinal != ordinal) return false;
        final String otherKey;
        otherKey = other.getDescriptionKey();
        final String key;
        key = getDescriptionKey();
        if (otherKey != null && key == null) return false;
        if (otherKey == null && key != null) return false;
        if (otherKey != null && !otherKey.equals(key)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // XORs the same three fields that equals compares, so equal reasons hash equally.
        hash = hash ^ signal.ordinal();
        hash = hash ^ ordinal;
        if (getDescriptionKey() != null) {
            hash = hash ^ getDescriptionKey().hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return signal + "(" + ordinal + "): " + getDescriptionKey();
    }
    public static SignalReason max(final SignalReason a, final SignalReason b) {
        SignalReason one;
        one = a;
        SignalReason two;
        two = b;
        if (one == null) {
            one = SignalReasons.NONE;
        }
        if (two == null) {
            two = SignalReasons.NONE;
        }
        // Keeps the reason that sorts first, the more severe one. RED with ordinal 1 against RED
        // with ordinal 3 gives 3 - 1 = 2, so ordinal 3 wins; ties keep the first argument.
        return one.compareTo(two) <= 0 ? one : two;
    }
    
    
	public boolean lt(SignalReason other) {
		other = other == null ? SignalReasons.NONE : other;
		// True when this sorts after other, meaning this reason is less severe.
		return this.compareTo(other) > 0;
	}

	/**
	 * Folds the array pairwise with the two-argument max. A null or empty array, or a single null
	 * element, gives SignalReasons.NONE.
	 */
	public static SignalReason max(final SignalReason... b) {
		if (b == null || b.length == 0)
			return SignalReasons.NONE;
		if (b.length == 1)
			if (b[0] != null)
				return b[0];
			else
				return SignalReasons.NONE;

		SignalReason max = b[0];
		for (int i = 1; i < b.length; i++) {
			max = max(max, b[i]);
		}
		return max;
	}

	
}
