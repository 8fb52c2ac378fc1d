package com.zerog.ia.installer.actions;

import com.apple.mrj.MRJOSType;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.nativelib.macos.MacFile;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;

import unnamed.ResolvedFile;
import unnamed.ActionRegistry;
import unnamed.NameSanitizer;
import unnamed.InstallerUtil;
import unnamed.PreZipEvent;
import unnamed.PostZipEvent;
import unnamed.ArchiveExtractor;
import unnamed.UnixLauncherBuilder;
import unnamed.JavaVm;
import unnamed.ExpandProgress;
import unnamed.MacLauncherArchive;

/** MakeExecutable is the InstallAction that creates a LaunchAnywhere
 *  executable on the filesystem, together with the lax.jar and the
 *  lax properties file it needs to run.
 */
public class MakeExecutable extends FileAction {

    /** fixed number of bytes added to the estimated download size
     *  for each MakeExecutable
     */
    public static long baseSize = 3600L;

	/** used for the estimated download size.  Prevents each MakeExecutable
	 *  from counting the bundled VM again
	 */
	public static boolean sizeAccounted = false;

	/** since the MakeExecutable is supposed to install only
	 *  *one* VM, we set this to true the first time the VM gets installed
	 *  in order to prevent subsequent VM installations
	 */
	public static boolean vmInstalled = false;

    public transient boolean verbose = false;


	/** icon cached at design-time from the executable icon */
	public Image cachedIcon = null;

    /** returns the list of properties that need to be saved/loaded */
    public static String[] getSerializableProperties(){
        // propertyList and mainClass correspond to getPropertyList/setPropertyList and
        // getMainClass/setMainClass below. The size names correspond to the size getters and
        // setters.
        return new String[]{
            "unixPermissions",
            "sourceName",
            "description",
            "overrideUnixPermissions",
            "sourcePath",
            "propertyList",
            "shouldUninstall",
            "destinationName",
            "executableIcon",
            "mwSize",
            "uwSize",
            "wwSize",
            "laxJarSize",
            "macVmSize",
            "unixVmSize",
            "winVmSize",
            "mainClass"
        };
    }

    static {
        ActionRegistry.register(MakeExecutable.class,
                         "Create LaunchAnywhere Executable",
                         "com/zerog/ia/designer/images/createExeAction.gif");
    }

	/** the name of the lax jar file */
	public static transient String laxJarName = "lax.jar";

	/** an InstallerUtil.getResourceStream() compatible path to the lax jar */
	public static transient String laxJarPath = "makeExecutable/lax.jar";

	/** the name of the mac launcher */
	public static transient String macLauncherName = "lamacmb.bin";

	/** an InstallerUtil.getResourceStream() compatible path to the mac launcher */
	public static transient String macLauncherPath = "makeExecutable/lamacmb.bin";

	/** the name of the unix launcher shell script */
	public static transient String unixLauncherName = "launixgc.sh";

	/** an InstallerUtil.getResourceStream() compatible path to the unix launcher shell script */
	public static transient String unixLauncherPath = "makeExecutable/launixgc.sh";

	/** the name of the windows launcher wrapper exe */
	public static transient String winWrapperName = "lawin32khs.exe";

	/** an InstallerUtil.getResourceStream() compatible path to the windows launcher wrapper exe */
	public static transient String winWrapperPath = "makeExecutable/lawin32khs.exe";

    /** the VM the launcher is set up to use */
	public transient JavaVm vm;

    /** the estimated size of the Mac launcher */
    public long mwSize;

    /** the estimated size of the Unix launcher */
    public long uwSize;

    /** the estimated size of the Windows launcher */
    public long wwSize;

    /** the estimated size of the lax jar file */
    public long laxJarSize;

    /** the estimated size of the Mac VM */
    public long macVmSize;

    /** the estimated size of the Unix VM */
    public long unixVmSize;

    /** the estimated size of the windows VM */
    public long winVmSize;


    /**
     * Read by findCurrentVm only when no current VM is stored. The install methods set it before
     * calling addLauncherProperties.
     */
    public String currentVmPath = "";

    public Object propertyTable = new Hashtable();

    /**
     * Rebuilt by each install method from lax.class.path with lax.jar appended.
     */
    public transient String classPath;

    private static class PropSaver extends Thread{
        private PipedOutputStream outputStream;

        MakeExecutable executable;

        PropSaver(MakeExecutable executable, PipedOutputStream pos) {
            super("PropSaver");
            outputStream = pos;
            this.executable = executable;
        }

