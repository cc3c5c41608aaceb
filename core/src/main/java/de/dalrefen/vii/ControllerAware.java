package de.dalrefen.vii;

/**
 * signalize PlugIn that it is aware of the controller class.
 * 
 * @param <C>
 *            the type of controller this PlugIn is aware of
 * 
 */
public interface ControllerAware<C extends Controller, P extends VIIPlugIn<D> & ControllerAware<C, P, D>, D extends VIIParser & ControllerAware<C, P, D>> {

	/**
	 * inject the controller to the PlugIn.
	 * 
	 * @param controller
	 *            the controller
	 */
	void setController(C controller);

	/**
	 * returns the controller
	 * 
	 * @return the controller
	 */
	C getController();

}
