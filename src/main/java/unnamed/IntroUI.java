package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.Intro;

import java.awt.BorderLayout;
import java.awt.TextArea;

/**
 * Screen of the Intro step: its display text, install variables substituted, in a read-only
 * word-wrapped text area.
 */
public class IntroUI extends StepUI
{
    public IntroUI(Intro step)
    {
        super(step);
        setLayout(new BorderLayout());
        textArea = new TextArea(step.getDisplayText(), 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        add(textArea, BorderLayout.CENTER);
    }

    /**
     * The text is read again, so variables set by earlier screens show.
     */
    public void enteringStep()
    {
        textArea.setText(((Intro) step).getDisplayText());
    }

    public TextArea textArea;
}
