package com.zerog.ia.installer;

/**
 * A piece with a short name, used where the visual name is too long.
 */
public interface ShortName {
    public String getShortName();
    public void setShortName(String s);
}
