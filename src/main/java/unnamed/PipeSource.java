package unnamed;

import java.io.IOException;
import java.io.PipedOutputStream;

/**
 * The writing end of an in-memory pipe: what is written here is read from the sink.
 */
public class PipeSource extends PipedOutputStream {
    public PipeSource(PipeSink sink) throws IOException {
        super(sink);
    }
}
