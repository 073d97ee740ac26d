// Stand-in for protobuf's CodedOutputStream over an OutputStream: a buffer flushed to the stream.
package authinternal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class StreamWriter {
    private final OutputStream out;
    private final byte[] buffer;
    /** Bytes held in the buffer, not yet written to the stream. */
    public int position;

    public StreamWriter(OutputStream out, int bufferSize) {
        this.out = out;
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    public void write(byte[] data) {
        int done = 0;
        while (done < data.length) {
            if (this.position == this.buffer.length) flush();
            int n = Math.min(data.length - done, this.buffer.length - this.position);
            System.arraycopy(data, done, this.buffer, this.position, n);
            this.position += n;
            done += n;
        }
    }

    /** Writes the buffered bytes to the stream; an IOException comes out unchecked. */
    public void flush() {
        try {
            this.out.write(this.buffer, 0, this.position);
            this.position = 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
