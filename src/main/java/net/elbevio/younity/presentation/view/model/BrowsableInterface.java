/*
 * Getter-only contract for a browsable entry. The boxed Integer and Boolean return types let
 * implementers answer null.
 */
package net.elbevio.younity.presentation.view.model;

public interface BrowsableInterface {

    String getName();
    String getDescription();
    String getPath();
    String getVolumeUuid();
    String getPathHash();
    Integer getMediaType();
    Boolean isVolumeRoot();
    Boolean getIsFile();
}
