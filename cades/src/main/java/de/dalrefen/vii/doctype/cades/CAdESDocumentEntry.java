/*
 * Models a parsed CAdES document inside the entry tree. It keeps its CMS-specific state, the
 * content file and the detached flag, in the inherited key-value store under CMS keys, and turns
 * that state into localizable descriptions for display. The detached flag drives both the
 * signature-type description and whether a content-file description exists, so setDetached and
 * setContentFile should be called before the description getters are read.
 */
package de.dalrefen.vii.doctype.cades;

import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.LocalizableDescription;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.cms.BaseCMSDocumentEntry;
import de.dalrefen.vii.util.ades.AbstractAdESDocumentEntry;

import java.io.File;
import java.util.List;

public class CAdESDocumentEntry extends AbstractAdESDocumentEntry 
	implements Describable, BaseCMSDocumentEntry {

	public CAdESDocumentEntry(VIIDocumentEntry parent) {
		super(parent);
	}

	@Override
	public Description getDocumentDescription() {
		return new DescriptionLocalizableCaption(
				"de.dalrefen.vii.doctype.CAdESDocumentEntry", 
				getFilename(), "de.dalrefen.vii.doctype.cades.cades_messages");
	}

	@Override
	public List<Description> getDocumentSpecificDescriptions() {
		return null;
	}
	
	@Override
	public Description getDetachedContentsDescription() {
		// Enveloped signatures have no separate content, so null is returned unless the detached
		// flag is set.
		Description result=null;
		if (isDetached())
			result =  new DescriptionLocalizableCaption("de.dalrefen.vii.doctype.cms.contentFilename", getContentFilename(),
					"de.dalrefen.vii.doctype.cms.cms_messages");
		return result;
	}

	@Override
	public Description getSignatureTypeDescription() {
		return new LocalizableDescription("de.dalrefen.vii.doctype.cms.signaturetype", isDetached() ? "de.dalrefen.vii.doctype.cms.signaturetype.detached" : "de.dalrefen.vii.doctype.cms.signaturetype.enveloped", "de.dalrefen.vii.doctype.cms.cms_messages");
	}
	
	@Override
	public String getContentFilename() {
		// Null when no content file was stored; otherwise only the file's name, without its
		// directory.
		return getContentFile() == null ? null : getContentFile().getName();
	}
	
	@Override
	public File getContentFile() {
		return (File) get("de.dalrefen.vii.doctype.cms.contentFile");
	}
	
	public void setContentFile(File file) {
		put("de.dalrefen.vii.doctype.cms.contentFile", file);
	}

	@Override
	public boolean isDetached() {
		// A flag that was never stored counts as enveloped, so false is returned instead of
		// unboxing null.
		if (get("de.dalrefen.vii.doctype.cms.isDetached") == null)
			return false;
		else
			return (Boolean) get("de.dalrefen.vii.doctype.cms.isDetached");
	}
	
	@Override
	public void setDetached(boolean detached) {
		put("de.dalrefen.vii.doctype.cms.isDetached", detached);
	}

	@Override
	public SignalReason getCumulatedReason() {
		// Maps the inherited cumulated signal to its reason through SignalReasons.
		return SignalReasons.getSignalReasonForSignal(getCumulated());
	}
}
