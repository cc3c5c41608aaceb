/*
 * Document entry for an unparsable source, whose raw object is stored and read through the
 * inherited put/get under the UNPARSABLE_OBJECT key. The dump appends that object's text after the
 * inherited private attributes.
 */
package de.dalrefen.vii.doctype.unparsable;

import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.io.IOException;

public class UnparsableDocumentEntry extends VIIDocumentEntry {

	public UnparsableDocumentEntry(VIIDocumentEntry parent) {
		super(parent);
	}

	@Override
	public Description getDocumentDescription() {
		// The caption is built from the doctype key, this entry's file name and the general
		// messages bundle base name.
		return new DescriptionLocalizableCaption(
				UnparsableConstants.DOCTYPE,
				getFilename(),
				UnparsableConstants.RESOURCE_BUNDLE_BASENAME
				);
	}

	public Object getUnparsable() {
		return get(UnparsableConstants.UNPARSABLE_OBJECT);
	}

	public void setUnparsable(Object unparsable) {
		put(UnparsableConstants.UNPARSABLE_OBJECT, unparsable);
	}

	@Override
	protected void dumpPrivateAttributes(DumpWriter w) throws IOException {
		super.dumpPrivateAttributes(w);
		// Nothing extra is written when no object was stored, so such entries dump only the
		// inherited attributes.
		if (getUnparsable() != null) {
			w.newLine();
			w.write(UnparsableConstants.UNPARSABLE_OBJECT + ": ");
			w.write(getUnparsable().toString());
		}
	}

}
