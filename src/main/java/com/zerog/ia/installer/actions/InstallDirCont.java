package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ActionRegistry;
import unnamed.FileFilter;
import unnamed.FileLocator;
import unnamed.InstallerUtil;
import unnamed.PostZipEvent;
import unnamed.PreZipEvent;
import unnamed.ResolvedFile;
import unnamed.UnixPermissions;

/**
 * Installs the contents of a source folder: zipTo packs every listed file into one zip stream, and
 * installSelf extracts it and then sets Unix permissions on the result.
 */
public class InstallDirCont extends ExtractZip {

    /**
     * The installed folder name is always the source name followed by this suffix (see
     * getDestinationName).
     */
    public static final String destinationSuffix = InstallerUtil.folderSuffix;
    public static Image	classpathIcon = null;

    //registers the display name and icon of this action
    static {
        ActionRegistry.register(InstallDirCont.class, "Install SpeedFolder",
                "com/zerog/ia/designer/images/dirContent.gif");
    }

    /**
     * Each name here must match a bean property of this class. Removing one stops it from being
     * saved with the project.
     */
    public static String[]	getSerializableProperties(){

        String[] myProperties = {
            "useFilterExtensions",
            "filterV",
            "expArchSize",
            "expArchFiles",
            "unixPermissions",
            "sourceName",
            "description",
            "overrideUnixPermissions",
            "includeMode",
            "directoryChosen",
            "ignoreCase",
            "sourcePath",
            "shouldUninstall",
            "destinationName"
            };

        return myProperties;
    }//end getSerializableProperties


    /**
     * This only sets the order relative to other uninstall tasks. InstallDirectory uses 8600.
     */
    public static int getUninstallSequenceNum(){
        return 2055;
    }//end getUninstallSequenceNum


    /**
        Checks that this InstallPiece's source file (or directory) exists.
        <br/><br/>
        Checks for existence in two steps:
        <br/>+	First, the source is checked directly;
        <br/>+ If that is not found, then it is checked to see if it is part
    			of another archive.
    */
    public boolean checkSourceExists(){

        String unfilteredSourcePath = makeSourcePath();

        // An empty source path has nothing to check and counts as present.
        if (unfilteredSourcePath.length() == 0){
            return true;
        }

        String sourcePath = InstallerUtil.resolvePath(unfilteredSourcePath);
        File       sourceFile = new File(sourcePath);

        if (sourceFile.exists()){
            return true;
        }

        // This is a fallback for a source that is packed inside another archive rather than on
        // disk.
        File      foundInArchive = FileLocator.findInArchive(sourceFile, getInstaller());

        return (foundInArchive != null);

    }//end checkSourceExists


    /**
     * Returns whether a directory was chosen for this action.
     */
    public boolean getDirectoryChosen() {
        return directoryChosen;
    }
    public void setDirectoryChosen(boolean directoryChosen) {
        this.directoryChosen = directoryChosen;
    }


    public boolean canBeInClasspath(){
        return true;
    }//end canBeInClasspath


    /**
    Only says that this is in the classpath if it is the very classpath root.
    */
    public boolean isInClasspath(){

        // rootOfClasspath returns this, so this tests whether this action itself is in the
        // installer classpath.
        FileAction	classpathRoot = rootOfClasspath();
        return (getInstaller().getClasspath().contains(classpathRoot));

    }//end isInClasspath


    /**
        Given that this FileAction is in the classpath, find the FileAction
        that is the root of the classpath.  That FileAction is the actual
        place in the installation folder where the class path path begins.
        <br/><br/>
        This action is always its own classpath root, so we just return "this".
    */
    public FileAction	rootOfClasspath(){
        return this;
    }//end rootOfClasspath


    /**
        @see com.zerog.ia.installer.InstallPiece#getInstanceIcon
    */
    public Image	getInstanceIcon(){
        if (isInClasspath()){
            // The icon is loaded once and shared by every instance through the static field.
            if (classpathIcon == null){
                classpathIcon = InstallerUtil.loadImage("com/zerog/ia/designer/images/dirContentCP.gif");
            }
            return classpathIcon;
        }
        else {
            return (InstallPiece.getClassIcon(this));
        }
    }//end getInstanceIcon


    /**
     * Returns the name shown for this action.
     */
    public String getVisualNameSelf(){
        String me = getSourceName();

        // Both naming modes show the same placeholder for a null or empty source name. Only the
        // long form adds the action prefix.
        if (!installer.useShortNames()) {
            if (me == null || me.equals("")) {
                me = "<No Folder Indicated>";
            }
            return "Install SpeedFolder: " + me;
        }
        if (me == null || me.equals("")) {
            me = "<No Folder Indicated>";
        }
        return me;
    }//end getVisualNameSelf


