/*
 * Defines an installer step that offers the user a choice of Java VM and collects candidate
 * executable paths for it in foundPaths. searchJavaVMs drives the search: on Windows it scans the
 * lax.nl.env.path entries and a fixed table of registry keys for java.exe and jre.exe, and the
 * Windows folder for jview.exe; on Unix it scans the same path entries for java and jre. The
 * canUseJDK, canUseJRE and canUseMicrosoft flags decide which of these searches run. Every hit
 * goes through addPath, which on Windows stores the canonical path with an upper-case first
 * letter, and the list grows across calls because nothing here clears it.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.nativelib.win32.Registry;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.ChooseJavaVMUI;
import unnamed.InstallerUtil;
import unnamed.LocaleStrings;

public class ChooseJavaVM extends Step
{

    /**
     * Lists the properties saved with the step; header and foundPaths are transient and are not
     * among them.
     */
    public static String[] getSerializableProperties()
    {
        return new String[]{
                   "enabled",
                   "userHasVMChoice",
                   "title",
                   "canUseJRE",
                   "canUseMicrosoft",
                   "canUseJDK",
                   "description"
               };
    }

    public void setDefaultLocaleStrings()
    {
        setTitle(LocaleStrings.getString("ChooseJavaVM.Title"));
    }

    /**
     * At design time the step can always be enabled; otherwise it cannot when VM choice is
     * disabled or locked, or when it is restricted and the system is not Unix.
     */
    public boolean canBeEnabled()
    {
        if (Beans.isDesignTime())
        {
            return true;
        }

        if ((InstallerUtil.disableVMChoice) || (InstallerUtil.isVMChoiceLocked()) || ((InstallerUtil.restrictVMChoice) && (!InstallerUtil.isUnix)))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
    }

    public String getHeader()
    {
        return header;
    }

    public void setCanUseJRE(boolean b)
    {
        canUseJRE = b;
    }

    public boolean getCanUseJRE()
    {
        return canUseJRE;
    }

    public void setCanUseMicrosoft(boolean b)
    {
        canUseMicrosoft = b;
    }

    public boolean getCanUseMicrosoft()
    {
        return canUseMicrosoft;
    }

    public void setCanUseJDK(boolean b)
    {
        canUseJDK = b;
    }

    public boolean getCanUseJDK()
    {
        return canUseJDK;
    }

    public void setUserHasVMChoice(boolean b)
    {
        userHasVMChoice = b;
    }

    public boolean getUserHasVMChoice()
    {
        // In design mode the stored flag is used as is. In any other mode the user has a
        // choice only when the installer is also interactive.
        if (getInstaller().getInstallerMode() == Installer.DESIGN_MODE)
        {
            return userHasVMChoice;
        }
        else
        {
            return userHasVMChoice && getInstaller().isInteractive();
        }
    }

    /**
     * Creates the ChooseJavaVMUI once, on the first call, then delegates to the superclass;
     * synchronized so concurrent first calls do not build two UIs.
     */
    public synchronized StepUI getStepUI()
    {
        if (stepUI == null)
        {
            stepUI = new ChooseJavaVMUI(this);
        }
        return super.getStepUI();
    }

    public String[] getExternalizedProperties()
    {
        return new String[]{"Title"};
    }

    /**
     * A new step starts disabled, with an empty result list and its header read from the locale
     * strings.
     */
    public ChooseJavaVM()
    {
        setEnabled(false);
        foundPaths = new Vector();
        header = LocaleStrings.getString("ChooseJavaVM.header");
    }

    /**
     * Returns the string value valueName of the key fullKeyName, or null when the key cannot be
     * opened or the value cannot be read. Once the key is open it is closed on both the success
     * and the failure path, and errors from closing are ignored.
     */
    private String readRegistryString(String fullKeyName, String valueName)
    {

        String returnValue = null;
        int key = -1;
        try
        {
            // HKEY_LOCAL_MACHINE, KEY_READ
            key = Registry.openKey(-2147483646, fullKeyName, 131097);
        }
        catch (Exception ex)
        {
            // A key that cannot be opened gives null without any close call, since there is no key
            // to close.
            return null;
        }
        try
        {
            returnValue = Registry.getStringValue(key, valueName);
        }
        catch (Exception ex)
        {
            try
            {
                Registry.closeKey(key);
            }
            catch (Exception f)
            {
            }
            return null;
        }
        try
        {
            Registry.closeKey(key);
        }
        catch (Exception ex)
        {
        }
        return returnValue;
    }

    /**
     * Search the path and the registry for java vm's.
     * First search path for jdk's then jdk's in
     * registry. Then search for jre's and then jre's in the
     * registry. then search for jview.exe and finally java and
     * jre binaries.
     */
    public void searchJavaVMs()
    {
        //registry repository only defined on windows
        if (InstallerUtil.isWindows)
        {
            // JDK results are added before JRE results and jview results come last, so foundPaths
            // lists them in that order.
            if (canUseJDK)
            {
                searchPathForJavaExe();
                searchRegistryForJdk();
            }
            if (canUseJRE)
            {
                searchPathForJreExe();
                searchRegistryForJre();
            }

            if (canUseMicrosoft)
            {
                // This is only done on Windows systems.
                searchJview();
            }
        }
        // The Unix branch is tested separately from the Windows one and runs no registry or jview
        // search.
        if (InstallerUtil.isUnix)
        {
            // These are only done on Unix systems.
            if (canUseJDK)
            {
                searchPathForJava();
            }
            if (canUseJRE)
            {
                searchPathForJre();
            }
        }
    }

    /**
     * Scans each entry of lax.nl.env.path for java.exe. Entries starting with the Windows folder are
     * skipped, compared without regard to case, because that folder is scanned by searchJview.
     */
    private void searchPathForJavaExe()
    {
        String envPath = InstallerUtil.getProperty("lax.nl.env.path");
        // lax.nl.env.path must be set: a null value makes the StringTokenizer constructor throw
        // NullPointerException.
        StringTokenizer st = new StringTokenizer(envPath, System.getProperty("path.separator"));
        // The comparison is a prefix test, so with a Windows folder of C:\WINDOWS the entry
        // c:\windows\system32 is skipped as well.
        String exclude = MagicFolder.get(MagicFolder.WINDOWS_MF).getPath();
        String nextDirectory = null;
        while (st.hasMoreTokens())
        {
            nextDirectory = st.nextToken();
            // Don't scan if the directory starts with the path to exclude
            if (!nextDirectory.toUpperCase().startsWith(exclude.toUpperCase()))
            {
                scanDirectoryForExe(nextDirectory, "java.exe");
            }
        }
    }

    /**
     * Each row holds a key under HKEY_LOCAL_MACHINE, the name of the value to read and the
     * executable's location relative to that value. Rows are tried in order, and a row adds a path
     * only when its value is non-empty and the resolved file exists, so several rows can add the
     * same executable.
     */
    private void searchRegistryForJdk()
    {
        String fullKeyName2JavaHome[][] = {
                                              {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.2",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\java.exe",
                                               "Path",
                                               "java.exe"},
                                              {"SOFTWARE\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition\\1.1.7",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition\\1.1.8",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\Symantec\\Visual Cafe ES\\InstallInfo",
                                               "Install Path",
                                               "Java\\Bin\\java.exe"},
                                              {"SOFTWARE\\Symantec\\Visual Cafe dbDE\\InstallInfo",
                                               "Install Path",
                                               "Java\\Bin\\java.exe"},
                                              {"SOFTWARE\\Symantec\\Visual Cafe PDE\\InstallInfo",
                                               "Install Path",
                                               "Java\\Bin\\java.exe"},
                                              {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\VCAFE.EXE",
                                               "Path",
                                               "..\\Java\\bin\\java.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.6",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.7",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.8",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe",
                                               "Path",
                                               "..\\java\\bin\\java.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.2",
                                               "JavaHome",
                                               "bin\\java.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.2",
                                               "JavaHome",
                                               "jre\\bin\\java.exe"}
                                          };
        for (int i = 0; i < fullKeyName2JavaHome.length; i++)
        {
            String javaExePath = readRegistryString(fullKeyName2JavaHome[i][0], fullKeyName2JavaHome[i][1]);
            if (javaExePath != null && javaExePath.length() > 0)
            {
                // For a value of C:\jdk with the ending bin\java.exe this gives C:\jdk, the file
                // separator, then bin\java.exe.
                String exePath = resolveExePath(javaExePath, fullKeyName2JavaHome[i][2]);
                if ((new File(exePath)).exists())
                {
                    addPath(resolveExePath(javaExePath, fullKeyName2JavaHome[i][2]));
                }
            }
        }
    }

    /**
     * Same scan as searchPathForJavaExe, with the same Windows-folder exclusion, but looking for
     * jre.exe.
     */
    private void searchPathForJreExe()
    {
        String envPath = InstallerUtil.getProperty("lax.nl.env.path");
        StringTokenizer st = new StringTokenizer(envPath, System.getProperty("path.separator"));
        String exclude = MagicFolder.get(MagicFolder.WINDOWS_MF).getPath();
        String nextDirectory = null;

        while (st.hasMoreTokens())
        {
            nextDirectory = st.nextToken();
            // Don't scan if the directory starts with the path to exclude
            if (!nextDirectory.toUpperCase().startsWith(exclude.toUpperCase()))
            {
                scanDirectoryForExe(nextDirectory, "jre.exe");

            }
        }
    }

    /**
     * Works like searchRegistryForJdk over its own table, keeping only resolved jre.exe paths that
     * exist.
     */
    private void searchRegistryForJre()
    {
        String fullKeyName2JavaHome[][] = {
                                              {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1",
                                               "JavaHome",
                                               "bin\\jre.exe"},
                                              {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jre.exe",
                                               "Path",
                                               "jre.exe"},
                                              {"SOFTWARE\\IBM\\IBM Runtime Environment, Java(TM) Tech. Edition\\1.1",
                                               "JavaHome",
                                               "bin\\jre.exe"},
                                              {"SOFTWARE\\Symantec\\Visual Cafe ES\\InstallInfo",
                                               "Install Path",
                                               "Java\\Bin\\jre.exe"},
                                              {"SOFTWARE\\Symantec\\Visual Cafe dbDE\\InstallInfo",
                                               "Install Path",
                                               "Java\\bin\\jre.exe"},
                                              {"SOFTWARE\\Symantec\\Visual Cafe PDE\\InstallInfo",
                                               "Install Path",
                                               "Java\\bin\\jre.exe"},
                                              {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\VCAFE.EXE",
                                               "Path",
                                               "..\\Java\\bin\\jre.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.6",
                                               "JavaHome",
                                               "bin\\jre.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.7",
                                               "JavaHome",
                                               "bin\\jre.exe"},
                                              {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.8",
                                               "JavaHome",
                                               "bin\\jre.exe"},
                                              {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe",
                                               "Path",
                                               "..\\java\\bin\\jre.exe"}
                                          };
        for (int i = 0; i < fullKeyName2JavaHome.length; i++)
        {
            String javaExePath = readRegistryString(fullKeyName2JavaHome[i][0], fullKeyName2JavaHome[i][1]);
            // check to make sure that the path resolves to a real file.
            if (javaExePath != null && javaExePath.length() > 0)
            {
                String exePath = resolveExePath(javaExePath, fullKeyName2JavaHome[i][2]);
                if ((new File(exePath)).exists())
                {
                    addPath(resolveExePath(javaExePath, fullKeyName2JavaHome[i][2]));
                }
            }
        }
    }

    /**
     * Looks only at files directly inside the Windows folder, because scanDirectoryForExe does not
     * descend into subfolders.
     */
    private void searchJview()
    {
        scanDirectoryForExe(MagicFolder.get(MagicFolder.WINDOWS_MF).getPath(), "jview.exe");
    }

    /**
     * Unix counterpart of searchPathForJavaExe: no folder is excluded, and a file named java in
     * any letter case matches.
     */
    private void searchPathForJava()
    {
        String envPath = InstallerUtil.getProperty("lax.nl.env.path");
        StringTokenizer st = new StringTokenizer(envPath, System.getProperty("path.separator"));
        String nextDirectory = null;

        while (st.hasMoreTokens())
        {
            nextDirectory = st.nextToken();
            scanDirectoryForExe(nextDirectory, "java");
        }
    }

    /**
     * Like searchPathForJava but looking for a file named jre.
     */
    private void searchPathForJre()
    {
        String envPath = InstallerUtil.getProperty("lax.nl.env.path");
        StringTokenizer st = new StringTokenizer(envPath, System.getProperty("path.separator"));
        String nextDirectory = null;

        while (st.hasMoreTokens())
        {
            nextDirectory = st.nextToken();
            scanDirectoryForExe(nextDirectory, "jre");

        }
    }

    /**
     * Adds the path of startingDirectory if it is itself a file named exeName, or of each direct
     * child file with that name if it is a directory; names are compared without regard to case,
     * and a path that is neither, such as one that does not exist, adds nothing.
     */
    private void scanDirectoryForExe(String startingDirectory, String exeName)
    {
        File currentDirectory;
        try
        {
            // The canonical form resolves . and .. entries and links; when it cannot be computed
            // the absolute path is used instead.
            currentDirectory = new File((new File(startingDirectory)).getCanonicalPath());
        }
        catch (IOException ex)
        {
            currentDirectory = new File((new File(startingDirectory)).getAbsolutePath());
        }

        boolean isFile = currentDirectory.isFile();
        boolean isDirectory = currentDirectory.isDirectory();

        if (isFile)
        {
            if (currentDirectory.getName().equalsIgnoreCase(exeName))
            {
                addPath(currentDirectory.getAbsolutePath());
            }
        }
        else if (isDirectory)
        {
            String[] contents = currentDirectory.list();
            // list returns null for a folder that cannot be read, so both null and empty end the
            // scan.
            if (contents == null || contents.length < 1)
            {
                return;
            }
            java.io.File testFile;
            for (int i = 0; i < contents.length; i++)
            {
                testFile = new java.io.File(currentDirectory.getAbsolutePath() + InstallerUtil.fileSeparator + contents[i]);
                if (testFile.isFile() && testFile.getName().equalsIgnoreCase(exeName))
                {
                    addPath(testFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Appends exeEndingInRegistry to the registry value, except that an ending starting with .. is
     * joined to the value's folder instead, after dropping its first three characters. For
     * C:\Tools\bin\app.exe and ..\Java\bin\java.exe the last element app.exe is cut, leaving
     * C:\Tools\bin\, and the result is C:\Tools\bin\Java\bin\java.exe.
     */
    public static String resolveExePath(String valueStringFromRegistry, String exeEndingInRegistry)
    {
        StringTokenizer st = new StringTokenizer(valueStringFromRegistry, "\\");
        String ender = "";
        while (st.hasMoreTokens())
        {
            ender = st.nextToken();
        }
        // the registry value without its last path element
        String standardAnswerToDirectory =
            valueStringFromRegistry.substring(0, valueStringFromRegistry.length() - ender.length());

        // a leading ..\ resolves against the directory of the registry value
        if (exeEndingInRegistry.startsWith(".."))
        {
            return standardAnswerToDirectory + exeEndingInRegistry.substring(3);
        }
        else
        {
            return valueStringFromRegistry + InstallerUtil.fileSeparator + exeEndingInRegistry;
        }
    }

    /**
     * On Windows the first character is upper-cased, so c:\jdk\bin\java.exe becomes
     * C:\jdk\bin\java.exe before its canonical path is stored, and an IOException drops the entry;
     * elsewhere the string is stored unchanged. On Windows an empty string makes charAt throw
     * StringIndexOutOfBoundsException, which is not caught here. No duplicate check is made.
     */
    public void addPath(String potentialVM)
    {
        if (InstallerUtil.isWindows)
        {
            try
            {
                // upper-case the first character
                potentialVM = String.valueOf(Character.toUpperCase(potentialVM.charAt(0))) + potentialVM.substring(1);
                // store the canonical path
                java.io.File vmFile = new java.io.File(potentialVM);

                foundPaths.addElement(vmFile.getCanonicalPath());
            }
            catch (IOException ex)
            {
                return;
            }
        }
        else
        {
            // not on Windows, so just add it
            foundPaths.addElement(potentialVM);
        }
    }

    /**
     * Registers the class with ActionRegistry under the name Choose Java Virtual Machine when the
     * class is loaded.
     */
    static
    {
        ActionRegistry.register(ChooseJavaVM.class, "Choose Java Virtual Machine", null);
    }

    public transient String header;
    /**
     * Filled by the search methods through addPath; transient, so results are never saved with the
     * step.
     */
    public transient Vector foundPaths;
    public boolean userHasVMChoice = true; // true if the user was able to be presented with a choice
    /**
     * These three flags gate the JRE, JDK and Microsoft jview searches in searchJavaVMs.
     */
    public boolean canUseJRE = true;
    public boolean canUseJDK = true;
    public boolean canUseMicrosoft = true;

}
