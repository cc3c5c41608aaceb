/* Stand-in for the OSCI 1.2 library (not available): a message carrying a content package. */
package de.osci.osci12.messagetypes;

import de.osci.osci12.messageparts.ContentContainer;
import de.osci.osci12.messageparts.EncryptedDataOSCI;

public interface ContentPackageI {

	/**
	 * @return the content containers directly in the content package; empty if there are none
	 */
	ContentContainer[] getContentContainer();

	/**
	 * @return the encrypted data directly in the content package; empty if there is none
	 */
	EncryptedDataOSCI[] getEncryptedData();
}
