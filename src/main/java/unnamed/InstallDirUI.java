package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.BorderLayout;
import java.awt.Component;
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
        this(step, new Label(LocaleStrings.getString("InstallDirUI.caption")), MagicFolder.INSTALL_DIR_MF, "USER_INSTALL_DIR");
    }

    /**
     * A screen with the caption over the path of the magic folder folderId; Next sets variable to
     * the folder typed there.
     */
    protected InstallDirUI(Step step, Component caption, int folderId, String variable)
    {
        super(step);
        this.folderId = folderId;
        this.variable = variable;
        setLayout(new BorderLayout());
        Panel top = new Panel(new BorderLayout());
        top.add(caption, BorderLayout.NORTH);
        folderField = new TextField(MagicFolder.get(folderId).getPath(), 40);
        top.add(folderField, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
    }

    public void enteringStep()
    {
        folderField.setText(MagicFolder.get(folderId).getPath());
    }

    public boolean okToContinue()
    {
        String text = folderField.getText().trim();
        if (text.length() == 0)
        {
            return false;
        }
        InstallPiece.variables.setVariable(variable, text);
        return true;
    }

    public TextField folderField;
    private int folderId;
    private String variable;
}
