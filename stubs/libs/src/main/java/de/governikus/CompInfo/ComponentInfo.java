/* Stand-in for the maker's component information (not available): name, version, revision and build time of a component, read as properties from a class-path resource. */
package de.governikus.CompInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the resource (a properties file at the given class-path location) with the keys component.name,
 * component.version, component.revision and component.buildTime. A missing or unreadable resource leaves every value
 * null.
 */
public class ComponentInfo {

	private final Properties properties = new Properties();

	public ComponentInfo(String resource) {
		try (InputStream in = ComponentInfo.class.getClassLoader().getResourceAsStream(resource)) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException | IllegalArgumentException e) {
			properties.clear();
		}
	}

	public String getComponentName() {
		return properties.getProperty("component.name");
	}

	public String getComponentVersion() {
		return properties.getProperty("component.version");
	}

	public String getComponentRevision() {
		return properties.getProperty("component.revision");
	}

	public String getComponentBuildTime() {
		return properties.getProperty("component.buildTime");
	}
}
