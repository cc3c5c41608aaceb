package de.dalrefen.vi.xml.marshall;

import java.util.Map;

/**
 * Additional options to control the XML marshalling process.
 *
 */
public class MarshallingOptions implements Cloneable {

    /**
     * Should the document content be marshalled? 
     */
    public boolean marshallDocumentContent;

    /**
     * If document content should be marshalled, there might be a size limit
     * for the document content.
     */
    public long marshalledDocumentContentSizeMaximumInBytes;

    /**
     * Should the output XML be formatted? 
     */
    public boolean formatOutputXML;

    /**
     * clone copies only the three public fields, so the copy starts with no additional data.
     */
    private Map<String, Object> additionalData;

    public MarshallingOptions() {
        applyDefaultValues();
    }

    /**
     * Apply default values.
     */
	private void applyDefaultValues() {
    	this.marshallDocumentContent = false;
    	// Default limit: 1024 * 1024 * 5 = 5,242,880 bytes.
    	this.marshalledDocumentContentSizeMaximumInBytes = 1024l * 1024l * 5l;
    	this.formatOutputXML = false;
	}
	
	@Override
	public MarshallingOptions clone() {
		// Going through the constructor applies the defaults first, and then each field is
		// overwritten.
		MarshallingOptions clone = new MarshallingOptions();
		clone.marshallDocumentContent = this.marshallDocumentContent;
		clone.marshalledDocumentContentSizeMaximumInBytes = this.marshalledDocumentContentSizeMaximumInBytes;
		clone.formatOutputXML = this.formatOutputXML;
		return clone;
	}

	public Map<String, Object> getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Map<String, Object> additionalData) {
		this.additionalData = additionalData;
	}
}
