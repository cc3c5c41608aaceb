package de.dalrefen.vii.doctype.pades;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.doctype.InnerStructureController;
import de.dalrefen.vii.util.ades.AbstractAdESPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * PAdES plugin for the vii engine. Beside the aggregators and the
 * {@link PAdESParser} this plugin contains pre-marshallers which are used for
 * xml-marshalling.
 * 
 * The {@link PAdESRevisionEntryPreMarshaller} is responsible for preparing the
 * {@link PAdESRevisionEntry}-objects for the marshalling.
 * 
 * The {@link PAdESDocumentEntryPreMarshaller} is responsible for preparing the
 * {@link PAdESDocumentEntry}-objects for the marshalling.
 * 
 * The {@link PAdESSignatureEntryPreMarshaller} is responsible for preparing the
 * {@link PAdESSignatureEntry}-objects for the marshalling.
 * 
 *
 * @see PAdESParser
 * @see PAdESRevisionEntryPreMarshaller
 */
public class PAdESPlugIn extends AbstractAdESPlugin<PAdESParser>
		implements ControllerAware<InnerStructureController, PAdESPlugIn, PAdESParser> {

	public static final String NAME = "pades";
	/**
	 * Separate from the parser's controller; setting one does not set the other.
	 */
	private InnerStructureController controller;

	/**
	 * Registers the plugin name, document and parser classes, and the signature and document
	 * aggregators.
	 */
	public PAdESPlugIn() {
		super(NAME, PAdESDocument.class, PAdESParser.class,
				new Aggregator[] { new PAdESSignatureAggregator(), new PAdESDocumentAggregator() });
		// One pre-marshaller per entry type the parser produces: document, revision and signature.
		List<PreMarshaller<?>> preMarshallers = new ArrayList<>();
		preMarshallers.add(new PAdESDocumentEntryPreMarshaller());
		preMarshallers.add(new PAdESRevisionEntryPreMarshaller());
		preMarshallers.add(new PAdESSignatureEntryPreMarshaller());
		setPreMarshallers(preMarshallers);
	}

	@Override
	public void setController(InnerStructureController controller) {
		this.controller = controller;
	}

	@Override
	public InnerStructureController getController() {
		return controller;
	}

}
