package com.zerog.ia.installer;

/**
 * A piece that puts something on the target system when the installer runs.
 */
public interface Installable {
    public void install() throws Exception;
}
