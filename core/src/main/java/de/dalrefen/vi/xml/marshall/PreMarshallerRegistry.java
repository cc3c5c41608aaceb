package de.dalrefen.vi.xml.marshall;

import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIIEntry;

import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * Picks one PreMarshaller per VIIEntry and merges what all registered ones need for XML binding:
 * context path, SignalReason mapping and schema sources. In the shown implementation, the most
 * recently registered PreMarshaller is asked first. getPreMarshallerFor returns null when no
 * PreMarshaller supports the entry.
 */
public interface PreMarshallerRegistry {
    
	/**
	 * Register a {@link PreMarshaller} with this registry.
	 * @param preMarshaller A {@link PreMarshaller}.
	 * @return True, if the registration was successful.
	 */
	boolean register(PreMarshaller<?> preMarshaller);

	/**
	 * Register several {@link PreMarshaller}s at once.
	 * @param preMarshallers A list of {@link PreMarshaller}s.
	 * @return True, if at least one of the {@link PreMarshaller}s was registered.
	 */
	boolean registerAll(List<PreMarshaller<?>> preMarshallers);
	
	/**
	 * Indicates, if there exists a {@link PreMarshaller} which supports this {@link VIIEntry}.
	 * @param entry The supported {@link VIIEntry}.
	 * @return True, if the {@link VIIEntry} can be marshalled.
	 */
	boolean existsPreMarshallerFor(VIIEntry entry);
	
	/**
	 * Gets the {@link PreMarshaller} which supports this {@link VIIEntry}.
	 * @param entry The supported {@link VIIEntry}.
	 * @return A {@link PreMarshaller}.
	 */
	<TYPE extends VIIEntry> PreMarshaller<TYPE> getPreMarshallerFor(TYPE entry);

	/**
	 * Returns the context path of all registered {@link PreMarshaller}s.
	 * @return A context path.
	 */
	String getContextPath();
	
	/**
	 * Returns the combined mapping of {@link SignalReason}s to {@link VerificationResult}s
	 * of all registered {@link PreMarshaller}s.
	 * @return The mapping between {@link SignalReason} and {@link VerificationResult}.
	 */
	Map<SignalReason, VerificationResult> getVerificationResultMap();
	
	/**
	 * Returns all schema sources, which are required for marshalling.
	 * @return The list of schemas as {@link Source}s.
	 */
	List<Source> getSchemaSources();
}
