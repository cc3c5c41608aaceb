package de.dalrefen.vii.util.ades;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Shows the level text as it is. getDescription never reads the bundle, so the locale is ignored,
 * and no MissingResourceException arises from it.
 */
public class AdESComplianceLevelDescription extends AbstractAdESDescription {



	private String complianceLevel;


	/**
	 * creates an AdESComplianceLevelDescription from the given {@link AdESComplianceLevel}
	 *
	 * @param complianceLevel
	 */
	public AdESComplianceLevelDescription(AdESComplianceLevel complianceLevel) {
		// A null level throws NullPointerException at toString. Use the String constructor for an
		// absent level.
		this(complianceLevel.toString());
	}

	/**
	 * creates the AdESComplianceLevelDescription containing a
	 * given <code>ComplianceLevel</code>
	 *
	 * @param complianceLevel
	 */
	public AdESComplianceLevelDescription(String complianceLevel) {
		super(AdESConstants.MSG_COMPLIANCE_LEVEL);
		this.complianceLevel = complianceLevel;
	}


	/**
	 * checks whether this <code>AdESComplianceLevelDescription</code> has a
	 * description
	 *
	 * @see de.dalrefen.vii.common.Description#hasDescription()
	 * @return the compliance level is not null
	 * */
	public boolean hasDescription() {
		// False only when built with a null string.
		return complianceLevel != null;
	}

	/**
	 * returns the ComplianceLevel as description
	 *
	 * @param locale
	 *            the locale to create the description to
	 * @throws MissingResourceException
	 *              in case of reference to non existing resource
	 */
	@Override
	public String getDescription(Locale locale) throws MissingResourceException {
		return complianceLevel;
	}
}
