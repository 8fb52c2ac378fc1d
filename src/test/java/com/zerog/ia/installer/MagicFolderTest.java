/*
 * Checks the static tables every install piece shares. MagicFolder maps ids and class names to
 * folders; InstallPiece.variables substitutes $NAME$ text and is tied to those folders. Localized
 * strings fall back to English, external properties fill in piece texts, and pieces show
 * registered icons and names. Locale and external properties are static, so the tests that change
 * them put English back in a finally block.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.UserHomeMF;

import java.util.Locale;

import org.junit.Test;

import unnamed.LocaleManager;

import static org.junit.Assert.*;

public class MagicFolderTest {

    @Test
    public void folderTableGivesEachIdItsVariableAndLinuxPath() {
        // Each lookup below follows prepareInstaller on a new Installer, as do the other tests
        // that read magic folder paths.
        new Installer().prepareInstaller(null);
        MagicFolder home = MagicFolder.get(MagicFolder.USER_HOME_MF);
        assertEquals("$USER_HOME$", home.getVariableName());
        assertEquals(System.getProperty("user.home"), home.getPath());
        assertSame(home, MagicFolder.get(MagicFolder.USER_HOME_MF));
        assertEquals("/usr/local/bin", MagicFolder.get(MagicFolder.USR_LOCAL_BIN_MF).getPath());
        assertFalse(MagicFolder.get(MagicFolder.WINDOWS_MF).isSupported());
        assertEquals("", MagicFolder.get(MagicFolder.DO_NOT_INSTALL_MF).getPath());
        assertEquals("$USER_INSTALL_DIR$", MagicFolder.get(MagicFolder.INSTALL_DIR_MF).getVariableName());
        // A folder made by class name is kept under that name; the first one for an id stays.
        MagicFolder byName = MagicFolder.get(UserHomeMF.class.getName());
        assertTrue(byName instanceof UserHomeMF);
        assertSame(byName, MagicFolder.get(UserHomeMF.class.getName()));
        // The entry under the numeric id still holds the folder found first, so the one made by
        // class name does not replace it.
        assertSame(home, MagicFolder.folders.get(Integer.valueOf(MagicFolder.USER_HOME_MF)));
        // An id that names no folder gives none.
        assertNull(MagicFolder.get(4321));
    }

    @Test
    public void variablesSubstituteKnownNamesAndUpdateAHeldFolder() {
        new Installer().prepareInstaller(null);
        // Only known names are replaced: $USER_HOME$ becomes the home path, while $NOPE$ and a
        // lone $ stay exactly as written.
        assertEquals(System.getProperty("user.home") + "/x $NOPE$ $", InstallPiece.variables.substitute("$USER_HOME$/x $NOPE$ $"));
        MagicFolder installFolder = MagicFolder.get(MagicFolder.INSTALL_DIR_MF);
        // Setting the install folder's variable returns the MagicFolder itself under the bare name
        // and changes that folder's path to /opt/chosen.
        InstallPiece.variables.setVariable("$USER_INSTALL_DIR$", "/opt/chosen");
        assertSame(installFolder, InstallPiece.variables.getVariable("USER_INSTALL_DIR"));
        assertEquals("/opt/chosen", installFolder.getPath());
    }

    @Test
    public void stringsOfALocaleFallBackToEnglish() {
        // The locale is set before the Installer is made. Strings_xx supplies "Intro xx", and the
        // locale is static, so English is restored afterwards.
        LocaleManager.setLocale(new Locale("xx"));
        try {
            new Installer();
            assertEquals("Intro xx", new Intro().getTitle());
            // Strings_xx has no title for the note, so the English one is given.
            assertEquals("Important Information", new ImportantNote().getTitle());
        } finally {
            LocaleManager.setLocale(Locale.ENGLISH);
        }
    }

    @Test
    public void externalPropertiesOfTheLocaleSetThePiecesTexts() {
        // Properties of locale xx are loaded, then applied to the steps added so far by
        // loadAllExternalProperties.
        ExternalPropertyLoader.loadForLocale(new Locale("xx"));
        try {
            Installer installer = new Installer();
            Intro intro = new Intro();
            installer.addStep(intro);
            installer.loadAllExternalProperties();
            // TEST_VAR is set only after loading, yet the text shows "me", so the variable is
            // substituted when getDisplayText is called.
            InstallPiece.variables.setVariable("TEST_VAR", "me");
            assertEquals("External text for me", intro.getDisplayText());
        } finally {
            ExternalPropertyLoader.loadForLocale(Locale.ENGLISH);
        }
    }

    @Test
    public void piecesShowTheirRegisteredIconsAndNames() {
        new Installer();
        InstallDirectory folder = new InstallDirectory();
        assertNotNull(folder.getInstanceIcon());
        assertEquals("Introduction", new Intro().getVisualName());
        // A SpeedFolder with no source, and a folder whose name is empty, both show a fixed
        // placeholder instead of a name.
        assertEquals("Install SpeedFolder: <No Folder Indicated>", new InstallDirCont().getVisualNameSelf());
        folder.setDestinationName("");
        assertEquals("<No Name Indicated>", folder.getVisualNameSelf());
    }
}
