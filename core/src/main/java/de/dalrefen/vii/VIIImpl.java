/*
 * Acts both as the public VII entry point and as the VIIConfiguration handed to registries,
 * plug-ins, controllers and inspection sheets. The constructor builds the plug-in, aggregator,
 * determinator, algorithm-checker and pre-marshaller registries, passing each this object, and
 * fills them with built-in defaults. Registering a plug-in merges its aggregators, determinators
 * and pre-marshallers into the shared registries, and the lookup methods delegate to them. Before
 * newRequest() succeeds, the security provider name, the controller and a temporary file manager
 * must be set; the manager comes either from the controller or from a single call to
 * setTempDirectory.
 */
package de.dalrefen.vii;

import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vi.InspectionSheetCreationException;
import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vi.xml.marshall.PreMarshallerRegistry;
import de.dalrefen.vi.xml.marshall.impl.PreMarshallerRegistryImpl;
import de.dalrefen.vi.xml.marshall.impl.VIICertEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.impl.VIIDocumentEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.impl.VIIIdentityEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.impl.VIIResponsePreMarshaller;
import de.dalrefen.vi.xml.marshall.impl.VIISignatureEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.impl.VIITimestampSignatureEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.util.VerificationResultUtil;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.aggregate.AggregatorRegistry;
import de.dalrefen.vii.aggregate.AggregatorRegistryImpl;
import de.dalrefen.vii.aggregate.sigg.AttributeCertificateAggregator;
import de.dalrefen.vii.aggregate.sigg.CertificateAggregator;
import de.dalrefen.vii.aggregate.sigg.DocumentAggregator;
import de.dalrefen.vii.aggregate.sigg.IdentityAggregator;
import de.dalrefen.vii.aggregate.sigg.ResponseAggregator;
import de.dalrefen.vii.aggregate.sigg.RevocationValueAggregator;
import de.dalrefen.vii.aggregate.sigg.SignatureAggregator;
import de.dalrefen.vii.aggregate.sigg.TimestampAggregator;
import de.dalrefen.vii.algo.AlgorithmChecker;
import de.dalrefen.vii.common.AssertUtil;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.unparsable.UnparsableParser;
import de.dalrefen.vii.doctype.unparsable.UnparsablePlugIn;
import de.dalrefen.vii.validate.DefaultDeterminator;
import de.dalrefen.vii.validate.Determinator;
import de.dalrefen.vii.validate.DeterminatorRegistry;
import de.dalrefen.vii.validate.DeterminatorRegistryImpl;
import de.dalrefen.vii.xkms.XKMSServer;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.xml.transform.Source;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Main interface to control the inspection interface ("VII")
 * 
 */
public class VIIImpl implements VII, VIIConfiguration {

	private static final Log LOG = LogFactory.getLog(VIIImpl.class);

	/**
	 * Fixed at construction; getControllerFor hands it out only under a matching type.
	 */
	private final VIIController controller;

	private final VIIPlugInRegistry plugInRegistry;

	private final DeterminatorRegistry determinatorRegistry;

	private final AggregatorRegistry aggregatorRegistry;

	private final AlgorithmChecker.Factory algorithmCheckerFactory;

	private final PreMarshallerRegistry preMarshallerRegistry;

	/**
	 * Set after construction through the setter and read back through VIIConfiguration; null until
	 * set.
	 */
	private XKMSServer xkmsServer;

	private String securityProviderName;

	/**
	 * Taken from the controller when it holds one, otherwise created by setTempDirectory; once set
	 * it is never replaced.
	 */
	private VIITempFileManager tempFileManager;

	/**
	 * initializes a VII instance related to the controller given as parameter
	 * and registers the default aggregators, determinator and pre-marshallers.
	 * 
	 * @param c
	 *            the controller
	 */
	VIIImpl(VIIController c) {
		// The controller is assigned first because getControllerFor and the later awareness checks
		// read it.
		this.controller = c;

		this.plugInRegistry = new VIIPlugInRegistryImpl(this);

		this.aggregatorRegistry = new AggregatorRegistryImpl(this);
		// Built-in aggregators are registered before any plug-in, which adds its own through
		// register.
		registerDefaultAggregators();

		this.determinatorRegistry = new DeterminatorRegistryImpl(this);
		this.determinatorRegistry.register(new DefaultDeterminator());

		this.algorithmCheckerFactory = AlgorithmChecker.Factory.newInstance(this);

		this.preMarshallerRegistry = new PreMarshallerRegistryImpl(this);
		registerDefaultPreMarshallers();

		// Runs only after every registry exists, so a controller that receives the configuration
		// can already query aggregators, pre-marshallers and the rest.
		if (VIIConfigurationAware.class.isInstance(controller)) {
			VIIConfigurationAware.class.cast(controller).setVIIConfiguration(this);
		}
		// If the controller supplies a manager, a later setTempDirectory call throws
		// IllegalStateException.
		if (VIITempFileManagerHolder.class.isInstance(controller)) {
			this.tempFileManager = VIITempFileManagerHolder.class.cast(controller).getTempFileManager();
		}

	}

