package unnamed;

import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive to a stream.
 */
public class ZipWriter extends ZipOutputStream {
    public ZipWriter(OutputStream out) {
        super(out);
    }
}
