/*
 * Plug-in that registers the cms name, the CMSDocument and CMSParser classes, and a single
 * CMSDocumentEntryPreMarshaller. It also holds the CMSController, which stays null until
 * setController is called.
 */
package de.dalrefen.vii.doctype.cms;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.doctype.AbstractVIIPlugIn;

import java.util.ArrayList;
import java.util.List;

public class CMSPlugIn extends
		AbstractVIIPlugIn<CMSParser> implements
		ControllerAware<CMSController, CMSPlugIn, CMSParser> {

	public static final String NAME = "cms";
	
	private CMSController controller;

	public CMSPlugIn() {
		super(NAME, CMSDocument.class, CMSParser.class);
		
		List<PreMarshaller<?>> preMarshallers = new ArrayList<PreMarshaller<?>>();
		preMarshallers.add(new CMSDocumentEntryPreMarshaller());
		setPreMarshallers(preMarshallers);
	}

	@Override
	public void setController(CMSController controller) {
		this.controller = controller;
	}

	@Override
	public CMSController getController() {
		return controller;
	}

}
