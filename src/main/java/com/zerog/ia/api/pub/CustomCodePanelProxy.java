package com.zerog.ia.api.pub;

/**
 * Handed to a panel's setupUI by custom code. Passing one asks the panel to set its prompt font.
 */
public interface CustomCodePanelProxy {
}
