package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

/**
 * Splash window that also lets the user pick the installer's locale. The main thread polls
 * isLocaleSelected until OK is pressed, then reads getSelectedLocale.
 */
public class LocaleSplashWindow extends SplashWindow implements ActionListener
{
    public LocaleSplashWindow(Image image, Locale[] locales)
    {
        super(image, false);
        this.locales = locales;
        chooser = new Choice();
        for (int i = 0; i < locales.length; i++)
        {
            chooser.addItem(locales[i].getDisplayName());
        }
        okButton = new Button(LocaleStrings.getString("LocaleSplashWindow.OK"));
        okButton.addActionListener(this);
        Panel choicePanel = new Panel(new FlowLayout());
        choicePanel.add(chooser);
        choicePanel.add(okButton);
        add(choicePanel, BorderLayout.SOUTH);
        pack();
        center();
    }

    /**
     * The OK button: the locale shown in the chooser is taken.
     */
    public void actionPerformed(ActionEvent e)
    {
        selectedLocale = locales[chooser.getSelectedIndex()];
        localeSelected = true;
    }

    public boolean isLocaleSelected()
    {
        return localeSelected;
    }

    public Locale getSelectedLocale()
    {
        return selectedLocale;
    }

    public Locale[] locales;
    public Choice chooser;
    public Button okButton;
    public Locale selectedLocale;
    public volatile boolean localeSelected = false;
}
