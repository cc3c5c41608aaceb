/*
 * Groups named character constants for punctuation and whitespace; interface fields are implicitly
 * public, static and final, so callers write StringConstants.LBRACE, as StringUtil does.
 */
package de.dalrefen.vii.common;

public interface StringConstants {

    final static char APOSTROPHE = (char) 39;
    final static char SPACE = ' ';
    final static char LBRACE = '(';
    final static char RBRACE = ')';
    final static char LCURLY = '{';
    final static char RCURLY = '}';
    final static char DOLLAR = '$';
    final static char HASHMARK = '#';
    final static char DOT = '.';
    final static char COLON = ',';
    final static char CR = (char) 0x000d;
    final static char NEWLINE = (char) 0x000a;
    final static char TAB = (char) 0x0009;
    final static char DOUBLEQUOTE = '"';
}
