/*
 * Represents an install set that groups bundles, with a name, short name, description and an icon
 * image. The name and short name are stored raw and passed through variable substitution each time
 * they are read. When an icon is set, zipTo adds it to the archive before the parent's zipping,
 * between pre- and post-zip events, printing failures and continuing. getInstallBundles lists only
 * child bundles whose rules pass.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ZipLayer;

import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;

import unnamed.ActionRegistry;
import unnamed.PreZipEvent;
import unnamed.PostZipEvent;

public class InstallSet extends InstallPiece implements Cloneable, ShortName {

    public static final String V_TYPICAL = "typical";
    public static final String V_MINIMAL = "minimal";


    /**
     * Property names persisted for an install set.
     */
    public static String[] getSerializableProperties() {
        return new String[] {
                "imagePath",
                "description",
                "imageName",
                "shortName",
                "installSetName"
        };
    }


    /**
     * Substitution runs on every call, so a variable in the stored name reflects its current value
     * each time.
     */
    public String getInstallSetName() {
        return InstallPiece.variables.substitute(installSetName);
    }

    public void setInstallSetName(String s) {
        installSetName = s;
    }


    public void setVisualName(String s) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
        setInstallSetName(s);
    }

    /**
     * The visual name is the substituted install set name.
     */
    public String getVisualNameSelf() {
        return getInstallSetName();
    }

    public long resetAndGetSize() {
        resetSizeRead();
        return super.getSize();
    }

    /**
     * The icon entry is added with deflate compression before the children; an exception in either
     * step is printed and the post-zip event still fires.
     */
    public void zipTo(ZipLayer aZipLayer) {
        processEvent(new PreZipEvent(this));
        if (imageName != null) {
            try {
                aZipLayer.addFile(
                        imagePath,
                        "imagePath",
                        imageName,
                        "imageName",
                        this,
                        ZipEntry.DEFLATED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            super.zipTo(aZipLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        processEvent(new PostZipEvent(this));
    }

    public void setShortName(String s) {
        shortName = s;
    }

    /**
     * A stored short name is substituted; the seven-character fallback, e.g. "Typical Install" to
     * "Typical", is taken from getVisualName without further substitution here.
     */
    public String getShortName() {
        String vname = getVisualName();

        if (shortName == null || shortName.length() == 0) {
            if (vname.length() > 7)
                return vname.substring(0, 7);
            else
                return vname;
        } else {
            return InstallPiece.variables.substitute(shortName);
        }
    }

    /**
     * Only logs a warning and stack trace; nothing is stored.
     */
    public void setImageAbsolute(boolean b) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }

    public void setImagePath(String s) {
        imagePath = s;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImageName(String s) {
        imageName = s;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Copies matching children into a new Vector, keeping their order; a child that is not a
     * bundle or whose rules fail is left out, and null children give an empty enumeration.
     */
    public Enumeration getInstallBundles() {
        Vector bundles = new Vector();
        Enumeration e = getInstallChildren();
        if (e != null) {
            while (e.hasMoreElements()) {
                InstallPiece ip = (InstallPiece) e.nextElement();
                if (ip instanceof InstallBundle) {
                    if (ip.checkRules())
                        bundles.addElement(ip);
                }
            }
        }
        return bundles.elements();
    }

    /**
     * The parent clone fills a fresh InstallSet; then the image path, image name and install set
     * name are copied across.
     */
    public Object clone() {
        InstallSet is = (InstallSet) super.clone(new InstallSet());
        is.imagePath = imagePath;
        is.imageName = imageName;
        is.installSetName = installSetName;
        return is;
    }

    /**
     * Names of the properties exposed for externalizing, such as translation.
     */
    public String[] getExternalizedProperties() {
        return new String[] {"InstallSetName", "Description", "ImagePath", "ImageName"};
    }

    public void setVariant(String newVariant) {
        variant = newVariant;
    }


    public String installSetName;
    public String imagePath;
    public String imageName;
    static{
        ActionRegistry.register(InstallSet.class, "Install Set", "com/zerog/ia/designer/images/installSetIcon.gif");
    };
    public String shortName;

    /**
     * Defaults point the icon at the built-in typical icon image and name the set "Untitled".
     */
    public InstallSet() {
        setInstallSetName("Untitled");
        setDescription("Enter InstallSet description here.");
        setImagePath("com/zerog/ia/installer/images/");
        setImageName("typicalIcon.gif");
    }
}
