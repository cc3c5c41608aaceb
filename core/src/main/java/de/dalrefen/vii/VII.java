package de.dalrefen.vii;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vi.InspectionSheetCreationException;
import de.dalrefen.vii.xkms.XKMSServer;

import java.util.Date;

/**
 * The main interface for the entire library. Use
 * {@link Factory#newInstance(VIIController) factory method} to create an instance of
 * this interface.
 * 
 * @see VIIController
 * 
 */
public interface VII extends VIIPlugInRegistry, VIITemporaryDirectoryHolder, VIITempFileManagerHolder {

	/**
	 * name of the VII plug-in itself
	 */
	static final String NAME = "general";

	/**
	 * sets the {@link XKMSServer} instance.
	 * 
	 * @param xkmsServer
	 *            the xkms server instance
	 */
	void setXKMSServer(XKMSServer xkmsServer);

	/**
	 * sets the name of the {@link Security} provider to be used for
	 * cryptographic operation (signature verification, certificate validation)
	 * 
	 * @param providerName
	 *            the JCE security provider string
	 * @see Security#getProvider(String)
	 */
	void setSecurityProviderName(String providerName);

	/**
	 * @return a new VII-request having the current date as it's date of
	 *         creation. VII-requests contain documents to be inspected.
	 * @see VIIRequest
	 */
	VIIRequest newRequest();

	/**
	 * @param dateOfCreation
	 *            the date of creation of the request
	 * @return a new VII-request and sets it's current date as the given
	 *         <code>dateOfCreation</code>. VII-requests contain documents to be
	 *         inspected
	 * @throws IllegalArgumentException
	 *             if <code>dateOfCreation</code> is <code>null</code>
	 * @see VIIRequest
	 */
	VIIRequest newRequest(Date dateOfCreation);

	/**
	 * creates a new inspection sheet of the given format
	 * 
	 * @param output
	 *            the format of the inspection sheet
	 * @return an empty inspection sheet
	 * @throws InspectionSheetCreationException
	 *             if unable to create an empty inspection sheet of desired
	 *             format due to missing PlugIn or runtime errors
	 */
	InspectionSheet newInspectionSheet(InspectionSheet.Output output) throws InspectionSheetCreationException;

	/**
	 * factory for {@link VII} instances
	 * 
	 * @see VIIController
	 */
	public static class Factory {
		/**
		 * creates and initializes a new {@link VII} according to the
		 * {@link VIIController} given as parameter. Each component using the VII
		 * should create ONE VII instance using this factory method
		 * 
		 * @param controller
		 *            the controller the VII will relate to.
		 * @return an Instance of the {@link VII}
		 * @see VIIController
		 */
		public static VII newInstance(VIIController controller) {
			// Each call builds an independent instance with its own registries. Controller hooks
			// such as setVIIConfiguration run inside this constructor.
			return new VIIImpl(controller);
		}
	}
}
