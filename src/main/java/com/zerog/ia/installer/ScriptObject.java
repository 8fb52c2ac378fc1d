package com.zerog.ia.installer;

/**
 * Marks the objects that an install project is made of: pieces and magic folders.
 */
public interface ScriptObject {
}
