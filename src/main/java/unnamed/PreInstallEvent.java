package unnamed;

import java.util.EventObject;

/**
 * Sent by a piece before it installs itself.
 */
public class PreInstallEvent extends EventObject {
    public PreInstallEvent(Object piece) {
        super(piece);
    }
}
