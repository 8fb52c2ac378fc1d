package unnamed;

import java.util.EventObject;

/**
 * Sent by a piece after it has been zipped into the installer archive.
 */
public class PostZipEvent extends EventObject {
    public PostZipEvent(Object piece) {
        super(piece);
    }
}
