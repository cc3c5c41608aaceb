package de.dalrefen.vi;

import de.dalrefen.vii.VIIResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An InspectionSheet is a human readable representation of the verified data.
 */
public abstract class InspectionSheet {

    /**
     * Key to use when passing a Locale to {@link #put(java.lang.String, java.lang.Object)}. The
     * Object assigned to that key must be an instance of java.util.Locale.
     */
    public static final String LOCALE = "locale";

    /**
     * The cause of all problems (like an Exception) stored with this key.
     */
    public static final String CAUSE = "cause";

    /**
     * available output types
     */
    public enum Output {

        /**
         * output as xhtml document
         */
        HTML("de.dalrefen.vi.html.HTMLInspectionSheet"),
        /**
         * output as xml document
         */
        XML("de.dalrefen.vi.xml.XMLInspectionSheet"),
        /**
         * output as pdf formatted with XSL:FO
         */
        FOP("de.dalrefen.vi.fo.FOBasedInspectionSheet"),
        /**
         * output as OASIS report
         */
        OASIS("de.governikus.vi.oasis.OASISInspectionSheet");
        /**
         * Fully qualified implementation class, loaded by reflection. The class must be on the
         * classpath when getInstance is called.
         */
        private String classname;

        Output( String classname ) {
            this.classname = classname;
        }

        /**
         * Type of the inspection sheet
         * 
         * @return class name of the inspection sheet implementation
         */
        public String getInspectionsheetClassname() {
            return classname;
        }
    }
    /**
     * a map which store information such like external document or location to store the
     * resluting document to.
     */
    protected final Map<String, Object> fields = new HashMap<String, Object>();

    /**
     * Log
     */
    protected final Log LOG;

    /**
     * Constructs a new InspectionSheet.
     * 
     * @param implClass class to use as a logger category
     */
    protected InspectionSheet(Class<? extends InspectionSheet> implClass) {
        // Each subclass logs under its own category, not under InspectionSheet.
        LOG = LogFactory.getLog( implClass );
    }

    /**
     * Gets a inspection sheet type specific implementation.
     * 
     * @param type HTML, XML, FOP, OASIS
     * @return type specific subclass of inspection sheet
     * @throws ClassNotFoundException
     */
    @Deprecated
    public static final InspectionSheet getInstance( Output type ) throws ClassNotFoundException {
        try {
            // Class.forName with newInstance requires an accessible no-argument constructor and a
            // subclass of InspectionSheet. Otherwise the cast throws ClassCastException.
            return (InspectionSheet) Class.forName( type.getInspectionsheetClassname() ).newInstance();
        } catch ( InstantiationException ex ) {
            // Instantiation problems are rethrown as ClassNotFoundException, so callers handle a
            // single checked type.
            throw new ClassNotFoundException( "", ex );
        } catch ( IllegalAccessException ex ) {
            throw new ClassNotFoundException( "", ex );
        }
    }

    /**
     * Creates an inspection sheet for the root document and writes it into the specified file.
     * 
     * @param response to process
     * @param outputFile file to write to
     */
    public final void process( final VIIResponse response, final File outputFile ) {
        // -1 selects the root document rather than a child.
        process( response, -1, outputFile );
    }

    /**
     * Creates an inspection sheet for the document specified by childDocumentIndex and writes it
     * into the specified file.
     * 
     * @param response to process
     * @param childDocumentIndex index of document
     * @param targetFile file to write to
     */
    public final void process( final VIIResponse response, final int childDocumentIndex, final File targetFile ) {
        try {
            // Failures here, including failures to open the file, are not thrown. They are logged
            // and stored under CAUSE, so callers must check getCause().
            OutputStream os = new FileOutputStream( targetFile );
            try {
                process( response, childDocumentIndex, os );
            } finally {
                // The file stream is closed even when processing fails.
                os.close();
            }
        } catch ( Exception e ) {
            LOG.error( "Error processing inspection sheet", e );
            // A later failure replaces an earlier CAUSE.
            put( CAUSE, e );
        }
    }

    /**
     * Creates an inspection sheet for the root document and writes it into the specified
     * outputStream.
     * 
     * @param response to process
     * @param outputStream to write into
     */
    public final void process( final VIIResponse response, OutputStream outputStream ) {
        // -1 selects the root document rather than a child.
        process( response, -1, outputStream );
    }

    /**
     * Creates an inspection sheet for the document specified by childDocumentIndex and writes it
     * into the specified outputStream.
     * 
     * @param response to process
     * @param childDocumentIndex index of document
     * @param targetStream to write into
     */
    public final void process( final VIIResponse response
                             , final int childDocumentIndex
                             , final OutputStream targetStream
                             ) {
        try {
            // The buffered wrapper is flushed but never closed, so the caller's stream stays open
            // and remains the caller's to close.
            BufferedOutputStream os = new BufferedOutputStream( targetStream );
            processInternal( response, childDocumentIndex, os );
            // Without this flush, the bytes still in the buffer would never reach targetStream. If
            // processInternal throws, this flush is skipped.
            os.flush();
        } catch ( Exception e ) {
            LOG.error( "Error processing inspection sheet", e );
            // Like the file variant, errors are stored under CAUSE instead of being thrown.
            put( CAUSE, e );
        }
    }

    /**
     * generate the inspectionsheet in given outputstrem
     *
     * @param response VIIResponse with all information for creating the report
     * @param childDocumentIndex index of document
     * @param outputStream stream to write the report
     * @throws IOException if an error occured
     */
    protected abstract void processInternal( final VIIResponse response
                                           , final int childDocumentIndex
                                           , final OutputStream outputStream
                                           ) throws IOException;

    /**
     * gets the currently set locale
     * 
     * @return the locale of the report or the default locale if no locale was set
     */
    public Locale getLocale() {
        Object object = fields.get( LOCALE );
        // An absent entry or a stored null both yield the JVM default locale.
        if ( object == null ) {
            return Locale.getDefault();
        }
        // A LOCALE value that is not a Locale throws ClassCastException here.
        return (Locale) object;
    }

    /**
     * puts other relevant information into the inspection sheet
     * 
     * @param fieldConstant name of parameter
     * @param value value of parameter
     * 
     * @see #LOCALE should be put as parameter to let the XML and FO sheets know
     * about the right Locale to translate messages.
     */
    public void put( final String fieldConstant, Object value ) {
        // Replaces any previous value for the key. Null values are accepted.
        fields.put( fieldConstant, value );
    }

    /**
     * gets a previously put object from the inspection sheet data
     * 
     * @param fieldConstant parameter name
     * @return previously put object
     */
    public Object get( String fieldConstant ) {
        return fields.get( fieldConstant );
    }

    /**
     * Returns the cause of all problems stored with this sheet
     *
     * @return The cause storerd with {@link #CAUSE}
     */
    public Throwable getCause() {
        // Throws ClassCastException if something other than a Throwable was put under CAUSE.
        return (Throwable) get( CAUSE );
    }
}
