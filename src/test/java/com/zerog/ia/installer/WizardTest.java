/*
 * Drives the AAMgr wizard through its screens, then tests single steps and their UIs: licence and
 * note text, the shortcut and install folder fields, the user input panel, the Java VM search and
 * the rules for enabling the VM step. AAMgr is a singleton, and InstallPiece.variables and the
 * InstallerUtil flags are static. Because of that shared state, each test disposes the frame or
 * resets the flags it sets in a finally block. Answers given on screens reach the rest of the
 * installer through variables, as $NAME$ text substituted when it is read.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.installpanels.CreateDialogPanel;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Checkbox;
import java.awt.TextField;
import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.InstallDirUI;
import unnamed.InstallerUtil;
import unnamed.IntroUI;
import unnamed.LicenseAgrStepUI;
import unnamed.LocaleStrings;
import unnamed.ShortcutLocStepUI;

import static org.junit.Assert.*;

/**
 * The wizard and its screens, behind the licence check as Main.launchInstaller runs them.
 */
public class WizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The input method is named by its label ("Text Fields", "Check Boxes", "List"); the answers
     * go into the given variable, and the choices are handed over as a Vector.
     */
    static CreateDialog input(String method, String variable, String[] choices) {
        CreateDialog input = new CreateDialog();
        input.setInputMethod(method);
        input.setVariableName(variable);
        Vector v = new Vector();
        for (int i = 0; i < choices.length; i++) {
            v.addElement(choices[i]);
        }
        input.setChoices(v);
        return input;
    }

    @Test
    public void wizardShowsEnabledScreensGatesTheLicenceAndInstalls() throws Exception {
        Installer installer = new Installer();
        MagicFolder.get(MagicFolder.INSTALL_DIR_MF).setPath(tmp.getRoot().getPath());
        Intro intro = new Intro();
        installer.addStep(intro);
        installer.addStep(new ChooseJavaVM());
        LicenseAgr licence = new LicenseAgr();
        // No licences/missing.txt exists, so the screen shows the no-file text, and Next does not
        // move on until the accept box is ticked.
        licence.setPath("licences");
        licence.setFileName("missing.txt");
        installer.addStep(licence);
        installer.addStep(input("Text Fields", "ANSWER", new String[] {"First", "Second"}));
        Intro after = new Intro();
        // $ANSWER$ is replaced only when this screen is shown, after the input screen has set
        // ANSWER.
        after.setDisplayText("Answer: $ANSWER$");
        installer.addStep(after);
        installer.addStep(new InstallProgress());
        installer.prepareInstaller(null);
        AAMgr wizard = AAMgr.getInstance();
        wizard.setInstaller(installer);
        wizard.start();
        try {
            // Choose Java VM starts disabled and is not shown.
            assertEquals(5, wizard.screens.size());
            assertEquals(intro.getTitle(), wizard.titleLabel.getText());
            wizard.next();
            LicenseAgrStepUI licenceUI = (LicenseAgrStepUI)wizard.screens.elementAt(1);
            assertEquals(LocaleStrings.getString("LicenseAgrUI.noFileText"), licenceUI.textArea.getText());
            wizard.next();
            // Index 1 is still the licence screen, because the box was not ticked.
            assertEquals(1, wizard.current);
            licenceUI.acceptBox.setState(true);
            wizard.next();
            CreateDialogPanel panel = (CreateDialogPanel)wizard.screens.elementAt(2);
            ((TextField)panel.componentFields.elementAt(0)).setText("yes");
            wizard.next();
            // The first field holds "yes" and the second is empty, which joins as a space: "yes" +
            // "," + " " gives "Answer: yes, ".
            assertEquals("Answer: yes, ", ((IntroUI)wizard.screens.elementAt(3)).textArea.getText());
            wizard.previous();
            assertEquals(2, wizard.current);
            // The second Next reaches the progress screen, which installs while this thread polls
            // installDone every 100 ms for at most about ten seconds.
            wizard.next();
            wizard.next();
            for (int i = 0; i < 100 && !wizard.installDone; i++) {
                Thread.sleep(100);
            }
            assertEquals(LocaleStrings.getString("AAMgr.installDone"), wizard.titleLabel.getText());
            assertEquals(LocaleStrings.getString("AAMgr.done"), wizard.nextButton.getLabel());
            // The uninstall log is in the temporary root because that root is the install folder.
            assertTrue(new File(tmp.getRoot(), Installer.UNINSTALL_LOG).isFile());
        } finally {
            wizard.frame.dispose();
        }
    }

    @Test
    public void licenceTextIsReadFromTheArchiveThroughEscUnicode() {
        Installer installer = new Installer();
        InstallPiece.variables.setVariable("TEST_VAR", "you");
        LicenseAgr licence = new LicenseAgr();
        licence.setPath("licences");
        licence.setFileName("escaped.txt");
        String n = System.lineSeparator();
        assertEquals("caf\u00e9 for you" + n + "line two" + n, licence.getLicenseText());
        // Once read, the text is kept for the next call.
        assertEquals("caf\u00e9 for you" + n + "line two" + n, licence.getLicenseText());
    }

    static ImportantNote note(String path, String fileName) {
        ImportantNote note = new ImportantNote();
        note.setPath(path);
        note.setFileName(fileName);
        return note;
    }

    @Test
    public void noteIsReadFromTheArchiveThroughEscUnicodeOrAsHtml() {
        new Installer();
        InstallPiece.variables.setVariable("TEST_VAR", "you");
        String n = System.lineSeparator();
        ImportantNote escaped = note("licences", "escaped.txt");
        assertEquals("caf\u00e9 for you" + n + "line two" + n, escaped.readContents());
        assertEquals("caf\u00e9 for you" + n + "line two" + n, escaped.readContents());
        assertEquals("<p>caf\\u00e9 you</p>", note("notes", "note.html").readContents());
        assertEquals("No file selected.", note("notes", "missing.txt").readContents());
    }

    @Test
    public void shortcutFolderTypedOnTheScreenBecomesTheShortcutsVariable() {
        new Installer().prepareInstaller(null);
        ShortcutLoc step = new ShortcutLoc();
        ShortcutLocStepUI ui = (ShortcutLocStepUI)step.getStepUI();
        // A blank folder is refused; an accepted one becomes the value of $SHORTCUTS$.
        ui.folderField.setText(" ");
        assertFalse(ui.okToContinue());
        String chosen = tmp.getRoot().getPath() + File.separator + "links";
        ui.folderField.setText(chosen);
        assertTrue(ui.okToContinue());
        assertEquals(chosen, InstallPiece.variables.substitute("$SHORTCUTS$"));
        assertTrue(step.canBeEnabled());
        // The step can be enabled only while shortcut creation is allowed; the flag is static, so
        // it is reset in finally.
        InstallerUtil.shortcutCreationDisabled = true;
        try {
            assertFalse(step.canBeEnabled());
        } finally {
            InstallerUtil.shortcutCreationDisabled = false;
        }
    }

    @Test
    public void userInputJoinsFieldValuesIntoItsVariable() {
        new Installer();
        CreateDialog fields = input("Text Fields", "FIELDS", new String[] {"A", "B", "C"});
        CreateDialogPanel panel = new CreateDialogPanel(fields);
        panel.setupUI();
        ((TextField)panel.componentFields.elementAt(0)).setText("x");
        ((TextField)panel.componentFields.elementAt(2)).setText("y,z");
        assertTrue(panel.okToContinue());
        // Each field gives one value: an empty field becomes a space and a comma inside a value is
        // escaped, so "x", "" and "y,z" join as "x, ,y\,z".
        assertEquals("x, ,y\\,z", InstallPiece.variables.getVariable("FIELDS"));

        CreateDialog boxes = input("Check Boxes", "BOXES", new String[] {"one,1", "two,2", "three"});
        panel = new CreateDialogPanel(boxes);
        panel.setupUI();
        ((Checkbox)panel.componentFields.elementAt(0)).setState(true);
        ((Checkbox)panel.componentFields.elementAt(1)).setState(true);
        panel.okToContinue();
        // Checked boxes give their escaped labels, and the unchecked third box gives a space.
        assertEquals("one\\,1,two\\,2, ", InstallPiece.variables.getVariable("BOXES"));

        CreateDialog list = input("List", "LIST", new String[] {"a,1", "b", "c,3"});
        panel = new CreateDialogPanel(list);
        panel.setupUI();
        ((java.awt.List)panel.inputter).select(0);
        ((java.awt.List)panel.inputter).select(2);
        panel.okToContinue();
        // A list gives only its selected items, so the unselected "b" leaves no placeholder.
        assertEquals("a\\,1,c\\,3", InstallPiece.variables.getVariable("LIST"));
    }

    @Test
    public void vmSearchFindsJavaAndJreOnThePath() throws Exception {
        new Installer();
        File a = tmp.newFolder("a");
        File b = tmp.newFolder("b");
        new File(a, "java").createNewFile();
        new File(b, "jre").createNewFile();
        new File(b, "java").createNewFile();
        new File(b, "javac").createNewFile();
        // The search path has a, a folder that does not exist, and b; the missing folder is
        // skipped.
        System.setProperty("lax.nl.env.path", a + File.pathSeparator + new File(tmp.getRoot(), "none") + File.pathSeparator + b);
        try {
            ChooseJavaVM step = new ChooseJavaVM();
            step.searchJavaVMs();
            Vector expected = new Vector();
            expected.addElement(new File(a, "java").getPath());
            expected.addElement(new File(b, "java").getPath());
            expected.addElement(new File(b, "jre").getPath());
            // Matches are listed folder by folder, with java before jre within a folder, and javac
            // is not matched.
            assertEquals(expected, step.foundPaths);
        } finally {
            System.clearProperty("lax.nl.env.path");
        }
    }

    @Test
    public void chosenInstallFolderBecomesTheDestinationOfWhatInstallsThere() {
        Installer installer = new Installer();
        installer.prepareInstaller(null);
        GhostDirectory root = new GhostDirectory();
        root.setDestinationFolder(MagicFolder.INSTALL_DIR_MF);
        InstallDirectory lib = new InstallDirectory();
        lib.setDestinationName("lib");
        root.addVisualChild(lib);
        InstallFile file = new InstallFile();
        lib.addVisualChild(file);
        InstallDirUI ui = new InstallDirUI(new InstallDir());
        ui.folderField.setText("");
        // An empty folder is refused, so nothing changes until a path is accepted.
        assertFalse(ui.okToContinue());
        String chosen = tmp.getRoot().getPath() + File.separator + "chosen";
        ui.folderField.setText(chosen);
        assertTrue(ui.okToContinue());
        assertEquals(chosen, InstallPiece.variables.substitute("$USER_INSTALL_DIR$"));
        // The file's destination is worked out through the ghost root bound to the install folder,
        // so the chosen path plus lib, ending in a separator, applies without the file being
        // touched.
        assertEquals(chosen + File.separator + "lib" + File.separator, file.getDestinationPath());
    }

    @Test
    public void javaVmChoiceCanBeEnabledOnlyWhenTheSettingsAllowIt() {
        new Installer();
        ChooseJavaVM step = new ChooseJavaVM();
        try {
            // Allowed by default; with restrictVMChoice it is allowed only on Unix, and either
            // vmChoiceLocked or disableVMChoice forbids it. Each flag is set alone and all are
            // reset in finally.
            assertTrue(step.canBeEnabled());
            InstallerUtil.restrictVMChoice = true;
            assertEquals(InstallerUtil.isUnix, step.canBeEnabled());
            InstallerUtil.restrictVMChoice = false;
            InstallerUtil.vmChoiceLocked = true;
            assertFalse(step.canBeEnabled());
            InstallerUtil.vmChoiceLocked = false;
            InstallerUtil.disableVMChoice = true;
            assertFalse(step.canBeEnabled());
        } finally {
            InstallerUtil.restrictVMChoice = false;
            InstallerUtil.vmChoiceLocked = false;
            InstallerUtil.disableVMChoice = false;
        }
    }
}
