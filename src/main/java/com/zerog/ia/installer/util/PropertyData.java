/*
 * Holds a property's name, value and comment together with the installer it belongs to; the
 * constructor leaves the reference name null until setReferenceName is called, and the accessors
 * read and write the public fields directly.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * One property of a launcher's properties file, with the comment written above it.
 */
public class PropertyData {

    public String propertyName;
    public String propertyValue;
    public String propertyComment;
    public String referenceName;
    /**
     * Transient, so Java serialization of this object leaves the installer out; setInstaller can
     * attach one again afterwards.
     */
    public transient Installer installer;

    public PropertyData(String name, String value, String comment, Installer installer) {
        propertyName = name;
        propertyValue = value;
        propertyComment = comment;
        this.installer = installer;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String s) {
        propertyName = s;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String s) {
        propertyValue = s;
    }

    public String getPropertyComment() {
        return propertyComment;
    }

    public void setReferenceName(String s) {
        referenceName = s;
    }

    public void setInstaller(Installer i) {
        installer = i;
    }
}
