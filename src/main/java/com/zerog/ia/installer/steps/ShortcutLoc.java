/*
 * A wizard step that asks where shortcuts go, keeping one title per platform family. Titles are
 * stored raw and passed through InstallPiece.variables on each read. getTitle and the constructor
 * both pick by the platform flags in the same order: MacOS, Unix, Windows, then OS/2. canBeEnabled
 * allows the step at design time and otherwise only when shortcut creation is not disabled.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import java.beans.Beans;

import unnamed.ActionRegistry;
import unnamed.InstallerUtil;
import unnamed.ShortcutLocStepUI;
import unnamed.LocaleStrings;

public class ShortcutLoc extends Step {
    /**
     * Field initializers run before the constructor body, so the constructor's calls to the title
     * getters already see these localized defaults.
     */
    public String win32Title = LocaleStrings.getString("ShortcutLoc.Win32Title");
    public String solarisTitle = LocaleStrings.getString("ShortcutLoc.SolarisTitle");
    public String macOSTitle = LocaleStrings.getString("ShortcutLoc.MacOSTitle");
    public String os2Title = LocaleStrings.getString("ShortcutLoc.Os2Title");
    /**
     * Not serialized; set only by the constructor and left null when no platform flag is true.
     */
    public transient String aboveCaption;

    public static String[] getSerializableProperties() {
        String[] sps = {"os2Title", "enabled", "solarisTitle", "title", "win32Title", "description", "macOSTitle"};
        return sps;
    }

    /**
     * Left empty; the titles already get localized defaults from the field initializers.
     */
    public void setDefaultLocaleStrings() {
    }

    public boolean canBeEnabled() {
        // Checked first, so at design time the step stays enabled even when shortcut creation is
        // disabled.
        if (Beans.isDesignTime()) {
            return true;
        }
        if (InstallerUtil.isShortcutCreationDisabled()) {
            return false;
        }
        return true;
    }

    public String getTitle() {
        // The order decides when several flags are true; for example, with both isMacOS and isUnix
        // set, the MacOS title wins.
        if (InstallerUtil.isMacOS) {
            return this.getMacOSTitle();
        }
        if (InstallerUtil.isUnix) {
            return this.getSolarisTitle();
        }
        if (InstallerUtil.isWindows) {
            return this.getWin32Title();
        }
        if (InstallerUtil.isOS2) {
            return this.getOs2Title();
        }
        return super.getTitle();
    }

    public void setWin32Title(String title) {
        this.win32Title = title;
    }

    public String getWin32Title() {
        // Substituted on every call, so variable values that change after setWin32Title still show
        // up.
        return InstallPiece.variables.substitute(this.win32Title);
    }

    public void setSolarisTitle(String title) {
        this.solarisTitle = title;
    }

    public String getSolarisTitle() {
        return InstallPiece.variables.substitute(this.solarisTitle);
    }

    public void setMacOSTitle(String title) {
        this.macOSTitle = title;
    }

    public String getMacOSTitle() {
        return InstallPiece.variables.substitute(this.macOSTitle);
    }

    public void setOs2Title(String title) {
        this.os2Title = title;
    }

    public String getOs2Title() {
        return InstallPiece.variables.substitute(this.os2Title);
    }

    public String getAboveCaption() {
        return this.aboveCaption;
    }

    public synchronized StepUI getStepUI() {
        if (this.stepUI == null) {
            this.stepUI = new ShortcutLocStepUI(this);
        }
        return super.getStepUI();
    }

    /**
     * Each name matches a getter and setter pair in this class; Title is not listed, unlike the
     * license step.
     */
    public String[] getExternalizedProperties() {
        String[] myProps = {"Win32Title", "MacOSTitle", "SolarisTitle", "Os2Title"};
        return myProps;
    }

    public ShortcutLoc() {
        if (InstallerUtil.isMacOS) {
            this.aboveCaption = LocaleStrings.getString("ShortcutLoc.MACOS.aboveCaption");
            // setTitle stores the text substituted now, but getTitle on this platform rereads the
            // raw per-platform field instead.
            this.setTitle(this.getMacOSTitle());
        } else if (InstallerUtil.isUnix) {
            this.aboveCaption = LocaleStrings.getString("ShortcutLoc.UNIX.aboveCaption");
            this.setTitle(this.getSolarisTitle());
        } else if (InstallerUtil.isWindows) {
            this.aboveCaption = LocaleStrings.getString("ShortcutLoc.WIN32.aboveCaption");
            this.setTitle(this.getWin32Title());
        } else if (InstallerUtil.isOS2) {
            this.aboveCaption = LocaleStrings.getString("ShortcutLoc.OS2.aboveCaption");
            this.setTitle(this.getOs2Title());
        }
    }

    static {
        // Runs once when the class loads, listing the step under this display name.
        ActionRegistry.register(ShortcutLoc.class, "Choose Shortcut/Alias/Link Location", null);
    }
}
