/*
 * Contract for a CMS document entry that describes itself and takes part in cumulated results, and
 * that tracks whether its signature is detached and which separate content file belongs to it.
 */
package de.dalrefen.vii.doctype.cms;

import de.dalrefen.vii.common.CumulatableDocumentEntry;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.doctype.VIISignatureEntry;

import java.io.File;

public interface BaseCMSDocumentEntry extends Describable,
		CumulatableDocumentEntry {

	void setFilename(String filename);

	void setDetached(boolean detached);

	boolean isDetached();

	void addSignatureEntry(VIISignatureEntry intendedNonDetachedParent);
	
	void setContentFile(File file);
	
	File getContentFile();

	String getContentFilename();

}
