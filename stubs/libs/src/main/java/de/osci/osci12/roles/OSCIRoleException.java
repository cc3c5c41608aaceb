/* Stand-in for the OSCI 1.2 library (not available): thrown when a role lacks a requested certificate. */
package de.osci.osci12.roles;

import de.osci.osci12.OSCIException;

public class OSCIRoleException extends OSCIException {

	private static final long serialVersionUID = 1L;

	public OSCIRoleException(String message) {
		super(NO_CERTIFICATE, message);
	}
}
