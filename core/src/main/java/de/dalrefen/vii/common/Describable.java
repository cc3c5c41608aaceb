package de.dalrefen.vii.common;

import java.util.List;

/**
 * Returned descriptions are turned into text only when a locale is supplied.
 */
public interface Describable {

	/**
	 * @return Description of the object which can be abstract enough to allow
	 * localization and resource lookup
	 */
	List<Description> getDescriptions();
}
