/* Stand-in for the OSCI 1.2 library (not available): holds the JCA provider the library verifies signatures with. */
package de.osci.osci12.common;

import java.security.Provider;

/**
 * JVM-wide settings of the library. A null provider means the JCA's preferred providers.
 */
public class DialogHandler {

	private static Provider securityProvider;

	public static synchronized Provider getSecurityProvider() {
		return securityProvider;
	}

	public static synchronized void setSecurityProvider(Provider provider) {
		securityProvider = provider;
	}
}
