package unnamed;

import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Label;

/**
 * Screen of the Choose Shortcut Location step: the platform's caption and the shortcut folder in a
 * text field. Next makes the folder typed there the shortcut folder.
 */
public class ShortcutLocStepUI extends InstallDirUI
{
    public ShortcutLocStepUI(ShortcutLoc step)
    {
        super(step, new PromptLabel(step.getAboveCaption(), Label.LEFT), MagicFolder.SHORTCUTS_MF, "SHORTCUTS");
    }
}
