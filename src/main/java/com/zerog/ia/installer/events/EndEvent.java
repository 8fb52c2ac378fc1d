package com.zerog.ia.installer.events;

import java.util.EventObject;

/**
 * Sent by a piece when it has finished installing itself.
 */
public class EndEvent extends EventObject {
    public EndEvent(Object piece) {
        super(piece);
    }
}
