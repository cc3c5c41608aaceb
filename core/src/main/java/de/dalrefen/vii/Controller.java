package de.dalrefen.vii;

/**
 * Marker interface for controller objects within the VII. The controller object
 * will be injected into plug-ins implementing {@link ControllerAware}.
 * Applications should create their own controller within the same library or
 * application that provide the PlugIns.
 * 
 * 
 */
public interface Controller {

}
