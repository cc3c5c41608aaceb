package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.xadestoolbox.xml.signature.verification.XMLSigContentResolver;
import de.dalrefen.xadestoolbox.xml.signature.verification.XmlResolvedURIInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resolver that resolves resources based on a list content files.
 * The following algorithm is used to resolve the resource specified by
 * uri:
 * it is compared against all filenames of all content files.
 * If equal, the corresponding file is returned. If no match was found,
 * the resolver looks for slashes in uri. For each slash,
 * the relative uri is built, i.e., it removes one path portion of the uri,
 * and again checks whether any filename matches the relative uri.
 * If the uri matches a filename, the file is returned,
 * otherwise the resource is unresolvable.
 * 
 */
public class FileXMLSigContentResolver implements XMLSigContentResolver {

    private static final Log LOG = LogFactory.getLog(FileXMLSigContentResolver.class);

    private List<File> contentFiles;

    /**
     * @param contentFiles details for the relevant content files and detached files
     */
    public FileXMLSigContentResolver(List<File> contentFiles) {
        this.contentFiles = contentFiles;
    }

    /**
     * Every lookup failure surfaces as a RuntimeException wrapping FileNotFoundException, so
     * callers never receive a null stream.
     */
    @Override
    public InputStream getContent(String uri) {
        File contentFile = null;
        try {
            contentFile = findContent(uri, getContentFiles(uri));
            if (contentFile == null) {
                throw new FileNotFoundException("No content file matches " + uri);
            }
            return new XmlResolvedURIInputStream(uri, contentFile.toURI().toString(), new FileInputStream(contentFile));
        } catch (FileNotFoundException ex) {
            LOG.error("Cannot find content file " + contentFile);
            throw new RuntimeException("Can not find content for " + uri, ex);
        }
    }

    /**
     * Returns the content file for a given uri. By subclassing, one can
     * customize which files or file locations are returned. The uri is normally not important
     * for that and is only passed so that it is possible to log this.
     * @param uri the uri for which the content files are required
     * @return a list of all content file candidates for this uri
     */
    protected List<File> getContentFiles(String uri) throws FileNotFoundException {
        return contentFiles;
    }

    /**
     * Returns null for a null or empty list. A single candidate is returned without comparing
     * names, whatever the uri. Otherwise the uri is matched against bare file names, and the first
     * file in list order with a matching name wins.
     */
    private File findContent(String uri, List<File> contents) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        if (contents.size() == 1) {
            return contents.get(0);
        }
        File file = null;
        do {
            for (File contentFile : contents) {
                if (contentFile.getName().equals(uri)) {
                    file = contentFile;
                    break;
                }
            }
            int startPos;
            // After a miss, everything up to and including the first slash is dropped and the
            // match is retried. For example, "docs/a/b.xml" tries "docs/a/b.xml", then "a/b.xml",
            // then "b.xml". A uri without a slash ends the search, returning null.
            if (file == null && (startPos = uri.indexOf("/")) >= 0) {
                uri = uri.substring(startPos + 1);
            } else {
                break;
            }
            if (uri.length() < 0) {
                break;
            }
        } while (true);
        return file;
    }
}