    /**
     * Returns the name this action will receive when installed.
     */
    public String getDestinationName(){
        // The stored destination name is ignored here, so renaming the destination has no effect
        // on this action.
        return (getSourceName() + destinationSuffix);
    }//end getDestinationName


    public boolean	directoryChosen = false;


	/**
     * Used to specify whether or not the extensions in filterV
     * are used to filter the files...
     */
    public boolean getUseFilterExtensions() {
        return useFilterExtensions;
    }
    public void setUseFilterExtensions(boolean useFilterExtensions) {
        this.useFilterExtensions = useFilterExtensions;
    }
    public boolean useFilterExtensions = false;


    /**
    Used to specify the filter mode for the
    extensions in filterV
    */
    public boolean getIncludeMode(){
        return includeMode;
    }
    public void setIncludeMode(boolean includeMode){
        this.includeMode = includeMode;
    }
    public boolean includeMode = false;


    /**
    Used to specify whether or not we ignore case when checking
    for matches in filterV
    */
    public boolean getIgnoreCase(){
        return ignoreCase;
    }
    public void setIgnoreCase(boolean ignoreCase){
        this.ignoreCase = ignoreCase;
    }
    public boolean ignoreCase = true;


    /**
     * The list is created lazily and is never returned null. If the setter stored null, the next
     * get replaces it with an empty Vector.
     */
    public java.util.Vector	getFilterV(){
        if (filterV == null){
            filterV = new java.util.Vector();
        }
        return filterV;
    }
    public void	setFilterV(Vector extensionList){
        this.filterV = extensionList;
    }
    public java.util.Vector	filterV;


    /**
     * This method needs to return the object that will do the
     * filtering.
     */
    public FileFilter	createFilter(){
        // When extension filtering is off, null is passed instead of filterV, so the saved
        // extensions are kept but not applied.
        return new FileFilter((getUseFilterExtensions()) ? getFilterV() : null, getIncludeMode(), getIgnoreCase());
    }//end createFilter


    private	String[]	listSourceFiles(){

    	// A null source name gives an empty list, so size counting and zipping do nothing.
    	if (sourceName == null){
    		System.err.println("InstDirContent: sourceName was null!");
    	    return (new String[0]);
    	}

        // This must build the same string as sourceFullPath in zipTo, or toArchiveName will not
        // strip the prefix.
        String sourceDirPath = getSourcePath() + InstallerUtil.fileSeparator + getSourceName();
        String[]	fileList = null;

        try {
            ResolvedFile sourceDir = new ResolvedFile(sourceDirPath);
            fileList = sourceDir.listPaths(true, createFilter());
        }
        catch (java.io.FileNotFoundException e){
            System.err.println("InstDirContent: The source dir " + sourceDirPath + " was not found.");
            System.err.println("                Nothing will be added to the installation archive.");

	        fileList = new String[0];
        }
		return fileList;

    }//end listSourceFiles


    /**
    this is used to determine if the uninstaller should attempt
    to delete this directory.
    */
    public boolean getShouldUninstall(){
        return shouldUninstall;
    }
    public void	setShouldUninstall(boolean shouldUninstall){
        this.shouldUninstall = shouldUninstall;
    }
    public boolean	shouldUninstall = true;


    /*
     * Calculate the archive size and the number of entries
     * for an archive based on this action.
     */
    public void	updatePieceSelf(){

        String[]        fileList = listSourceFiles();

        // The totals are reset first so that repeated calls do not accumulate. For example, two
        // files of 100 and 250 bytes give expArchSize 350 and expArchFiles 2.
        expArchSize = 0;
        expArchFiles = 0;

        for(int i = 0; i < fileList.length; i++) {
            ResolvedFile file = new ResolvedFile(fileList[i]);
            expArchSize += file.isDirectory() ? 0 : file.length();
            expArchFiles++;
        }//end for i

        System.err.println("InstallDirCont: " + getVisualName() + ": " + expArchSize + " bytes");
        System.err.println("InstallDirCont: " + getVisualName() + ": " + expArchFiles + " files");

    }//end updatePieceSelf


    public void	installSelf() throws Exception {

        // Extraction runs first so the destination exists before permissions are applied to it.
        super.extractArchive(shouldUninstall);

        String  destinationFolder = getDestinationPath();
        String	destination = destinationFolder + getDestinationName();

        if (InstallerUtil.isUnix){

            System.err.println("Setting UNIX perms for: " + destination);
            System.err.println("to " + getUnixPermissions());

            if (getOverrideUnixPermissions()){
                    UnixPermissions.getInstance().setPermissions(destination, getUnixPermissions());
            }
            else {
                    UnixPermissions.getInstance().applyDefaultPermissions(destination, null, false, true);
            }
        }//end if (unix)

    }//end installSelf


