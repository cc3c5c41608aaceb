package de.dalrefen.vi;

/**
 * This interface provides access to the version of an artifact.
 *
 */
public interface ArtifactVersionProvider {

    /**
     * Lines defining the build timestamp of an untagged build.
     */
    public final static String  ARTIFACT_UNKNOWN_BUILD_TIMESTAMP = "Unknown build timestamp";

    /**
     * Line defining a version string even if this version is illegal
     * because it is not a released version.
     * (But as it is a version, perhaps one can work with that).
     */
    public final static String  ARTIFACT_UNTAGGED_VERSION = "Untagged Version";

    /**
     * provide the artifacts name
     *
     * @return the artifacts name
     */
    String getArtifactName();

    /**
     * This method return the artifacts version.
     *
     * @return a representation of the artifacts version.
     */
    String getArtifactVersion();

    /**
     * This method return the artifacts build-timestamp.
     *
     * @return a date representation when the artifact was built.
     */
    String getArtifactBuildTimeStamp();
}
