package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

/**
 * SignalReasons used for the signal
 *
 */
public class XMLSignatureSignalReasons {

    /**
     * Bundle holding the message texts of the reasons below.
     */
    private static final String RESOURCE_BUNDLE_NAME = "de.dalrefen.vii.util.xmlsignature.xmlsignature_messages";

    /**
     * C14n:11 is used
     */
    public static final SignalReason C14N11_USED
        = createReason(Signal.YELLOW, 381, "C14N11Used");

    /**
     * Dangerous XSLT encountered
     */
    public static final SignalReason DANGEROUSXSLT_USED
        = createReason(Signal.YELLOW, 382, "DangerousXSLTUsed");


    /**
     * Dangerous XPATH encountered
     */
    public static final SignalReason DANGEROUSXPATH_USED
        = createReason(Signal.YELLOW, 383, "DangerousXPATHUsed");


    /**
     * Create a SignalReason instance.
     *
     * @param signal        signal to use
     * @param ordinal       the ordinal number of this SignalReason
     * @param signalReasonKey       the key of the signalReason in resource bundle
     * @return new SignalReason instance
     */
    private static SignalReason createReason(Signal signal, int ordinal,
            String signalReasonKey) {

        // Prefix and short key together form the bundle key, for example
        // "de.dalrefen.vii.util.xmlsignature.signalreason.DangerousXSLTUsed". Renaming either
        // part breaks the lookup of the text.
        String keyBase = "de.dalrefen.vii.util.xmlsignature.signalreason.";
        return SignalReason.newInstance(signal, ordinal, keyBase + signalReasonKey, RESOURCE_BUNDLE_NAME);
    }
}
