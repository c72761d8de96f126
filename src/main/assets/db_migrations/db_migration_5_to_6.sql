-- File MIME types, the column FileDao places after DIGEST.
ALTER TABLE FILE ADD COLUMN MIME TEXT;
