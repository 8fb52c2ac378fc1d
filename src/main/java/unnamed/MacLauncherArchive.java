package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Mac OS launcher archive. Its top folder takes the launcher's name as it is unpacked.
 */
public class MacLauncherArchive extends ZipInputStream {

    public String launcherName;

    public MacLauncherArchive(InputStream in, String launcherName) {
        super(in);
        this.launcherName = launcherName;
    }

    public ZipEntry getNextEntry() throws IOException {
        ZipEntry entry = super.getNextEntry();
        if (entry == null) {
            return null;
        }
        String name = entry.getName();
        int slash = name.indexOf('/');
        return new ZipEntry(slash == -1 ? launcherName : launcherName + name.substring(slash));
    }
}
