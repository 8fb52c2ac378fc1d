package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.PreInstallEvent;
import unnamed.VariableRegistry;

/**
 * Base of every part of an install project. A piece sits in two trees: the visual tree (where it
 * installs: folders and what they hold) and the install tree (which install sets and bundles it
 * belongs to).
 */
public abstract class InstallPiece implements Installable, ScriptObject {

    public static VariableRegistry variables = VariableRegistry.getInstance();

    /**
     * Told of the Pre/PostZip, PreInstall and End events of every piece.
     */
    public interface PieceListener {
        public void pieceEvent(EventObject event);
    }

    public static Vector listeners = new Vector();

    /**
     * Each piece belongs to the installer that was made last.
     */
    public Installer installer = Installer.current;

    public InstallPiece visualParent;
    public Vector visualChildren = new Vector();
    public Vector installChildren = new Vector();
    public Vector installParents = new Vector();

    public String description;
    public String variant;
    public boolean expanded = true;
    public boolean contentsChanged = false;

    public transient boolean sizeRead = false;
    public transient long size;

    public Installer getInstaller() {
        return installer;
    }

    public InstallPiece getVisualParent() {
        return visualParent;
    }

    public void setVisualParent(InstallPiece parent) {
        visualParent = parent;
    }

    public void addVisualChild(InstallPiece child) {
        visualChildren.addElement(child);
        child.setVisualParent(this);
    }

    /**
     * The live enumeration of the children, so that it reaches a child inserted while it runs.
     */
    public Enumeration getVisualChildren() {
        return visualChildren.elements();
    }

    public Enumeration getInstallChildren() {
        return installChildren.elements();
    }

    public Vector getInstallParents() {
        return installParents;
    }

    public void addInstallChild(InstallPiece child) {
        if (!installChildren.contains(child)) {
            installChildren.addElement(child);
        }
        if (!child.installParents.contains(this)) {
            child.installParents.addElement(this);
        }
    }

    public void addInstallParents(Vector parents) {
        for (int i = 0; i < parents.size(); i++) {
            ((InstallPiece)parents.elementAt(i)).addInstallChild(this);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    /**
     * The rules of a piece. None are set in the runtime, so every piece passes.
     */
    public boolean checkRules() {
        return true;
    }

    /**
     * A piece installs when its rules pass and it belongs to a bundle being installed.
     */
    public boolean evalInstallRules() {
        return checkRules() && isInInstalledBundle();
    }

    /**
     * The nearest piece up the visual tree that belongs to any bundle decides: it belongs when one
     * of its bundles is being installed. A piece with no bundle above it belongs.
     */
    public boolean isInInstalledBundle() {
        Vector installed = getInstaller().installedBundles;
        for (InstallPiece p = this; installed != null && p != null; p = p.getVisualParent()) {
            if (!p.installParents.isEmpty()) {
                for (int i = 0; i < p.installParents.size(); i++) {
                    if (installed.contains(p.installParents.elementAt(i))) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Installs this piece, then its visual children. A child that fails does not stop the others.
     */
    public void install() throws Exception {
        if (!evalInstallRules()) {
            return;
        }
        processEvent(new PreInstallEvent(this));
        installSelf();
        processEvent(new EndEvent(this));
        Enumeration children = getVisualChildren();
        while (children.hasMoreElements()) {
            Object child = children.nextElement();
            if (child instanceof Installable) {
                try {
                    ((Installable)child).install();
                } catch (Exception e) {
                    System.err.println("exception occurred while installing");
                    e.printStackTrace();
                }
            }
        }
    }

    public void installSelf() throws Exception {
    }

    /**
     * Zips the visual children into the installer archive.
     */
    public void zipTo(ZipLayer zipLayer) throws Exception {
        Enumeration children = getVisualChildren();
        while (children.hasMoreElements()) {
            ((InstallPiece)children.nextElement()).zipTo(zipLayer);
        }
    }

    public void processEvent(EventObject event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PieceListener)listeners.elementAt(i)).pieceEvent(event);
        }
    }

    public String getVisualName() {
        String name = getVisualNameSelf();
        return name == null ? "" : name;
    }

    /**
     * The name registered for the piece's class.
     */
    public String getVisualNameSelf() {
        return ActionRegistry.getName(getClass());
    }

    public String[] getExternalizedProperties() {
        return new String[0];
    }

    public void updatePieceSelf() {
    }

    public long getSizeSelf() {
        return 0;
    }

    /**
     * This piece and its children, counted once until resetSizeRead.
     */
    public long getSize() {
        if (!sizeRead) {
            updatePieceSelf();
            size = getSizeSelf();
            for (int i = 0; i < visualChildren.size(); i++) {
                size += ((InstallPiece)visualChildren.elementAt(i)).getSize();
            }
            for (int i = 0; i < installChildren.size(); i++) {
                size += ((InstallPiece)installChildren.elementAt(i)).getSize();
            }
            sizeRead = true;
        }
        return size;
    }

    public void resetSizeRead() {
        sizeRead = false;
        for (int i = 0; i < visualChildren.size(); i++) {
            ((InstallPiece)visualChildren.elementAt(i)).resetSizeRead();
        }
        for (int i = 0; i < installChildren.size(); i++) {
            ((InstallPiece)installChildren.elementAt(i)).resetSizeRead();
        }
    }

    public static Image getClassIcon(InstallPiece piece) {
        return ActionRegistry.getIcon(piece.getClass());
    }

    public Image getClassIcon() {
        return getClassIcon(this);
    }

    public Image getInstanceIcon() {
        return getClassIcon(this);
    }

    /**
     * Copies what every piece has onto a new piece of the same kind, e.g. for InstallSet.clone.
     */
    public InstallPiece clone(InstallPiece copy) {
        copy.installer = installer;
        copy.description = description;
        copy.variant = variant;
        copy.expanded = expanded;
        for (int i = 0; i < installChildren.size(); i++) {
            copy.addInstallChild((InstallPiece)installChildren.elementAt(i));
        }
        return copy;
    }

    /**
     * Uninstall defaults; the pieces that need others hide these. Entries are handed back in
     * order of this number, lowest first.
     */
    public static int getUninstallSequenceNum() {
        return 5000;
    }

    public static boolean getUninstallReverse() {
        return false;
    }

    public static String getUninstallFilePath(String data) {
        return data;
    }

    public static String getUninstallDisplayName(String data) {
        return new File(data).getName();
    }

    /**
     * Removes the file or empty folder that the data names. Returns the paths that could not be
     * removed.
     */
    public static String[] receiveUninstallData(String data) {
        File file = new File(data);
        if (file.exists() && !file.delete()) {
            return new String[] {data};
        }
        return new String[0];
    }
}
