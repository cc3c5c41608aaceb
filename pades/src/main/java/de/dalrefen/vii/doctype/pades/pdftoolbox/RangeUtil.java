/*
 * Turns a signature's ByteRange string into a list of byte ranges and checks that it has the shape
 * of a signed PDF. There must be two parts: the first starts at offset zero, and the second begins
 * only after the first ends. Any malformed input is reported as an IllegalArgumentException whose
 * message starts with BYTERANGE.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.ci.Range;
import de.dalrefen.pdftoolbox.schema.ecardpades.Signature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RangeUtil {
    public static final String BYTERANGE = "ByteRange malformed";
	
    static List<Range> getSignatureByteRange(final Signature signature) throws IllegalArgumentException {
        final List<Range> ranges = new ArrayList<>();
        String byteRange = signature.getByteRange();
        
        if(byteRange == null) {
        	throw new IllegalArgumentException(BYTERANGE);
        }
        
        byteRange = byteRange.trim();
        // Splitting on a single space means doubled spaces produce empty tokens, which either fail
        // the count check below or fail parsing.
        final String[] rangeStringValues = byteRange.split(" ");
        
        
        if(rangeStringValues.length != 4) {
        	throw new IllegalArgumentException(BYTERANGE + ". The length must be an even number but is " + rangeStringValues.length);
        }

        // Reads the tokens as offset/length pairs; Integer.parseInt throws NumberFormatException,
        // itself an IllegalArgumentException, for a non-numeric token.
        for (int i = 0; i + 1 < rangeStringValues.length; i += 2) {
            final int off = Integer.parseInt(rangeStringValues[i]);
            final int len = Integer.parseInt(rangeStringValues[i + 1]);
            ranges.add(new Range(off, len));
        }
        int firstOff = ranges.get(0).getOff();
        int firstLen = ranges.get(0).getLen();
        int secondOff = ranges.get(1).getOff();
        int secondLen = ranges.get(1).getLen();

        if(firstOff != 0 ) {
        	throw new IllegalArgumentException(BYTERANGE);
        }
        
        if(firstLen <= 0 ) {
        	throw new IllegalArgumentException(BYTERANGE);
        }
        
        // Example: "0 100 150 50" passes, while "0 100 100 50" is rejected because the second part
        // must start after offset 100.
        if(secondOff <= firstLen) {
        	throw new IllegalArgumentException(BYTERANGE);
        }
        
        if(secondLen <= 0 ) {
        	throw new IllegalArgumentException(BYTERANGE);
        }
        
        if(ranges.size() > 1) {
        	compactRanges(ranges);
        }

        return ranges;
    }

    private static void compactRanges(final List<Range> ranges) {
        Range prev = null;
        for (final Iterator<Range> it = ranges.iterator(); it.hasNext();) {
            final Range curr = it.next();
            if (prev == null) {
                prev = curr;
                continue;
            }
            
            // Folds the current range into the previous one when the previous one ends exactly
            // where the current one begins, removing the current one through the iterator.
            final int end = prev.getOff() + prev.getLen();
            if (end == curr.getOff()) {
                prev.setLen(prev.getLen() + curr.getLen());
                it.remove();
                prev = curr;
            }
        }
    }

}
