/*
 * Builds a PAdESVerifyResult by asking a single PAdESRevisionFactory, bound to the temp file
 * manager and the PDF file, for each revision index in the tool's report.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.pdftoolbox.schema.ecardpades.VerifyResult;
import de.dalrefen.vii.VIITempFileManagerHolder;

import java.io.File;
import java.util.ArrayList;

public class PAdESVerifyResultFactory {

	private final VIITempFileManagerHolder tempFileManagerHolder;

	public PAdESVerifyResultFactory(VIITempFileManagerHolder tempFileManagerHolder) {
		this.tempFileManagerHolder = tempFileManagerHolder;
	}

	public PAdESVerifyResult create(VerifyResult verifyResult, File file) {
		PAdESRevisionFactory revisionFactory = new PAdESRevisionFactory(tempFileManagerHolder, file);
		ArrayList<PAdESRevision> revisions = new ArrayList<>();
		// Passes the index rather than the element, so that the revision factory reads the
		// revision from the report itself; the list keeps report order.
		for (int i = 0; i < verifyResult.getRevision().size(); i++) {
			revisions.add(revisionFactory.create(verifyResult, i));
		}
		return new PAdESVerifyResult(revisions);
	}
}
