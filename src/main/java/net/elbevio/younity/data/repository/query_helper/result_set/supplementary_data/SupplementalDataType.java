/*
 * Kinds of supplementary data an initializer can fetch into a holder.
 */
package net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data;

public enum SupplementalDataType {
    AVAILABILITY,
    DOWNLOAD_INFO,
    RESUMABLE_PLAYBACK
}
