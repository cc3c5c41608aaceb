package de.dalrefen.vii;

import de.dalrefen.vii.xkms.XKMSXMLUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This interface is used to decoupling tempDirectory of other environment and
 * use much more portable manner!
 */
public interface VIITempFileManager extends VIITempFileManagerHolder {

    /**
     * System Property name for temporary directory <br>
     * Value is "java.io.tmpdir"
     */
    String SYSTEM_PROPERTY_TEMPDIR = "java.io.tmpdir";

    /**
     * Default temp directory of the system. This directory is taken from the
     * {@link #SYSTEM_PROPERTY_TEMPDIR}. <br>
     * To get the directory, use {@link #getTempDirectory()}.
     */
    String DEFAULT_TEMP_DIRECTORY = System.getProperty(SYSTEM_PROPERTY_TEMPDIR);

    /**
     * Creates a new temporary subdirectory on the temporary filemanager and
     * returns that File.
     *
     * @return the temporary directory
     *
     */
    public File createNewSubTempDirectory();

    /**
     * Creates a new empty temporary {@link File} with the given name. If a File
     * with this name already exists, it will be deleted and a new empty File
     * with the given name will be created.
     *
     * @param name
     *            the suggested name of the file, it may be cleared from
     *            forbidden chars
     * @return a new temporary file
     */
    public File createNewTempFile(String name);

    /**
     * create new temp file
     *
     * @param prefix
     *            of file name
     *
     * @param suffix
     *            of file name
     *
     * @return a new file in temp directory
     *
     * @throws IOException
     *             if file creation failed
     */
    public File createNewTempFile(String prefix, String suffix) throws IOException;

    /**
     *
     * Creates an empty temporary file with a unique name.
     *
     * @return the created file
     *
     * @throws IOException
     *             when creation of temp file fails.
     */
    public File createRandomFile() throws IOException;

    /**
     * Deletes (with all entries) the temporary directory of this
     * {@link VIITempFileManager} if {@link #isDeleteEnabled()} returns true.
     * Users should call this method at the end of their operation.<br>
     * If {@link #isDeleteEnabled()} returns false, this method does nothing.
     *
     *
     * @throws IOException
     *             if temporary directory can not be deleted
     */
    public void deleteTemporaryDirectory() throws IOException;

    /**
     * Getter for the temporary directory of this
     * {@link VIITempFileManager}.
     *
     * @return the associated temporary directory
     */
    public File getTempDirectory();

    /**
     * Returns <code>true</code>, if this {@link VIITempFileManager} already did
     * a deletion and its temporary directory was deleted.
     *
     * @return is this {@link VIITempFileManager} already deleted
     */
    public boolean isDeleted();

    /**
     * Checks if this {@link VIITempFileManager} enables deletion of temporary
     * directory.<br>
     * If so, {@link #deleteTemporaryDirectory()} can successfully delete
     * directory on {@link #getTempDirectory()}
     *
     * @return is deletion enabled in this {@link VIITempFileManager}
     */
    public boolean isDeleteEnabled();

    /**
     * This method creates a new instance of VIITempFileManagerImpl. The
     * subdirectory will be based on the current configuration of manager and
     * next random directory name and marked as {@link #isDeleteEnabled()}
     * returning true.
     *
     * @return a instance of VIITempFileManager which created a sub directory of
     *         temporary directory
     * @throws IllegalStateException
     *             if this {@link VIITempFileManager} doesn't refer to an
     *             existing temporary directory
     */
    public VIITempFileManager newSubManager();

    /**
     * Default implementation, which uses a directory for storage.
     */
    public static class VIITempFileManagerImpl implements VIITempFileManager, VIITempFileManagerHolder {

        private static final Log LOG = LogFactory.getLog(VIITempFileManagerImpl.class);

