/*
 * Contract with two decode forms, from a string or from a byte range, and one encode form over a
 * byte range; each writes its output to a given stream and returns an int.
 */
package net.elbevio.younity.data.encoding;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {

    public int decode(String input, OutputStream outputStream) throws IOException;

    public int decode(byte[] data, int offset, int length, OutputStream outputStream) throws IOException;

    public int encode(byte[] data, int offset, int length, OutputStream outputStream) throws IOException;
}
