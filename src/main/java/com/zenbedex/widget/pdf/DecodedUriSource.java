package com.zenbedex.widget.pdf;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A PDF whose file begins with a head put before the document: reading drops that head, so what
 * is left is the PDF itself. A file without the head is read as it is.
 */
public class DecodedUriSource {

    private final Uri uri;
    private final String head;

    public DecodedUriSource(Uri uri, String head) {
        this.uri = uri;
        this.head = head;
    }

    byte[] read(Context context) throws IOException {
        byte[] data;
        try (InputStream in = open(context, uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        byte[] headBytes = head == null ? new byte[0] : head.getBytes(StandardCharsets.UTF_8);
        if (headBytes.length > 0 && data.length >= headBytes.length
                && Arrays.equals(Arrays.copyOf(data, headBytes.length), headBytes)) {
            return Arrays.copyOfRange(data, headBytes.length, data.length);
        }
        return data;
    }

    static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }
}