        /**
         * Clean the given directory. It will delete all leaves but not the
         * directory itself.
         *
         * @param dir
         *            dir to clean
         * @return cleaning was a success
         */
        public static boolean cleanDirectory(File dir) {

            // A null or missing directory has nothing to clean, so it counts as success.
            if (dir == null || !dir.exists()) {
                return true;
            }

            // A plain file is not cleaned; this is reported as failure.
            if (dir.isFile()) {
                return false;
            }

            // The system temp directory is never emptied, even when asked, so files there that
            // other users share stay untouched. This is reported as failure.
            if (isSystemTempDirectory(dir)) {
                return false;
            }

            if (isDirectoryEmpty(dir)) {
                return true;
            }

            // Only the entries are removed; the directory itself stays. listFiles returns null on
            // an I/O error, and deleteFiles counts null as success.
            return deleteFiles(dir.listFiles());

        }

        /**
         *
         * Removes all chars from filename that are neither identifier parts,
         * dots nor spaces
         *
         * @param filename
         *            name to clear
         *
         * @return modified filename
         *
         */
        public static String clearFileName(String filename) {
            // A null filename throws a NullPointerException. For example, "report/1:2.xml" becomes
            // "report12.xml" because path separators and colons are dropped.
            StringBuilder sb = new StringBuilder();

            // only identifier parts, dots and spaces are kept
            for (int i = 0; i < filename.length(); i++) {
                char c = filename.charAt(i);
                if (Character.isUnicodeIdentifierPart(c) || c == '.' || c == ' ') {
                    sb.append(c);
                }
            }

            return sb.toString();
        }

        public static String createRandomString() {
            // A 20-character alphanumeric name, used for new subdirectories.
            return XKMSXMLUtilities.createRandomAlphaNumericString(20);
        }

        /**
         *
         * Deletes a file and subdirectories if file denotes a directory. File
         * should be null safe
         *
         * @param file
         *            to delete
         *
         * @return deletion was a success
         *
         */
        public static boolean delete(File file) {
            // A null or already missing file counts as deleted.
            if (file == null || !file.exists()) {
                return true;
            }
            boolean result = true;
            if (file.isDirectory()) {

                // The directory contents go first because File.delete fails on a non-empty
                // directory. A failed clean keeps the result false even if the final delete then
                // works.
                result &= cleanDirectory(file);
            }

            LOG.debug("Delete file " + file.getAbsolutePath());
            result &= deleteFile(file);

            return result;

        }

        /**
         *
         * Deletes single leave, without checking for null or files
         *
         * @param file
         *            to delete
         *
         * @return deletion was a success
         *
         */
        private static boolean deleteFile(File file) {
            // A failed delete is retried with no pause: r runs from 5 down to 0, which is six
            // attempts in all. The loop stops at the first success.
            int r = 5; // try up to 6 times
            while (r >= 0 && !file.delete()) {
                r--;
            }

            // Success means the file is gone, so a file removed by someone else during the retries
            // also counts as deleted.
            boolean result = !file.exists();

            if (!result) { // not successful
                LOG.debug("failed to delete: " + file.getAbsolutePath());
            }

            return result;
        }

        /**
         *
         * Null safe deletion, sorted order for deletion: first directories,
         * then files
         *
         * @param files
         *            to delete
         *
         * @return deletion was a success
         *
         */
        public static boolean deleteFiles(File... files) {

            // A null or empty argument is treated as success.
            if (files == null || files.length == 0) {
                return true;
            }

            // Sorting works on a copy, so the caller's array keeps its order.
            List<File> filesList = new ArrayList<>(Arrays.asList(files));

            // Directories sort before plain files. Collections.sort is stable, so entries of the
            // same kind keep their listed order. Each comparison queries the file system through
            // isDirectory.
            Collections.sort(filesList, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {

                    if (o1.isDirectory() == o2.isDirectory()) // Both files of
                    // same
                    // kind
                    {
                        return 0;
                    }

                    if (o1.isDirectory() && !o2.isDirectory()) // o1 is
                    // directory but o2
                    // isn't
                    {
                        return -1;
                    }

                    if (o2.isDirectory() && !o1.isDirectory()) // o2 is
                    // directory but o1
                    // isn't
                    {
                        return 1;
                    }

                    // Unreachable

                    return 0; // Can't determine order. Assume that both are
                    // same
                }
            });

