package de.dalrefen.vi.xml.marshall;

import bos.vr.profile.v1_3.core.MessageEnum;
import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.util.StatusEnumUtil;
import de.dalrefen.vi.xml.marshall.util.VerificationResultUtil;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Abstract implementation of the {@link PreMarshaller} interface.<p>
 * Subclasses need to provide the type of {@link de.dalrefen.vii.doctype.VIIEntry} they support to
 * their super-class. This can be done via the protected constructor.
 * It is advised to add additional context-paths to this Marshaller using this type to
 * {@link #addContextPath(java.lang.String)}.
 */
public abstract class AbstractPreMarshaller<TYPE extends VIIEntry>
        implements PreMarshaller<TYPE>, VIIConfigurationAware {

    /**
     * Stays null until setVIIConfiguration runs. Every method that consults it needs that call
     * first.
     */
    private VIIConfiguration viiConfig;
    private final Class<TYPE> supportedClass;
    private final StringBuffer contextPath;
    private final Map<SignalReason, VerificationResult> verificationResultMap;
    private final List<Source> schemaSources;

    /**
     * The constructor to be called by subclasses.
     *
     * @param supports VIIEntry Type
     */
    protected AbstractPreMarshaller( final Class<TYPE> supports ) {
        supportedClass = supports;
        contextPath = new StringBuffer();
        verificationResultMap = new HashMap<SignalReason, VerificationResult>();
        schemaSources = new ArrayList<Source>();
        // Runs during construction, before any subclass field initializers. An override must not
        // rely on subclass fields being set.
        initializeDefaults();
    }

    /**
     * Initialized the default values.
     * Subclasses may override and adjust the values.<BR/>Keep in mind to call
     * initializeDefaults of the super-class otherwise you are responsible to fill all
     * data yourself.
     */
    void initializeDefaults() {
        //add the base context path
        addContextPath( "" );
        // Each path is appended only once. Later subclass additions go after these defaults.
        addContextPath( MarshallingConstants.ISOCOUNTRYCODE_CONTEXT_PATH );
        addContextPath( MarshallingConstants.XMLDSIG_CONTEXT_PATH );
        addContextPath( MarshallingConstants.XENC_CONTEXT_PATH );
        addContextPath( MarshallingConstants.TS_CONTEXT_PATH );
        addContextPath( MarshallingConstants.XKMS_CONTEXT_PATH );
        addContextPath( MarshallingConstants.XKMS_EU_EXT_CONTEXT_PATH );
        addContextPath( MarshallingConstants.OASIS_DSS_SAML_ASSERTION_CONTEXT_PATH );
        addContextPath( MarshallingConstants.OASIS_DSS_CORE_CONTEXT_PATH );
        addContextPath( MarshallingConstants.CORE_CONTEXT_PATH );
        //add the default signal reason mapping
        putVerificationResult( SignalReasons.ALGOS
                             , MessageEnum.ALGO_SUITABILITY_UNSUITABLEATSIGNINGTIME.value()
                             );
        putVerificationResult( SignalReasons.ALGOV
                             , MessageEnum.ALGO_SUITABILITY_UNSUITABLEATVERIFYTIME.value()
                             );
        putVerificationResult( SignalReasons.ALGOyellow
                             , MessageEnum.ALGO_SUITABILITY_UNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.ATTred
                             , MessageEnum.ATTRIBUTECERTIFICAT_UNSUITABLE.value()
                             );

        putVerificationResult( SignalReasons.INVALID_KEY_USAGE_RED
                             , MessageEnum.CERTIFICATE_PURPOSESTATE_INVALID.value()
                             );

        putVerificationResult( SignalReasons.IDrev_red
                             , MessageEnum.CERTIFICATE_REVOCATIONSTATE_REVOKED.value()
                             );
        putVerificationResult( SignalReasons.IDrev_yellow
                             , MessageEnum.CERTIFICATE_REVOCATIONSTATE_UNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.IDtrust_red
                             , MessageEnum.CERTIFICATE_ISSUERTRUST_NOTTRUSTED.value()
                             );
        putVerificationResult( SignalReasons.IDtrust_yellow
                             , MessageEnum.CERTIFICATE_ISSUERTRUST_UNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.IDval_red
                             , MessageEnum.CERTIFICATE_VALIDITY_INVALID.value()
                             );
        putVerificationResult( SignalReasons.IDval_yellow
                             , MessageEnum.CERTIFICATE_VALIDITY_UNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.INT_ESSCERT_IDyellow
                             , MessageEnum.SIGNATURE_VALIDITY_UNKNOWN_SIGNINGCERTIFICATEUNKNOWN.value()
                             );
        putVerificationResult( SignalReasons.INT_NO_CONTENTyellow
                             , MessageEnum.SIGNATURE_VALIDITY_UNKNOWN_CONTENTUNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.INTchain_red
                             , MessageEnum.CERTIFICATE_CHAININTEGRITY_INVALID.value()
                             );
        putVerificationResult( SignalReasons.INTchain_yellow
                             , MessageEnum.CERTIFICATE_CHAININTEGRITY_UNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.INTred
                             , MessageEnum.SIGNATURE_VALIDITY_INVALID.value()
                             );
        putVerificationResult( SignalReasons.INTyellow
                             , MessageEnum.SIGNATURE_VALIDITY_UNKNOWN_ALGORITHMUNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.OVERALL_GREEN
                             , MessageEnum.OVERALL_VALID.value()
                             );
        putVerificationResult( SignalReasons.OVERALL_RED
                             , MessageEnum.OVERALL_INVALID.value()
                             );
        putVerificationResult( SignalReasons.OVERALL_YELLOW
                             , MessageEnum.OVERALL_INDETERMINED.value()
                             );

        putVerificationResult( SignalReasons.STyellow
                             , MessageEnum.SIGNINGTIMEUNKNOWN.value()
                             );

        putVerificationResult( SignalReasons.XKMS_CONNECTION_ERROR
                             , MessageEnum.XKMS_CONNECTIONERROR.value()
                             );
        putVerificationResult( SignalReasons.XKMS_CORRUPT_SIGNING_TIME
                             , MessageEnum.XKMS_SIGNINGTIMECORRUPTED.value()
                             );
        putVerificationResult( SignalReasons.XKMS_SIGNATURE_INDETERMINATE
                             , MessageEnum.XKMS_SIGNATURE_VALIDITY_INVALID.value()
                             );
        // Both XKMS reasons share one message. The status still comes from each reason's own
        // signal.
        putVerificationResult( SignalReasons.XKMS_SIGNATURE_BROKEN
                             , MessageEnum.XKMS_SIGNATURE_VALIDITY_INVALID.value()
                             );

        // A reason put again later, for example by a subclass, replaces its mapping here.
        putVerificationResult( SignalReasons.OSCI_DUPLICATE_REF_ID_IN_COCO
                             , MessageEnum.SIGNATURE_VALIDITY_AMBIGUOUSREFERENCEIDS.value()
                             );
        //add the external XSD schemas and depending
        addSchemaSource( "xml.xsd" );
        // getSchemaSources returns the sources in this insertion order. Any missing resource
        // throws PreMarshallerException from the constructor.
        addSchemaSource( "ISOCountryCodeType-V2006.xsd" );
        addSchemaSource( "xmldsig-core-schema.xsd" );
        addSchemaSource( "xenc-schema.xsd" );
        addSchemaSource( "ts_102231v020000_xsd.xsd" );
        addSchemaSource( "xkms20.xsd" );
        addSchemaSource( "XKMSExtensionsPEPPOL_v2.2.xsd" );
        addSchemaSource( "oasis-sstc-saml-schema-assertion-1.1.xsd" );
        addSchemaSource( "oasis-dss-core-schema-v1.0-os.xsd" );
        addSchemaSource( "bos-vr-profile-core-v1.3.xsd" );
    }

    /**
     * @{inheritDoc} <BR/> This implementation is true for instances of the supported type
     * (including subclasses).
     */
    @Override
    public boolean supports( final VIIEntry entry ) {
        // isInstance also accepts subclasses of the supported type and returns false for null.
        return supportedClass.isInstance( entry );
    }

    /**
     * Subclasses may use this to add an additional jaxb2 context path. Keep in mind that
     * none of these paths shall contain a class with a field annotated with {@link XmlID}.
     * @param newCtxPath colon-separated list of Strings containing all context paths to
     * be added.
     */
    protected void addContextPath( final String newCtxPath ) {
        // A null argument throws NullPointerException.
        for ( String newCtxPathPart : newCtxPath.split( ":" ) ) {
            // A part equal to a whole entry already present is skipped, and an empty part is
            // always skipped.
            if ( newCtxPathPart.length() > 0
                    && ( ":" + contextPath + ":" ).indexOf( ":" + newCtxPathPart + ":" ) == -1 ) {
                // A ':' goes only between entries, never before the first one.
                if ( contextPath.length() > 0 ) {
                    contextPath.append( ':' );
                }
                contextPath.append( newCtxPathPart );
            }
        }
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public final String getContextPath() {
        return contextPath.toString();
    }

    /**
     * Creates the verification result for the given signal with a special reason code per
     * color.
     * @param signal
     * @param yellowReason
     * @param redReason
     * @return the corresponding VerificationResult
     */
    protected VerificationResult createVerificationResult( final Signal signal
                                                         , final SignalReason yellowReason
                                                         , final SignalReason redReason
                                                         ) {
        // Only RED and YELLOW consult the configuration, and each uses its color's reason. Any
        // other signal ignores both reasons.
        if ( Signal.RED.equals( signal ) ) {
            return viiConfig.getVerificationResult( redReason );
        } else if ( Signal.YELLOW.equals( signal ) ) {
            return viiConfig.getVerificationResult( yellowReason );
        } else {
            return VerificationResultUtil.getFor( signal );
        }
    }

    /**
     * Returns a {@link VerificationResult} for the given {@link SignalReason}.
     * @param signalReason
     * @return the configured VerificationResult
     */
    protected VerificationResult getVerificationResult( final SignalReason signalReason ) {
        return viiConfig.getVerificationResult( signalReason );
    }

    /**
     * Returns the {@link VerificationResult} for the given document.
     * @param entry processed instance which contain all signal reasons
     * @return the verification result for the first cumulated signal reason.
     */
    protected VerificationResult createCumulatedVerificationResult( final VIIEntry entry ) {
        // Only the first cumulated reason decides the result. Later reasons of the entry are not
        // considered.
        return viiConfig.getVerificationResult( entry.getFirstCumulatedReason() );
    }

    /**
     * Applies a premarshaller on the entry.
     * @param entry
     * @param context
     */
    protected void preMarshal( final VIIEntry entry, final MarshallingContext context ) {
        PreMarshaller<VIIEntry> preMarshaller = viiConfig.getPreMarshallerFor( entry );
        // Entries without a configured pre-marshaller are passed over silently.
        if ( preMarshaller != null ) {
            preMarshaller.preMarshall( entry, context );
        }
    }

    /**
     * Puts a {@link SignalReason}/{@link VerificationResult} mapping into the
     * {@link #verificationResultMap}.
     * @param key
     * @param reason
     * @return old content (null for new values).
     */
    protected VerificationResult putVerificationResult( final SignalReason key
                                                      , final String reason
                                                      ) {
        // A fresh result per call, so mappings never share an instance.
        VerificationResult result = MarshallingConstants.CORE_FACTORY
                                                        .createVerificationResult();
        // The status derives from the reason's own signal, not from the message text.
        result.setStatus( StatusEnumUtil.forSignal( key.getSignal() ) );
        result.setMessage( reason );
        // Replaces an existing mapping for the same reason and returns the previous one, or null.
        return verificationResultMap.put( key, result );
    }

    @Override
    public Map<SignalReason, VerificationResult> getVerificationResultMap() {
        // Returns the live map, so changes by callers affect this instance.
        return verificationResultMap;
    }

    /**
     * Adds a schema to the list of schema sources for this pre-marshaller implementation
     * by looking up the resource from classpath.
     * @param location
     */
    protected void addSchemaSource( final String location ) {
        // The leading '/' makes the lookup absolute from the classpath root instead of relative to
        // this package.
        final InputStream is = AbstractPreMarshaller.class.getResourceAsStream( '/' + location );
        if ( is == null ) {
            throw new PreMarshallerException( "Cannot create source " + location + " (not found)." );
        }
        // The stream stays open inside the StreamSource and is not closed here. It can be read
        // only once.
        this.schemaSources.add( new StreamSource( is ) );
    }

    @Override
    public List<Source> getSchemaSources() {
        // Returns the live list, so its sources are shared with callers.
        return schemaSources;
    }

    @Override
    public final void setVIIConfiguration( final VIIConfiguration viiConfig ) {
        // Must be called before any method that uses viiConfig. A later call replaces the
        // configuration.
        this.viiConfig = viiConfig;
    }
}
