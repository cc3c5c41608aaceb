/* Stand-in for the maker's PDF toolbox (not available): the messages found for a revision or a signature. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

import java.util.ArrayList;
import java.util.List;

public class Result {
	protected List<Message> message;

	/**
	 * Live list, never null.
	 */
	public List<Message> getMessage() {
		if (message == null) {
			message = new ArrayList<>();
		}
		return message;
	}
}