            boolean result = true;

            // Every entry is tried even after a failure; the result is false if any deletion
            // failed.
            for (File file : filesList) {
                if (!delete(file)) {
                    result = false;
                }
            }

            return result;

        }

        /**
         * Creates a VIITempFileManager which refers to the java default
         * temporary directory.
         *
         * @return a VIITempFileManager which refers to the java default
         *         temporary directory.
         * @throws RuntimeException
         *             if created manager can't be creates
         */
        public static final VIITempFileManager getDefaultTempFileManager() {
            try {
                // The default manager never deletes anything. If java.io.tmpdir is unset, new
                // File(null) throws a NullPointerException, which is wrapped here.
                return new VIITempFileManagerImpl(new File(DEFAULT_TEMP_DIRECTORY), false);
            } catch (Exception e) {
                throw new RuntimeException("creating a default manager failed", e);
            }
        }

        /**
         * Returns true, if the given directory is empty.
         *
         * @param dir
         *            the directory to check
         *
         * @return directory is empty
         *
         */
        public static boolean isDirectoryEmpty(File dir) {
            // dir null safe
            if (dir == null || dir.isFile()) {
                // A null argument or a plain file is reported as empty. list returns null on an
                // I/O error, which also counts as empty.
                return true;
            }
            // now we know that dir is not null and a proper directory
            String[] files = dir.list();
            return files == null || files.length == 0;
        }

        /**
         * Returns true, if the directory is the system temporary directory.
         *
         * @param dir
         *            the directory to check
         *
         * @return true if dir is possibly the system temp dir
         *
         */
        public static boolean isSystemTempDirectory(File dir) {
            if (dir == null || dir.isFile()) {
                return false;
            }
            String dirName = dir.getAbsolutePath();
            if (dirName == null || dirName.isEmpty()) {
                return false;
            }
            // now we know that dir is not null and a proper directory
            return DEFAULT_TEMP_DIRECTORY.equals(dirName) ||
                    DEFAULT_TEMP_DIRECTORY.equals(dirName + File.separator);
        }

        @Override
        public VIITempFileManager newSubManager() {
            // The sub manager owns its fresh random subdirectory and may delete it. This throws
            // IllegalStateException if this manager's directory is gone.
            return new VIITempFileManagerImpl(createNewSubTempDirectory(), true);
        }

        /**
         * Creates a new instance of {@link VIITempFileManager}, which
         * delegates to the given {@link VIITempFileManager}. <br>
         * All creating methods throw an {@link UnsupportedOperationException},
         * all other methods delegate to the given temp manager.
         *
         *
         * @param tempFileManager
         *            manager to use
         *
         * @return a new instance of {@link VIITempFileManager}, which
         *         delegates to the given {@link VIITempFileManager}
         *
         */
        public static VIITempFileManager notCreatingManager(final VIITempFileManager tempFileManager) {
            // A read-only view: every creating method throws, while deletion and the state queries
            // go to the wrapped manager.
            return new VIITempFileManager() {

                @Override
                public File createNewSubTempDirectory() {
                    throw new UnsupportedOperationException("creating of temp directory not supported");
                }

                @Override
                public File createNewTempFile(String fileName) {
                    throw new UnsupportedOperationException("creating of temp file not supported");
                }

                @Override
                public File createNewTempFile(String prefix, String suffix) throws IOException {
                    throw new UnsupportedOperationException("creating of temp file not supported");
                }

                @Override
                public File createRandomFile() throws IOException {
                    throw new UnsupportedOperationException("creating of temp directory not supported");
                }

                @Override
                public void deleteTemporaryDirectory() throws IOException {
                    // Deletion is still delegated, so this view can remove the wrapped manager's
                    // directory when that manager allows it.
                    tempFileManager.deleteTemporaryDirectory();
                }

                @Override
                public File getTempDirectory() {
                    return tempFileManager.getTempDirectory();
                }

                @Override
                public VIITempFileManager getTempFileManager() {
                    // Returns the view, not the wrapped manager, so callers reaching it through a
                    // holder still cannot create files.
                    return this;
                }

                @Override
                public boolean isDeleted() {
                    return tempFileManager.isDeleted();
                }

                @Override
                public boolean isDeleteEnabled() {
                    return tempFileManager.isDeleteEnabled();
                }

                @Override
                public VIITempFileManager newSubManager() {
                    throw new UnsupportedOperationException("creating of temp directory not supported");
                }
            };

        }

