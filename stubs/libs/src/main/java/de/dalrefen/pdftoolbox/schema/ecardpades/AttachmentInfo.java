/* Stand-in for the maker's PDF toolbox (not available): an embedded file of a revision. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

public class AttachmentInfo {
	protected String attachmentID;
	protected String filename;

	/**
	 * Key of the file in the EmbeddedFiles name tree.
	 */
	public String getAttachmentID() {
		return attachmentID;
	}

	public void setAttachmentID(String value) {
		this.attachmentID = value;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String value) {
		this.filename = value;
	}
}
