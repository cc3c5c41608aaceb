/*
 * Callback through which VIIImpl hands its configuration to controllers and inspection sheets.
 */
package de.dalrefen.vii;

public interface VIIConfigurationAware {
    void setVIIConfiguration(VIIConfiguration configuration);
}
