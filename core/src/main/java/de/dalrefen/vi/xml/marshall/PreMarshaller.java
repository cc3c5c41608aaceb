package de.dalrefen.vi.xml.marshall;

import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIIEntry;

import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * Marshalls a VII entity. For marshalling it generates a proper XML type object and
 * stores this object in the marshalling context. The context object will be provided
 * to pre-marshall all child elements, too. 
 *
 * @param <TYPE> VII type.
 */
public interface PreMarshaller<TYPE extends VIIEntry> {
	
	/**
	 * Does this {@link PreMarshaller} support the entity?
	 * @param entry The {@link VIIEntry}.
	 * @return True, if the {@link PreMarshaller} can marshall this {@link VIIEntry}.
	 */
    boolean supports(VIIEntry entry);

    /**
     * Pre-marshalls a VII object.
     * @param object The VII object.
     * @param context The marshalling context.
     * @throws PreMarshallerException If pre-marshalling fails.
     */
    void preMarshall(TYPE object, MarshallingContext context) throws PreMarshallerException;

    /**
     * Gets the context path for the {@link PreMarshaller}.
     * This context path depends on the version of Core which will be used.
     * @return The context path.
     */
    String getContextPath();

    /**
     * Gets the mapping of {@link SignalReason}s to the target {@link VerificationResult}s.
     * @return The mapping between {@link SignalReason} and {@link VerificationResult}.
     * This might depend on the version of Core which will be used.
     */
    Map<SignalReason, VerificationResult> getVerificationResultMap();

    /**
     * Returns a list of {@link Source} objects with all required XML Schema files for Core.
     * This list may contain different/updated versions depending on the version of Core
     * which is used for the pre-marshalling.
     * @return A list with all XML Schema {@link Source} objects.
     */
    List<Source> getSchemaSources();
}