        private final File tempDir;

        /**
         * Once set to true, it is never reset. Reads that update it happen under this instance's
         * lock.
         */
        private boolean deleted = false;

        /**
         * Always false for the system temp directory, whatever the constructor was given.
         */
        private final boolean deleteEnabled;

        /**
         * Creates an instance with system default temporary directory.
         *
         * @throws IllegalArgumentException
         *             if creation was not possible
         * @throws IOException
         *             if creation was not possible
         */
        public VIITempFileManagerImpl() throws IllegalArgumentException, IOException {
            this(new File(DEFAULT_TEMP_DIRECTORY));
        }

        /**
         * Creates an instance with the given temporary directory.
         *
         * @param tempDir
         *            the temporary directory to be used
         * @throws IllegalArgumentException
         *             if creation was not possible
         * @throws IOException
         *             if creation was not possible
         */
        public VIITempFileManagerImpl(File tempDir) throws IllegalArgumentException, IOException {
            this(tempDir, false);
        }

        /**
         * Creates an instance with the given temporary directory and deletion
         * enabled-flag.
         *
         * @param tempDir
         *            the temporary directory to be used
         * @param deleteEnabled
         *            flag weather temporary directory belongs to this instance
         *            and can be deleted.
         * @throws IllegalArgumentException
         *             if creation was not possible
         */
        public VIITempFileManagerImpl(final File tempDir, boolean deleteEnabled) throws IllegalArgumentException {
            if (tempDir == null) {
                throw new IllegalArgumentException("temporary directory can not be null");
            }

            // A missing directory is created along with its parents. If that fails, the error is a
            // RuntimeException, not an IllegalArgumentException.
            if (!tempDir.exists()) {
                if (!tempDir.mkdirs()) {
                    throw new RuntimeException("Cannot create temporary folder " + tempDir + ".");
                }

            } else if (tempDir.isFile()) {
                throw new IllegalArgumentException("temporary directory can not be a file");
            }

            this.tempDir = tempDir;

            // The system temp directory is never deletable, so deleteTemporaryDirectory cannot
            // wipe it.
            if (isSystemTempDirectory(this.tempDir)) { // System Dir is flagged
                // to be not deletable
                this.deleteEnabled = false;
            } else {
                this.deleteEnabled = deleteEnabled;
            }

        }

        /**
         * Creates an instance with the given temporary directory name.
         *
         * @param tempDirName
         *            the name of the temporary directory
         * @throws IllegalArgumentException
         *             if creation was not possible
         * @throws IOException
         *             if creation was not possible
         */
        public VIITempFileManagerImpl(String tempDirName) throws IllegalArgumentException, IOException {
            this(tempDirName, false);
        }

        /**
         * Creates an instance with the given temporary directory name and
         * deletion enabled-flag.
         *
         * @param tempDirName
         *            the name of temporary directory to be used
         * @param deleteEnabled
         *            flag weather temporary directory belongs to this instance
         *            and can be deleted.
         * @throws IllegalArgumentException
         *             if creation was not possible.
         * @throws IOException
         *             see constructor of File.
         */
        public VIITempFileManagerImpl(final String tempDirName, boolean deleteEnabled) throws IllegalArgumentException, IOException {
            // A null or empty name becomes a null File, which the main constructor rejects with
            // IllegalArgumentException.
            this(((tempDirName == null || tempDirName.isEmpty()) ? null : new File(tempDirName)), deleteEnabled);
        }


