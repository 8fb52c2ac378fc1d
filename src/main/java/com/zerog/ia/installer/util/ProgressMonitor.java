package com.zerog.ia.installer.util;

import unnamed.SplashWindow;

/**
 * Counts the startup steps done and shows them on the splash window's progress bar.
 */
public class ProgressMonitor
{
    public static SplashWindow.ProgressBar progressBar;
    public static int numberOfStepIncrements = 0;
    public static int stepIncrementsDone = 0;

    public static void setProgressBar(SplashWindow.ProgressBar bar)
    {
        progressBar = bar;
    }

    public static void setNumberOfStepIncrements(int count)
    {
        numberOfStepIncrements = count;
        stepIncrementsDone = 0;
    }

    /**
     * One more step is done. The bar never goes past 100 percent; without a bar nothing is shown.
     */
    public static void updateStepIncrement()
    {
        stepIncrementsDone++;
        if (progressBar == null)
        {
            return;
        }
        int percent = 100;
        if (numberOfStepIncrements > 0 && stepIncrementsDone < numberOfStepIncrements)
        {
            percent = (stepIncrementsDone * 100) / numberOfStepIncrements;
        }
        progressBar.setPercent(percent);
    }
}
