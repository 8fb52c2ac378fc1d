package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ImportantNote;

import java.awt.BorderLayout;
import java.awt.TextArea;

/**
 * Screen of the Important Note step: the note, read once, in a read-only text area.
 */
public class ImportantNoteUI extends StepUI
{
    public ImportantNoteUI(ImportantNote step)
    {
        super(step);
        setLayout(new BorderLayout());
        textArea = new TextArea(step.readContents(), 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        add(textArea, BorderLayout.CENTER);
    }

    public TextArea textArea;
}
