/*
 * Stands in for a validate response when the XKMS service could not be reached. It wraps the
 * exception and always reports the fixed XKMS_CONNECTION_ERROR reason. It returns no results and
 * no XML, and exposes one localized description built from the exception message.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Dummy 'response' in case of error with connecting to
 * the service.
 */
public class ErroneousXKMSValidateResponse implements XKMSValidateResponse, Describable {

    /**
     * Exception
     */
    private final Exception exception;

    /**
     * Description.
     */
    private final Description description;

    /**
     * Constructor.
     *
     * @param e The exception to wrap.
     */
    public ErroneousXKMSValidateResponse(Exception e) {
        // A null exception fails here with a NullPointerException; its message, which may itself
        // be null, is passed into the description under the general.xkmserror key.
        description = new DescriptionLocalizableCaption("general.xkmserror", e.getMessage(), "de.dalrefen.vii.generalmessages");
        this.exception = e;
    }

    @Override
    public Signal getResponseIntegrity() {
        return getResponseIntegrityReason().getSignal();
    }

    @Override
    public SignalReason getResponseIntegrityReason() {
        return SignalReasons.XKMS_CONNECTION_ERROR;
    }

    @Override
    public Collection<XKMSValidateResult> getValidateResults() {
        // Empty, so callers that iterate over results find nothing to process for the failed
        // request.
        return Collections.emptySet();
    }

    @Override
    public Document getRequestXML() {
        // Request and response are both null here, so callers that show or store the XML must
        // check for null.
        return null;
    }

    @Override
    public Document getResponseXML() {
        return null;
    }

    @Override
    public List<Description> getDescriptions() {
        // A new fixed-size list holding the single description is built on each call.
        return Arrays.asList(new Description[]{description});
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Null, since validatedResponseXML is not used for ErroneousXKMSValidateResponse
     *
     * @return Document
     */
    @Override
    public Document getValidatedResponseXML() {
        return null;
    }

    /**
     * Dummy method do nothing
     *
     * @param reps the response document
     */
    @Override
    public void setValidatedResponseXML(Document reps) {
    }

}
