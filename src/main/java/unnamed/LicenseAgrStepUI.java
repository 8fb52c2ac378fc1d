/*
 * Builds the licence screen once, in the constructor: the step supplies the text and the default
 * choice, and okToContinue later reads only the accept box, so the decline box matters only as the
 * other member of the group.
 */
package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.LicenseAgr;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Screen of the License Agreement step: the licence text and an accept / decline choice. Next
 * goes on only once the licence is accepted.
 */
public class LicenseAgrStepUI extends StepUI
{
    public LicenseAgrStepUI(LicenseAgr step)
    {
        super(step);
        setLayout(new BorderLayout());
        textArea = new TextArea(step.getLicenseText(), 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        add(textArea, BorderLayout.CENTER);

        // Sharing one CheckboxGroup makes the two boxes radio buttons, so choosing decline clears
        // accept; the step's default picks which one starts selected.
        CheckboxGroup group = new CheckboxGroup();
        boolean agree = step.getAgreeWithLicenseByDefault();
        acceptBox = new Checkbox(LocaleStrings.getString("LicenseAgrUI.accept"), group, agree);
        declineBox = new Checkbox(LocaleStrings.getString("LicenseAgrUI.decline"), group, !agree);
        Panel choices = new Panel(new GridLayout(2, 1));
        choices.add(acceptBox);
        choices.add(declineBox);
        add(choices, BorderLayout.SOUTH);
    }

    public boolean okToContinue()
    {
        return acceptBox.getState();
    }

    public TextArea textArea;
    public Checkbox acceptBox;
    public Checkbox declineBox;
}
