/*
 * Traffic-light rating ordered by declaration, NONE < GREEN < YELLOW < RED, so compareTo ranks
 * signals by severity. Each constant carries a colour name and a short HTML marker. Factories map
 * booleans and XKMS status values onto the constants, and comparisons treat null as NONE.
 */
package de.dalrefen.vii.common;

public enum Signal {
    NONE("none", "&nbsp;"), GREEN("green", "&#8730;"), YELLOW("yellow", "!"), RED("red", "X");
    public final String light;
    public final String html;

    private Signal(final String _light, final String _html) {
        light = _light;
        html = _html;
    }

    public boolean isLower(final Signal o) {
        final Signal other;
        // A null argument is treated as NONE.
        other = (o == null) ? NONE : o;
        return compareTo(other) < 0;
    }

    public boolean isGreater(final Signal o) {
        final Signal other;
        other = (o == null) ? NONE : o;
        return compareTo(other) > 0;
    }

    public static Signal forBoolean(final boolean flag) {
        return flag ? GREEN : RED;
    }
    public static Signal min(final Signal a, final Signal b) {
        Signal one;
        one = a;
        Signal two;
        two = b;
        if (one == null) {
            one = NONE;
        }
        if (two == null) {
            two = NONE;
        }
        // Ties return the first argument; min(null, GREEN) compares NONE with GREEN and yields
        // NONE.
        return one.compareTo(two) <= 0 ? one : two;
    }
    public static Signal max(final Signal a, final Signal b) {
        Signal one;
        one = a;
        Signal two;
        two = b;
        if (one == null) {
            one = NONE;
        }
        if (two == null) {
            two = NONE;
        }
        // max(null, GREEN) yields GREEN; ties return the first argument.
        return one.compareTo(two) >= 0 ? one : two;
    }

    public static Signal forXKMSStatusChildElementName(final String elementLocalName) {
        // Maps XKMS status reason element local names; any other name, including null, gives NONE.
        if ("ValidReason".equals(elementLocalName)) {
            return GREEN;
        }
        if ("IndeterminateReason".equals(elementLocalName)) {
            return YELLOW;
        }
        if ("InvalidReason".equals(elementLocalName)) {
            return RED;
        }
        return NONE;
    }

    public static Signal forXKMSKeyBindingEnum(final String enumValue) {
        // Matches the three XKMS key binding status URIs; any other value, including null, gives
        // NONE.
        if ("http://www.w3.org/2002/03/xkms#Valid".equals(enumValue)) {
            return GREEN;
        }
        if ("http://www.w3.org/2002/03/xkms#Indeterminate".equals(enumValue)) {
            return YELLOW;
        }
        if ("http://www.w3.org/2002/03/xkms#Invalid".equals(enumValue)) {
            return RED;
        }
        return NONE;
    }
}
