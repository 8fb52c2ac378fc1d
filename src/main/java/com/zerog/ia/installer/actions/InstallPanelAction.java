package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

/**
 * An action that is shown as a panel among the wizard's steps.
 */
public abstract class InstallPanelAction extends Action {

    public String title;

    public String getTitle() {
        return variables.substitute(title);
    }

    public void setTitle(String s) {
        title = s;
    }
}
