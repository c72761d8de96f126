// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// one extractor per common container, each recognising its format by the file's first bytes:
// MP4, Matroska/WebM, MPEG-TS, MP3, AAC ADTS, FLAC, Ogg and WAV.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    private static final int TS_PACKET_SIZE = 188;
    private static final int TS_PACKETS_TO_CHECK = 3;

    public DefaultExtractorsFactory() {
    }

    @Override
    public Extractor[] createExtractors() {
        // These only sniff and read no samples; ExoPlayer's set also includes FLV, MPEG-PS and
        // AC-3 extractors.
        return new Extractor[] {
                // MP4 / QuickTime: the first box is "ftyp" (or "moov" in old QuickTime files).
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        byte[] head = peek(input, 8);
                        return matches(head, 4, "ftyp") || matches(head, 4, "moov");
                    }
                },
                // Matroska / WebM: the EBML header ID.
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        byte[] head = peek(input, 4);
                        return (head[0] & 0xFF) == 0x1A && (head[1] & 0xFF) == 0x45
                                && (head[2] & 0xFF) == 0xDF && (head[3] & 0xFF) == 0xA3;
                    }
                },
                // MPEG-TS: a sync byte at the start of each of the first packets.
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        byte[] packets = peek(input, TS_PACKET_SIZE * TS_PACKETS_TO_CHECK);
                        for (int i = 0; i < TS_PACKETS_TO_CHECK; i++) {
                            if (packets[i * TS_PACKET_SIZE] != 0x47) {
                                return false;
                            }
                        }
                        return true;
                    }
                },
                // MP3: after any ID3v2 tag, an MPEG audio frame header (layer I to III).
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        skipId3(input);
                        // One header right after the tags decides here; ExoPlayer's MP3 and ADTS
                        // sniffers search further and need several frames.
                        byte[] h = peek(input, 4);
                        int layer = (h[1] >> 1) & 3;
                        int bitrateIndex = (h[2] >> 4) & 0x0F;
                        int sampleRateIndex = (h[2] >> 2) & 3;
                        return (h[0] & 0xFF) == 0xFF && (h[1] & 0xE0) == 0xE0 && layer != 0
                                && bitrateIndex != 0 && bitrateIndex != 0x0F && sampleRateIndex != 3;
                    }
                },
                // AAC ADTS: after any ID3v2 tag, the 12-bit sync word with layer 0.
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        skipId3(input);
                        byte[] h = peek(input, 2);
                        return (h[0] & 0xFF) == 0xFF && (h[1] & 0xF6) == 0xF0;
                    }
                },
                // FLAC: "fLaC", after any ID3v2 tag.
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        skipId3(input);
                        return matches(peek(input, 4), 0, "fLaC");
                    }
                },
                // Ogg: the page capture pattern.
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        return matches(peek(input, 4), 0, "OggS");
                    }
                },
                // WAV: a RIFF chunk of form WAVE.
                new Extractor() {
                    @Override
                    public boolean sniff(ExtractorInput input) throws IOException {
                        byte[] head = peek(input, 12);
                        return matches(head, 0, "RIFF") && matches(head, 8, "WAVE");
                    }
                },
        };
    }

    private static byte[] peek(ExtractorInput input, int length) throws IOException {
        byte[] bytes = new byte[length];
        input.peekFully(bytes, 0, length);
        return bytes;
    }

    private static boolean matches(byte[] bytes, int offset, String ascii) {
        for (int i = 0; i < ascii.length(); i++) {
            if (bytes[offset + i] != (byte) ascii.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** Moves the peek position past ID3v2 tags: "ID3", version, flags, then a 28-bit size. */
    private static void skipId3(ExtractorInput input) throws IOException {
        int tagsLength = 0;
        while (true) {
            if (!matches(peek(input, 3), 0, "ID3")) {
                break;
            }
            byte[] header = new byte[10];
            input.peekFully(header, 3, 7);
            int size = ((header[6] & 0x7F) << 21) | ((header[7] & 0x7F) << 14)
                    | ((header[8] & 0x7F) << 7) | (header[9] & 0x7F);
            int footer = (header[5] & 0x10) != 0 ? 10 : 0;
            input.advancePeekPosition(size + footer);
            tagsLength += 10 + size + footer;
        }
        input.resetPeekPosition();
        input.advancePeekPosition(tagsLength);
    }
}
