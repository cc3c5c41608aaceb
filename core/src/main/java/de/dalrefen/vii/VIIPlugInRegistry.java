package de.dalrefen.vii;

import java.util.List;

/**
 * An interface for the unique plug-in registry which keeps all registered plug-ins
 */
public interface VIIPlugInRegistry {
	/**
	 * Register a plug-in for later use within the plug-in registry
	 * 
	 * @param plugIn
	 *            the plug-in instance to be registered
	 * @throws IllegalArgumentException
	 *             if the plug-in could not be registered (e.g. because a plug-in with the same name is already
	 *             registered or no controller is available for it)
	 */
	public void register(VIIPlugIn<?> plugIn) throws IllegalArgumentException;

	/**
	 * Returns a list of name of registered plug-ins. This list is useful in order to determine all registered
	 * plug-ins, e.g. when calling the {@link #getPlugInForName(String)}-method
	 * 
	 * @return a list of names of all registered plug-ins
	 */
	public List<String> getRegisteredPlugInNames();

	/**
	 * Returns the plug-in for the given name. If there is no such plug-in known, an UnparsablePlugIn will be
	 * returned which can be used to test if the plug-in name was valid
	 * 
	 * @param name
	 *            the unique name of the plug-in to be retrieved
	 */
	public VIIPlugIn<?> getPlugInForName(String name);
}
