package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ImportantNote;

import java.awt.BorderLayout;
import java.awt.TextArea;

/**
 * Screen of the Important Note step: the note, read once when the screen is first shown (so that
 * it takes the install variables set before it), in a read-only text area.
 */
public class ImportantNoteUI extends StepUI
{
    public ImportantNoteUI(ImportantNote step)
    {
        super(step);
        setLayout(new BorderLayout());
        textArea = new TextArea("", 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        add(textArea, BorderLayout.CENTER);
    }

    public void enteringStep()
    {
        if (!read)
        {
            textArea.setText(((ImportantNote) step).readContents());
            read = true;
        }
    }

    public TextArea textArea;
    public boolean read = false;
}
