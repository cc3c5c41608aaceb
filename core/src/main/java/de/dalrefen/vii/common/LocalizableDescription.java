/*
 * Plain key-based description in which caption and description are both looked up in the resource
 * bundle.
 */
package de.dalrefen.vii.common;

import java.io.Serializable;

public class LocalizableDescription extends AbstractDescription implements Description, Serializable{

	private static final long serialVersionUID = 7965670409997796721L;

	protected LocalizableDescription() {
		// The casts select the String-key constructor; a bare null would be ambiguous with the
		// Description-delegate constructor.
		super((String) null, (String) null, (String) null);
	}

	/**
	 * @param captionKey
	 * @param descriptionKey
	 */
	public LocalizableDescription(final String captionKey, final String descriptionKey, final String baseName) {
		super(captionKey, descriptionKey, baseName);
	}
}
