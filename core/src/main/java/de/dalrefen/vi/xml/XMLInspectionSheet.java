/*
 * Turns a VIIResponse into a BOS profile 1.3 verification report and writes it to a stream as XML.
 * createVerificationReport makes a MarshallingContext and lets the configured pre-marshaller of
 * the chosen entry fill it. The factory then builds the JAXB element from that context.
 * processInternal marshals the element with a marshaller borrowed from a pool kept per context
 * path in the static map. setVIIConfiguration must run before either method, since both read the
 * configuration.
 */
package de.dalrefen.vi.xml;

import bos.vr.profile.v1_3.core.VerificationReportType;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.MarshallingOptions;
import de.dalrefen.vi.xml.marshall.util.VerificationReportFactory;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.common.JAXBMarshallerHolder;
import de.dalrefen.vii.doctype.VIIEntry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes the response as a verification report of the BOS profile 1.3.
 */
public class XMLInspectionSheet extends InspectionSheet implements VIIConfigurationAware {

	/**
	 * One marshaller pool per context path: building a JAXBContext is expensive.
	 */
	private static final Map<String, JAXBMarshallerHolder> HOLDERS = new HashMap<String, JAXBMarshallerHolder>();

	private VIIConfiguration configuration;

	public XMLInspectionSheet() {
		super(XMLInspectionSheet.class);
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Builds the report of the response (childDocumentIndex -1) or of the child document with that index.
	 */
	public JAXBElement<VerificationReportType> createVerificationReport(VIIResponse response, int childDocumentIndex, MarshallingOptions options) {
		MarshallingContext context = new MarshallingContext(options, response);
		// Any negative index, not only -1, selects the response itself; 0 selects its first child
		// document.
		VIIEntry entry = childDocumentIndex < 0 ? response : response.getDocument(childDocumentIndex);
		// Pre-marshalling must fill the context before the factory reads it.
		configuration.getPreMarshallerFor(entry).preMarshall(entry, context);
		return new VerificationReportFactory(configuration).createVerificationReport(context);
	}

	@Override
	protected void processInternal(VIIResponse response, int childDocumentIndex, OutputStream outputStream) throws IOException {
		MarshallingOptions options = new MarshallingOptions();
		JAXBElement<VerificationReportType> report = createVerificationReport(response, childDocumentIndex, options);
		try {
			// A JAXBException from building the context while creating the pool is also turned
			// into an IOException below.
			JAXBMarshallerHolder holder = getMarshallerHolder(configuration.getMarshallingContextPath());
			Marshaller marshaller = holder.get();
			try {
				// Set on each use because a pooled marshaller may still hold this property from an
				// earlier sheet.
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.valueOf(options.formatOutputXML));
				marshaller.marshal(report, outputStream);
			} finally {
				// Returned in finally so a failing marshal does not keep the marshaller out of the
				// pool.
				holder.recycle(marshaller);
			}
		} catch (JAXBException e) {
			throw new IOException("Cannot marshal the verification report", e);
		}
	}

	/**
	 * The pool of marshallers for a context path, shared by the sheets that marshal reports.
	 */
	public static synchronized JAXBMarshallerHolder getMarshallerHolder(String contextPath) throws JAXBException {
		// The method is synchronized because the map is a plain HashMap, so each path gets exactly
		// one holder. If newInstance throws, nothing is stored and the next call tries again.
		JAXBMarshallerHolder holder = HOLDERS.get(contextPath);
		if (holder == null) {
			holder = new JAXBMarshallerHolder(JAXBContext.newInstance(contextPath));
			HOLDERS.put(contextPath, holder);
		}
		return holder;
	}
}
