/*
 * Represents a named bundle in the install tree, with a description that can be flagged as text or
 * image and an optional short name. zipTo wraps the parent's zipping between pre- and post-zip
 * events. A failure inside it is printed and does not stop the post event. The short name falls
 * back to the first seven characters of the visual name, and several old setters only log a
 * deprecation warning with a stack trace.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ZipLayer;

import unnamed.ActionRegistry;
import unnamed.PostZipEvent;
import unnamed.PreZipEvent;

public class InstallBundle extends InstallPiece implements ShortName{

    public static final String V_APPLICATION = "application";
    public static final String V_HELP = "help";

    /**
     * Property names persisted for a bundle; imagePath, imageName and imageAbsolute are not among
     * them.
     */
    public static String[] getSerializableProperties() {
        return new String[] {
                "bundleName",
                "description",
                "shortName",
                "descriptionIsText",
                "descriptionIsImage"
        };
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String s) {
        bundleName = s;
    }

    /**
     * Still sets the bundle name after the warning, so old callers keep working while the stack
     * trace shows who called.
     */
    public void setVisualName(String s) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
        setBundleName(s);
    }

    public String getVisualNameSelf() {
        return getBundleName();
    }

    /**
     * The post-zip event fires even when super.zipTo throws, because the exception is caught and
     * printed first.
     */
    public void zipTo(ZipLayer aZipLayer) {
        processEvent(new PreZipEvent(this));
        try {
            super.zipTo(aZipLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        processEvent(new PostZipEvent(this));
    }

    /**
     * resetSizeRead is called before the parent's getSize, and the parent's value is returned.
     */
    public long resetAndGetSize() {
        resetSizeRead();
        return super.getSize();
    }

    public void setShortName(String s) {
        shortName = s;
    }

    /**
     * With no short name set, the visual name is cut to seven characters, e.g. "Application Files"
     * gives "Applica" and "Docs" stays "Docs".
     */
    public String getShortName() {
        String vname = getVisualName();

        if (shortName == null || shortName.length() == 0) {
            if (vname.length() > 7)
                return vname.substring(0, 7);
            else
                return vname;
        } else {
            return shortName;
        }
    }


    public boolean getDescriptionIsImage() {
        return descriptionIsImage;
    }


    public void setDescriptionIsImage(boolean b) {
        descriptionIsImage = b;
    }


    public boolean getDescriptionIsText() {
        return descriptionIsText;
    }


    public void setDescriptionIsText(boolean b) {
        descriptionIsText = b;
    }

    /**
     * Only logs a warning and stack trace; nothing is stored.
     */
    public void setImageAbsolute(boolean b) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }

    public void setImagePath(String s) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }

    public void setImageName(String s) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }

    /**
     * Names of the properties exposed for externalizing, such as translation.
     */
    public String[] getExternalizedProperties() {
        return new String[] {"BundleName", "Description"};
    }

    public void setVariant(String newVariant) {
        variant = newVariant;
    }


    public String bundleName;
    /**
     * Defaults mark the description as plain text rather than an image.
     */
    public boolean descriptionIsImage = false;
    public boolean descriptionIsText = true;
    public String shortName;
    static{
        ActionRegistry.register(InstallBundle.class, "Bundle", "com/zerog/ia/designer/images/bundlesIcon.gif");
    };

    /**
     * New bundles start as "Untitled" with a placeholder description.
     */
    public InstallBundle() {
        setBundleName("Untitled");
        setDescription("Enter Bundle description here.");
    }
}
