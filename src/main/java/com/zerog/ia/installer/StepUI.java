package com.zerog.ia.installer;

import java.awt.Panel;

/**
 * The AWT panel that shows a step in the wizard.
 */
public abstract class StepUI extends Panel {

    public Step step;

    public StepUI(Step step) {
        this.step = step;
    }

    /**
     * Called by the wizard each time it shows this screen.
     */
    public void enteringStep() {
    }

    /**
     * Asked when the user presses Next: false keeps the wizard on this screen.
     */
    public boolean okToContinue() {
        return true;
    }
}
