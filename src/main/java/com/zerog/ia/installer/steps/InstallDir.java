/*
 * Defines the Choose Install Folder step, registered with ActionRegistry on class load, which
 * takes its title from the locale strings and creates its InstallDirUI once, on first request.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.ActionRegistry;
import unnamed.InstallDirUI;
import unnamed.LocaleStrings;

public class InstallDir extends Step
{
    static
    {
        ActionRegistry.register(InstallDir.class, "Choose Install Folder", null);
    }

    public void setDefaultLocaleStrings()
    {
        setTitle(LocaleStrings.getString("InstallDir.Title"));
    }

    public synchronized StepUI getStepUI()
    {
        if (stepUI == null)
        {
            stepUI = new InstallDirUI(this);
        }
        return super.getStepUI();
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void UpdateInstaller()
    {
    }

    public String[] getExternalizedProperties()
    {
        return new String[]{"Title"};
    }

}
