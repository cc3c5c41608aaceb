/*
 * Base for AdES document entries that assemble their descriptions from three subclass hooks
 * through AdESDescriptionListFactory. The factory drops null entries and duplicates and wraps the
 * first entry with a general caption. The testAdES system property swaps the hooks for fixed
 * sample descriptions.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.FixedDescription;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.util.List;

public abstract class AbstractAdESDocumentEntry extends VIIDocumentEntry implements
		Describable {

	public AbstractAdESDocumentEntry(VIIDocumentEntry parent) {
		super(parent);
	}

	public final List<Description> getDescriptions() {

		AdESDescriptionListFactory listFactory = new AdESDescriptionListFactory();

		// Order matters for display: document-specific entries come first, then signature type,
		// then detached contents. A null from any hook is skipped by the factory.
		if (!AdESConstants.VALUE_TEST_ADES) {
			listFactory.addDescriptions(getDocumentSpecificDescriptions());

			listFactory.addDescription(getSignatureTypeDescription());

			listFactory.addDescription(getDetachedContentsDescription());

		} else { // testing things independent of the document type

			listFactory.addDescription(
					new FixedDescription("xxxSignaturformat", "Signatur mit Dokumentinhalt"));

			listFactory.addDescription(
					new FixedDescription("xxxInhaltsdaten", "C:/dummy/dummyFile, C:/dummy/dummyFile2"));
		}

		return listFactory.getDescriptionList();
	}

	public abstract Description getSignatureTypeDescription();

	public abstract Description getDetachedContentsDescription();

	public abstract List<Description> getDocumentSpecificDescriptions();
}
