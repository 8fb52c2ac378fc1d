/*
 * Builds the example install project in code and hands back its Installer. The wizard's steps go
 * in first, in the order they are shown. Then come the install set "Typical" with its one bundle
 * "Application", and then the visual tree: the install folder holds lib with the application jar,
 * the docs folder's contents, and a launcher. The Installer has to be made before any other piece,
 * because each piece takes Installer.current as its installer when it is constructed.
 */
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Vector;

/**
 * The example install project: the installer's steps, and what it installs into the install
 * folder. Paths of its files are relative to the project folder.
 */
public class InstallScript {

    public static Installer loadScript() {
        // Made under Beans design time, as BuildInstaller sets it, this installer is in
        // DESIGN_MODE; otherwise it is in INSTALL_MODE.
        Installer installer = new Installer();
        installer.buildsUnix = true;

        installer.addStep(new Intro());
        LicenseAgr licence = new LicenseAgr();
        licence.setPath("example");
        licence.setFileName("license.txt");
        installer.addStep(licence);
        CreateDialog input = new CreateDialog();
        input.setTitle("Your Name");
        input.setPrompt("Who is this copy of Example App for?");
        input.setInputMethod("Text Fields");
        Vector fields = new Vector();
        fields.addElement("Name");
        input.setChoices(fields);
        // USER_NAME is the variable that the progress text below names as $USER_NAME$.
        input.setVariableName("USER_NAME");
        installer.addStep(input);
        ImportantNote note = new ImportantNote();
        note.setPath("example");
        note.setFileName("note.txt");
        installer.addStep(note);
        ChooseJavaVM chooseVm = new ChooseJavaVM();
        chooseVm.setEnabled(true);
        installer.addStep(chooseVm);
        installer.addStep(new InstallDir());
        installer.addStep(new ShortcutLoc());
        InstallProgress progress = new InstallProgress();
        progress.setDisplayText("Installing Example App for $USER_NAME$ into $USER_INSTALL_DIR$.");
        installer.addStep(progress);

        InstallSet typical = new InstallSet();
        typical.setInstallSetName("Typical");
        InstallBundle application = new InstallBundle();
        application.setBundleName("Application");
        typical.addInstallChild(application);
        installer.addInstallChild(typical);

        // Sets the default install folder path, under the user's home.
        MagicFolder.get(MagicFolder.INSTALL_DIR_MF).setPath(System.getProperty("user.home") + "/ExampleApp");
        GhostDirectory installFolder = new GhostDirectory();
        installFolder.setDestinationFolder(MagicFolder.INSTALL_DIR_MF);
        // The folder is a visual root, so Installer.install reaches it. Because it also belongs to
        // Application, isInInstalledBundle installs it only when the chosen set holds that bundle.
        // lib, docs and the launcher have no bundle of their own, so the folder's bundle decides
        // for them.
        installer.addVisualChild(installFolder);
        application.addInstallChild(installFolder);

        InstallDirectory lib = new InstallDirectory();
        lib.setDestinationName("lib");
        installFolder.addVisualChild(lib);
        InstallFile appJar = new InstallFile();
        appJar.setSourcePath("example/build");
        appJar.setSourceName("example-app.jar");
        appJar.setDestinationName("example-app.jar");
        lib.addVisualChild(appJar);
        // Installer.getClassPath builds the launcher's class path from this list, joining the
        // entries with the path separator.
        installer.addToClasspath(appJar);

        InstallDirCont docs = new InstallDirCont();
        docs.setSourcePath("example");
        docs.setSourceName("docs");
        installFolder.addVisualChild(docs);

        MakeExecutable launcher = new MakeExecutable();
        installFolder.addVisualChild(launcher);
        launcher.setDefaultProperties();
        launcher.setDestinationName("Example App");
        launcher.setMainClass("ExampleApp");
        launcher.setPropertyList(new PropertyData("lax.stdout.redirect", "console", "where the output goes", installer));
        return installer;
    }
}
