package unnamed;

import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Panel that shows an InstallPanelAction in the wizard. Subclasses lay out their components in
 * setupUI with addGBComponent; the wizard asks okToContinue before going on.
 */
public class InstallPanel extends Panel
{
    public InstallPanel(InstallPanelAction action)
    {
        super(new GridBagLayout());
        this.action = action;
    }

    public boolean setupUI()
    {
        return true;
    }

    public boolean okToContinue()
    {
        return true;
    }

    public String getTitle()
    {
        return action.getTitle();
    }

    /**
     * Adds a component to the grid bag with the given constraints.
     */
    public void addGBComponent(Component c, int gridx, int gridy, int gridwidth, int gridheight, int fill, Insets insets, int anchor, double weightx, double weighty)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.insets = insets;
        gbc.anchor = anchor;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        add(c, gbc);
    }

    public InstallPanelAction action;
}
