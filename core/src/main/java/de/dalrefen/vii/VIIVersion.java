package de.dalrefen.vii;

import de.dalrefen.vi.ArtifactVersionProvider;
import de.governikus.CompInfo.ComponentInfo;

/**
 * Class that manages the version of a VI implementation. This class allows to
 * query the name, version and build time of the VI library.
 */
public final class VIIVersion implements ArtifactVersionProvider {

    /**
     * The name of the properties file that contains the build information of
     * this library.
     */
    public static final String DEFAULT_RESOURCE_VERSION_PROPERTIES = "vi-framework.version";

    /**
     * The {@link ComponentInfo} object that queries the information in the
     * properties file.
     */
    private static ComponentInfo ci = new ComponentInfo(DEFAULT_RESOURCE_VERSION_PROPERTIES);

    /**
     * Creates a new instance of VIIVersion.
     */
    public VIIVersion() {
    }

    /**
     * Returns the artifact name.
     *
     * @return the name of the VI artifact
     */
    @Override
    public String getArtifactName() {
        // All instances share one static ComponentInfo built from the
        // DEFAULT_RESOURCE_VERSION_PROPERTIES resource, so every getter reports that resource's
        // values.
        return ci.getComponentName();
    }

    /**
     * Returns the artifact version of the library.
     *
     * @return the version of the VI artifact
     */
    @Override
    public String getArtifactVersion() {
        // Read from the same shared resource as the name.
        return ci.getComponentVersion();
    }

    /**
     * Returns the artifact built timestamp.
     *
     * @return the built timestamp of the VI artifact
     */
    @Override
    public String getArtifactBuildTimeStamp() {
        // Returned as a String in whatever form the resource stores it.
        return ci.getComponentBuildTime();
    }

}
