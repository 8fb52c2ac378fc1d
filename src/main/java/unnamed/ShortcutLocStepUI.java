package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Screen of the Choose Shortcut Location step: the platform's caption and the shortcut folder in a
 * text field. Next makes the folder typed there the shortcut folder.
 */
public class ShortcutLocStepUI extends StepUI
{
    public ShortcutLocStepUI(ShortcutLoc step)
    {
        super(step);
        setLayout(new BorderLayout());
        Panel top = new Panel(new BorderLayout());
        top.add(new PromptLabel(step.getAboveCaption(), 0), BorderLayout.NORTH);
        folderField = new TextField(MagicFolder.get(MagicFolder.SHORTCUTS_MF).getPath(), 40);
        top.add(folderField, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
    }

    public void enteringStep()
    {
        folderField.setText(MagicFolder.get(MagicFolder.SHORTCUTS_MF).getPath());
    }

    public boolean okToContinue()
    {
        String text = folderField.getText().trim();
        if (text.length() == 0)
        {
            return false;
        }
        InstallPiece.variables.setVariable("SHORTCUTS", text);
        return true;
    }

    public TextField folderField;
}
