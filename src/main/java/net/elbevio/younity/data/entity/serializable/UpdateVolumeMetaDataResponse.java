/*
 * Gson target for an incremental volume metadata update, which groups sequence wrappers for added
 * or changed files, playlists and photo items and for deletions of each, bounded by two sequence
 * numbers.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class UpdateVolumeMetaDataResponse {
	@SerializedName("ns")
	public FileSequenceWrapper fileUpdatesWrapper;
	@SerializedName("ps")
	public PlaylistSequenceWrapper playlistUpdatesWrapper;
	@SerializedName("ds")
	public DeleteFileSequenceWrapper deleteFileWrapper;
	@SerializedName("pds")
	public DeletePlaylistSequenceWrapper deletePlaylistWrapper;
    @SerializedName("photos")
	public PhotoItemSequenceWrapper photoItemUpdatesWrapper;
    @SerializedName("pids")
	public DeletePhotoItemSequenceWrapper deletePhotoItemSequenceWrapper;
	/**
	 * When "sqn" or "esqn" is absent, the long stays at 0.
	 */
	@SerializedName("sqn")
	public long sequenceNumber;
	@SerializedName("esqn")
	public long endingSequenceNumber;
}
