package de.dalrefen.vii;

import de.dalrefen.vii.doctype.unparsable.UnparsablePlugIn;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VIIPlugInRegistryImpl implements VIIPlugInRegistry, VIIConfigurationAware {
	private static final Log LOG = LogFactory.getLog(VIIPlugInRegistryImpl.class);
	private final List<VIIPlugIn<?>> registeredPlugIns;
	private VIIConfiguration vii;
	private VIIPlugIn<?> viiPlugIn;

	public VIIPlugInRegistryImpl(VIIConfiguration viiInstance) {
		// Called before the list exists; setVIIConfiguration is final, so no subclass override can
		// run against the uninitialised list.
		setVIIConfiguration(viiInstance);
		registeredPlugIns = new ArrayList<VIIPlugIn<?>>();
	}

	@Override
	public void register(VIIPlugIn<?> plugIn) throws IllegalArgumentException {
		// check for duplicates:
		if (getRegisteredPlugInNames().contains(plugIn.getName())) {
			throw new IllegalArgumentException("Registering failed. Plug-in already registered: " +
					plugIn.getName());
		}
		// if necessary, set the VII configuration
		if (VIIConfigurationAware.class.isInstance(plugIn)) {
			// Set before the controller, so a plug-in that is rejected for lack of a controller
			// has still received the configuration.
			VIIConfigurationAware.class.cast(plugIn).setVIIConfiguration(vii);
		}
		// if necessary, set the controller determined from the plug-in's class
		if (ControllerAware.class.isInstance(plugIn)) {
			handleControllerAware(plugIn);
		}
		// everything is ok, register
		registeredPlugIns.add(plugIn);
		LOG.debug("Registered plug-in successfully: " + plugIn.getName());
	}

	/**
	 * Auxiliary method to perform a lot of checks and finally set the controller to the plug-in instance
	 * 
	 * @param plugIn
	 *            the plug-in to be checked and the controller to be set
	 * @throws IllegalArgumentException
	 *             on illegal arguments (in case no controller is available)
	 */
	@SuppressWarnings("unchecked")
	private <C extends Controller> void handleControllerAware(VIIPlugIn<?> plugIn)
			throws IllegalArgumentException {
		ControllerAware<C, ?, ?> awarePlugIn = (ControllerAware<C, ?, ?>) plugIn;
		Class<? extends ControllerAware<C, ?, ?>> awareClass = (Class<? extends ControllerAware<C, ?, ?>>) awarePlugIn
				.getClass();
		// A null result means no controller class can be found for the plug-in's class, and
		// registration fails.
		Class<C> controllerClass = ControllerUtil.getControllerClass(awareClass);
		if (controllerClass == null) {
			throw new IllegalArgumentException("Registering failed. Could not determine controller class for plug-in: " +
					plugIn.getName());
		}
		C controller = vii.getControllerFor(controllerClass);
		if (controller == null) {
			throw new IllegalArgumentException("Registering failed. No controller available for plug-in: " +
					plugIn.getName());
		}
		awarePlugIn.setController(controller);
		LOG.debug("Successfully set controller to plug-in: " + plugIn.getName());
	}

	@Override
	public List<String> getRegisteredPlugInNames() {
		// A new list is built on each call, so changing it does not affect the registry.
		List<String> names = new ArrayList<String>();
		for (VIIPlugIn<?> plugIn : registeredPlugIns) {
			names.add(plugIn.getName());
		}
		return names;
	}

	/**
	 * Returns the plug-in for the given name. If no plug-in was found for the given name, null is returned.
	 * <p>
	 * Is equivalent to {@link #getPlugInForName(String)} except that {@link UnparsablePlugIn} will not be
	 * returned but <code>null</code>
	 * </p>
	 * 
	 * @param name
	 *            the name of the plug-in to be returned
	 * @return the plug-in if name relates properly, or null
	 */
	private VIIPlugIn<?> getPlugInForNameWithoutUnparsable(String name) {
		for (VIIPlugIn<?> plugIn : registeredPlugIns) {
			// The first registered match wins.
			if (plugIn.getName().equals(name)) {
				return plugIn;
			}
		}
		return null;
	}

	@Override
	public VIIPlugIn<?> getPlugInForName(String name) {
		// Checked before the registered plug-ins, so a plug-in registered as "general" is never
		// returned here. A null name is not matched here and falls through to UnparsablePlugIn.
		if ("general".equals(name)) {
			// we have a special handling for the general plug-in ...
			return viiPlugIn;
		}
		VIIPlugIn<?> plugIn = getPlugInForNameWithoutUnparsable(name);
		if (plugIn == null) {
			LOG.warn("Returning UnparsablePlugIn. No plug-in registered with name: " + name);
			plugIn = new UnparsablePlugIn();
		}
		return plugIn;
	}

	@Override
	public final void setVIIConfiguration(VIIConfiguration vii) {
		this.vii = vii;
		// set the vii plug-in adapter for the "general" type:
		viiPlugIn = new VIIPlugInAdapter(vii);
	}

}
