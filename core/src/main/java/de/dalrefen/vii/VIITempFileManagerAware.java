package de.dalrefen.vii;

/**
 * This interface is used to decoupling tempDirectory of other environment and
 * use much more portable manner!
 */
public interface VIITempFileManagerAware {


    /**
     * Sets the temporary directory manager of this instance. It can <b>only</b>
     * be set once. An {@link IllegalStateException} is thrown if the manager is
     * set again after a first assignment.
     *
     *
     * @param tempFileManager
     *            the tempFileManager to set
     * @throws IllegalStateException
     *             if the temporary directory is already set after a first
     *             assignment
     * @throws IllegalArgumentException
     *             if temporary directory is not conform
     */
    public void setTempFileManager(VIITempFileManager tempFileManager) throws IllegalArgumentException;

}
