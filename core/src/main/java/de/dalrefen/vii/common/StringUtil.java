package de.dalrefen.vii.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for transforming byte arrays to string etc..
 *
 */
public class StringUtil {

    /**
     * Platform dependent, for example "\r\n" on Windows and "\n" on Unix-like systems.
     */
    public static final String LINE_SEPARATOR = System.
            getProperty("line.separator");

    public static final String CHAR_ENCODING = "UTF-8";

    public static String utf8Bytes2String(byte[] bts) throws
            IllegalArgumentException {
        // Every Java platform must support UTF-8, so the catch is not expected to run.
        try {
            return new String(bts, CHAR_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("UTF-8 not supported", e);
        }
    }

    /**
     * Count occurrences of a character in a string
     *
     * @param source string to search in
     * @param target character to search
     * @return number of occurrences of target in source
     */
    public static int countOccurrence(String source, char target) {
        return countOccurrence(source, String.valueOf(target));
    }

    /**
     * Count occurrences of a substring in a string
     *
     * @param source string to search in
     * @param target substring to search
     * @return number of occurrences of target in source
     */
    public static int countOccurrence(String source, String target) {
        int count = 0;
        // Each search restarts one past the previous match, so overlapping matches count: "aaa"
        // holds "aa" twice.
        for (int pos = -1; (pos = source.indexOf(target, pos + 1)) != -1; count++) {
        }
        return count;
    }

    /**
     * Splits only outside parentheses: "a(b,c),d" on ',' gives ["a(b,c)", "d"]. There is always at
     * least one element, and an empty source gives [""]. A stray ')' makes the depth negative and
     * suppresses splits until a '(' balances it.
     */
    public static String[] splitRegardingBraces(String source, char splitChar) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index = 0;
        int openBraces = 0;
        for (index = 0; index < source.length(); index++) {
            if (source.charAt(index) == StringConstants.LBRACE) {
                openBraces++;
            } else if (source.charAt(index) == StringConstants.RBRACE) {
                openBraces--;
            }
            if (openBraces == 0 && source.charAt(index) == splitChar) {
                parts.add(source.substring(start, index));
                start = index + 1;
            }
        }
        parts.add(source.substring(start, index));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Camel case to upper-case underscore form: "fooBar" gives "FOO_BAR", "XMLParser" gives
     * "XML_PARSER" and "abc1" gives "ABC_1". An existing '_' counts as not lower case, so
     * "foo_bar" gives "FOO__BAR".
     */
    public static String toUpperCaseConstantName(String name) {
        StringBuffer sb = new StringBuffer();
        boolean antecessorIsLowerCase = false;
        for (int i = 0; i < name.length(); i++) {
            if (antecessorIsLowerCase && !Character.isLowerCase(name.charAt(i))) {
                sb.append('_');
            } else {
                // Within a run of capitals, an underscore goes before the one followed by lower
                // case, splitting "XMLParser" before P.
                if (i > 0 && !Character.isLowerCase(name.charAt(i)) && isSuccessorLowerCase(
                        name, i)) {
                    sb.append('_');
                }
            }
            sb.append(Character.toUpperCase(name.charAt(i)));
            antecessorIsLowerCase = Character.isLowerCase(name.charAt(i));
        }
        return sb.toString();
    }

    /**
     * False at the last index, so the final character never gets this underscore.
     */
    private static boolean isSuccessorLowerCase(String type, int i) {
        return type.length() > i + 1 ? Character.isLowerCase(type.charAt(i + 1)) : false;
    }
}
