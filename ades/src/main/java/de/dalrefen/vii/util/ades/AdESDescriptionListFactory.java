/*
 * Collects descriptions in insertion order while dropping nulls and equal duplicates.
 * getDescriptionList returns a copy whose first entry carries a general caption, so callers can
 * call it repeatedly without changing the collected state.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.DescriptionLocalizableCaptionDelegatingDescription;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;

import java.util.ArrayList;
import java.util.List;

public class AdESDescriptionListFactory {

	private static final String GENERAL_RESOURCE_BUNDLE = "de.dalrefen.vii.generalmessages";

	private final List<Description> descriptions = new ArrayList<Description>();

	public final void addDescriptions(List<Description> newDescs) {

		if (newDescs == null || newDescs.isEmpty()) {
			return;
		}

		for (Description newDesc : newDescs) {
			addDescriptionInt(newDesc);
		}
	}

	public final void addDescription(Description newDesc) {

		if (newDesc == null) {
			return;
		}

		addDescriptionInt(newDesc);
	}

	private final void addDescriptionInt(Description newDesc) {
		addIfNotNull(newDesc);
	}

	public void addIfNotValid(SignalReason reason) {
		if (!SignalReasons.VALID.equals(reason)) {
			addIfNotNull(reason);
		}
	}

	public void addIfNotNull(Description descr) {
		if (descr != null) {
			// Duplicates are found through equals. Adding the same reason twice keeps only its
			// first position.
			if (descriptions.contains(descr))return;
			descriptions.add(descr);
		}
	}

	public List<Description> getDescriptionList() {

		// The copy is wrapped, not the stored list, so size() still counts only the caller's
		// entries.
		List<Description> clonedDescr = new ArrayList<Description>(
				descriptions);

		// Singular or plural caption key depending on count. An empty list is returned unchanged.
		if (clonedDescr.size() == 1) {

			wrapFirstDescription(clonedDescr, "general.description", GENERAL_RESOURCE_BUNDLE);

		} else if (clonedDescr.size() > 1) {

			wrapFirstDescription(clonedDescr, "general.descriptions", GENERAL_RESOURCE_BUNDLE);

		}

		return clonedDescr;
	}

	private void wrapFirstDescription(List<Description> clonedDescr,
			String captionKey, String resourceBundle) {
		Description description =  clonedDescr.get(0);
		// A captioned first entry gets a separate caption-only header, growing the list by one.
		// For example, two captioned entries become three. An uncaptioned first entry is instead
		// replaced in place by a wrapper that adds the caption, so the size stays the same.
		if (description.hasCaption()){
			clonedDescr.add(0,new DescriptionLocalizableCaption(captionKey, "", GENERAL_RESOURCE_BUNDLE));
		} else {
			clonedDescr.add(0,new DescriptionLocalizableCaptionDelegatingDescription(
					captionKey, resourceBundle, clonedDescr
							.remove(0)));
		}
	}

	public int size() {
		return descriptions.size();
	}
}
