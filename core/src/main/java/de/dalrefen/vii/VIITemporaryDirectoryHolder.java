package de.dalrefen.vii;

import java.io.File;

/**
 * This interface is used to decoupling the temporary directory of other environment and
 * use much more portable manner!
 */
public interface VIITemporaryDirectoryHolder {

    /**
     * Sets the temporary directory of this instance. It can <b>only</b> be set
     * once. An {@link IllegalStateException} is thrown if the temporary
     * directory is set again after a first assignment.
     *
     * @param tempDirectory
     *            the tempDirectory to set
     * @throws IllegalStateException
     *             if the temporary directory is already set after a first
     *             assignment
     * @throws IllegalArgumentException
     *             if temporary directory is not conform
     */
    public void setTempDirectory(File tempDirectory) throws IllegalStateException, IllegalArgumentException;

}
