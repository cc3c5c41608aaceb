/* Stand-in for the OSCI 1.2 library (not available): an osci:Content of a content container (attachment reference, nested container or data). */
package de.osci.osci12.messageparts;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Content {

	private static final int ATTACHMENT = 0;
	private static final int CONTENT_CONTAINER = 1;
	private static final int DATA = 2;

	private final String refID;
	private final int contentType;
	private final Attachment attachment;
	private final ContentContainer contentContainer;
	private final byte[] data;

	public Content(String refID, Attachment attachment) {
		this(refID, ATTACHMENT, attachment, null, null);
	}

	public Content(String refID, ContentContainer contentContainer) {
		this(refID, CONTENT_CONTAINER, null, contentContainer, null);
	}

	public Content(String refID, byte[] data) {
		this(refID, DATA, null, null, data);
	}

	private Content(String refID, int contentType, Attachment attachment, ContentContainer contentContainer, byte[] data) {
		this.refID = refID;
		this.contentType = contentType;
		this.attachment = attachment;
		this.contentContainer = contentContainer;
		this.data = data;
	}

	/**
	 * @return the Id attribute of the content, or null if it has none
	 */
	public String getRefID() {
		return refID;
	}

	/**
	 * @return 0 for an attachment reference, 1 for a nested content container, 2 for data
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * @return the referred attachment, or null if this is no attachment reference
	 */
	public Attachment getAttachment() {
		return attachment;
	}

	/**
	 * @return the nested container, or null if this content holds none
	 */
	public ContentContainer getContentContainer() {
		return contentContainer;
	}

	/**
	 * @return a new stream over the decoded data, or null if this content holds no data
	 */
	public InputStream getContentStream() {
		return data == null ? null : new ByteArrayInputStream(data);
	}
}
