package de.dalrefen.vii;

/**
 * Interface to deliver access to {@link VIITempFileManager}.
 */
public interface VIITempFileManagerHolder {

    /**
     * Getter for {@link VIITempFileManager}.
     *
     * @return the {@link VIITempFileManager}
     */
    public VIITempFileManager getTempFileManager();

}
