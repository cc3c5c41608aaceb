/*
 * Creates and configures a parser for one document type from an arbitrary source object. newParser
 * first wraps the object into a SourceDocument, reusing it if it already is one or otherwise
 * building one of documentClass reflectively. It then instantiates a parser with the stored
 * configuration, injects a controller and temporary file manager, and keeps it only if canOpen
 * accepts the source. Every failure on that path yields null, and newParser then delegates to
 * UnparsablePlugIn. The aggregator, determinator and pre-marshaller lists are stored and returned
 * as given.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.Controller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.VIIPlugIn;
import de.dalrefen.vii.VIITempFileManager;
import de.dalrefen.vii.VIITempFileManagerAware;
import de.dalrefen.vii.VIITempFileManagerHolder;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.common.AssertUtil;
import de.dalrefen.vii.common.ReflectionUtil;
import de.dalrefen.vii.doctype.unparsable.UnparsablePlugIn;
import de.dalrefen.vii.validate.Determinator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractVIIPlugIn<PARSER extends VIIParser> implements VIIPlugIn<PARSER>, VIIConfigurationAware {

    protected final Log LOG = LogFactory.getLog(getClass());
    private final String name;
    private final Class<? extends SourceDocument> documentClass;
    private final Constructor<PARSER> parserConstructor;

    private VIIConfiguration viiConfiguration;
    private List<Aggregator<?>> aggregators;
    private List<Determinator<?>> determinators;
    private List<PreMarshaller<?>> preMarshallers;

    /**
     * The type parameter S only ties source to a SourceDocument subtype; the class itself keeps it
     * as Class<? extends SourceDocument>.
     */
    protected <S extends SourceDocument> AbstractVIIPlugIn(String name, Class<S> source, Class<PARSER> parser) {
        AssertUtil.notNull(name, "Parameter name must not be null");
        AssertUtil.notNull(source, "Parameter source must not be null");
        AssertUtil.notNull(parser, "Parameter parser must not be null");
        this.name = name;
        this.documentClass = source;
        // The parser constructor is resolved once here and reused by every newParser call, so the
        // parser class must offer a constructor for a VIIConfiguration.
        this.parserConstructor = ReflectionUtil.getConstructor(parser, VIIConfiguration.class);
    }

    @Override
    public void setVIIConfiguration(VIIConfiguration viiConfiguration) {
        this.viiConfiguration = viiConfiguration;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public VIIParser newParser(Object sourceObject, VIITempFileManagerHolder tempFileManagerHolder) {
        // May be null if wrapping failed; the null is still passed on, so the parser's canOpen
        // decides whether a null source is acceptable.
        SourceDocument sourceDocument = createSourceDocument(sourceObject);
        VIIParser parser = createParser(sourceDocument, tempFileManagerHolder);
        // Null covers three cases: the parser could not be instantiated, canOpen returned false,
        // or canOpen threw.
        if (parser == null) {
            // fall back to the parser for unparsable documents
            parser = new UnparsablePlugIn().newParser(sourceObject, tempFileManagerHolder);
        }
        return parser;
    }

    /**
     * @param sourceObject The object to open.
     * @return The source document or <code>null</code> if it could not be created.
     */
    private SourceDocument createSourceDocument(Object sourceObject) {
        // A ready SourceDocument is used as is, even when it is not an instance of documentClass.
        if (SourceDocument.class.isInstance(sourceObject)) {
            return SourceDocument.class.cast(sourceObject);
        } else {
            try {
                // Looks for a documentClass constructor suited to the object; for example, with
                // documentClass FileDocument and a File argument, FileDocument(File) fits.
                Constructor<? extends SourceDocument> c = ReflectionUtil.getConstructor(documentClass, sourceObject);
                return c.newInstance(sourceObject);
            } catch (Exception ignore) {
                LOG.warn("Cannot create SourceDocument for object " + sourceObject);
                LOG.debug("Cannot create SourceDocument for object " + sourceObject, ignore);
            }
        }
        return null;
    }

    /**
     * Return the parser if the <code>source</code> document can be processed. Otherwise, <code>null</code> is returned.
     *
     * @param source
     * @return The parser if the <code>source</code> document can be processed. Otherwise, <code>null</code> if it could not.
     */
    private PARSER createParser(SourceDocument source, VIITempFileManagerHolder tempFileManagerHolder) {
        PARSER parser = null;

        // try to create new parser instance
        try {
            // A null holder or a temp file manager rejected by the parser both throw inside this
            // try, so they end in the null return like a constructor failure.
            parser = createNewParserInstance(tempFileManagerHolder.getTempFileManager());
        } catch (Exception e) {
            LOG.error("Cannot create parser for source document " + source, e);
            // could not create a new parser instance for this object
            return null;
        }

        if (source != null) {
            LOG.debug("Parser.canOpen()-source: " + source);
        }
        try {
            // A crash inside canOpen is logged and treated the same as a false answer.
            if (parser.canOpen(source)) {
                return parser;
            }
        } catch (Exception e) {
            LOG.error("Parser.canOpen() crashed for source document: " + source, e);
        }
        LOG.debug("Cannot create parser for source document: " + source);
        return null;
    }

    private PARSER createNewParserInstance(VIITempFileManager tempFileManager) throws InstantiationException, IllegalAccessException,
            InvocationTargetException {
        // Passes the configuration currently stored; if setVIIConfiguration has not been called
        // yet, the parser receives null.
        PARSER parser = parserConstructor.newInstance(viiConfiguration);
        // The controller is copied only when both the plug-in and the parser are ControllerAware,
        // so every parser made by one plug-in shares the plug-in's controller.
        if (this instanceof ControllerAware && parser instanceof ControllerAware) {
            // A controller is provided for this type of parser
            Controller controller = ControllerAware.class.cast(this).getController();
            ControllerAware.class.cast(parser).setController(controller);
        }
        // Parsers that do not implement VIITempFileManagerAware never receive the manager.
        if (parser instanceof VIITempFileManagerAware) {
            VIITempFileManagerAware.class.cast(parser).setTempFileManager(tempFileManager);
        }
        return parser;
    }

    /**
     * Returns the stored list itself, or null until setAggregators is called; callers see and can
     * change the same list.
     */
    @Override
    public final List<Aggregator<?>> getAggregators() {
        return aggregators;
    }

    @Override
    public final void setAggregators(List<Aggregator<?>> aggregators) {
        this.aggregators = aggregators;
    }

    @Override
    public final List<Determinator<?>> getDeterminators() {
        return determinators;
    }

    /**
     * Unlike setAggregators, this setter and setPreMarshallers are protected, so only subclasses
     * can fill these lists.
     */
    protected final void setDeterminators(List<Determinator<?>> determinators) {
        this.determinators = determinators;
    }

    @Override
    public final List<PreMarshaller<?>> getPreMarshallers() {
        return preMarshallers;
    }

    protected final void setPreMarshallers(List<PreMarshaller<?>> preMarshallers) {
        this.preMarshallers = preMarshallers;
    }

}