    public void zipTo(ZipLayer file){

        if (!Installer.featureIsEnabled(524288)){
            return;
        }

        System.err.println("InstDirContent: zipTo()");
        // The writer thread shares this buffer through writeEntry and setChecksum. It is allocated
        // before that thread starts and released only after join.
        buffer = new byte[ 65536 ];

        processEvent(new PreZipEvent(this));

        // Both fields must be set before the writer thread starts, because toArchiveName reads
        // them.
        sourceFullPath = getSourcePath() + InstallerUtil.fileSeparator + getSourceName();
        sourcePrefixLength = sourceFullPath.length();

        final String[] sources = listSourceFiles();

        final PipedInputStream sink;
        final PipedOutputStream source;
        try {
            // The zip is produced into source on another thread while addStream below consumes
            // sink, so the pipe buffer never has to hold the whole archive.
            sink = new PipedInputStream(65536);
            source = new PipedOutputStream(sink);
        } catch (IOException e){
            System.err.println("InstDirContent: Unable to create pipe.");
            System.err.println("                Nothing will be added to the installation archive.");
            return;
        }

        //writes the zip into the pipe while the layer reads it
        Thread writeZipThread = new Thread(){
            public void run(){
                try {
                    // On failure the pipe is closed so the reading side in addStream is not left
                    // waiting for more data.
                    writeZip(source, sources);
                } catch (IOException e){
                    e.printStackTrace();
                    System.err.println("InstDirContent: Problem creating zip of directory.  Closing pipe.");
                    try {
                        source.flush();
                        source.close();
                        System.err.println("InstDirContent: Closed.");
                    } catch (IOException ex){
                        System.err.println("InstDirContent: Couldn't close!");
                    }
                }
            }
        };
        writeZipThread.setPriority(Thread.NORM_PRIORITY);
        writeZipThread.start();

        long beginTime = System.currentTimeMillis();

        if (sourceName != null){
			try {
				// An addStream failure is only logged. The writer thread is still joined below.
				file.addStream(getSourcePath(), sink, "sourcePath", getSourceName(), "sourceName", this, ZipEntry.DEFLATED);
			}
			catch (Exception e){
				System.err.println("FileAction: Zipping a file action failed. (" + getVisualName() + ")");
				System.err.println("          : Source: " + getSourcePath() + getSourceName());
				System.err.println("          : Dest  : " + getDestinationPath() + getDestinationName());
				e.printStackTrace();
			}
		}

		try {
		    // Joining keeps buffer alive until the writer is done, and PostZipEvent fires only
		    // after the zip is complete. Interruption is ignored.
		    writeZipThread.join();
		} catch (InterruptedException e){
        }

        double	elapsedTime = ((double)(System.currentTimeMillis() - beginTime)) / 1000.0;
        System.err.println("InstDirContents: elapsed time : " + elapsedTime + " seconds.");

        buffer = null;
        processEvent(new PostZipEvent(this));

    }//end zipTo

	/**
	 * Write a zipped version of the selected file list.
	 */
	public void writeZip(OutputStream sink, String[] sources) throws IOException {
	    ZipOutputStream zip = new ZipOutputStream(sink);
	    // When compressed is true, which is the default, entries are STORED. For that reason
	    // writeEntry computes each size and CRC before putNextEntry.
	    if (compressed) {
	        zip.setMethod(ZipEntry.STORED);
	    }
	    for (int i = 0; i < sources.length; i++) {
	        File source = new File(sources[i]);
	        writeEntry(zip, source);
	    }
	    // Closing ends the zip and the pipe, so the reader sees the end of the stream.
	    zip.flush();
	    zip.close();
	}

	/**
	 * Turns a listed path into an entry name relative to the source folder. For example, with
	 * sourceFullPath "C:\src\app", "C:\src\app\lib\a.jar" becomes "\lib\a.jar", then "/lib/a.jar",
	 * then "lib/a.jar".
	 */
	private String toArchiveName(String s) {
	    if (s.startsWith(sourceFullPath)) {
	        s = s.substring(sourcePrefixLength);
	    }
	    String sep = File.separator;
	    // use UNIX-style file separators in the Zip entry
	    s = s.replace(sep.charAt(0), '/');
	    if (s.startsWith("/")) { // fix relative refs
	        s = s.substring(1);
	    } else if (s.startsWith("./")) { // fix relative refs
	        s = s.substring(2);
	    }
	    return s;
	}

