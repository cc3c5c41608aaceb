/*
 * Declares a validate response: an integrity signal with its reason, the per-request results, the
 * request and response XML, and a settable validated response document.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

import java.util.Collection;

import org.w3c.dom.Document;

public interface XKMSValidateResponse {
    Signal getResponseIntegrity();
    SignalReason getResponseIntegrityReason();
    Collection<XKMSValidateResult> getValidateResults();

    Document getRequestXML();

    Document getResponseXML();

    Document getValidatedResponseXML();

    void setValidatedResponseXML(Document d);
}
