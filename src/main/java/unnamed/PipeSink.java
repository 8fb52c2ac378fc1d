package unnamed;

import java.io.PipedInputStream;

/**
 * The reading end of an in-memory pipe. The given array is the pipe's buffer.
 */
public class PipeSink extends PipedInputStream {
    public PipeSink(byte[] pipeBuffer) {
        super(1);
        buffer = pipeBuffer;
    }
}
