package de.dalrefen.vii;

/**
 * Implement this interface for a {@link VIIPlugIn} if only a specific controller object supports it
 * @param <C> type of controller object
 *
 */
public interface ContextDependentControllerAware<C extends Controller> {
    /**
     * ControllerUtil.getContextControllerClass reads C back from the implementing class, so C
     * should be declared there as a concrete type.
     */
    void setContextDependentController(C controller);

}
