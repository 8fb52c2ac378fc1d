package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Screen of the Choose Install Folder step: the install folder in a text field. Next makes the
 * folder typed there the install folder.
 */
public class InstallDirUI extends StepUI
{
    public InstallDirUI(InstallDir step)
    {
        super(step);
        setLayout(new BorderLayout());
        Panel top = new Panel(new BorderLayout());
        top.add(new Label(LocaleStrings.getString("InstallDirUI.caption")), BorderLayout.NORTH);
        folderField = new TextField(MagicFolder.get(MagicFolder.INSTALL_DIR_MF).getPath(), 40);
        top.add(folderField, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
    }

    public void enteringStep()
    {
        folderField.setText(MagicFolder.get(MagicFolder.INSTALL_DIR_MF).getPath());
    }

    public boolean okToContinue()
    {
        String text = folderField.getText().trim();
        if (text.length() == 0)
        {
            return false;
        }
        InstallPiece.variables.setVariable("USER_INSTALL_DIR", text);
        return true;
    }

    public TextField folderField;
}
