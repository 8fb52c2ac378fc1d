package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.installpanels.CreateDialogPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import unnamed.InstallPanel;
import unnamed.InstallProgressUI;
import unnamed.LocaleStrings;

/**
 * The install wizard: one window that shows the installer's screens in order, each enabled step's
 * StepUI and each CreateDialog's panel, with the screen's title above and Previous, Next and
 * Cancel below. Next goes on only when the screen allows it. It also runs the install thread and
 * says when the install is done.
 */
public class AAMgr implements ActionListener
{
    private static AAMgr instance;

    public static synchronized AAMgr getInstance()
    {
        if (instance == null)
        {
            instance = new AAMgr();
        }
        return instance;
    }

    public void setInstaller(Installer installer)
    {
        this.installer = installer;
    }

    /**
     * Builds the screens from the installer's steps, opens the window and shows the first screen.
     */
    public void start()
    {
        screens = new Vector();
        Vector steps = installer.getSteps();
        for (int i = 0; i < steps.size(); i++)
        {
            Object piece = steps.elementAt(i);
            if (piece instanceof Step)
            {
                Step step = (Step) piece;
                if (step.getEnabled() && step.canBeEnabled())
                {
                    screens.addElement(step.getStepUI());
                }
            }
            else if (piece instanceof CreateDialog)
            {
                CreateDialogPanel panel = new CreateDialogPanel((CreateDialog) piece);
                panel.setupUI();
                screens.addElement(panel);
            }
        }

        frame = new Frame();
        frame.setLayout(new BorderLayout());
        titleLabel = new Label("");
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        frame.add(titleLabel, BorderLayout.NORTH);

        cardLayout = new CardLayout();
        cards = new Panel(cardLayout);
        for (int i = 0; i < screens.size(); i++)
        {
            cards.add((Component) screens.elementAt(i), String.valueOf(i));
        }
        frame.add(cards, BorderLayout.CENTER);

        previousButton = new Button(LocaleStrings.getString("AAMgr.previous"));
        nextButton = new Button(LocaleStrings.getString("AAMgr.next"));
        cancelButton = new Button(LocaleStrings.getString("AAMgr.cancel"));
        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        cancelButton.addActionListener(this);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previousButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        frame.add(buttons, BorderLayout.SOUTH);

        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancel();
            }
        });

        frame.setSize(600, 420);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((screenSize.width - 600) / 2, (screenSize.height - 420) / 2);
        if (screens.size() > 0)
        {
            showScreen(0);
        }
        frame.setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == nextButton)
        {
            next();
        }
        else if (e.getSource() == previousButton)
        {
            previous();
        }
        else if (e.getSource() == cancelButton)
        {
            cancel();
        }
    }

    /**
     * After the install Next is Done and closes the installer. Otherwise the current screen is
     * asked whether it may go on, and then the next screen is shown.
     */
    public void next()
    {
        if (installDone)
        {
            frame.dispose();
            System.exit(0);
        }
        if (installing || current >= screens.size() - 1)
        {
            return;
        }
        Object screen = screens.elementAt(current);
        boolean ok = true;
        if (screen instanceof StepUI)
        {
            ok = ((StepUI) screen).okToContinue();
        }
        else if (screen instanceof InstallPanel)
        {
            ok = ((InstallPanel) screen).okToContinue();
        }
        if (ok)
        {
            showScreen(current + 1);
        }
    }

    public void previous()
    {
        if (installing || installDone || current <= 0)
        {
            return;
        }
        showScreen(current - 1);
    }

    public void cancel()
    {
        frame.dispose();
        System.exit(0);
    }

    /**
     * Shows the screen at the index with its title; a step's screen is told it is entered.
     */
    public void showScreen(int index)
    {
        current = index;
        Object screen = screens.elementAt(index);
        if (screen instanceof StepUI)
        {
            titleLabel.setText(((StepUI) screen).step.getTitle());
        }
        else if (screen instanceof InstallPanel)
        {
            titleLabel.setText(((InstallPanel) screen).getTitle());
        }
        cardLayout.show(cards, String.valueOf(index));
        if (screen instanceof StepUI)
        {
            ((StepUI) screen).enteringStep();
        }
        updateButtons();
    }

    /**
     * Previous is off on the first screen, Next on the last; both are off while installing.
     */
    public void updateButtons()
    {
        previousButton.setEnabled(!installing && !installDone && current > 0);
        nextButton.setEnabled(installDone || (!installing && current < screens.size() - 1));
    }

    public void setInstallThread(Thread thread)
    {
        installThread = thread;
    }

    /**
     * Starts the install thread, and a second thread that waits for it to end and then says the
     * install is done.
     */
    public void launchInstallThread()
    {
        installing = true;
        updateButtons();
        installThread.start();
        new Thread("installWatcher")
        {
            public void run()
            {
                try
                {
                    installThread.join();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                installFinished();
            }
        }.start();
    }

    /**
     * The title says the install is done and Next becomes Done.
     */
    public void installFinished()
    {
        Object screen = screens.elementAt(current);
        if (screen instanceof InstallProgressUI)
        {
            ((InstallProgressUI) screen).progressBar.setPercent(100);
        }
        titleLabel.setText(LocaleStrings.getString("AAMgr.installDone"));
        nextButton.setLabel(LocaleStrings.getString("AAMgr.done"));
        installing = false;
        installDone = true;
        updateButtons();
    }

    public Installer installer;
    public Frame frame;
    public Vector screens;
    public int current = 0;
    public Label titleLabel;
    public CardLayout cardLayout;
    public Panel cards;
    public Button previousButton;
    public Button nextButton;
    public Button cancelButton;
    public Thread installThread;
    public volatile boolean installing = false;
    public volatile boolean installDone = false;
}
