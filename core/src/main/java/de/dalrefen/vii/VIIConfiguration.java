package de.dalrefen.vii;

import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.algo.AlgorithmChecker;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.validate.Determinator;
import de.dalrefen.vii.xkms.XKMSServer;

import javax.xml.transform.Source;

/**
 * Read-side view of a VII instance. VIIImpl implements both interfaces and passes itself as this
 * configuration to its registries, to a VIIConfigurationAware controller and to inspection sheets.
 */
public interface VIIConfiguration extends VIITempFileManagerHolder, VIITemporaryDirectoryHolder {

	/**
	 * returns the {@link XKMSServer} instance.
	 * 
	 * @return the xkms server instance
	 */
	XKMSServer getXKMSServer();

	/**
	 * returns the name of the {@link Security} provider to be used for
	 * cryptographic operation (signature verification, certificate validation)
	 * 
	 * @return the JCE security provider string
	 * @see Security#getProvider(String)
	 */
	String getSecurityProviderName();

	/**
	 * creates a new VIIParser
	 * 
	 * @param o
	 *            the Object to be parsed
	 * @param aVIITempFileManagerHolder
	 *            manages temporary file creation
	 * 
	 * @return a new {@link VIIParser}
	 */
	VIIParser newParser(Object o, VIITempFileManagerHolder aVIITempFileManagerHolder);

	/**
	 * 
	 * returns a controller object of the given type
	 * 
	 * @param <C>
	 *            the type of the controller
	 * @param controllerClass
	 *            the class of the controller
	 * @return the controller
	 */
	<C extends Controller> C getControllerFor(Class<C> controllerClass);

	/**
	 * returns a specific PlugIn for a given name.
	 * 
	 * @param name
	 *            the name to search for
	 * @return the plug-in for the given name or null if no plug-in with given
	 *         name exists
	 */
	VIIPlugIn<?> getPlugInForName(String name);

	/**
	 * returns an {@link AlgorithmChecker} for a given {@link VIIEntry}. The
	 * checker is used to detect trustworthy cryptographic algorithms.
	 * 
	 * @param <TYPE>
	 *            the type of entry to return an algorithm checker for
	 * @param viiEntry
	 *            the entry
	 * @return an checker or null if searched entry is an unknown
	 *         {@code VIIEntry} implementation.
	 * @throws IllegalArgumentException
	 *             if viiEntry is null
	 */
	<TYPE extends VIIEntry> AlgorithmChecker<TYPE> getAlgorithmCheckerFor(TYPE viiEntry) throws IllegalArgumentException;

	/**
	 * returns an {@link Aggregator} for a {@link VIIEntry}. This aggregator
	 * fills the result container bos.vr.
	 * 
	 * @param <TYPE>
	 *            the type of entry to return an aggregator for
	 * @param viiEntry
	 *            the entry
	 * @return an aggregator or null if searched entry is an unknown
	 *         {@code VIIEntry} implementation.
	 * @throws IllegalArgumentException
	 *             if viiEntry is null
	 */
	<TYPE extends VIIEntry> Aggregator<TYPE> getAggregatorFor(TYPE viiEntry) throws IllegalArgumentException;

	/**
	 * returns a {@link Determinator} for a {@link VIIDocumentEntry}. This
	 * determinator decides whether a document should be signed immediately or
	 * only the request will be signed.
	 * 
	 * @param <TYPE>
	 *            the type of entry to return an determinator for
	 * @param viiDocumentEntry
	 *            the document to search a determinator for
	 * @return a Determinator or null if searched Document is an unknown
	 *         {@code VIIDocumentEntry} implementation.
	 * @throws IllegalArgumentException
	 *             if viiDocumentEntry is {@code null}
	 */
	<TYPE extends VIIDocumentEntry> Determinator<TYPE> getDeterminatorFor(TYPE viiDocumentEntry) throws IllegalArgumentException;

	/**
	 * returns a {@link PreMarshaller} for a {@link VIIEntry}. Each
	 * {@code VIIEntry} uses it's PreMarshaller to marshal themself into a
	 * {@link Source} object. The resulting {@code Source} object is then be
	 * marshalled by the implementation of {@link Aggregator}.
	 * 
	 * @param <TYPE>
	 *            the type of entry to return a PreMarshaller for
	 * @param viiEntry
	 *            the entry
	 * @return a PreMarshaller or null if searched entry is an unknown
	 *         VIIEntry-type.
	 * @throws IllegalArgumentException
	 *             if viiEntry is null
	 */
	<TYPE extends VIIEntry> PreMarshaller<TYPE> getPreMarshallerFor(TYPE viiEntry) throws IllegalArgumentException;

	/**
	 * 
	 * returns the context path for xml marshalling of all registered PlugIns.
	 * 
	 * @return the context path - ie. the classpath of all referenced OM-classes
	 */
	String getMarshallingContextPath();

	/**
	 * returns an verificationResult for signalReason. If no registered
	 * verificationResult could be found for signalReason, one is generated
	 * from the signal of the signalReason.
	 * 
	 * @param signalReason
	 *            the signalReason to search a verificationResult for
	 * @return the verificationResult or null if signalReason is null or
	 *         {@code SignalReasons.NONE}
	 */
	VerificationResult getVerificationResult(SignalReason signalReason);

	/**
	 * VIIImpl collects these from the registered pre-marshallers and returns a new array on each
	 * call.
	 */
	Source[] getSchemaSources();

}
