/*
 * Defines the install step, which cannot be disabled, holds the billboard and display-text
 * settings for its UI and starts the actual installation on a separate thread. startInstallThread
 * builds a thread named installer that waits one second and then calls the installer's install
 * method, and it hands that thread to AAMgr, which launches it. getDisplayText substitutes
 * installer variables into the stored text on each call.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.ActionRegistry;
import unnamed.InstallProgressUI;

public class InstallProgress extends Step
{
    /**
     * The two bar image resource paths are transient, so they are not saved with the step.
     */
    transient public String fullBarImage = "com/zerog/ia/installer/images/statusBarFull.gif";
    transient public String emptyBarImage = "com/zerog/ia/installer/images/statusBarEmpty.gif";
    public int minTimePerBillboard = 2;
    public int billboardStrategy;
    public Thread installThread = null;
    public String displayText;

    public static String[] getSerializableProperties()
    {
        return new String[]{"enabled", "title", "minTimePerBillboard", "displayText", "description", "billboardStrategy"};
    }

    public int getBillboardStrategy()
    {
        return billboardStrategy;
    }

    public void setBillboardStrategy(int billboardStrategy)
    {
        this.billboardStrategy = billboardStrategy;
    }

    public void setMinTimePerBillboard(int millisecsPerImage)
    {
        minTimePerBillboard = millisecsPerImage;
    }

    public int getMinTimePerBillboard()
    {
        return minTimePerBillboard;
    }

    public void setDisplayText(String displayText)
    {
        this.displayText = displayText;
    }

    public String getDisplayText()
    {
        return InstallPiece.variables.substitute(this.displayText);
    }

    public boolean canBeDisabled()
    {
        return false;
    }

    public synchronized StepUI getStepUI()
    {
        if (stepUI == null)
        {
            stepUI = new InstallProgressUI(this);
        }
        return super.getStepUI();
    }

    /**
     * Each call builds a new thread and replaces installThread, so a second call drops the
     * reference to the first thread and registers another one with AAMgr.
     */
    public Thread startInstallThread()
    {
        try
        {
            installThread = new Thread("installer")
            {
                public void run()
                {
                    try
                    {
                        // An interrupt during this one-second pause is only printed; install still
                        // runs afterwards.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ex)
                    {
                        ex.printStackTrace();
                    }
                    try
                    {
                        getInstaller().install();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            };
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The thread is not started here directly; it is registered with AAMgr and launched
        // through it.
        AAMgr.getInstance().setInstallThread(installThread);
        AAMgr.getInstance().launchInstallThread();
        return installThread;
    }

    public void cleanup()
    {
    }

    static
    {
        ActionRegistry.register(InstallProgress.class, "Install", null);
    }

}
