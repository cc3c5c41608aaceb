/* Stand-in for the maker's PDF toolbox (not available): one message of a result. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

public class Message {
	protected MessageCode messageCode;

	public MessageCode getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(MessageCode value) {
		this.messageCode = value;
	}
}
