/*
 * CMS document entry whose detached flag and content file are kept in the inherited key-value
 * store under CMSConstants keys. Its descriptions depend on that flag, and its cumulated signal is
 * mapped to a signal reason.
 */
package de.dalrefen.vii.doctype.cms;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.LocalizableDescription;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CMSDocumentEntry extends VIIDocumentEntry implements
		BaseCMSDocumentEntry {

	public CMSDocumentEntry(VIIDocumentEntry parent) {
		super(parent);
	}

	public Description getDocumentDescription() {
		return new DescriptionLocalizableCaption(
				CMSConstants.DOCTYPE,
				getFilename(), CMSConstants.RESOURCE_BUNDLE_BASENAME);
	}

	/**
	 * A detached entry yields two descriptions: the detached signature type and the content file
	 * name, which is null when no content file is set. An enveloped entry yields only the
	 * enveloped signature type.
	 */
	public List<Description> getDescriptions() {
		List<Description> descriptions = new ArrayList<Description>();
		if (isDetached()) {
			descriptions
					.add(new LocalizableDescription(
							CMSConstants.SIGNATURETYPE,
							CMSConstants.SIGNATURETYPE_DETACHED,
							CMSConstants.RESOURCE_BUNDLE_BASENAME));
			descriptions
					.add(new DescriptionLocalizableCaption(
							CMSConstants.CONTENT_FILENAME,
							getContentFilename(),
							CMSConstants.RESOURCE_BUNDLE_BASENAME));
		} else {
			descriptions
					.add(new LocalizableDescription(
							CMSConstants.SIGNATURETYPE,
							CMSConstants.SIGNATURETYPE_ENVELOPED,
							CMSConstants.RESOURCE_BUNDLE_BASENAME));
		}
		return descriptions;
	}

	public String getContentFilename() {
		return getContentFile() == null ? null : getContentFile().getName();
	}

	@Override
	public File getContentFile() {
		return (File) get(CMSConstants.CONTENT_FILE);
	}
	
	@Override
	public void setContentFile(File file) {
		put(CMSConstants.CONTENT_FILE, file);
	}
	
	@Override
	public boolean isDetached() {
		// An entry whose flag was never set counts as enveloped, and this check also avoids
		// unboxing a null.
		if(get(CMSConstants.IS_DETACHED) == null) {
			return false;
		}
		return (Boolean) get(CMSConstants.IS_DETACHED);
	}

	@Override
	public void setDetached(boolean detached) {
		// The flag is stored as a boxed Boolean, which isDetached casts back.
		put(CMSConstants.IS_DETACHED, detached);
	}

	/**
	 * Converts the inherited cumulated signal into the matching SignalReason.
	 */
	public SignalReason getCumulatedReason() {
		return SignalReasons.getSignalReasonForSignal(getCumulated());
	}
	
	
}
