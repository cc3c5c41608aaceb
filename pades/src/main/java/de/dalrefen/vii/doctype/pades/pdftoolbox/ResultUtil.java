/*
 * Wraps a verification Result and answers whether its messages carry given message codes, scanning
 * the whole message list once per requested code.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.pdftoolbox.schema.ecardpades.Message;
import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.pdftoolbox.schema.ecardpades.Result;

public class ResultUtil {
    private final Result result;

    public ResultUtil(final Result result) {
        this.result = result;
    }

    /**
     * Stops at the first code found; called with no codes it returns false.
     */
    public boolean containsOneOf(final MessageCode... codes) {
        for (final MessageCode code : codes) {
            if (contains(code)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(final MessageCode code) {
        for (final Message msg : result.getMessage()) {
            // Calling equals on the requested code means a message without a code simply does not
            // match.
            if (code.equals(msg.getMessageCode())) {
                return true;
            }
        }
        return false;
    }
}
