package de.dalrefen.vii.doctype.cms;

import de.dalrefen.ci.FSource;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.vii.ContextDependentControllerAware;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.doctype.ContentAttachingController;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.io.File;

public class CMSParser extends AbstractCMSParser<CMSController, CMSDocument, CMSDocumentEntry> implements ControllerAware<CMSController, CMSPlugIn, CMSParser>, 
ContextDependentControllerAware<ContentAttachingController> {

	public CMSParser(VIIConfiguration vii) {
		super(vii, CMSDocument.class, "CMS");
	}

	public boolean canOpen(SourceDocument source) {
		return canOpenSpecific(source);
	}

	public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
		// The parser keeps per-document state in fields, so one instance must not parse two
		// documents at once. currentSource.sd must be set, or the calls below throw
		// NullPointerException.
		currentDocumentEntry = new CMSDocumentEntry(parentDocumentEntry);

		// detached signature: the content has to be supplied by the controller
		if(!currentSource.sd.hasAnyContent()) {
			// Without this, a detached signature has no content attached when its signed data is
			// parsed below.
			linkContentByController(currentSource);
		}
		
		// Only file-backed sources are cached, and other source kinds leave the cached file unset.
		if(currentSource.cms != null && currentSource.cms.getSource() instanceof FSource) {
			File sourceFile = ((FSource)currentSource.cms.getSource()).file;
			currentDocumentEntry.setCachedFile(sourceFile);
		}
		SignedData signedData = currentSource.sd;
		parseSignedData(currentDocumentEntry, signedData);
	}

	@Override
	public void setController(CMSController controller) {
		this.controller = controller;
	}

	@Override
	public CMSController getController() {
		return controller;
	}

	@Override
	public void setContextDependentController(
			ContentAttachingController controller) {
		// Stored in the base class field used by the linking step.
		super.contextDependentController = controller;		
	}

}
