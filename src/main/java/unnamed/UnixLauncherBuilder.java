package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a Unix launcher script from the launcher template: the template's __LAX_FILE__ becomes
 * the name of the launcher's properties file and __VM_DIR__ the folder of a VM installed with it.
 */
public class UnixLauncherBuilder {

    public static void create(String launcherPath, boolean executable, String laxFileName, InputStream template) throws IOException {
        createWithVmDir(launcherPath, executable, laxFileName, template, "");
    }

    public static void createWithVmDir(String launcherPath, boolean executable, String laxFileName, InputStream template, String vmDir) throws IOException {
        if (template == null) {
            throw new IOException("No launcher template for " + launcherPath);
        }
        String script = StreamUtil.readString(template);
        script = script.replace("__LAX_FILE__", laxFileName).replace("__VM_DIR__", vmDir);
        FileOutputStream out = new FileOutputStream(launcherPath);
        out.write(script.getBytes());
        out.close();
        if (executable) {
            new File(launcherPath).setExecutable(true, false);
        }
    }
}
