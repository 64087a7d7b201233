/*
 * Reads the whole stream into a String using the charset passed in.
 */
package http;

import java.io.InputStream;

import util.CloseUtils;

public class StreamParser implements ResponseParser {

    @Override
    public String parse(InputStream in, String encoding) {
        return CloseUtils.readString(in, encoding);
    }
}