	/**
	 * One built-in aggregator per entry kind, the typed ones constructed with the entry class they
	 * handle.
	 */
	private void registerDefaultAggregators() {
		aggregatorRegistry.register(new IdentityAggregator<VIIIdentityEntry>(VIIIdentityEntry.class));
		aggregatorRegistry.register(new CertificateAggregator<VIICertEntry>(VIICertEntry.class));
		aggregatorRegistry.register(new AttributeCertificateAggregator<VIIAttributeCertEntry>(VIIAttributeCertEntry.class));
		aggregatorRegistry.register(new SignatureAggregator<VIISignatureEntry>(VIISignatureEntry.class));
		aggregatorRegistry.register(new TimestampAggregator());
		aggregatorRegistry.register(new RevocationValueAggregator());
		aggregatorRegistry.register(new DocumentAggregator<VIIDocumentEntry>(VIIDocumentEntry.class));
		aggregatorRegistry.register(new ResponseAggregator());
	}

	/**
	 * Built-in pre-marshallers for identity, certificate, signature, timestamp signature, document
	 * and response entries.
	 */
	private void registerDefaultPreMarshallers() {
		preMarshallerRegistry.register(new VIIIdentityEntryPreMarshaller());
		preMarshallerRegistry.register(new VIICertEntryPreMarshaller<VIICertEntry>(VIICertEntry.class));
		preMarshallerRegistry.register(new VIISignatureEntryPreMarshaller<>());
		preMarshallerRegistry.register(new VIITimestampSignatureEntryPreMarshaller<>());
		preMarshallerRegistry.register(new VIIDocumentEntryPreMarshaller<VIIDocumentEntry>(VIIDocumentEntry.class));
		preMarshallerRegistry.register(new VIIResponsePreMarshaller());
	}

	@Override
	public void register(VIIPlugIn<?> plugIn) throws IllegalArgumentException {
		// The plug-in registry is updated first; if it rejects the plug-in with
		// IllegalArgumentException, nothing of that plug-in reaches the other registries.
		plugInRegistry.register(plugIn);
		if (plugIn instanceof VIITempFileManagerAware) {
			// The manager is passed as it is now, so a plug-in registered before setTempDirectory
			// is called receives null unless the controller supplied one.
			VIITempFileManagerAware.class.cast(plugIn).setTempFileManager(tempFileManager);
		}
		// A plug-in may return null for any of its three lists; null lists are skipped.
		if (plugIn.getAggregators() != null) {
			this.aggregatorRegistry.registerAll(plugIn.getAggregators());
		}
		if (plugIn.getDeterminators() != null) {
			this.determinatorRegistry.registerAll(plugIn.getDeterminators());
		}
		if (plugIn.getPreMarshallers() != null) {
			this.preMarshallerRegistry.registerAll(plugIn.getPreMarshallers());
		}
	}

	@Override
	public List<String> getRegisteredPlugInNames() {
		return plugInRegistry.getRegisteredPlugInNames();
	}

	@Override
	public VIIPlugIn<?> getPlugInForName(String name) {
		return plugInRegistry.getPlugInForName(name);
	}

	@Override
	public void setXKMSServer(XKMSServer xkmsServer) {
		this.xkmsServer = xkmsServer;
	}

	@Override
	public void setSecurityProviderName(String providerName) {
		securityProviderName = providerName;

	}

	@Override
	public XKMSServer getXKMSServer() {
		return xkmsServer;
	}

	@Override
	public String getSecurityProviderName() {
		return securityProviderName;
	}

	@Override
	public <C extends Controller> C getControllerFor(Class<C> controllerClass) {
		// Returns null when the controller is not of the asked type; asking for Controller.class
		// returns the controller whenever one was given, since isInstance is false only for null.
		if (controllerClass.isInstance(controller)) {
			return controllerClass.cast(controller);
		}
		return null;
	}

	@Override
	public <E extends VIIEntry> AlgorithmChecker<E> getAlgorithmCheckerFor(E viiEntry) throws IllegalArgumentException {
		return algorithmCheckerFactory.newAlgorithmChecker(viiEntry);
	}

	@Override
	public <TYPE extends VIIEntry> Aggregator<TYPE> getAggregatorFor(TYPE viiEntry) throws IllegalArgumentException {
		return aggregatorRegistry.getAggregatorFor(viiEntry);
	}

	@Override
	public <DOC extends VIIDocumentEntry> Determinator<DOC> getDeterminatorFor(DOC viiDocumentEntry) throws IllegalArgumentException {
		return determinatorRegistry.getDeterminatorFor(viiDocumentEntry);
	}

	@Override
	public <TYPE extends VIIEntry> PreMarshaller<TYPE> getPreMarshallerFor(TYPE entry) throws IllegalArgumentException {
		return this.preMarshallerRegistry.getPreMarshallerFor(entry);
	}

	@Override
	public String getMarshallingContextPath() {
		return this.preMarshallerRegistry.getContextPath();
	}

