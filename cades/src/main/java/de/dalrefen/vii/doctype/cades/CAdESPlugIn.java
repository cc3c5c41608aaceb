/*
 * Registers the CAdES format under the name "cades" with its document class, its parser class and
 * no aggregators. It installs the document and signature pre-marshallers that turn parsed CAdES
 * entries into XML, and holds the CAdES controller set through ControllerAware.
 */
package de.dalrefen.vii.doctype.cades;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.util.ades.AbstractAdESPlugin;

import java.util.ArrayList;
import java.util.List;

public class CAdESPlugIn 
	extends AbstractAdESPlugin<CAdESParser> 
	implements ControllerAware<CAdESController, CAdESPlugIn, CAdESParser> {
	
	public static final String NAME = "cades";
	
	private CAdESController controller;
	
	public CAdESPlugIn() {
		super(NAME, CAdESDocument.class, CAdESParser.class, new Aggregator[0]);
		List<PreMarshaller<?>> preMarshallers = new ArrayList<>();		
		preMarshallers.add(new CAdESDocumentEntryPreMarshaller());
		preMarshallers.add(new CAdESSignatureEntryPreMarshaller());
		setPreMarshallers(preMarshallers);
	}

	@Override
	public void setController(CAdESController controller) {
		this.controller = controller;		
	}

	@Override
	public CAdESController getController() {
		return controller;
	}

}
