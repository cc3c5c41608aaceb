package de.dalrefen.vii;

import de.dalrefen.vii.common.GenericUtil;

/**
 *
 * Util class for controller workflow
 */
public class ControllerUtil {
    
    
    
    /**
     * 
     * @param <C> class type of controller
     * @param controllerAwareClass specific class object
     * @return class object of controller type of given ControllerAware class
     */
    public static <C extends Controller> Class<C> getControllerClass(Class<?> controllerAwareClass) {
        // Index 0 is C, the first type argument of ControllerAware, resolved against the given
        // class.
        return GenericUtil.getActualTypeArgument(controllerAwareClass, ControllerAware.class,0);
    }
    
    
    
    /**
     * 
     * @param parser the parser
     * @return true if parser has a context-dependent controller
     */
    public static boolean isContextDependentControllerAware(VIIParser parser) {
        // A parser can support a context-dependent controller on top of, or instead of,
        // ControllerAware.
        return (parser instanceof ContextDependentControllerAware);
    }
    
    /**
     * 
     * @param <C> the type of the controller
     * @param parser the parser
     * @return possible class of context dependent controller for parser, otherwise null
     */
    public static <C extends Controller> Class<C> getContextControllerClass(VIIParser parser) {
        // Returns null for parsers that are not ContextDependentControllerAware, so callers must
        // handle null.
        if (isContextDependentControllerAware(parser)) {
            ContextDependentControllerAware contextControllerAware = (ContextDependentControllerAware)parser;
            Class<? extends ContextDependentControllerAware> parserClass = contextControllerAware.getClass();
            // The runtime class is used, so C is found only if it is declared as a concrete type
            // on that class or its supertypes.
            return GenericUtil.getActualTypeArgument(parserClass, ContextDependentControllerAware.class,0);
        }
        return null;
    }

}
