-- Playlists are now told apart by pid and device. YounityDbOpenHelper.dataChangeForMigration_3_4
-- fills DEVICE_UUID right after this script and rebuilds PLAYLIST_FILE_RELATION itself.
ALTER TABLE PLAYLIST ADD COLUMN DEVICE_UUID TEXT;
-- Rows still have a NULL DEVICE_UUID here, which a unique index allows.
CREATE UNIQUE INDEX IF NOT EXISTS IDX_PLAYLIST_PID_DEVICE_UUID ON PLAYLIST ("PID","DEVICE_UUID");
