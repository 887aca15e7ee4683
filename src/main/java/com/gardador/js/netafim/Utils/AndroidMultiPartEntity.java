/*
 * Wraps the stream given to writeTo in a counting FilterOutputStream, so every chunk the multipart
 * body writes is passed on and then added to a running total that goes to the ProgressListener
 * after each write.
 */
package com.gardador.js.netafim.Utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that reports to its listener the running total of bytes written while the
 * request body is sent.
 */
@SuppressWarnings("deprecation")
public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // Starts at zero on each writeTo call, so writing the body again counts from zero.
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Overriding the array write passes whole chunks to the wrapped stream;
                // FilterOutputStream's own version would write and report byte by byte.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