        /**
         * Writes the properties of the MakeExecutable to the
         * OutputStream passed in the constructor and closes it.
         */
        public void run() {
            try{
                MakeExecutable.storeProperties(executable.getPropertyTable(),
                    outputStream,
                    "LaunchAnywhere (tm) Executable Properties File - Acme Tools Co.");
                outputStream.flush();
                // Closing the pipe is what ends the stream for the InstallFile reading from it.
                outputStream.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

	public BindingWin32 executableIcon;

    public transient String fileSeparator =
        System.getProperty("file.separator");

	/** gets the order number that this InstallComponent needs to be
	 *  uninstalled ASAP
	 */
	public static int getUninstallSequenceNum() {
		return 6500;
	}
	/** returns the file name of the executable to uninstall, as passed
	 *  in the receiveUninstallData call.
	 */
	public static String getUninstallDisplayName(String args) {
		String whatToReturn = getUninstallFilePath(args);
		// Returns "" only when getUninstallFilePath yields null.
		if (whatToReturn != null) {
			ResolvedFile rf = new ResolvedFile(whatToReturn);
			return rf.getName();
		}
		return "";
	}
	/** default implementation does nothing and returns the passed argument */
	public static String getUninstallFilePath(String args) {
		return args;
	}
	/** deletes the executable at the given path.  Returns the path
	 *  if it could not be deleted, otherwise an empty array.
	 */
	public static String[] receiveUninstallData(String args) {
		File f = new File(args);

		// A file that is already gone counts as removed. Only a failed delete returns the path.
		if (f.exists()) {
			if(!f.delete()){
				return new String[]{args};
			}else{
				return new String[0];
			}
		} else {
			return new String[0];
		}
	}
    /** sets the visual parent; in the designer also sets the default properties */
    public void setVisualParent(InstallPiece i) {
        super.setVisualParent(i);
        // Defaults are filled only in design mode. In other modes the table is used as loaded.
        if(getInstaller().getInstallerMode()==Installer.DESIGN_MODE){
            setDefaultProperties();
        }
        // Binds every property to this action's installer after reparenting.
        applyInstallerToProperties();
    }
	public void applyInstallerToProperties() {
		Enumeration enumeration = getPropertyTable().elements();
		while (enumeration.hasMoreElements())
			((PropertyData)enumeration.nextElement()).setInstaller(getInstaller());
	}

    /** each required property must be named exactly as below.  Lower-case.
     *  checking happens as setPropertyList is called.  If *each* prop
     *  in this list is not present, *all* props get defaulted.
     */
    private Vector requiredPropertyNames(){
        // Each name must be lower-case and match a name set in setDefaultProperties, because
        // setPropertyList counts names after normalizePropertyNames has lower-cased them.
        Vector v = new Vector();
        v.addElement("lax.main.method");
        v.addElement("lax.user.dir");
        v.addElement("lax.root.install.dir");
        v.addElement("lax.command.line.args");
        v.addElement("lax.stdout.redirect");
        v.addElement("lax.stderr.redirect");
        v.addElement("lax.nl.valid.vm.list");
        v.addElement("lax.nl.message.vm.not.loaded");
        v.addElement("lax.class.path");
        v.addElement("lax.version");
        v.addElement("lax.nl.win32.microsoftvm.min.version");
        return v;
    }

    /** sets the "default" properties with which the MakeExecutable
     *  will write out its props file, for each one that is not
     *  already present.
     *  This method is called from setVisualParent in the designer and
     *  from setPropertyList if there are insufficient properties in the
     *  propertyTable.
     */
    public void setDefaultProperties() {
        Installer installer = getInstaller();

        if(getPropertyValue("lax.main.method") == null) {
            setPropertyList(new PropertyData("lax.main.method",
                                             "main",
                                             "the method in the main class that will be invoked",
                                             installer));
        }
        if(getPropertyValue("lax.user.dir") == null) {
            setPropertyList(new PropertyData("lax.user.dir",
                                             ".",
                                             "left blank, this property will cause the native launcher to not" + "\n" +"alter the platform default behavior for setting the user dir." + "\n" + "To override this you may set this property to a relative or absolute path." + "\n" + "Relative paths are relative to the launcher.",
                                             installer));
        }
        if(getPropertyValue("lax.root.install.dir") == null) {
            setPropertyList(new PropertyData("lax.root.install.dir",
                                             "$USER_INSTALL_DIR$",
                                             "path to the installdir magic folder",
                                             installer));
        }
        if(getPropertyValue("lax.command.line.args") == null) {
            setPropertyList(new PropertyData("lax.command.line.args",
                                             "$CMD_LINE_ARGUMENTS$",
                                             "what will be passed to the main method -- be sure to quote arguments with spaces in them",
                                             installer));
        }
        if(getPropertyValue("lax.stdout.redirect") == null) {
            setPropertyList(new PropertyData("lax.stdout.redirect",
                                             "",
                                             "leave blank for no output, \"console\" to send to a console window," + "\n" + "and any any path to a file to save to a file",
                                             installer));
        }
        if(getPropertyValue("lax.stderr.redirect") == null) {
            setPropertyList(new PropertyData("lax.stderr.redirect",
                                             "",
                                             "leave blank for no output, \"console\" to send to a console window," + "\n" + "and any path to a file to save to a file",
                                             installer));
        }
        if(getPropertyValue("lax.nl.valid.vm.list") == null) {
            setPropertyList(new PropertyData("lax.nl.valid.vm.list",
                                             "JDK JRE MSJ MRJ",
                                             "a string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas." + "\n" + "if the native launcher cannot find the current vm," + "\n" + "it will search for ones in this list",
                                             installer));
        }
        if(getPropertyValue("lax.nl.message.vm.not.loaded") == null) {
            setPropertyList(new PropertyData("lax.nl.message.vm.not.loaded",
                                             "The application either could not find a Java VM, or the " +
                                             "Java VM on this system is too old. The application " +
                                             "requires Java 1.1.5, Microsoft Java version 2750, or " +
                                             "Mac OS Runtime for Java 2.0. These can be downloaded " +
                                             "from http://java.sun.com/products/jdk/1.1/jre/ or " +
                                             "http://www.microsoft.com/java or " +
                                             "http://www.apple.com/java",
                                             "text to show the user in a dialog if NO VM can be found.",
                                             installer));
        }
        if(getPropertyValue("lax.class.path") == null) {
            setPropertyList(new PropertyData("lax.class.path",
                                             "$IA_CLASSPATH$",
                                             "the Java classpath necessary to run this application" + "\n" + "Can be separated by colons or semicolons",
                                             installer));
        }
        if(getPropertyValue("lax.version") == null) {
            setPropertyList(new PropertyData("lax.version",
                                             "3.0.2",
                                             "version of LaunchAnywhere that created this properties file",
                                             installer));
        }
        if(getPropertyValue("lax.nl.win32.microsoftvm.min.version") == null) {
            setPropertyList(new PropertyData("lax.nl.win32.microsoftvm.min.version",
                                             "2750",
                                             "The minimum version of Microsoft's VM this launcher will run with",
                                             installer));
        }
    }

    /** adds the default properties that lax needs.  This gets called
     *  just prior to writing out the lax properties file.
     */
    public void addLauncherProperties() {
        Installer installer = getInstaller();
        //lax.version
        if(getPropertyValue("lax.version") == null) {
            setPropertyList(new PropertyData("lax.version",
                                             "3.0.2",
                                             "version of LaunchAnywhere that created this properties file",
                                             installer));
        }
        //lax.application.name
        if(getPropertyValue("lax.application.name") == null) {
            setPropertyList(new PropertyData("lax.application.name",
                                             getDestinationName(),
                                             "name given the launcher in console windows",
                                             installer));
        }
        //lax.nl.java.launcher.main.class
        if(getPropertyValue("lax.nl.java.launcher.main.class") == null) {
            setPropertyList(new PropertyData("lax.nl.java.launcher.main.class",
                                             "com.zerog.lax.LAX",
                                             "main class of LaunchAnywhere's java launcher -- do not adjust",
                                             installer));
        }
        //lax.nl.java.launcher.main.method
        if(getPropertyValue("lax.nl.java.launcher.main.method") == null) {
            setPropertyList(new PropertyData("lax.nl.java.launcher.main.method",
                                             "main",
                                             "main method of LaunchAnywhere's java launcher -- do not adjust",
                                             installer));
        }
        //lax.dir
        if(getPropertyValue("lax.dir") == null) {
            setPropertyList(new PropertyData("lax.dir",
                                             getDestinationPath(),
                                             "path to directory holding LaunchAnywhere's native launcher",
                                             installer));
        }
        //lax.nl.macos.creator
        if(getPropertyValue("lax.nl.macos.creator") == null) {
            // the creator code is derived from the hash code of the application name
            int h = getPropertyValue("lax.application.name").hashCode();
            // The result always lies in 32..126, printable ASCII. For example, if the low 16 bits
            // of the hash are 1000, then 1000 % 95 = 50, and 50 + 32 = 82 gives 'R'.
            int h1 = (char)((h&0xFFFF)%95+32);
            int h2 = (char)(((h>>16&0xFFFF)*(h&0xFFFF)&0x7FFFFFFF)%95+32);
            // The creator code is four characters, "0G" plus two derived ones, which is the length
            // MRJOSType takes in installMacOs.
            String creatorCode = "0G"+(char)h2+(char)h1;
            setPropertyList(new PropertyData("lax.nl.macos.creator",
                                             creatorCode,
                                             "MacOS creator code for this LaunchAnywhere.\nChanging this will have no effect on your launcher after it hea beean created for the first time.",
                                             installer));
        }

        // Unlike the entries above, the current VM is always overwritten. It is recomputed on
        // every call from the stored value, the bundled VM or currentVmPath.
        setPropertyList(new PropertyData("lax.nl.current.vm",
                                         findCurrentVm(),
                                         "the VM to use for the next launch",
                                         installer));
    }

    private String findCurrentVm() {
        String tempVm = null;
        String vm = (String)getPropertyValue("lax.nl.current.vm");

        // if we have not had a vm set yet, then we need to choose one.
        if(vm == null) {
            // choose either the bundled or the default system vm
            if(getInstaller().getBundledVm()!=null) {
                tempVm = getInstaller().getBundledVm().path;
            } else {
                tempVm = new ResolvedFile(currentVmPath).resolveAgainst((String)
                    getPropertyValue("lax.dir"));

                // if we resolve to a temp folder, use the VM of java.home instead
                if(tempVm.indexOf("tmp")!=-1||tempVm.indexOf("Temp")!=-1) {
                    tempVm = findJavaExecutable();
                }
            }
        } else {
            if(getInstaller().getBundledVm()!=null) {
                tempVm = getInstaller().getBundledVm().path;
            } else {
                // A stored value may still hold installer variables, which are substituted here.
                tempVm = InstallPiece.variables.substitute(vm);
            }
        }
        return tempVm;
    }

    private String findJavaExecutable() {
        File vmFile;
        File jreFile;
        File jdkFile;
        // If java.home contains a "jre" directory (a JDK layout), that directory is used.
        // Otherwise java.home itself is treated as the runtime.
        jdkFile = new File(System.getProperty("java.home"));
        jreFile = new File(jdkFile, "jre");
        if (jreFile.exists() && jreFile.isDirectory()) {
			vmFile = new File(jreFile, InstallerUtil.isWindows
							  ? "bin\\jre.exe"
							  : "bin/jre");
            // The "jre" launcher is preferred. If it is missing, the "java" path is returned even
            // when that file does not exist either.
            if (!vmFile.exists()) {
                vmFile = new File(jreFile, InstallerUtil.isWindows
                                  ? "bin\\java.exe"
                                  : "bin/java");
            }
        } else {
			vmFile = new File(jdkFile, InstallerUtil.isWindows
	                          ? "bin\\jre.exe"
                              : "bin/jre");
            if (!vmFile.exists()) {
                vmFile = new File(jdkFile, InstallerUtil.isWindows
                                      ? "bin\\java.exe"
                                      : "bin/java");
            }
        }
        return vmFile.getAbsolutePath();
    }

    /** Sets the properties written to the lax properties file.  Takes
     *  either a Vector of PropertyData, which replaces the table, or a
     *  single PropertyData.
     */
    public void setPropertyList(Object o) {
        PropertyData data;
        int matchingProps = 0;
        Vector reqProps = requiredPropertyNames();
        Hashtable props = getPropertyTable();
        if(o instanceof Vector){
            // Names are lower-cased and deprecated ones renamed before counting, so required names
            // written in another case or under an old name still match.
            normalizePropertyNames((Vector)o);

            // Reset the table before we set the properties.
            propertyTable = new Hashtable();
            Enumeration enumeration = ((Vector)o).elements();
            while(enumeration.hasMoreElements()) {
                // Each element goes through the single-PropertyData branch into the new table. A
                // later element with the same name replaces an earlier one.
                setPropertyList(enumeration.nextElement());
            }

            for(int j = 0; j < ((Vector)o).size(); j++) {
                // Every element must be a PropertyData, or this cast throws ClassCastException.
                // The branch above would only have skipped it silently.
                data = (PropertyData)((Vector)o).elementAt(j);

                // increment the matchingProps count for each one that matches
                if(reqProps.contains(data.getPropertyName())) {
                    matchingProps++;
                }
                // put it in the table
                props.put(data.getPropertyName(),data);
            }
            // if all required props are not present, they all get defaulted.
            if(matchingProps != reqProps.size()) {
                // setDefaultProperties only adds names that are absent, so any values supplied in
                // the Vector are kept.
                setDefaultProperties();
            }
        } else {
            // Objects that are neither a Vector nor a PropertyData are ignored.
            if(o instanceof PropertyData) {
                // just take this one
                data = (PropertyData)o;
                props.put(data.getPropertyName(),data);
            }
        }
    }

    /** Here, we convert the hashtable to a Vector, set the reference
     *  names of the properties and return the vector
     */
    public Object getPropertyList() {
        Hashtable table = getPropertyTable();

        Vector propVector = new Vector();
        Enumeration e = table.elements();
        int index = 1;
        while(e.hasMoreElements()) {
            PropertyData propData = (PropertyData)e.nextElement();
            // Numbering follows the Hashtable's enumeration order, not insertion order. It also
            // changes the reference names on the shared PropertyData objects.
            propData.setReferenceName(getVisualName() + "data" + (index++));
            propVector.addElement(propData);
        }
        return propVector;
    }

    public Hashtable getPropertyTable() {
        // propertyTable must hold a Hashtable or be null, or the cast below throws
        // ClassCastException.
        if(propertyTable == null) {
            propertyTable = new Hashtable();
        }
        return(Hashtable)propertyTable;
    }

	/** zips the icon and the platform support files */
	public void zipTo(ZipLayer zl) {

		String sep = System.getProperty("file.separator");

		processEvent(new PreZipEvent(this));
        if (getExecutableIcon() != null) {
			getExecutableIcon().addToZip(zl);
        }

        Installer installer = getInstaller();

        // if, based on the Platform, we need to add support files, do so
        String pathToSupportFiles = Installer.getSupportFilesDir().getAbsolutePath() + sep;

        // lax.jar is added whenever any platform is built or a pure Java installer is wanted.
        if ((installer.buildsMac() || installer.buildsWindows() || installer.buildsUnix()) || installer.getWantPureJava()) {
			zl.addFile(pathToSupportFiles+laxJarName, ZipEntry.DEFLATED,
							laxJarPath);
		}
		if (getInstaller().buildsMac()) {
	        zl.addFile(pathToSupportFiles+macLauncherName,
								ZipEntry.DEFLATED,
						   macLauncherPath);
		}

		// The Unix launcher script is also included for pure Java installers. The Windows wrapper
		// is not zipped here, because installWindows copies it from the working directory.
		if(installer.buildsUnix() ||
           installer.getWantPureJava()) {
			zl.addFile(pathToSupportFiles+unixLauncherName,
								ZipEntry.DEFLATED,
						   unixLauncherPath);
		}

		// PostZipEvent is sent only after all support files have been added.
		processEvent(new PostZipEvent(this));
	}

    /** reads the sizes of the launchers, the lax.jar and the bundled
     *  VMs used for the estimated download size.
     */
    public void updatePieceSelf() {

        String pathToSupportFiles = Installer.getSupportFilesDir().getAbsolutePath() + FileAction.sep;

        String macLauncherPath =
            pathToSupportFiles + macLauncherName;
        String unixLauncherPath =
            pathToSupportFiles + unixLauncherName;
        String windowsLauncherPath =
            pathToSupportFiles + winWrapperName;
        String laxJarPath =
            pathToSupportFiles + laxJarName;

        File mrj = new ResolvedFile(macLauncherPath);
        File unx = new ResolvedFile(unixLauncherPath);
        File win = new ResolvedFile(windowsLauncherPath);
        File lax = new ResolvedFile(laxJarPath);

        // A missing support file has length 0, so it adds nothing to the estimate.
        mwSize = mrj.length();
        uwSize = unx.length();
        wwSize = win.length();
        laxJarSize = lax.length();

        Preferences p = Preferences.getInstance();
        // The Mac and Unix VM sizes come from preferences with fixed defaults, while the Windows
        // VM size is measured from its directory.
        String winVmPath = p.getString("designer.win32.bundled.vm.source", pathToSupportFiles + "jre(Win32)");
        ResolvedFile winVmFile = new ResolvedFile(winVmPath);
        macVmSize = p.getLong("designer.macos.bundled.vm.size", 14833006);
        unixVmSize = p.getLong("designer.unix.bundled.vm.size", 5169664);
        winVmSize = winVmFile.getTotalSize();
    }

    /** This saves the properties to the outputstream specified,
     *  sorted by key and each preceded by its comment.
     */
    public static void storeProperties(Hashtable props, OutputStream out,
                                       String comments) {

        // Collect the keys
        Enumeration enumeration = props.keys();
        Vector vec = new Vector();
        while (enumeration.hasMoreElements()) {
            vec.addElement(enumeration.nextElement());
        }
        int size = vec.size();
        String[] keys = new String[size];
        // Copies from the end down to index 0. Every key must be a String, or the cast throws
        // ClassCastException.
        while (size-- > 0) {
            keys[size] = (String)vec.elementAt(size);
        }

        // Sort the keys
        InstallerUtil.sortStrings(keys, 0, keys.length - 1);
        int index = 0;
        vec.removeAllElements();
        while(index<keys.length) {
            vec.addElement(keys[index++]);
        }

        PrintStream pout = new PrintStream(out);
        writeComment(pout,comments,null);
        pout.println("");

        enumeration = vec.elements();
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            // the mac creator is not written to the properties file
            if(!key.equals("lax.nl.macos.creator")) {
                PropertyData propData = (PropertyData)props.get(key);
                writeComment(pout, propData.getPropertyComment(),
                             propData.getPropertyName());
                pout.println("");
                pout.print(key+"=");
                writePropertyValue(pout,
                                   InstallPiece.variables.substitute(propData.getPropertyValue()));
                pout.println("");
                // Together with the println that ends writePropertyValue, each value line is
                // followed by two blank lines.
                pout.println("");
            }
        }
  }

  /** writes a property value, escaping backslashes, control characters
   *  and characters outside of printable ASCII
   */
  public static void writePropertyValue(PrintStream out, String val) {
	int len = val.length();
	int i;
	// never set, so spaces are written unescaped
	int escapeSpace = 0;

	for (i=0; i<len; i++) {
		char c = val.charAt(i);
		switch (c) {
		case '\\':	out.write('\\'); out.write('\\');
				break;
		case '\t':	out.write('\\'); out.write('t');
				break;
		case '\n':	out.write('\\'); out.write('n');
				break;
		case '\r':	out.write('\\'); out.write('r');
				break;
		default:
                    if(c>=0x0020 && c<0x007f && (escapeSpace == 0 || c != ' ')) {
                        out.write(c);
                    } else {
                        out.write('\\'); out.write('u');
                        // toHexDigit masks to the low four bits, so each shift selects one nibble,
                        // from the most significant down.
                        out.write(toHexDigit(c>>12));
                        out.write(toHexDigit(c>>8));
                        out.write(toHexDigit(c>>4));
                        out.write(toHexDigit(c>>0));
                    }
		}
        escapeSpace = 0;

	}

    out.println("");
  }

  public static char[] hexDigits = {
	'0', '1', '2', '3', '4', '5', '6', '7',
	'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
  public static char toHexDigit(int i) {
	return hexDigits[i&0xf];
  }

	/** writes the comment lines, headed by the upper-cased property
	 *  name if one is given
	 */
	public static void writeComment(PrintStream out, String comments,
                                     String propertyName) {

		// A null comment writes nothing, not even the property-name header.
		if (comments == null) return;

		String line;
        if(propertyName != null) {
            // For example, "lax.dir" produces "#   LAX.DIR" and then "#   -------", with one dash
            // per character of the name.
            out.println("#   "+propertyName.toUpperCase());
            out.print("#   ");
            for(int i=0;i<propertyName.length(); i++) {
                out.print("-");
            }
            out.println("");
        }
		// Line breaks are converted to the platform separator first, so the split below only has
		// to look for line.separator.
		comments = InstallerUtil.convertLineSeparators(comments);

        String linesep = System.getProperty("line.separator");

        int startIndex = 0;
        int nextLineIndex = 0;
        while((nextLineIndex = comments.indexOf(linesep,startIndex)) != -1) {
            line = comments.substring(startIndex,nextLineIndex);
            out.println("#   "+line);
            startIndex = nextLineIndex+linesep.length();
        }
        // A trailing separator produces no empty comment line.
        if(startIndex < comments.length()) {
            out.println("#   "+comments.substring(startIndex));
        }
	}

    /** Returns the value of the named property from the table,
     *  or null if it is not present
     */
    public Object getPropertyValue(String key) {
        Hashtable table = getPropertyTable();
        // A property that is present with a null value also returns null. The default setters
        // treat both cases as missing.
        if(table.containsKey(key)) {
            return((PropertyData)table.get(key)).getPropertyValue();
        } else {
            return null;
        }
    }

    /** inserts an InstallFile that installs the lax properties file,
     *  written through a pipe by a separate thread.
     */
    public void insertPropertiesFile() {
        InstallFile tf = new InstallFile();

        try {
            // A piped stream blocks the writer once its buffer is full until someone reads, so the
            // properties are written on the separate PropSaver thread while the InstallFile reads
            // from the other end.
            PipedInputStream  fis = new PipedInputStream();
            PipedOutputStream fos = new PipedOutputStream(fis);
            PropSaver saver = new PropSaver(this, fos);
            // Priority 7 is above Thread.NORM_PRIORITY (5).
            saver.setPriority(7);
            // The saver thread starts writing at once, so every property must already be in the
            // table when this is called. Each install method therefore calls this only after the
            // class path and addLauncherProperties have been set.
            saver.start();
            tf.setSourceStream(fis);
        }catch(Exception e){
            e.printStackTrace();
        }

        // set the *destination name here
        tf.setDestinationName(getLaxFileName());

        InstallPiece parent = getVisualParent();
        if (parent instanceof Action) {
            ((Action)parent).insertVisualInstallable(tf, this);
            tf.addInstallParents(getInstallParents());
        } else {
            // if this piece is not a child of another action,
            // don't try to insert a child action. Closing the unread pipe ends the PropSaver.
            System.err.println("MakeExecutable: parent is not an action!  Can't insert child actions.");
            try {
                tf.sourceStream.close();
            } catch (Exception e) {
            }
        }
    }

	/** installs the launcher for the current platform */
	public void installSelf() throws Exception{

        String iaClassPath=getInstaller().getClassPath(this);
        // This must be set before any install step substitutes lax.class.path, whose default is
        // $IA_CLASSPATH$.
        InstallPiece.variables.setVariable("IA_CLASSPATH",iaClassPath);

		ExpandProgress ep = new ExpandProgress(this, 0.1f);

		// make sure destination path exists
		ResolvedFile rf = new ResolvedFile(getDestinationPath());
		if (rf.exists() == false) {
			rf.mkdirs();
		}
		try {
			// Mac OS X is tested first because it also reports isUnix. There it gets the generic
			// Unix launcher, and only when isUnix is true.
			if (InstallerUtil.isMacOSX()) {
				if (InstallerUtil.isUnix) {
					insertLaxJar();
					installGeneric(ep);
					addUninstallEntry();
				}
			} else {
				if (InstallerUtil.isWindows) {
					insertLaxJar();
					installWindows(ep);
					addUninstallEntry();
				} else {
					if (InstallerUtil.isMacOS) {
						insertLaxJar();
						installMacOs(ep);
						addUninstallEntry();
					} else {
						// Solaris is tested before the generic Unix case so that it gets its own
						// JRE handling.
						if (InstallerUtil.isSolaris) {
							insertLaxJar();
							installSolaris(ep);
							addUninstallEntry();
						} else {
							if (InstallerUtil.isUnix) {
								insertLaxJar();
								installGeneric(ep);
								// A platform matching none of these installs nothing and records
								// no uninstall entry.
								addUninstallEntry();
							}
						}
					}
				}
			}
		} catch (IOException ioe) {
        	ioe.printStackTrace();
        }
	}

    private void addUninstallEntry() {
        // The path is the destination path and name joined without adding a separator.
        getInstaller().getUninstallRecorder().addEntry(getClass(),
            getDestinationPath() + getDestinationName(), getShouldUninstall());
    }

    /** inserts an InstallFile that installs the lax.jar next to the
     *  executable.
     */
    public void insertLaxJar() {
        File f = new File(getDestinationPath());

        // make sure destination path exists
        if (!f.exists()) {
            // A failed mkdirs is only logged, and the lax.jar is still queued.
            boolean success = f.mkdirs();
            if (!success) {
                System.err.println("Did not copy lax.jar.  Could not make the path.");
                Thread.dumpStack();
            }
        }

        InstallFile tf = new InstallFile();

        // Resource paths are joined with '/', so backslashes in the resource name are converted.
        String resName = laxJarPath;
        String installerJarLocation = InstallerUtil.getResourceBase(resName);
        tf.setSourceStream(InstallerUtil.getResourceStream(
            installerJarLocation+"/"+resName.replace('\\', '/')
        ));
        tf.setDestinationName(laxJarName);

        InstallPiece parent = getVisualParent();
        if (parent instanceof Action) {
            ((Action)parent).insertVisualInstallable(tf, this);
            tf.addInstallParents(getInstallParents());
        } else {
            // if this piece is not a child of another action,
            // don't try to insert a child action
            System.err.println("MakeExecutable: parent is not an action!  Can't insert child actions.");
        }
    }

	/** installs the Mac OS launcher, its properties file, icons and creator code */
	public void installMacOs(ExpandProgress ep) throws IOException{

        //
        // Set up the command line with appropriate arguments
        //
        classPath=(String)getPropertyValue("lax.class.path");
        // Substitutes the variables in the PropertyData
        classPath=InstallPiece.variables.substitute(classPath);
        // Next, we put lax.jar on the classPath.
        classPath+=":"+laxJarName;
        // And now, normalize it.
        classPath=InstallerUtil.normalizePath(classPath);
        // the results of these replacements are not used
        classPath.replace('\\','/');
        classPath.replace(';',':');

        if(verbose){System.err.println("Setting classpath for MEs prop file:  "+classPath);}
        // Plus update the PropertyData's value
        setPropertyList(new PropertyData("lax.class.path",
                                             classPath,
                                             "the Java classpath necessary to run this application" + "\n" + "Can be separated by colons or semicolons",
                                             getInstaller()));
        // With no stored current VM, findCurrentVm resolves "MRJ" against lax.dir. It therefore
        // has to be set before addLauncherProperties.
        currentVmPath = "MRJ";
        addLauncherProperties();
        InputStream ras = InstallerUtil.getResourceStream(macLauncherPath);
        MacLauncherArchive rf = new MacLauncherArchive(ras, getDestinationName());
        try{
            Thread.sleep(1000);
        }catch(InterruptedException ie){}
        File f = new File(getDestinationPath());
        if (!f.exists()) {
            f.mkdirs();
        }
        if(verbose){System.err.println("Destination Path for ME:  "+getDestinationPath());}
        try {
            ArchiveExtractor.extract(rf, getDestinationPath());
        } finally {
            ras.close();
        }

        insertPropertiesFile();

        // set the icons
        BindingWin32 binding = getExecutableIcon();
        if (binding != null) {
            String largeIconSource = getInstaller().resolveResourcePath(
                                         binding.getLargeIconPath(),
                                         binding.getLargeIconName());
            String smallIconSource = getInstaller().resolveResourcePath(
                                  binding.getSmallIconPath(),
                                  binding.getSmallIconName());
            // Both icon sources must resolve. After loading, a missing small icon falls back to
            // setting only the large one.
            if (largeIconSource != null && smallIconSource != null) {
                try {
                    Window iconFrame = new Frame();
                    iconFrame.addNotify();
                    Image largeIcon = InstallerUtil.loadScaledImage(largeIconSource, iconFrame, 32, 32);
                    Image smallIcon = InstallerUtil.loadScaledImage(smallIconSource, iconFrame, 16, 16);
                    iconFrame.dispose();
                    int largeData[] = InstallerUtil.getPixels(largeIcon);
                    int smallData[] = (smallIcon != null) ? InstallerUtil.getPixels(smallIcon) : null;
                    String sep = System.getProperty("file.separator");
                    String nativeFilePath = getDestinationPath()+sep+getDestinationName();
                    File nativeFile = new ResolvedFile(nativeFilePath);
                    MacFile mf = new MacFile(nativeFile);
                    // Icon failures are printed and do not stop the installation.
                    if (smallData == null) {
                        mf.setIcon(largeData);
                    } else {
                        mf.setIcon(largeData, smallData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // set the creator on the file
        try {
            MacFile mf = new MacFile(
                getDestinationPath()+FileAction.sep+getDestinationName());
            mf.refresh();
            // The creator code comes from the table that addLauncherProperties filled earlier, so
            // it is available even though storeProperties does not write it.
            MRJOSType creatorCode = new MRJOSType((String)getPropertyValue("lax.nl.macos.creator"));
            mf.setFileCreator(creatorCode.toInt());
            mf.setCreatorInBNDL(creatorCode.toInt(), 128);
        } catch (Exception e){
            e.printStackTrace();
        }

	}

	/** installs the Windows launcher, the JRE once if available, and the properties file */
	private void installWindows(ExpandProgress ep)throws IOException {
        String launcherPath = getDestinationPath()+getDestinationName();
        File f = new ResolvedFile(getDestinationPath());
        if (!f.exists()) {
            f.mkdirs();
        }

		String appDirs = Installer.getInstallerDir().getPath();
		String winVmsPath = appDirs + FileAction.sep +
							"..\\Windows\\resource\\" ;

        // Set up the command line with appropriate arguments
        classPath=(String)getPropertyValue("lax.class.path");

        // Substitutes the variables in the PropertyData
        classPath=InstallPiece.variables.substitute(classPath);

        // Next, we put lax.jar on the classPath.

        classPath+=";"+laxJarName;

        // And now, normalize it.
        classPath=InstallerUtil.normalizePath(classPath);

        // the results of these replacements are not used
        classPath.replace('/','\\');
        classPath.replace(':',';');

		// Plus update the PropertyData's value
        setPropertyList(new PropertyData("lax.class.path",
                                             classPath,
                                             "the Java classpath necessary to run this application" + "\n" + "Can be separated by colons or semicolons",
                                             getInstaller()));

        if(getInstaller().getBundledVm()==null) {
            // figure out what vm is desired in the jre
            String vmProp = System.getProperty("lax.installer.win32.internal.property.0");

            if (vmProp == null) {
                vmProp = "bin\\jre.exe";
            }

            // the vm path inside the jre
            String propVm = "jre\\"+vmProp;

            // the name of the jre directory
            String thisVm = propVm.substring(0,propVm.indexOf("\\"));

            MagicFolder jres=MagicFolder.get(MagicFolder.INSTALL_DIR_MF);
            File jreSource = new ResolvedFile(
                winVmsPath+thisVm);
            File jreDest = new ResolvedFile(
                jres+fileSeparator+thisVm);
            String pathToJreDest = jres+fileSeparator+propVm;


            // Now, should we install the VM?
            if(!vmInstalled && jreSource.exists()) {
                vmInstalled = true;

                System.err.println("#\n#\n#\n# INSTALLING VM\n#\n#\n#");

                // The uninstall entry for the JRE directory is recorded before the copy is
                // attempted.
                installer.getUninstallRecorder().addEntry(
                    InstallUninstaller.class,
                    "2"+" "+ jreDest.getParent()+
                        File.separator + jreDest.getName(),
                    getShouldUninstall());

                // do the install of the jre
                try {
                    CopyDirectory.copy(jreSource.getPath(), jreDest.getPath());
                } catch (Exception e){
                    e.printStackTrace();
                }

                // do the install of msvcrt.dll which is depended upon by the JRE
                String system = "";
                // Windows 95 and 98 keep msvcrt.dll in System; every other Windows name uses
                // System32.
                if(System.getProperty("os.name").equals("Windows 95") || System.getProperty("os.name").equals("Windows 98"))
                    system = "System";
                else
                    system = "System32";

                File msvcrt    = new File(MagicFolder.get(MagicFolder.WINDOWS_MF).getPath()+"\\"+ system + "\\"+"msvcrt.dll");
                if(verbose) System.err.println("path to msvcrt.dll = "+msvcrt.getPath()+" and it already exists = "+msvcrt.exists());
                // An existing msvcrt.dll is never replaced, and copy failures are ignored.
                if(!msvcrt.exists()) {
                    try {
                        CopyFile.copy(new File(Installer.getInstallerDir().getPath()+fileSeparator+"..\\Windows\\msvcrt.dll"),msvcrt);
                    }
                    catch (Exception e) {
                    }
                }

                try {
                    vm = new JavaVm(0, pathToJreDest, "Sun JRE 1.1.3");
                    currentVmPath = pathToJreDest;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Even when nothing was copied, the launcher is pointed at the shared JRE
                // destination.
                try {
                    vm = new JavaVm(0, pathToJreDest, "Sun JRE 1.1.3");
                    currentVmPath = pathToJreDest;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        addLauncherProperties();

		// copy the launcher wrapper from the resource directory
        String wwPath = System.getProperty("user.dir")+"\\resource\\"+winWrapperName;

        if(!new File(wwPath).exists()){
            System.err.println("MakeExecutable:goForWindows() - Could not find wrapper:  "+wwPath);
        } else {
            try {
                CopyFile.copyPath(wwPath, launcherPath);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

		// add new properties file
        insertPropertiesFile();
	}
	/** installs the Solaris launcher, the JRE once if available, and the properties file */
	private void installSolaris(ExpandProgress ep) throws IOException {

        String suffix="";

        // Figure out whether we have a bundled VM or need to discover it
        // at installation time.
        if(getInstaller().getBundledVm()==null) {
			File libDirname = Installer.getInstallerDir();

            // Without an installer directory, currentVmPath becomes a single space.
            if(libDirname==null) {
                currentVmPath=" ";
            } else {
                String appDirs = libDirname.getPath();

                String solVmsPath = appDirs + FileAction.sep +
                    "../Solaris/resource/" ;

                // figure out what vm is desired in the jre
                String vmProp = System.getProperty("lax.installer.solaris.internal.property.0");

                if (vmProp == null) {
                    vmProp = "bin/jre";
                }

                // the vm path inside the jre
                String propVm = "jre/"+vmProp;

                // the name of the jre directory
                String thisVm = propVm.substring(0,propVm.indexOf("/"));
                MagicFolder jres=MagicFolder.get(MagicFolder.INSTALL_DIR_MF);
                File jreSource = new ResolvedFile(solVmsPath+thisVm);
                File jreDest = new ResolvedFile(jres+fileSeparator+thisVm);
                String pathToJreDest = jres+fileSeparator+propVm;

                // Now, should we install the VM?
                if(!vmInstalled && jreSource.exists()) {
                    vmInstalled = true;
                    environ:{
	                    // Any existing JRE at the destination is removed before the copy, so files
	                    // from an earlier install do not remain.
	                    if(jreDest.exists()){
	                        InstallerUtil.runCommand(
                            "rm -Rf \""+jreDest.getPath()+"\"", true);

	                    }
                        InstallerUtil.runCommand(
                            "cp -Rp \""+jreSource.getPath()+"\" \""+jreDest.getPath()+"\"", true);
                    }
                    currentVmPath=jreDest.getPath();

					installer.getUninstallRecorder().addEntry(InstallUninstaller.class,
					                     "2"+" "+jreDest.getParent()+
					                    File.separator + jreDest.getName(), true);

					// now that we have made it...
	                try {
	                    // The JavaVm is built with a placeholder path that is replaced on the next
	                    // line.
	                    vm = new JavaVm(0, "PENDINGVMPATH", "Sun JRE 1.1.3");
	                    vm.path=pathToJreDest;
	                    currentVmPath = pathToJreDest;
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }

                    // Execute permission is restored recursively after the copy.
                    InstallerUtil.runCommand("chmod -Rf a+x \""+jreDest.getPath()+"\"", true);
                } else {
					try {
					    vm = new JavaVm(0, "FALLBACKVMPATH", "Sun JRE 1.1.3");
					    vm.path=pathToJreDest;
	                    currentVmPath = pathToJreDest;
					} catch (Exception e) {
					    e.printStackTrace();
					}
                }
            }
        }else {
            // a VM has been bound to the installer
            vm = getInstaller().getBundledVm();
        }

		//Class path
        classPath=(String)getPropertyValue("lax.class.path");

        // Substitutes the variables in the PropertyData
        classPath=InstallPiece.variables.substitute(classPath);

        classPath+=suffix;

        // Next, we put lax.jar on the classPath.
        classPath+=":"+laxJarName;

        // And now, normalize it.
        classPath=InstallerUtil.normalizePath(classPath);

        // the results of these replacements are not used
        classPath.replace('\\','/');
        classPath.replace(';',':');

		// Plus update the PropertyData's value
        setPropertyList(new PropertyData("lax.class.path",
                                             classPath,
                                             "the Java classpath necessary to run this application" + "\n" + "Can be separated by colons or semicolons",
                                             getInstaller()));

		addLauncherProperties();

		String destinationPath = getDestinationPath();

		File destinationDir = new File(destinationPath);
		if(!destinationDir.exists()){
		    destinationDir.mkdirs();
		}

		// The check looks for "/" but appends fileSeparator. On the Unix platforms that reach this
		// method, the two are the same.
		if(!destinationPath.endsWith("/")) destinationPath += fileSeparator;

		String launcherPath = destinationPath+getDestinationName();
		String launcherSource=MakeExecutable.unixLauncherPath;

        // Without a bundled VM, the launcher is created to use the "jre" directory that the JRE is
        // copied into above.
        if(getInstaller().getBundledVm()==null) {
            // no bundled java vm: the launcher uses the "jre" directory
            UnixLauncherBuilder.createWithVmDir(launcherPath, true, getLaxFileName(),
                InstallerUtil.getResourceStream(launcherSource),"jre");
        } else {
            UnixLauncherBuilder.create(launcherPath, true, getLaxFileName(),
                InstallerUtil.getResourceStream(launcherSource));
        }

		// add the prop file at the end
        insertPropertiesFile();
	}

	 private void installGeneric(ExpandProgress ep) throws IOException {
        // With no stored current VM, an empty path resolves to lax.dir itself in findCurrentVm.
        currentVmPath = "";

        // Set up the command line with appropriate arguments
        classPath=(String)getPropertyValue("lax.class.path");
        // Substitutes the variables in the PropertyData
        classPath=InstallPiece.variables.substitute(classPath);
        // Next, we put lax.jar on the classPath.
        classPath+=":"+laxJarName;
        // And now, normalize it.
        classPath=InstallerUtil.normalizePath(classPath);
        // the results of these replacements are not used
        classPath.replace('\\','/');
        classPath.replace(';',':');

        setPropertyList(new PropertyData("lax.class.path",
                                             classPath,
                                             "the Java classpath necessary to run this application" + "\n" + "Can be separated by colons or semicolons",
                                             getInstaller()));

		addLauncherProperties();

		String destinationPath = getDestinationPath();

		File destinationDir = new File(destinationPath);
		if(!destinationDir.exists()){
		    destinationDir.mkdirs();
		}

		if(!destinationPath.endsWith("/")) destinationPath += fileSeparator;

		String launcherPath = destinationPath+getDestinationName();
		String launcherSource=MakeExecutable.unixLauncherPath;

        // The generic Unix launcher is always created without a VM directory.
        UnixLauncherBuilder.create(launcherPath, true, getLaxFileName(), InstallerUtil.getResourceStream(launcherSource));

		// add the prop file at the end
        insertPropertiesFile();
    }

	public void setExecutableIcon(BindingWin32 binding) {
		executableIcon = binding;
		if (executableIcon != null) {
			executableIcon.setInstaller(getInstaller());
		}
		// Clearing the cache makes getInstanceIcon reload the icon from the new binding.
		cachedIcon = null;
	}
	/** get the icon that will be used for the destination exe file's icon.
	 *  In the designer this also refreshes the cached icon.
	 */
	public BindingWin32 getExecutableIcon() {
        if(getInstaller().getInstallerMode()==Installer.DESIGN_MODE) {
		    if (executableIcon != null) {
			    Installer installer = getInstaller();
			    // In design mode, every call reloads the small icon into the cache.
			    cachedIcon = InstallerUtil.loadImage(installer.resolveDesignResourcePath(executableIcon.getSmallIconPath(),executableIcon.getSmallIconName()));
		    }
        }
		return executableIcon;
	}

    public String getLaxFileName() {
        String name = getDestinationName();
        // The ".EXE" check ignores case. For example, "MyApp.exe" gives "MyApp.lax" and "tool"
        // gives "tool.lax".
        if (name.toUpperCase().endsWith(".EXE")) {
            name = name.substring(0, name.length()-4);
            name = name + ".lax";
        } else {
            name = name + ".lax";
        }
        // On Unix the name is sanitized the same way getDestinationName sanitizes the launcher
        // name.
        if (InstallerUtil.isUnix) {
            name=NameSanitizer.sanitize(name, false, false);
        }
        return name;
    }

	public String getMainClass() {
		return (String)getPropertyValue("lax.main.class");

	}
	/**
	 * Setting the main class through the table lets evalInstallRules and the properties file see
	 * it.
	 */
	public void setMainClass(String mc) {
		setPropertyList((new PropertyData("lax.main.class",mc,
			"the class that contains the main method for the application",
			getInstaller())));
	}

	public long getSizeSelf() {
        long whatToReturn = 0;
		// sizeAccounted is static, so only the first call across all instances adds the VM size,
		// until resetSizeRead clears it. For example, with winVmSize 20,000,000, wwSize 100,000
		// and laxJarSize 50,000, the first call returns 20,153,600 and later calls return 153,600.
		if(!sizeAccounted){
            whatToReturn += getBundledVmSize();
			sizeAccounted = true;
		}
		return whatToReturn + getPlatformLauncherSize() + laxJarSize + getBaseSize();
	}
	public void resetSizeRead() {
		super.resetSizeRead();
		sizeAccounted = false;
	}

    /** returns the fixed component of the overall size for this
     *  makeExecutable.
     */
    public long getBaseSize() {
        return MakeExecutable.baseSize;
    }

    public long getPlatformLauncherSize() {
        long whatToReturn = 0;
        // Mac OS X is tested first and counts no launcher size, even though it may also report
        // isUnix.
        if (InstallerUtil.isMacOSX()) {
            // no launcher size is counted
        } else {
          if (InstallerUtil.isWindows) {
            whatToReturn = wwSize;
          } else if (InstallerUtil.isMacOS) {
            whatToReturn = mwSize;
          } else if (InstallerUtil.isUnix) {
            whatToReturn = uwSize;
          }
        }
        return whatToReturn;
    }

    /** returns the bundled-VM component of the overall size for this
     *  makeExecutable.
     */
    public long getBundledVmSize() {
        long whatToReturn = 0;
        // The VM is counted only when one is to be included and none is bound to the installer.
        // Mac OS counts 0, so macVmSize is not added here.
        if (getInstaller().getIncludeVm() && getInstaller().getBundledVm() == null) {
            if (InstallerUtil.isWindows) {
                whatToReturn += winVmSize;
            } else if (InstallerUtil.isMacOS) {
                whatToReturn += 0;
            } else if (InstallerUtil.isUnix) {
                whatToReturn += unixVmSize;
            }
        }
        return whatToReturn;
    }
    public void setDestinationName(String name)
	{
        // name must not be null, since trim is called on it. A blank name becomes "Unnamed
        // Executable", which getVisualNameSelf shows as having no target.
        if(name.trim().equals("")){
			super.setDestinationName("Unnamed Executable");
        }else{
			super.setDestinationName(name);
        }
	}
	public String getDestinationName()
	{
		String result = super.getDestinationName();
        if(getInstaller().getInstallerMode()==Installer.INSTALL_MODE) {
		    if (InstallerUtil.isWindows) {
			    // The ".exe" check is case-sensitive.
			    if(!result.endsWith(".exe")) result += ".exe";
            } else if (InstallerUtil.isUnix) {
                result = NameSanitizer.sanitize(result, false, false);
		}
        }
		return result;

	}
    public String getVisualNameSelf(){
        if(getInstaller().getInstallerMode()==Installer.DESIGN_MODE) {
            String toReturn = getDestinationName();
            if(toReturn==null||toReturn.trim().equals("")||
                toReturn.equals("Unnamed Executable")){
                toReturn="Create LaunchAnywhere Executable: <No Target Named>";
            }
            return toReturn;
        }

        return super.getVisualNameSelf();
    }

	public java.awt.Image getInstanceIcon(){
		// Loading the icon through getExecutableIcon fills cachedIcon only in design mode.
		// Otherwise the class icon is used.
		if ((cachedIcon == null) && (executableIcon != null)) {
			getExecutableIcon();
		}
		return (cachedIcon == null) ? getClassIcon() : cachedIcon;
	}
	/** executables can only be displayed when feature 256 is enabled */
	public static boolean canBeDisplayed()
	{
		return Installer.featureIsEnabled(256);
	}
	public static boolean canBeStartupAction()
	{
		return false;
	}
	public static boolean canBePreAction()
	{
    		return false;
	}
	public static boolean canBePostAction()
	{
		return false;
	}
    public java.lang.String[] getExternalizedProperties(){
        return new String[]{
            "DestinationName"
        };
    }

	public boolean hasMainClass(){
		String mc = getMainClass();
		return (mc!=null) && (mc.length()>0);
	}

	public boolean evalInstallRules()	{
		// An action without a non-empty lax.main.class is never installed. The super rules are not
		// evaluated in that case.
		return hasMainClass() && super.evalInstallRules();
	}

    /** converts all properties that currently use deprecated property
     *  names to the currently active names, lower-cases the lax
     *  property names and sets lax.version to the current version.
     */
    public static void normalizePropertyNames(java.util.Vector v){
        String[] oldNames = new String[]{
            "lax.nl.set.user.dir",
            "lax.set.user.dir",
            "lax.nl.user.dir",
            "lax.application.install.dir",
            "lax.nl.install.dir"
        };
        String[] newNames = new String[]{
            "lax.user.dir",
            "lax.user.dir",
            "lax.user.dir",
            "lax.root.install.dir",
            "lax.dir"
        };
        Enumeration enumeration =v.elements();
        while(enumeration.hasMoreElements()){
            PropertyData pd = ((PropertyData)enumeration.nextElement());
            String propName = pd.getPropertyName().toLowerCase();
            for(int j = 0; j<oldNames.length; j++){
                // None of the new names appears among the old ones, so renames never chain and the
                // order of the pairs does not matter. For example, "LAX.NL.USER.DIR" becomes
                // "lax.user.dir".
                if(propName.equals(oldNames[j])) propName = newNames[j];
            }
            if(propName.equals("lax.version")){
                // Every stored lax.version is forced to the version written by
                // setDefaultProperties and addLauncherProperties.
                pd.setPropertyValue("3.0.2");
            }
            // Only lax.* names are written back, so other names keep their original case.
            if(propName.startsWith("lax.")){
                pd.setPropertyName(propName);
            }
        }
    }

    /** Setter for Mac launcher size */
    public void setMwSize(long x){
        mwSize = x;
    }
    /** Getter for Mac launcher size */
    public long getMwSize(){
        return mwSize;
    }

    /** Setter for Unix launcher size */
    public void setUwSize(long x){
        uwSize = x;
    }
    /** Getter for Unix launcher size */
    public long getUwSize(){
        return uwSize;
    }

    /** Setter for Windows launcher size */
    public void setWwSize(long x){
        wwSize = x;
    }
    /** Getter for Windows launcher size */
    public long getWwSize(){
        return wwSize;
    }

    /** Setter for LAX JAR size */
    public void setLaxJarSize(long x){
        laxJarSize = x;
    }
    /** Getter for LAX JAR size */
    public long getLaxJarSize(){
        return laxJarSize;
    }

    /** Setter for Mac VM size */
    public void setMacVmSize(long x){
        macVmSize = x;
    }
    /** Getter for Mac VM size */
    public long getMacVmSize(){
        return macVmSize;
    }

    /** Setter for Unix VM size */
    public void setUnixVmSize(long x){
        unixVmSize = x;
    }
    /** Getter for Unix VM Size */
    public long getUnixVmSize(){
        return unixVmSize;
    }

    /** Setter for Windows VM size */
    public void setWinVmSize(long x){
        winVmSize = x;
    }
    /** Getter for Windows VM Size */
    public long getWinVmSize(){
        return winVmSize;
    }

    public MakeExecutable() {
        super();
        setDestinationName("Unnamed Executable");
    }

}
