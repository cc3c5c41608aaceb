/* Stand-in for the maker's PDF toolbox (not available): one revision of a PDF file, i.e. the file up to one of its %%EOF markers. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

import java.util.ArrayList;
import java.util.List;

public class Revision {
	protected long revisionLength;
	protected Result result;
	protected Signature signature;
	protected List<AttachmentInfo> attachmentInfo;

	/**
	 * Number of bytes from the start of the file to the end of this revision.
	 */
	public long getRevisionLength() {
		return revisionLength;
	}

	public void setRevisionLength(long value) {
		this.revisionLength = value;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result value) {
		this.result = value;
	}

	/**
	 * The signature added in this revision, or null.
	 */
	public Signature getSignature() {
		return signature;
	}

	public void setSignature(Signature value) {
		this.signature = value;
	}

	/**
	 * Live list of all embedded files visible in this revision, never null.
	 */
	public List<AttachmentInfo> getAttachmentInfo() {
		if (attachmentInfo == null) {
			attachmentInfo = new ArrayList<>();
		}
		return attachmentInfo;
	}
}