        /**
         * Checks if deleted flag is correctly set.
         */
        private void checkState() throws IllegalStateException {
            synchronized (this) {
                // A directory removed from outside is recorded as deleted here. The flag is
                // updated under the lock, and the exception is thrown after the lock is released.
                if (!this.deleted && !this.tempDir.exists()) { // if was not
                    // registered
                    // before
                    this.deleted = true;
                }
            }
            if (this.deleted) {
                throw new IllegalStateException(
                        "temporary file manager already deleted temporary directory or directory was deleted externally");
            }
        }

        @Override
        public synchronized File createNewSubTempDirectory() {
            checkState();

            // creating a new temporary sub-directory
            File subTempDir = null;
            // Random names are drawn until one does not yet exist in tempDir.
            while ((subTempDir = new File(tempDir, createRandomString())).exists()) {
                // Generate a new directory name while this directory already
                // exists.
            }
            // hopefully we found a "new" random directory which is also not
            // existing.
            subTempDir.mkdir();

            LOG.debug("Created Directory: " + subTempDir.getAbsolutePath());

            return subTempDir;
        }

        @Override
        public synchronized File createNewTempFile(String name) {

            checkState();
            // remove possible harmful chars
            String clearedName = clearFileName(name);
            File tempFile = new File(tempDir, clearedName);

            // An existing file with the same cleaned name is replaced by an empty one. If it
            // cannot be removed, for example because it is a non-empty directory, this throws.
            if (tempFile.exists()) {
                if (!tempFile.delete()) {
                    throw new RuntimeException("Cannot delete temporary file " + tempFile + ".");
                }
            }

            try {
                if (!tempFile.createNewFile()) {
                    throw new RuntimeException("Cannot create temporary file " + tempFile + ".");
                }
            } catch (IOException e) {
                // The interface method declares no checked exception, so the IOException is
                // wrapped.
                throw new RuntimeException(e);
            }

            LOG.debug("Created temporary file " + tempFile + " successfully");

            return tempFile;

        }

        @Override
        public synchronized File createNewTempFile(String prefix, String suffix) throws IOException {
            checkState();
            // File.createTempFile needs a prefix of at least three characters and uses ".tmp" when
            // the suffix is null.
            return File.createTempFile(prefix, suffix, tempDir);
        }

        @Override
        public synchronized File createRandomFile() throws IOException {
            checkState();
            // With a null prefix and suffix, Files.createTempFile picks the name itself and uses
            // the ".tmp" suffix.
            return Files.createTempFile(tempDir.toPath(), null, null).toFile();
        }

        @Override
        public synchronized void deleteTemporaryDirectory() throws IOException {
            // A manager that does not own its directory silently does nothing. This check comes
            // first, so an unowned directory is never touched.
            if (!deleteEnabled) { // can not delete
                return;
            }
            // isDeleted also records an external removal, so repeated calls are no-ops.
            if (isDeleted()) { // deleted before, not necessary to do another
                // time
                return;
            }
            // On failure, deleted stays false, so a later call tries again.
            if (!delete(tempDir)) {
                throw new IOException("failed to delete temporary directory: " + tempDir.getAbsolutePath());
            }
            deleted = true;
        }

        @Override
        public File getTempDirectory() {
            return tempDir;
        }

        @Override
        public VIITempFileManager getTempFileManager() {
            return this;
        }

        @Override
        public boolean isDeleted() {
            synchronized (this) {
                // Same lazy detection as in checkState: a vanished directory is recorded as
                // deleted.
                if (!this.deleted && !this.tempDir.exists()) { // if was not
                    // registered
                    // before
                    this.deleted = true;
                }
            }
            return deleted;
        }

        @Override
        public boolean isDeleteEnabled() {
            return deleteEnabled;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return super.toString() + "(deleted: " + deleted +
                    ", deleteEnabled: " + deleteEnabled +
                    ", temp directory: " + tempDir.getAbsolutePath() +
                    ", exists: " + this.tempDir.exists() + ")";
        }
    }

}