    /**
     * Write a zip entry for the given file.  Directory entries
     * are written for directory files, regular entries are written
     * for non-directory files.
     */
    public void writeEntry(ZipOutputStream zip, File file) throws IOException {
    	String name = toArchiveName(file.getPath());
    	// The source folder itself maps to an empty name and gets no entry.
    	if (name.equals("") || name.equals(".")) {
    		// Don't write a zip entry for an anonymous entry.
    	    return;
    	}
        boolean isDir = file.isDirectory();
    	long size = isDir ? 0 : file.length();
    	// A trailing "/" is what marks a zip entry as a directory.
    	if (isDir && !name.endsWith("/")) {
            name += "/";
    	}
        ZipEntry e = new ZipEntry(name);
        e.setTime(file.lastModified());
        // Directories and empty files take size 0 and CRC 0, the CRC32 of no data.
        if (size == 0) {
            e.setMethod(ZipEntry.STORED);
            e.setSize(0);
            e.setCrc(0);
        } else if (compressed) {
            e.setSize(size);
            setChecksum(e, file);
        }
        zip.putNextEntry(e);
        if (!isDir) {
            // This relies on zipTo having allocated buffer. Calling writeEntry outside zipTo would
            // read into null.
            byte[] buffer = this.buffer;
            InputStream in = new FileInputStream(file);
            int n = 0;
            try {
                while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                    zip.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        zip.closeEntry();
    }

	/**
	 * Sets the Crc and size values for the Zip entry.  The
     * compression method must be set to STORED.
     */
    private void setChecksum(ZipEntry entry,
    		File file) throws IOException {
        // The CRC32 is created once and reset for each file. Only the writer thread uses it.
        if (crc == null) {
    	    crc = new CRC32();
    	}
    	InputStream in = new FileInputStream(file);
    	byte[] buffer = this.buffer;
    	crc.reset();
    	int n = 0;
    	int len = 0;
    	long size = file.length();
        try {
            while ((n = in.read(buffer)) != -1) {
                len += n;
                crc.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // If the byte count read differs from the length taken just before, the file changed while
        // being read. The exception ends writeZip and closes the pipe.
        if (len != ((int)size)) {
            throw new IOException("incorrect length while "
                    + "processing: " + file.getPath());
        }
        entry.setCrc(crc.getValue());
    }

    public String			sourceFullPath;
    public int			sourcePrefixLength;
    public boolean compressed = true;
    public CRC32 crc = null;
    public byte[] buffer;


    /**
     * Builds the classpath entry for this folder relative to installAction when both share a
     * destination folder. For example, a launcher at A/B/launcher and this folder at C/lib give
     * "../../C/lib".
     */
    public String	getClasspathRelativeTo(FileAction installAction){

        FileAction	destination = installAction;

        // This is a reference comparison. Equal but distinct folder objects fall through to
        // getClasspath.
        if (destination.getDestinationFolder() == getDestinationFolder()){

            StringBuffer	pathBuffer = new StringBuffer();

            //Find the number of "../" pieces needed to relocate the classpath to the destination root
            if (!(destination instanceof GhostDirectory)){
                FileAction	beingExamined = destination;
                FileAction	visualParent = (FileAction)destination.getVisualParent();

                // One "../" is added for each ancestor of installAction below its GhostDirectory.
                // Every ancestor chain must reach a GhostDirectory, since both loops stop only
                // there.
                while(true){
                    if (visualParent instanceof GhostDirectory){
                        //We've reached the root of the "destination branch"
                    break;
                    }
                    else {
                        pathBuffer.append("../");
                        beingExamined = visualParent;
                        visualParent = (FileAction)beingExamined.getVisualParent();
                    }
                }//end while (destination branch)
            }

            //Find the path from the InstDirCont to the destination FileAction
            //for the classpath
            StringBuffer	pathToClasspath = new StringBuffer();
            FileAction	beingExamined = this;

            while(true) {
                if (beingExamined instanceof GhostDirectory){
                    break;
                }
                if (beingExamined instanceof InstallDirCont){
                    // An InstallDirCont contributes its bare source name, without the suffix that
                    // getDestinationName adds.
                    pathToClasspath.insert(0, "/" + beingExamined.getSourceName());
                }
                else {
                    pathToClasspath.insert(0, "/" + beingExamined.getDestinationName());
                }
                beingExamined = (FileAction)beingExamined.getVisualParent();
            }//end while(pathToClasspath)

            if (pathToClasspath.length() > 0){
                // The leading "/" is dropped so that the path joins directly onto the "../"
                // prefix.
                return (pathBuffer.toString() + pathToClasspath.toString().substring(1));
            }
            else if (pathBuffer.length() > 0){
                return (pathBuffer.toString());
            }
            else {
                return ".";
            }
        }//end if (same destinationFolders)
        else {
            // When the destination folders differ, the plain classpath is returned unchanged.
            return (getClasspath());
        }
    }//end getClasspathRelativeTo


    public static boolean	canBeDisplayed(){
        return true;
    }//end canBeDisplayed


    public static boolean	canBeStartupAction(){
        return false;
    }//end canBeStartupAction


    public static boolean	canBePreAction(){
        return false;
    }//end canBePreAction


    public static boolean	canBePostAction(){
        return false;
    }//end canBePostAction

}
