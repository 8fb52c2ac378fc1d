/*
 * Creates a destination folder at install time, records it, and removes it again at uninstall.
 * install() checks the install rules, fires a pre-install event, runs installSelf to make the
 * folder and set its Unix permissions, fires an end event, and then installs each installable
 * visual child, so children land in a folder that already exists. installSelf records the string
 * "<recordedForUninstall> <destination>". The static uninstall methods split that string at its
 * first space: the part before it becomes the delete flag and the part after it is the path. zipTo
 * writes an empty directory entry before handing over to the superclass.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installable;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import unnamed.ActionRegistry;
import unnamed.FileLocator;
import unnamed.InstallerUtil;
import unnamed.PreInstallEvent;
import unnamed.ResolvedFile;
import unnamed.UnixPermissions;

public class InstallDirectory extends FileAction {

    public static Image		folderIcon = null;

    //registers the display name and icon of this action
    static {
        ActionRegistry.register(InstallDirectory.class, "Install Folder",
                "com/zerog/ia/installer/images/folder.gif");
    }

    public static String[]	getSerializableProperties(){

        String[] myProperties = {
            "unixPermissions",
            "sourceName",
            "description",
            "overrideUnixPermissions",
            "sourcePath",
            "shouldUninstall",
            "destinationName"
            };

        return myProperties;
    }


    public boolean checkSourceExists(){

        String unfilteredSourcePath = makeSourcePath();

        if (unfilteredSourcePath.length() == 0){
            return true;
        }

        String sourcePath = InstallerUtil.resolvePath(unfilteredSourcePath);
        File       sourceFile = new File(sourcePath);

        if (sourceFile.exists()){
            return true;
        }

        File      foundInArchive = FileLocator.findInArchive(sourceFile, getInstaller());

        return (foundInArchive != null);

    }//end checkSourceExists


    /**
        Relative to Folders, the integers returned here determine the relative sequence of Folder-specific uninstall tasks
        with respect to other uninstall tasks.

        @see com.zerog.ia.installer.InstallPiece#getUninstallSequenceNum
    */
    public static int	getUninstallSequenceNum(){
        return 8600;
    }//end getUninstallSequenceNum


    /**
		The directory tasks get processed in the opposite order than they were added.

		@see com.zerog.ia.installer.InstallPiece#getUninstallReverse
	*/
    public static boolean	getUninstallReverse(){
    	return true;
    }//end getUninstallReverse


    /**
    Retrieve the path that uninstall has to actually attempt to kill.
    */
    public static String	getUninstallFilePath(String rawPath){
        // Keeps everything after the first space, so "true /opt/app/lib" gives "/opt/app/lib". The
        // raw string must contain a space; with none, indexOf returns -1 and substring(0, -1)
        // throws.
        String	filePath = null;

        int	separatorIndex = rawPath.indexOf(" ");
        String	queuedWasPositive = rawPath.substring(0, separatorIndex);
        filePath = rawPath.substring(separatorIndex + 1);

        return filePath;
    }//end getUninstallFilePath


    /**
        @see com.zerog.ia.installer.InstallPiece#getUninstallDisplayName
    */
    public static String	getUninstallDisplayName(String rawData){
        String	installedPath = getUninstallFilePath(rawData);

        if (installedPath != null){
           return (new ResolvedFile(installedPath)).getName();
        }
        else {
            return "";
        }

    }//end getUninstallDisplayName



    /**
        Executed at uninstall time to delete the InstallDirectory.
        @see com.zerog.ia.installer.InstallPiece#receiveUninstallData
    */
    public static String[]	receiveUninstallData(String rawData){

        String	unparsedData = rawData;

        //Queued boolean
        int	separatorIndex = unparsedData.indexOf(" ");
        // Only the exact text "true" sets the flag; any other prefix leaves it false.
        boolean	queuedWasPositive = unparsedData.substring(0, separatorIndex).equals("true");
        unparsedData = unparsedData.substring(separatorIndex + 1);

   	    File	targetFolder = new File(unparsedData);

        // A folder that is already gone counts as fully removed, so no path is reported back.
        if (targetFolder.exists()){

            // The returned array is empty on success, or holds the one path that could not be
            // fully removed.
            if (deleteRecursively(targetFolder, queuedWasPositive)){
                return new String[0];
            }
            else {
            	String[]	nonemptyPaths = {unparsedData};
                return nonemptyPaths;
            }
        }
        else {
            return new String[0];
        }

    }//end receiveUninstallData


    /**
     * Works depth first, deleting children before their parent because File.delete removes only
     * empty directories. It returns true only when the target is a directory and was itself
     * deleted. A plain file gives false, and it is deleted only when the flag is set. The
     * children's results are ignored: the parent's own delete fails if any child remains. Example:
     * a folder holding one file, with the flag false, keeps the file, the folder delete fails, and
     * the result is false. With the flag true, the file is deleted, then the folder, and the
     * result is true.
     */
    public static boolean	deleteRecursively(File targetFolder, boolean uninstallIsNonEmptyFolders){

        boolean	foldersAreEmpty = true;

        if (targetFolder.isDirectory()) {

            // list() may return null, and that case is handled the same as an empty folder.
            String[] children = targetFolder.list();

            if (children != null && children.length > 0) {
                for (int i=0; i<children.length; i++) {
                    deleteRecursively(new File(targetFolder, children[i]), uninstallIsNonEmptyFolders);
                }
            }

            boolean	targetFolderDeleted = targetFolder.delete();
            foldersAreEmpty = targetFolderDeleted;
	   }
	   else {
	   	   if (uninstallIsNonEmptyFolders){
		       targetFolder.delete();
		   }
		   foldersAreEmpty = false;
	   }

       return foldersAreEmpty;

	}//end deleteRecursively


    public Image	getInstanceIcon(){
        if (isInClasspath()){
            if (folderIcon == null){
                folderIcon = InstallerUtil.loadImage("com/zerog/ia/designer/images/folderCP.gif");
            }
            return folderIcon;
        }
        else {
            return (InstallPiece.getClassIcon(this));
        }
    }//end getInstanceIcon


    public void	zipTo(ZipLayer out){
        // The trailing slash marks a directory entry. It is added only when a source name is set,
        // but super.zipTo runs in either case.
        ZipEntry e = new ZipEntry(makeArchivePath() + "/");
        e.setSize(0);
        if (getSourceName() != null && getSourceName().length() > 0) {
            out.putEntry(e);
        }
        super.zipTo(out);
    }


    public void	install() throws Exception {
        // When the rules fail, neither this folder nor any of its children is installed.
        if (evalInstallRules()){

            processEvent(new PreInstallEvent(this));

            //do the install from this branch
            installSelf();

            processEvent(new EndEvent(this));

            //do the install from subordinate branches
            Enumeration	branchNodes = getVisualChildren();

            if (branchNodes != null){
                while (branchNodes.hasMoreElements()){
                    InstallPiece	nextNode = (InstallPiece)branchNodes.nextElement();
                    if ((nextNode != null) && (nextNode instanceof Installable)) {
                        // A failing child is logged and the loop goes on with its next sibling, so
                        // one bad child does not stop the rest.
                        try {
                            ((Installable)nextNode).install();
                        }
                        catch (Exception e){
                            System.err.println("exception occurred while installing");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }//end if (evalInstallRules)

    }//end install


    /**
        Creates the destination directory of this directory task.
    */
    public void	 installSelf() throws Exception {

        String  destinationFolder = getDestinationPath();

        // With no destination path, nothing is created and no uninstall record is written.
        if ((destinationFolder == null) || (destinationFolder.equals(""))){
           return;
        }

        String	destination = destinationFolder + getDestinationName();
        File	destinationDir = new ResolvedFile(destination);

        // A folder that already exists is accepted as is. mkdirs also creates missing parent
        // folders, and if it fails the install aborts with an exception.
        if (!destinationDir.exists()){
            if (!destinationDir.mkdirs()){
		        throw new Exception("Failed to create directory "+destination);
            }
        }

        if (InstallerUtil.isUnix){
            if (getOverrideUnixPermissions()){
                UnixPermissions.getInstance().setPermissions(destination, getUnixPermissions());
            }
            else {
                UnixPermissions.getInstance().applyDefaultPermissions(destination, null, false, true);
            }
        }

        // The flag and the path are joined by one space, the separator that getUninstallFilePath
        // and receiveUninstallData split on.
        getInstaller().getUninstallRecorder().addEntry(getClass(), recordedForUninstall + " " + destination, getShouldUninstall());

    }//end installSelf

    public boolean haveContentsChanged(){ return contentsChanged; }

    public boolean	canBeInClasspath(){
        return true;
    }//end canBeInClasspath

    public boolean	dirty = false;


    public boolean	recordedForUninstall;

    public static boolean canBeDisplayed(){
        return true;
    }//end canBeDisplayed

    public static boolean canBeStartupAction(){
        return false;
    }//end canBeStartupAction

    public static boolean	canBePreAction(){
        return false;
    }//end canBePreAction

    public static boolean	canBePostAction(){
        return false;
    }//end canBePostAction

    /**
     * A new action starts collapsed, named "New Folder", and not yet recorded for uninstall.
     */
    public	InstallDirectory(){
        super();
        setDestinationName("New Folder");
        expanded = false;
        recordedForUninstall = false;
    }

    /**
     * An unset permission string falls back to "775", and that value is stored, so later calls
     * return it.
     */
    public String getUnixPermissions() {
        if(unixPermissions == null)
            unixPermissions = "775";
        return unixPermissions;
    }

    /**
     * A missing or empty name from the superclass is replaced by a placeholder, so the display
     * never shows an empty name.
     */
    public String getVisualNameSelf(){
        String	me = super.getVisualNameSelf();

        if ((me == null) || (me.equals(""))) {
            me = "<No Name Indicated>";
        }

        return me;
    }


}
