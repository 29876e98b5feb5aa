/*
 * Reads one text line from a pushback byte stream, one byte at a time, and decodes the whole line
 * as UTF-8 only after it is complete.
 */
package com.torvevo.nmg.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public class StreamTool {

    /** 读一行（以 \n、\r 或 \r\n 结束），不含行尾；流已结束时返回 null */
    public static String readLine(PushbackInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c = in.read();
        // Only a stream that is already at its end gives null; an empty line such as "\n" gives
        // "".
        if (c == -1) return null;
        while (c != -1 && c != '\n') {
            if (c == '\r') {
                int next = in.read();
                // A lone \r also ends the line. The byte after it is pushed back unless it is \n
                // or the end of the stream, so "a\rb" reads as "a" and then "b".
                if (next != '\n' && next != -1) in.unread(next);
                break;
            }
            line.write(c);
            c = in.read();
        }
        // Decoding after collecting all bytes keeps a multi-byte UTF-8 character from being split
        // across writes.
        return line.toString("UTF-8");
    }
}
