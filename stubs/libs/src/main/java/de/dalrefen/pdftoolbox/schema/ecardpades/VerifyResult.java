/* Stand-in for the maker's PDF toolbox (not available): the result of verifying one PDF file. */
package de.dalrefen.pdftoolbox.schema.ecardpades;

import java.util.ArrayList;
import java.util.List;

public class VerifyResult {
	protected List<Revision> revision;

	/**
	 * Live list, oldest revision first; never empty after a verification.
	 */
	public List<Revision> getRevision() {
		if (revision == null) {
			revision = new ArrayList<>();
		}
		return revision;
	}
}
