package unnamed;

import java.util.EventObject;

/**
 * Sent by a piece before it is zipped into the installer archive.
 */
public class PreZipEvent extends EventObject {
    public PreZipEvent(Object piece) {
        super(piece);
    }
}
