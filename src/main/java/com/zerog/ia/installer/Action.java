package com.zerog.ia.installer;

/**
 * A piece that does something at install time.
 */
public abstract class Action extends InstallPiece {

    /**
     * Puts a new child among the visual children just after another one, or last when that one
     * is not a child.
     */
    public void insertVisualInstallable(InstallPiece newChild, InstallPiece after) {
        int index = visualChildren.indexOf(after);
        if (index == -1) {
            visualChildren.addElement(newChild);
        } else {
            visualChildren.insertElementAt(newChild, index + 1);
        }
        newChild.setVisualParent(this);
    }
}
