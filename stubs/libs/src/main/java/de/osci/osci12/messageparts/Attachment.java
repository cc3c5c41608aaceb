/* Stand-in for the OSCI 1.2 library (not available): an attachment of a message, i.e. a MIME part referred to by "cid:". */
package de.osci.osci12.messageparts;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Attachment {

	private final String refID;
	private final String mimeType;
	private final byte[] data;

	/**
	 * @param refID the Content-ID of the MIME part without angle brackets
	 * @param mimeType the media type of the part without parameters, or null if the part has none
	 * @param data the decoded bytes of the part
	 */
	public Attachment(String refID, String mimeType, byte[] data) {
		this.refID = refID;
		this.mimeType = mimeType;
		this.data = data;
	}

	public String getRefID() {
		return refID;
	}

	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @return a new stream over the bytes of the attachment on every call
	 */
	public InputStream getStream() {
		return new ByteArrayInputStream(data);
	}
}
