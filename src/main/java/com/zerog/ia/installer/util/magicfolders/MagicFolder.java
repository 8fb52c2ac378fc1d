/*
 * Abstract base for named installer folders, plus a static registry of them. Each folder is stored
 * in the shared folders table, keyed by its Integer id or, when the id is -1, by its class name.
 * It is also bound in the VariableRegistry, so substituting its variable yields the folder.
 * get(int) and get(String) create folders lazily. setInitializePaths supplies the installer and
 * then loads or re-initializes every folder. ReferenceRegistry registration is deferred until an
 * installer is known.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.VariableRegistry;
import unnamed.ReferenceRegistry;
import unnamed.Platform;
import unnamed.PathValue;
import unnamed.Updatable;

public abstract class MagicFolder implements ScriptObject,Updatable,PathValue{

    /**
     * Keys are Integer ids or class-name Strings, and values are MagicFolder instances; one folder
     * can sit under both kinds of key.
     */
    public static Hashtable folders = new Hashtable();
    /**
     * When true, getPath computes an empty path on demand through initPath.
     */
    public static boolean doInitPath = false;
    /**
     * Shared by every folder and null until setInitializePaths runs, which decides whether
     * reference names can be registered.
     */
    public static Installer theInstaller = null;

    /**
     * -1 means the folder is keyed by class name rather than by id.
     */
    public int id = -1;
    public String path = "";
    public String variableName = "";
    public String shortVisualName = "";
    /**
     * Bit mask tested by supportsPlatform and isSupported.
     */
    public int platforms = 0;

    /**
     * While dirtyReferenceName is true, this holds the requested name, which has not yet been
     * registered; transient keeps both fields out of Java serialization.
     */
    public transient String referenceName;
    public transient boolean dirtyReferenceName;

    public static VariableRegistry variables = VariableRegistry.getInstance();
    /**
     * Set once loadFolders has created the standard set, so folders() does not repeat it.
     */
    public static boolean loaded = false;

    public static String[] getSerializableProperties() {
        return new String[0];
    }

    /**
     * Lazy init happens only for an empty path with doInitPath on; if initPath leaves path empty,
     * it is retried on each call. Variables are substituted before separators are made native and
     * the result is trimmed.
     */
    public String getPath(){
        if (path.equals("") && doInitPath == true) {
            initPath();
        }
        return Platform.trimPath(Platform.toNativeSeparators(variables.substitute(path)));
    }
    public void setId(int id){
        this.id = id;
    }
    public void setVariableName(String varName){
        this.variableName = varName;
    }
    public void setShortVisualName(String name){
        shortVisualName = name;
    }
    public void setPlatforms(int platformmask){
        platforms = platformmask;
    }
    /**
     * Stores the raw string; subclasses such as JavaHomeMF override this to adjust the value.
     */
    public void setPath(String path){
        this.path = path;
    }

    public int getId(){
        return id;
    }
    public String getVariableName(){
        return variableName;
    }
    public String getShortVisualName(){
        return shortVisualName;
    }
    /**
     * For example, "Java Home ($JAVA_HOME$)".
     */
    public String getLongVisualName(){
        return getShortVisualName() + " (" + getVariableName() + ")";
    }
    public int getPlatforms(){
        return platforms;
    }

    /**
     * A PathValue is stored via its toString; any other value must be a String or null, or the
     * cast throws ClassCastException.
     */
    public void update(Object newValue) {
        if (newValue instanceof PathValue) {
            newValue = newValue.toString();
        }
        setPath((String) newValue);
    }

    /**
     * Registers under this folder's own id, or by class name when the id is still -1.
     */
    public void add(){
        MagicFolder.add(this, getId());
    }

    public abstract void initPath();

    public String toString(){
        return getPath();
    }

    /**
     * The bits 1, 2, 4 and 256 count only on the matching OS, while 131072, 512 and 1024 count on
     * any OS. So a mask of 131072, as in JavaHomeMF and SystemMF, is supported everywhere.
     */
    public boolean isSupported(){
        if (Platform.isWindows && supportsPlatform(1)) {
            return true;
        } else if (Platform.isMac && supportsPlatform(2)) {
            return true;
        } else if (Platform.isLinux && supportsPlatform(4)) {
            return true;
        } else if (Platform.isSolaris && supportsPlatform(256)) {
            return true;
        } else if (supportsPlatform(131072)) {
            return true;
        } else if (supportsPlatform(512)) {
            return true;
        } else if (supportsPlatform(1024)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Every bit of the mask must be set; a mask of 0 always passes.
     */
    public boolean supportsPlatform(int platformMask){
        return ( platforms & platformMask ) == platformMask;
    }

    public Installer getInstaller(){
        return theInstaller;
    }

    public void setReferenceName(){
        setReferenceName(getClass().getName());
    }

    /**
     * Without an installer, the name is only remembered and marked dirty, to be registered later
     * by getReferenceName or resetFolders. Otherwise it re-registers when dirty or renamed,
     * removes the old entry only if it still maps to this object, and keeps the name that register
     * returns.
     */
    public void setReferenceName(String uniqueName){
        if (theInstaller == null) {
            //Save it for later
            referenceName = uniqueName;
            dirtyReferenceName = true;
            return;
        }

        if (dirtyReferenceName || !uniqueName.equals(referenceName)) {
            ReferenceRegistry rr = theInstaller.getReferenceRegistry();
            if (referenceName != null && rr.lookup(referenceName) == this) {
                rr.unregister(referenceName);
            }
            referenceName = rr.register(uniqueName, this);
            dirtyReferenceName = false;
        }
    }

    /**
     * This completes a deferred registration. With no installer it overwrites the name with error
     * text and leaves the dirty flag set, so a later call can still register once an installer
     * exists.
     */
    public String getReferenceName(){
        if (dirtyReferenceName) {
            if (theInstaller == null) {
                referenceName = "Error, no Installer";
                System.err.println("MagicFolder.getReferenceName(): "+
                                   this +
                                   " has no Installer!");
            } else {
                setReferenceName(referenceName);
            }
        }
        return referenceName;
    }

    /**
     * Drops this object's registry entry, but only if the name still maps to it.
     */
    public void finalize(){
        if (theInstaller != null) {
            ReferenceRegistry rr = theInstaller.getReferenceRegistry();
            if (referenceName != null && rr.lookup(referenceName) == this) {
                rr.unregister(referenceName);
            }
        }
    }

    public String getVariant() {
        return null;
    }

    //Static object instancing methods
    static public void setInitializePaths(Installer theInstaller,
                                          boolean doInitPaths){
        // The installer must be stored before folders are built or reset, because their
        // constructors and setReferenceName need it to register names. An empty table triggers
        // loading of the standard set; otherwise each existing folder re-runs initPath and its
        // pending registration.
        MagicFolder.theInstaller = theInstaller;
        MagicFolder.doInitPath = doInitPaths;

        if (folders.size() <= 0) {
            loaded = false;
            loadFolders();
        } else {
            resetFolders();
        }
    }

    /**
     * The first registration for a key wins and duplicates are ignored. For id -1 the variable
     * name falls back to the class name when empty; for other ids, variableName is used even if
     * empty.
     */
    public static void add(MagicFolder folder, int id){
        VariableRegistry variables = VariableRegistry.getInstance();
        if (id == -1) {
            if (folders.get(folder.getClass().getName()) == null) {
                String variableName = folder.getVariableName();
                folders.put(folder.getClass().getName(), folder);
                if (variableName == null || variableName.equals("")) {
                    variables.setVariable(folder.getClass().getName(), folder);
                } else {
                    variables.setVariable(variableName, folder);
                }
            }
        } else {
            // Integer keys compare by value, so lookups with a fresh Integer find this entry.
            Integer fid = new Integer(id);
            if (folders.get(fid) == null) {
                folders.put(new Integer(id), folder);
                variables.setVariable(folder.getVariableName(), folder);
            }
        }
    }

    /**
     * Reflection needs a public no-argument constructor; any failure is logged and null is
     * returned. A subclass whose constructor calls add() with a real id also ends up under its
     * class name here. AllVolumesMF, which does not call add(), is keyed by class name, and its
     * variable name falls back to that class name.
     */
    static public MagicFolder get(String className){
        MagicFolder folder = (MagicFolder)folders.get(className);
        if (folder == null) {
            try {
                folder = (MagicFolder) Class.forName(className).newInstance();
                MagicFolder.add(folder, -1);
            } catch(Exception e) {
                System.err.println("MagicFolder: No folder called " +
                                   className);
            }
        }
        return folder;
    }

    /**
     * The subclass constructors shown call add() themselves, so the add below finds the id present
     * and does nothing for them. An unknown id is logged and yields null, and nothing is cached.
     */
    static public MagicFolder get(int id){
        MagicFolder folder = (MagicFolder)folders.get(new Integer(id));
        if (folder == null) {
            switch(id) {
                case INSTALL_DIR_MF:
                    folder = new InstallDirMF();
                    break;
                case INSTALL_DRIVE_ROOT_MF:
                    folder = new InstallDriveRootMF();
                    break;
                case SYSTEM_DRIVE_ROOT_MF:
                    folder = new SystemDriveRootMF();
                    break;
                case SHORTCUTS_MF:
                    folder = new ShortcutsMF();
                    break;
                case PROGRAMS_DIR_MF:
                    folder = new ProgramsDirMF();
                    break;
                case SYSTEM_MF:
                    folder = new SystemMF();
                    break;
                case WINDOWS_MF:
                    folder = new WindowsMF();
                    break;
                case PROGRAMS_MENU_MF:
                    folder = new ProgramsMenuMF();
                    break;
                case FAVORITES_MF:
                    folder = new FavoritesMF();
                    break;
                case STARTUP_MF:
                    folder = new StartupMF();
                    break;
                case RECENT_MF:
                    folder = new RecentMF();
                    break;
                case SENDTO_MF:
                    folder = new SendToMF();
                    break;
                case START_MENU_MF:
                    folder = new StartMenuMF();
                    break;
                case DESKTOP_MF:
                    folder = new DesktopMF();
                    break;
                case NETHOOD_MF:
                    folder = new NethoodMF();
                    break;
                case FONTS_MF:
                    folder = new FontsMF();
                    break;
                case SHELLNEW_MF:
                    folder = new ShellNewMF();
                    break;
                case COMMON_START_MENU_MF:
                    folder = new CommonStartMenuMF();
                    break;
                case COMMON_PROGRAMS_MENU_MF:
                    folder = new CommonProgramsMenuMF();
                    break;
                case COMMON_STARTUP_MF:
                    folder = new CommonStartupMF();
                    break;
                case COMMON_DESKTOP_MF:
                    folder = new CommonDesktopMF();
                    break;
                case APPLE_MENU_MF:
                    folder = new AppleMenuMF();
                    break;
                case CONTROL_PANELS_MF:
                    folder = new ControlPanelsMF();
                    break;
                case EXTENSIONS_MF:
                    folder = new ExtensionsMF();
                    break;
                case JAVA_HOME_MF:
                    folder = new JavaHomeMF();
                    break;
                case USR_LOCAL_BIN_MF:
                    folder = new UsrLocalBinMF();
                    break;
                case USER_HOME_MF:
                    folder = new UserHomeMF();
                    break;
                case USER_MAGIC_FOLDER_1_MF:
                    folder = new UserMagicFolder1MF();
                    break;
                case USER_MAGIC_FOLDER_2_MF:
                    folder = new UserMagicFolder2MF();
                    break;
                case USER_MAGIC_FOLDER_3_MF:
                    folder = new UserMagicFolder3MF();
                    break;
                case USER_MAGIC_FOLDER_4_MF:
                    folder = new UserMagicFolder4MF();
                    break;
                case USER_MAGIC_FOLDER_5_MF:
                    folder = new UserMagicFolder5MF();
                    break;
                case DO_NOT_INSTALL_MF:
                    folder = new DoNotInstallMF();
                    break;
                default:
                    System.err.println("Magic Folder Error: " +
                                       "Undefined ID number " +
                                       id);
                    return null;
            }
            MagicFolder.add(folder, id);
        }
        return folder;
    }

    /**
     * Loads the standard set on first use. The enumeration covers everything registered, including
     * folders added by class name, in Hashtable order.
     */
    public static Enumeration folders() {
        if (!loaded) {
            loadFolders();
        }
        return folders.elements();
    }

    /**
     * Creates and registers 23 folders through get(int); ids left out, such as RECENT_MF or
     * FONTS_MF, are created only when requested explicitly.
     */
    private static void loadFolders(){
        //This will cause those resources to be initialized and registered
        get(INSTALL_DIR_MF);
        get(PROGRAMS_DIR_MF);
        get(SHORTCUTS_MF);
        get(SYSTEM_MF);
        get(DESKTOP_MF);
        get(STARTUP_MF);
        get(INSTALL_DRIVE_ROOT_MF);
        get(SYSTEM_DRIVE_ROOT_MF);
        get(JAVA_HOME_MF);
        get(WINDOWS_MF);
        get(START_MENU_MF);
        get(PROGRAMS_MENU_MF);
        get(APPLE_MENU_MF);
        get(CONTROL_PANELS_MF);
        get(EXTENSIONS_MF);
        get(USR_LOCAL_BIN_MF);
        get(USER_HOME_MF);
        get(DO_NOT_INSTALL_MF);
        get(USER_MAGIC_FOLDER_1_MF);
        get(USER_MAGIC_FOLDER_2_MF);
        get(USER_MAGIC_FOLDER_3_MF);
        get(USER_MAGIC_FOLDER_4_MF);
        get(USER_MAGIC_FOLDER_5_MF);
        loaded = true;
    }

    static public boolean getDoInitPath() {
        return doInitPath;
    }

    /**
     * On IOException the error is logged and the input comes back unchanged, so callers always get
     * a usable string.
     */
    static public String getCanonicalPath(String aPath) {
        String result = aPath;
        try {
            result = new File(aPath).getCanonicalPath();
        } catch (IOException e) {
            System.err.println("The MagicFolder caught error " + e +
                               " while trying to set a canonical path.");
            System.err.println("    We have returned your path, " + aPath + ", to you.");
        }
        return result;
    }

    /**
     * Folders that guard their path, such as JavaHomeMF while pathSet is true, keep their current
     * value here.
     */
    private static void resetFolders() {
        Enumeration elements = folders.elements();
        while (elements.hasMoreElements()) {
            MagicFolder folder = (MagicFolder)elements.nextElement();
            folder.initPath();
            folder.setReferenceName();
        }
    }

    /**
     * This runs before the subclass constructor body, so the reference name comes from the runtime
     * class; with no installer yet, registration is deferred.
     */
    public MagicFolder() {
        setReferenceName();
    }

    /**
     * Each id is a distinct key in folders and a case in get(int); SystemMF passes its id as-is to
     * the platform folder lookups.
     */
    public static final int INSTALL_DIR_MF = 155;
    public static final int PROGRAMS_DIR_MF = 159;
    public static final int SHORTCUTS_MF = 158;
    public static final int SYSTEM_MF = 254;
    public static final int WINDOWS_MF = 255;
    public static final int DESKTOP_MF = 16;
    public static final int STARTUP_MF = 7;
    public static final int PROGRAMS_MENU_MF = 2;
    public static final int INSTALL_DRIVE_ROOT_MF = 156;
    public static final int SYSTEM_DRIVE_ROOT_MF = 157;
    public static final int RECENT_MF = 8;
    public static final int FONTS_MF = 20;
    public static final int FAVORITES_MF = 6;
    public static final int SHELLNEW_MF = 21;
    public static final int SENDTO_MF = 9;
    public static final int START_MENU_MF = 11;
    public static final int NETHOOD_MF = 19;
    public static final int COMMON_START_MENU_MF = 22;
    public static final int COMMON_PROGRAMS_MENU_MF = 23;
    public static final int COMMON_STARTUP_MF = 24;
    public static final int COMMON_DESKTOP_MF = 25;
    public static final int APPLE_MENU_MF = 999;
    public static final int CONTROL_PANELS_MF = 998;
    public static final int EXTENSIONS_MF = 997;
    public static final int USR_LOCAL_BIN_MF = 995;
    public static final int JAVA_HOME_MF = 996;
    public static final int DO_NOT_INSTALL_MF = 993;
    public static final int USER_HOME_MF = 994;
    public static final int USER_MAGIC_FOLDER_1_MF = 992;
    public static final int USER_MAGIC_FOLDER_2_MF = 991;
    public static final int USER_MAGIC_FOLDER_3_MF = 990;
    public static final int USER_MAGIC_FOLDER_4_MF = 989;
    public static final int USER_MAGIC_FOLDER_5_MF = 988;
}
