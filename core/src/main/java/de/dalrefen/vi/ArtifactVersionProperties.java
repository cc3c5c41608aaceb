package de.dalrefen.vi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to provide an artifact name, its version and build-timestamp.
 *
 */
public class ArtifactVersionProperties extends Properties
                                       implements ArtifactVersionProvider {

    /**
     * the default version key base name to construct the complete key. This key is used in the
     * version.properties file to find the artifacts version. The artifact has to be placed in the
     * same package than this class (current version 'de/dalrefen/vi/version.properties'. The artifact
     * version key is <code>'&lt;DEFAULT_PROP_BASEKEY&gt;&lt;DEFAULT_PROP_NAME_VERSION&gt;</code>
     */
    public final static String DEFAULT_PROP_BASEKEY;

    /**
     * Default key name to receive the artifact's version.
     */
    public final static String DEFAULT_PROP_NAME_VERSION = "version";

    /**
     * Default key name to receive the artifact's build timestamp.
     */
    public final static String DEFAULT_PROP_NAME_BUILD_TIMESTAMP = "buildTimeStamp";

    /**
     * Static constructor to initialise default vi.version.properties base key.
     */
    static {
        // A class in a named package yields a base key like "de.dalrefen.vi.", so the default
        // version key is "de.dalrefen.vi.version".
        Package pkg = ArtifactVersionProperties.class.getPackage();
        DEFAULT_PROP_BASEKEY = pkg.getName() + ".";
    }

    /**
     * Name of the default artifact version properties resource name.
     */
    public static final String DEFAULT_VERSION_PROPS_RESOURCE_NAME = "version.properties";

    /**
     * Loads the version properties resource as it is packed into the JAR library.
     *
     * @param clazz Class which package the used version provider resided.
     * @param filename Name of the file containing the version information. If <code>null</code> the default
     * resource "version.properties" is loaded from the specified class's package.
     * @param defaultprops properties used as defaults
     *
     * @return the loaded properties (empty except for the defaults if the resource could not be loaded)
     */
    public static Properties createProperties( final Class<?> clazz
                                             , final String filename
                                             , Properties defaultprops ) {
        // Loaded entries go on top of defaultprops, so keys missing from the resource still
        // resolve through the defaults.
        Properties properties = new Properties( defaultprops );
        // A null or empty filename selects "version.properties".
        final String version_resource_name = getValue( filename, DEFAULT_VERSION_PROPS_RESOURCE_NAME );

        InputStream input = null;

        try {
            // Class.getResourceAsStream resolves a name without a leading '/' against the class's
            // own package. A null clazz falls back to this class's package.
            input = clazz != null
                  ? clazz.getResourceAsStream( version_resource_name )
                  : ArtifactVersionProperties.class.getResourceAsStream( version_resource_name );

            // A missing resource is not an error. The result then holds only the defaults, and the
            // getters fall back to their placeholder texts.
            if ( input != null ) {
                properties.load( input );
            } else {
                LOG.debug("resource not found " + DEFAULT_VERSION_PROPS_RESOURCE_NAME);
            }
        } catch ( IOException e ) {
            // Read failures are only logged, so callers always get a Properties object, possibly
            // partly filled.
            LOG.debug( "can not load '" + version_resource_name + "' from resources", e );
        } finally {
            // The stream is closed on every path. A failing close is logged and does not discard
            // what was already loaded.
            if ( input != null ) {
                try {
                    input.close();
                } catch ( IOException e ) {
                    LOG.debug( "can not load '" + version_resource_name + "' from resources", e );
                }
            }
        }
        return properties;
    }

    /**
     * Returns the given value unless it is <code>null</code> or empty.
     *
     * @param value the value to check.
     * @param defaultValue the value to be returned, if <code>value</code> is <code>null</code> or empty.
     * @return <code>value</code> or <code>defaultValue</code> if <code>value</code> is <code>null</code> or empty.
     */
    public static String getValue( final String value
                                 , final String defaultValue
                                 ) {
        // An empty string counts as absent, just like null.
        if ( value == null || value.isEmpty() ) {
            return defaultValue;
        }
        // Only null and "" are replaced. A blank value such as " " is returned unchanged.
        return value;
    }

    private static final long serialVersionUID = 1L;

    /**
     * the default key-name version to get from properties
     */
    private final String propVersionName;

    /**
     * the default key-name build-timestamp to get from properties
     */
    private final String propBuildTimeStampName;

    /**
     * the key base name to construct the complete key
     */
    private final String propBaseName;

    /**
     * the artifact name
     */
    private final String artifactName;

    /**
     * stores the version properties for this functional object.
     */
    private final Properties versionProperties;

    /**
     * create a {@link ArtifactVersionProvider} object that supply access to the artifact version and
     * build-timestamp as it is packed into the JAR library.
     *
     * @param artifactName The name of the artifact.
     *
     * @throws IllegalArgumentException Thrown if
     * 							- '{@code artifactName}' is <code>null</code> or is empty
     *
     * @see {@link #DEFAULT_PROP_BASEKEY}
     * @see {@link #DEFAULT_PROP_NAME_VERSION}
     * @see {@link #DEFAULT_PROP_NAME_BUILD_TIMESTAMP}
     *
     */
    public ArtifactVersionProperties( final String artifactName )
                                    throws IllegalArgumentException {
        // Loads "version.properties" next to this class and reads keys under this class's package
        // name.
        this( artifactName
            , ArtifactVersionProperties.class
            , null // means: use default: DEFAULT_VERSION_PROPS_RESOURCE_NAME
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_BASEKEY
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_NAME_VERSION
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_NAME_BUILD_TIMESTAMP
            );
    }

    /**
     * create a {@link ArtifactVersionProvider} object that supply access to the artifact version and
     * build-timestamp as it is packed into the JAR library.
     *
     * @param artifactName The name of the artifact.
     * @param clazz Class which reside in the same resource context loading the "version.properties" resource
     * @throws NullPointerException Thrown if
     * 							- {@code clazz} is {@code null}.
     * @throws IllegalArgumentException Thrown if
     * 							- {@code artifactName} is {@code null} or is empty
     *
     * @see {@link #DEFAULT_PROP_BASEKEY}
     * @see {@link #DEFAULT_PROP_NAME_VERSION}
     * @see {@link #DEFAULT_PROP_NAME_BUILD_TIMESTAMP}
     *
     */
    public ArtifactVersionProperties( final String artifactName
                                    , final Class<?> clazz
                                    )
                                    throws IllegalArgumentException {
        // The base key comes from clazz's package, so clazz must not be null.
        this( artifactName
            , clazz
            , null // means: use default: DEFAULT_VERSION_PROPS_RESOURCE_NAME
            , null // means: use default: clazz.getPackage().getName()
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_NAME_VERSION
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_NAME_BUILD_TIMESTAMP
            );
    }

    /**
     * create a {@link ArtifactVersionProvider} object that supply access to the artifact version and
     * build-timestamp as it is packed into the JAR library.
     *
     * @param artifactName The name of the artifact.
     * @param clazz Class which reside in the same resource context loading the "version.properties" resource
     * @param versionPropertiesResourceName name of the resource (classpath:...) to be loaded.
     *
     * @throws NullPointerException Thrown if
     * 							- {@code clazz} is {@code null}.
     * @throws IllegalArgumentException Thrown if
     * 							- {@code artifactName} is {@code null} or is empty
     *
     * @see {@link #DEFAULT_PROP_NAME_VERSION}
     * @see {@link #DEFAULT_PROP_NAME_BUILD_TIMESTAMP}
     *
     */
    public ArtifactVersionProperties( final String artifactName
                                    , final Class<?> clazz
                                    , final String versionPropertiesResourceName
                                    ) throws IllegalArgumentException {
        this( artifactName
            , clazz
            , versionPropertiesResourceName
            , null // means: use default: clazz.getPackage().getName()
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_NAME_VERSION
            , null // means: use default: ArtifactVersionProperties.DEFAULT_PROP_NAME_BUILD_TIMESTAMP
            );
    }

    /**
     * create a {@link ArtifactVersionProvider} object that supply access to the artifact version and
     * build-timestamp as it is packed into the JAR library.
     *
     * @param artifactName The name of the artifact.
     * @param clazz Class which reside in the same resource context loading the "version.properties" resource
     * @param versionPropertiesResourceName name of the resource (classpath:...) to be loaded.
     * @param propBaseName The base name of the property key to receive the version.
     * For example assume base is "org.example." then the keys to receive are
     * "org.example.version" for the version
     * @param propVersionName The key for the version key in the version.properties which defines the
     * version of the artifact.
     * @param propBuildTimeStampName The key for the build-timestamp key in the version.properties which
     * defines the build timestamp of the artifact.
     *
     * @throws NullPointerException Thrown if
     * 							- {@code clazz} is {@code null} and {@code propBaseName} is {@code null} or empty.
     * @throws IllegalArgumentException Thrown if
     * 							- {@code artifactName} is {@code null} or is empty
     *
     * @see {@link #DEFAULT_PROP_NAME_VERSION}
     * @see {@link #DEFAULT_PROP_NAME_BUILD_TIMESTAMP}
     *
     */
    public ArtifactVersionProperties( final String artifactName
                                    , final Class<?> clazz
                                    , final String versionPropertiesResourceName
                                    , final String propBaseName
                                    , final String propVersionName
                                    , final String propBuildTimeStampName
                                    ) throws IllegalArgumentException {
        // The arguments are evaluated in order: the resource is loaded first, then
        // clazz.getPackage() runs. That call is reached only when propBaseName is null or empty,
        // and then a null clazz throws NullPointerException. Example: clazz in "org.example" gives
        // the keys "org.example.version" and "org.example.buildTimeStamp".
        this( artifactName
            , // -- create version properties from resource
              createProperties( clazz, versionPropertiesResourceName, null )
            , // -- get expected base name to retrieve the version information
              getValue( propBaseName == null || propBaseName.isEmpty()
                      ? clazz.getPackage().getName() + "."
                      : propBaseName
                      , ArtifactVersionProperties.DEFAULT_PROP_BASEKEY
                      )
            , propVersionName
            , propBuildTimeStampName
            );
    }

    /**
     * create a ArtifactVersionProvider object that supply access to the artifact version and
     * build-timestamp as it is packed into the jar library.
     *
     * @param artifactName The name of the artifact.
     * @param versionProperties defining the properties to get version information of the artifact.
     * They are used as defaults of the internal properties object.
     * @param propBaseName The base name of the property key to receive the version.
     * For example assume base is "org.example." then the keys to receive are
     * "org.example.version" for the version
     * @param propVersionName The key for the version key in the version.properties which defines the
     * version of the artifact.
     * @param propTimeStampName The key for the build-timestamp key in the version.properties which
     * defines the build timestamp of the artifact.
     *
     * @throws IllegalArgumentException Thrown if
     * 									- '{@code artifactName}' is <code>null</code> or is empty
     */
    public ArtifactVersionProperties( final String artifactName
                                    , final Properties versionProperties
                                    , final String propBaseName
                                    , final String propVersionName
                                    , final String propTimeStampName
                                    ) throws IllegalArgumentException {
        // The inherited Properties content stays empty. All lookups go through versionProperties.
        super();
        // getValue returns null here for both a null and an empty name, so both are rejected.
        if ( getValue( artifactName , null ) == null ) {
            throw new IllegalArgumentException( "artifact name cannot be null or empty" );
        }
        // The given properties become defaults of a new object, so getProperty sees them but later
        // changes go to the wrapper.
        this.artifactName = artifactName;

        // -- use the given version properties as defaults
        this.versionProperties = new Properties( versionProperties );

        // -- initialize keys to retrieve
        this.propBaseName           = getValue( propBaseName          , DEFAULT_PROP_BASEKEY );
        // Null or empty key parts fall back to the defaults, so every lookup key is always base
        // plus name.
        this.propVersionName        = getValue( propVersionName       , DEFAULT_PROP_NAME_VERSION );
        this.propBuildTimeStampName = getValue( propTimeStampName, DEFAULT_PROP_NAME_BUILD_TIMESTAMP );
    }

    /**
     * This method return the artifacts build-timestamp.
     */
    @Override
    public String getArtifactBuildTimeStamp() {
        // Base and name are concatenated without a separator, so a base key must end with its own
        // '.'. The fallback text equals ArtifactVersionProvider.ARTIFACT_UNKNOWN_BUILD_TIMESTAMP.
        return versionProperties.getProperty( this.propBaseName + this.propBuildTimeStampName
                                            , "Unknown build timestamp"
                                            );
    }

    /**
     * This method return the artifacts name
     */
    @Override
    public String getArtifactName() {
        return artifactName;
    }

    /**
     * This method return the artifacts version.
     *
     * @return the artifacts version from the version properties, or "Untagged Version" if not available.
     */
    @Override
    public String getArtifactVersion() {
        // The fallback text equals ArtifactVersionProvider.ARTIFACT_UNTAGGED_VERSION and is
        // returned when the key is absent from the properties and their defaults.
        return versionProperties.getProperty( this.propBaseName + this.propVersionName
                                            , "Untagged Version"
                                            );
    }

    /**
     * @return a string representation for this object.
     */
    @Override
    public String toString() {
        // Goes through the getters, so the placeholder texts appear when the resource lacked the
        // keys.
        return getClass().getSimpleName() + "(artifact name:" + artifactName
                                          + ", artifact version: " + this.getArtifactVersion()
                                          + ", build date: " + this.getArtifactBuildTimeStamp() + ")";
    }

    // --------------------------
    // ---[ Logging ]------------
    // --------------------------
    private static final Log LOG = LogFactory.getLog( ArtifactVersionProperties.class );
}