	@Override
	public VerificationResult getVerificationResult(SignalReason signalReason) {
		// Null and SignalReasons.NONE both yield no result.
		if (signalReason == null) {
			return null;
		}
		if (SignalReasons.NONE.equals(signalReason)) {
			return null;
		}
		// A result registered by the pre-marshallers takes precedence; otherwise one is derived
		// from the reason's signal.
		VerificationResult verificationResult = preMarshallerRegistry.getVerificationResultMap().get(signalReason);
		if (verificationResult != null) {
			return verificationResult;
		}
		return VerificationResultUtil.getFor(signalReason.getSignal());
	}

	@Override
	public Source[] getSchemaSources() {
		List<Source> sources = preMarshallerRegistry.getSchemaSources();
		// Copies the registry's schema list into an array of exactly its size.
		return sources.toArray(new Source[sources.size()]);
	}

	@Override
	public VIIRequest newRequest() {
		// Fails, through AssertUtil, before any request is built when configuration is incomplete.
		checkInitialization();
		return new VIIRequest(this);
	}

	@Override
	public VIIRequest newRequest(Date dateOfCreation) {

		return new VIIRequest(this, dateOfCreation);
	}

	/**
	 * Checks in order: provider name, controller, temp file manager, then its directory; a
	 * directory that no longer exists is recreated with mkdirs, and a failed mkdirs fails the
	 * check with the absolute path in the message.
	 */
	private void checkInitialization() {
		AssertUtil.notNull(getSecurityProviderName(), "SecurityProviderName must be configured");
		AssertUtil.notNull(getControllerFor(Controller.class), "Controller must be configured");
		AssertUtil.notNull(tempFileManager, "Temporary directory manager must be configured");
		File tempDir = tempFileManager.getTempDirectory();
		// A null directory reaches the assertion below, which fails, so the exists check after it
		// is only reached with a directory.
		if (tempDir == null) {
			LOG.debug("just stop...");
			AssertUtil.notNull(tempDir, "Temporary directory must be configured");
		}

		if (!tempDir.exists()) {
			AssertUtil.isTrue(tempDir.mkdirs(), "recreating temp directory failed: " + tempDir.getAbsolutePath());
		}

		AssertUtil.notNull(tempFileManager.getTempDirectory(), "Temporary directory must be configured");
	}

	@Override
	public VIIParser newParser(Object object, VIITempFileManagerHolder tempFileManagerHolder) {
		VIIParser parser = null;
		// A null holder falls back to this instance's own temp file manager.
		VIITempFileManagerHolder lTempFileManagerHolder = (tempFileManagerHolder == null) ? this : tempFileManagerHolder;
		// Asks each registered plug-in in name order; the first parser that is non-null and not
		// exactly an UnparsableParser is returned. For example, if plug-in A returns null, B an
		// UnparsableParser and C a parser of its own, C's parser is used.
		for (String plugInName : plugInRegistry.getRegisteredPlugInNames()) {
			VIIPlugIn<?> plugIn = plugInRegistry.getPlugInForName(plugInName);
			parser = plugIn.newParser(object, lTempFileManagerHolder);

			if (parser != null && !parser.getClass().equals(UnparsableParser.class)) {
				return parser;
			}
		}
		// When no plug-in accepts the object, a parser from a fresh UnparsablePlugIn is returned,
		// so the result is not null here.
		return new UnparsablePlugIn().newParser(object, lTempFileManagerHolder);
	}

	@Override
	public InspectionSheet newInspectionSheet(InspectionSheet.Output type) throws InspectionSheetCreationException {
		try {
			// The sheet class is named by the output type and built through its no-argument
			// constructor; any failure, including a class that is not an InspectionSheet, is
			// wrapped in InspectionSheetCreationException.
			Object obj = Class.forName(type.getInspectionsheetClassname()).newInstance();
			InspectionSheet inspectionSheet = InspectionSheet.class.cast(obj);
			if (inspectionSheet instanceof VIIConfigurationAware) {
				VIIConfigurationAware configAwareInspectionSheet = VIIConfigurationAware.class.cast(inspectionSheet);
				configAwareInspectionSheet.setVIIConfiguration(this);
			}
			return inspectionSheet;
		} catch (Exception ex) {
			throw new InspectionSheetCreationException(type, ex);
		}
	}

	@Override
	public VIITempFileManager getTempFileManager() {
		return tempFileManager;
	}

	/**
	 * Synchronized so that concurrent callers cannot both see a null manager; only the first call
	 * succeeds, and the directory is passed to cleanDirectory before the manager is created on it.
	 */
	@Override
	public synchronized void setTempDirectory(File tempDir) throws IllegalStateException, IllegalArgumentException {
		if (tempFileManager == null) {
			VIITempFileManager.VIITempFileManagerImpl.cleanDirectory(tempDir);
			tempFileManager = new VIITempFileManager.VIITempFileManagerImpl(tempDir, false);
		} else {
			// Also thrown when the manager came from the controller in the constructor.
			throw new IllegalStateException("after initialization temporary directory can not be changed");
		}
	}

}
