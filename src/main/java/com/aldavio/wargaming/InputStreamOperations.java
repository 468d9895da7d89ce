/*
 * Copies the stream into memory 8 KB at a time until read returns -1, closes the stream even when
 * reading fails, and decodes the bytes as UTF-8.
 */
package com.aldavio.wargaming;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole response body as UTF-8 text.
 */
public class InputStreamOperations {

    public static String InputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
