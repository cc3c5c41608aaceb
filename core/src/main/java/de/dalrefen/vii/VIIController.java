package de.dalrefen.vii;

import de.dalrefen.vii.doctype.VIICertEntry;

/**
 * controller for this inspection interface.
 * Controller allows applications to control VII during runtime
 * 
 * 
 */
public interface VIIController extends Controller {

	/**
	 * returns true if a validation for the {@link VIICertEntry} final
	 * certificate  is desired.
	 * 
	 * @param certEntry
	 *            a VIICertEntry
	 * @return true if the validation finally validates the certEntry
	 */
	boolean isValidationDesired(VIICertEntry certEntry);

}
