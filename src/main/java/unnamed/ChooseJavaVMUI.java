package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ChooseJavaVM;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.List;

/**
 * Screen of the Choose Java VM step: the header over a list of the VMs found. The one selected
 * becomes the VM bound to the installer.
 */
public class ChooseJavaVMUI extends StepUI
{
    public ChooseJavaVMUI(ChooseJavaVM step)
    {
        super(step);
        step.searchJavaVMs();
        setLayout(new BorderLayout());
        add(new PromptLabel(step.getHeader(), Label.LEFT), BorderLayout.NORTH);
        vmList = new List(8, false);
        for (int i = 0; i < step.foundPaths.size(); i++)
        {
            vmList.add((String) step.foundPaths.elementAt(i));
        }
        if (vmList.getItemCount() > 0)
        {
            vmList.select(0);
        }
        add(vmList, BorderLayout.CENTER);
    }

    /**
     * Binds the selected VM to the installer; with none selected nothing is bound.
     */
    public boolean okToContinue()
    {
        String path = vmList.getSelectedItem();
        if (path != null)
        {
            step.getInstaller().setBundledVm(new JavaVm(0, path, path));
        }
        return true;
    }

    public List vmList;
}
