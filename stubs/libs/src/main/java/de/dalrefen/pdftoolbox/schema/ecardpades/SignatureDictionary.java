/* Stand-in for the maker's PDF toolbox (not available): the entries of a PDF signature dictionary. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

import java.util.ArrayList;
import java.util.List;

public class SignatureDictionary {
	protected List<Entry> entry;

	/**
	 * Live list in dictionary order, never null.
	 */
	public List<Entry> getEntry() {
		if (entry == null) {
			entry = new ArrayList<>();
		}
		return entry;
	}

	/**
	 * Key is the PDF name without slash ("Reason"); value is a string's text, a name without
	 * slash, a number, "[a b]" for arrays, "<</K v>>" for dictionaries, "n g R" for nested indirect
	 * objects; Contents is given in hex.
	 */
	public static class Entry {
		protected String key;
		protected String value;

		public String getKey() {
			return key;
		}

		public void setKey(String value) {
			this.key = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
