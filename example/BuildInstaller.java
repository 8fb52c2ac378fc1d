import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.beans.Beans;
import java.io.File;
import java.util.zip.ZipEntry;

/**
 * Builds the example's installer archive, as the designer does: each piece zips what it needs,
 * then the files of the installer itself are added.
 */
public class BuildInstaller {

    public static void main(String[] args) throws Exception {
        Beans.setDesignTime(true);
        Installer installer = InstallScript.loadScript();
        ZipLayer zip = new ZipLayer(new File(args[0]));
        installer.zipTo(zip);
        String[] files = {"preinstaller.properties", "splash.gif", "custom_en.properties", "custom_fr.properties"};
        for (int i = 0; i < files.length; i++) {
            zip.addFile("example/" + files[i], ZipEntry.DEFLATED, files[i]);
        }
        zip.close();
    }
}
