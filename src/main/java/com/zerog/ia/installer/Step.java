package com.zerog.ia.installer;

import unnamed.LocaleStrings;

/**
 * One screen of the install wizard. Its StepUI is built when first asked for.
 */
public abstract class Step extends InstallPiece {

    public String title;
    public boolean enabled = true;
    public transient StepUI stepUI;

    /**
     * A new step takes its default texts in the current locale.
     */
    public Step() {
        setDefaultLocaleStrings();
    }

    /**
     * The title under the key "<class name>.Title"; the steps with more texts hide this.
     */
    public void setDefaultLocaleStrings() {
        String name = getClass().getName();
        setTitle(LocaleStrings.getString(name.substring(name.lastIndexOf('.') + 1) + ".Title"));
    }

    public String getTitle() {
        return variables.substitute(title);
    }

    public void setTitle(String s) {
        title = s;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public boolean canBeEnabled() {
        return true;
    }

    public StepUI getStepUI() {
        return stepUI;
    }

    public String[] getExternalizedProperties() {
        return new String[] {"Title"};
    }
}
