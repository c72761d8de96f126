// Stands in for the desktop media server's tag reader: title, artist, album, genre, track,
// duration, frame size and embedded art from ID3v2 (MP3) and MP4/M4A atoms; nothing else is read.
package standin.servers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class MediaTags {
    String title, artist, album, genre, artMime;
    Integer track, trackCount;
    Long durationSeconds;
    int width, height;
    byte[] art;

    static MediaTags read(File file) {
        MediaTags t = new MediaTags();
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            if (f.length() < 12) {
                return t;
            }
            f.readFully(head);
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                t.readId3(f, head);
            } else if (head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
                t.readMp4(f);
            }
        } catch (IOException | RuntimeException e) {
            // unreadable tags: the caller falls back to folder names
        }
        return t;
    }

    // ---- ID3v2.2 to 2.4 --------------------------------------------------------------------

    private void readId3(RandomAccessFile f, byte[] head) throws IOException {
        int version = head[3];
        int tagSize = syncsafe(head, 6);
        byte[] tag = new byte[tagSize];
        f.seek(10);
        f.readFully(tag);
        int pos = 0;
        if (version >= 3 && (head[5] & 0x40) != 0) {
            pos = version == 4 ? syncsafe(tag, 0) : int32(tag, 0) + 4;
        }
        int idLen = version == 2 ? 3 : 4;
        int headerLen = version == 2 ? 6 : 10;
        while (pos + headerLen <= tag.length && tag[pos] != 0) {
            String id = new String(tag, pos, idLen, StandardCharsets.ISO_8859_1);
            int size = version == 2 ? ((tag[pos + 3] & 0xff) << 16) | ((tag[pos + 4] & 0xff) << 8) | (tag[pos + 5] & 0xff)
                    : version == 4 ? syncsafe(tag, pos + 4) : int32(tag, pos + 4);
            int start = pos + headerLen;
            if (size <= 0 || start + size > tag.length) {
                break;
            }
            frame(id, tag, start, size);
            pos = start + size;
        }
        long audioStart = 10L + tagSize;
        if (durationSeconds == null) {
            durationSeconds = mp3Duration(f, audioStart);
        }
    }

    private void frame(String id, byte[] b, int start, int size) {
        if (id.equals("APIC") || id.equals("PIC")) {
            int enc = b[start];
            int p = start + 1;
            if (id.equals("PIC")) {
                artMime = "image/" + new String(b, p, 3, StandardCharsets.ISO_8859_1).toLowerCase().replace("jpg", "jpeg");
                p += 3;
            } else {
                int end = p;
                while (b[end] != 0) {
                    end++;
                }
                artMime = new String(b, p, end - p, StandardCharsets.ISO_8859_1);
                p = end + 1;
            }
            p++; // picture type
            p = skipText(b, p, enc);
            art = java.util.Arrays.copyOfRange(b, p, start + size);
            return;
        }
        if (!id.startsWith("T")) {
            return;
        }
        String text = text(b, start, size);
        if (id.equals("TIT2") || id.equals("TT2")) {
            title = text;
        } else if (id.equals("TPE1") || id.equals("TP1")) {
            artist = text;
        } else if (id.equals("TALB") || id.equals("TAL")) {
            album = text;
        } else if (id.equals("TCON") || id.equals("TCO")) {
            genre = text.replaceAll("^\\(\\d+\\)", "");
        } else if (id.equals("TRCK") || id.equals("TRK")) {
            String[] parts = text.split("/");
            track = number(parts[0]);
            trackCount = parts.length > 1 ? number(parts[1]) : null;
        } else if (id.equals("TLEN") || id.equals("TLE")) {
            Integer ms = number(text);
            durationSeconds = ms == null ? null : ms / 1000L;
        }
    }

    private static String text(byte[] b, int start, int size) {
        int enc = b[start];
        Charset cs = enc == 0 ? StandardCharsets.ISO_8859_1 : enc == 1 ? StandardCharsets.UTF_16
                : enc == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_8;
        return new String(b, start + 1, size - 1, cs).replaceAll("\u0000.*$", "").trim();
    }

    private static int skipText(byte[] b, int p, int enc) {
        if (enc == 1 || enc == 2) {
            while (p + 1 < b.length && (b[p] != 0 || b[p + 1] != 0)) {
                p += 2;
            }
            return p + 2;
        }
        while (p < b.length && b[p] != 0) {
            p++;
        }
        return p + 1;
    }

    /** Constant-bit-rate estimate from the first MPEG-1 Layer III frame header. */
    private static Long mp3Duration(RandomAccessFile f, long audioStart) throws IOException {
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        byte[] h = new byte[4];
        f.seek(audioStart);
        f.readFully(h);
        if ((h[0] & 0xff) != 0xff || (h[1] & 0xfe) != 0xfa) {
            return null;
        }
        int index = (h[2] & 0xf0) >> 4;
        if (index == 0 || index >= kbps.length) {
            return null;
        }
        return (f.length() - audioStart) * 8 / (kbps[index] * 1000L);
    }

    // ---- MP4 / M4A -------------------------------------------------------------------------

    private void readMp4(RandomAccessFile f) throws IOException {
        long pos = 0;
        while (pos + 8 <= f.length()) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            int type = f.readInt();
            int header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = f.length() - pos;
            }
            if (size < header) {
                return;
            }
            if (type == fourcc("moov") && size < 64 * 1024 * 1024) {
                byte[] moov = new byte[(int) size - header];
                f.readFully(moov);
                atoms(moov, 0, moov.length, "");
                return;
            }
            pos += size;
        }
    }

    private void atoms(byte[] b, int from, int to, String parent) {
        int p = from;
        while (p + 8 <= to) {
            int size = int32(b, p);
            String type = new String(b, p + 4, 4, StandardCharsets.ISO_8859_1);
            if (size < 8 || p + size > to) {
                return;
            }
            int body = p + 8;
            int end = p + size;
            if (type.equals("trak") || type.equals("udta") || type.equals("ilst")) {
                atoms(b, body, end, type);
            } else if (type.equals("meta")) {
                atoms(b, body + 4, end, type);
            } else if (type.equals("mvhd")) {
                boolean v1 = b[body] == 1;
                long scale = int32(b, body + (v1 ? 20 : 12)) & 0xffffffffL;
                long duration = v1 ? ((long) int32(b, body + 24) << 32) | (int32(b, body + 28) & 0xffffffffL)
                        : int32(b, body + 16) & 0xffffffffL;
                durationSeconds = scale > 0 ? duration / scale : null;
            } else if (type.equals("tkhd")) {
                int w = int32(b, end - 8) >>> 16;
                int h = int32(b, end - 4) >>> 16;
                if (w > 0 && h > 0) {
                    width = w;
                    height = h;
                }
            } else if (parent.equals("ilst") && size > 24 && new String(b, body + 4, 4, StandardCharsets.ISO_8859_1).equals("data")) {
                int dataStart = body + 16;
                int dataEnd = body + int32(b, body);
                String value = new String(b, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8);
                if (type.equals("\u00a9nam")) {
                    title = value;
                } else if (type.equals("\u00a9ART") || (type.equals("aART") && artist == null)) {
                    artist = value;
                } else if (type.equals("\u00a9alb")) {
                    album = value;
                } else if (type.equals("\u00a9gen")) {
                    genre = value;
                } else if (type.equals("trkn") && dataEnd - dataStart >= 6) {
                    track = ((b[dataStart + 2] & 0xff) << 8) | (b[dataStart + 3] & 0xff);
                    trackCount = ((b[dataStart + 4] & 0xff) << 8) | (b[dataStart + 5] & 0xff);
                } else if (type.equals("covr")) {
                    art = java.util.Arrays.copyOfRange(b, dataStart, dataEnd);
                    artMime = b[body + 11] == 14 ? "image/png" : "image/jpeg";
                }
            }
            p = end;
        }
    }

    // ---- bytes -----------------------------------------------------------------------------

    private static int fourcc(String s) {
        return int32(s.getBytes(StandardCharsets.ISO_8859_1), 0);
    }

    private static int int32(byte[] b, int p) {
        return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
    }

    private static int syncsafe(byte[] b, int p) {
        return ((b[p] & 0x7f) << 21) | ((b[p + 1] & 0x7f) << 14) | ((b[p + 2] & 0x7f) << 7) | (b[p + 3] & 0x7f);
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
