-- File digests. dataChangeForMigration_4_5 then lists the music and video volumes whose digests
-- are fetched after the migration.
ALTER TABLE FILE ADD COLUMN DIGEST TEXT;
