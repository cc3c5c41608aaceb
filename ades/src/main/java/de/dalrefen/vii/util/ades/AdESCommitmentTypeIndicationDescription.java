package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.common.Description;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Holds known commitment type indications and free strings together. The description joins them
 * with ", " in insertion order, and duplicates are kept.
 */
public class AdESCommitmentTypeIndicationDescription extends
		AbstractAdESDescription {

	private static final String DELIMITER = ", ";

	/**
	 * Each element is either an AdESCommitmentTypeIndication or a String, and getDescription
	 * relies on that split.
	 */
	private final List<Object> commitments = new ArrayList<Object>();

	/**
	 * creates a AdESCommitmentTypeIndicationDescription with no initial commitments
	 */
	public AdESCommitmentTypeIndicationDescription() {
		super(AdESConstants.MSG_COMMITMENT_TYPE_INDICATION);
	}

	/**
	 * creates a AdESCommitmentTypeIndicationDescription with the given
	 * <code>commitment</code> as initial commitment
	 *
	 * @param commitment
	 *            the first commitment
	 */
	public AdESCommitmentTypeIndicationDescription(String commitment) {
		// A null string adds nothing, so hasDescription stays false.
		this();
		if (commitment != null) {
			addDescription(commitment);
		}
	}

	/**
	 * creates a AdESCommitmentTypeIndicationDescription with the given
	 * <code>commitmentTypeIndications</code> as initial ones
	 *
	 * @param commitmentTypeIndications
	 *            the initial commitment type indications
	 */
	public AdESCommitmentTypeIndicationDescription(
			AdESCommitmentTypeIndication... commitmentTypeIndications) {
		this();
		addDescriptions(commitmentTypeIndications);
	}

	/**
	 * adds the given commitment to the list, as a known
	 * <code>AdESCommitmentTypeIndication</code> if it matches one, else as
	 * <code>String</code>.
	 *
	 * @param commitment
	 *            the commitment to add as String
	 * @return this <code>AdESCommitment</code> instance for chaining additions
	 */
	public AdESCommitmentTypeIndicationDescription addDescription(String commitment) {
		// A string that forString recognises is stored as the known indication. Any other string
		// is stored raw and later printed verbatim, without localisation.
		AdESCommitmentTypeIndication commitmentTypeIndication = AdESCommitmentTypeIndication
				.forString(commitment);
		if (commitmentTypeIndication != null) {
			commitments.add(commitmentTypeIndication);
		} else {
			commitments.add(commitment);
		}
		return this;
	}

	/**
	 * adds the given commitment type indications to the list.
	 *
	 * @param commitmentTypeIndications
	 *            the <code>AdESCommitmentTypeIndication</code>s to add
	 * @return this <code>AdESCommitment</code> instance for chaining additions
	 */
	public AdESCommitmentTypeIndicationDescription addDescriptions(
			AdESCommitmentTypeIndication... commitmentTypeIndications) {
		// A null or empty array adds nothing. Null elements are skipped by the single-element
		// overload.
		if (commitmentTypeIndications != null && commitmentTypeIndications.length > 0) {
			for (AdESCommitmentTypeIndication commitmentTypeIndication : commitmentTypeIndications) {
				addDescription(commitmentTypeIndication);
			}
		}
		return this;
	}

	/**
	 * adds the given commitment type indication to the list.
	 *
	 * @param commitmentTypeIndication
	 *            the <code>AdESCommitmentTypeIndication</code>s to add
	 * @return this <code>AdESCommitment</code> instance for chaining additions
	 */
	public AdESCommitmentTypeIndicationDescription addDescription(
			AdESCommitmentTypeIndication commitmentTypeIndication) {
		if (commitmentTypeIndication != null) {
			commitments.add(commitmentTypeIndication);
		}
		return this;
	}

	public boolean hasDescription() {
		return !commitments.isEmpty();
	}

	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		// Description elements are localised and strings are appended as they are. Example: two
		// entries give "first, second", and an empty list gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < commitments.size(); i++) {
			if (i > 0) {
				sb.append(DELIMITER);
			}
			if (commitments.get(i) instanceof Description) {
				Description description = (Description) commitments.get(i);
				sb.append(description.getDescription(locale));
			} else { // String
				sb.append(commitments.get(i));
			}
		}

		return sb.toString();
	}
}
