package unnamed;

import com.zerog.ia.installer.InstallPiece;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

/**
 * Platform flags, settings and resource access shared by the installer.
 */
public class InstallerUtil {

    public static final String osName = System.getProperty("os.name");
    public static boolean isWindows = Platform.isWindows;
    public static boolean isOS2 = osName.startsWith("OS/2");
    public static boolean isMacOS = Platform.isMac && !isMacOSX();
    public static boolean isSolaris = Platform.isSolaris;
    public static boolean isUnix = !isWindows && !isOS2 && !isMacOS;

    public static final String fileSeparator = File.separator;
    public static final String folderSuffix = "";
    public static final String CLASS_PATH = System.getProperty("java.class.path");

    /**
     * Settings of the run, false unless the install project or a test sets them.
     */
    public static boolean boostSplashThread = false;
    public static boolean disableVMChoice = false;
    public static boolean restrictVMChoice = false;
    public static boolean vmChoiceLocked = false;
    public static boolean shortcutCreationDisabled = false;

    public static boolean isMacOSX() {
        return osName.startsWith("Mac OS X");
    }

    public static boolean isVMChoiceLocked() {
        return vmChoiceLocked;
    }

    public static boolean isShortcutCreationDisabled() {
        return shortcutCreationDisabled;
    }

    /**
     * A system property. lax.nl.env.path, which the native launcher sets, is the PATH when no
     * launcher set it.
     */
    public static String getProperty(String key) {
        String value = System.getProperty(key);
        if (value == null && key.equals("lax.nl.env.path")) {
            value = System.getenv("PATH");
        }
        return value == null ? "" : value;
    }

    public static Image loadImage(String path) {
        return loadImageForFrame(path, new Canvas());
    }

    /**
     * Loads an image from a file, a URL or the class path and waits until it is ready. Null when
     * it can't be found.
     */
    public static Image loadImageForFrame(String path, Component component) {
        if (path == null) {
            return null;
        }
        Image image;
        if (new File(path).isFile()) {
            image = Toolkit.getDefaultToolkit().createImage(path);
        } else {
            URL url = getResourceURL(path);
            if (url == null) {
                return null;
            }
            image = Toolkit.getDefaultToolkit().createImage(url);
        }
        MediaTracker tracker = new MediaTracker(component);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
        }
        return tracker.isErrorID(0) ? null : image;
    }

    public static Image loadScaledImage(String path, Component component, int width, int height) {
        Image image = loadImageForFrame(path, component);
        return image == null ? null : image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
    }

    public static int[] getPixels(Image image) throws InterruptedException {
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        grabber.grabPixels();
        return (int[])grabber.getPixels();
    }

    /**
     * Where a resource is found: "jar:file:...!/" when it is inside the named archive on the class
     * path, the folder or archive that the class path gives it from otherwise, or "" when it is
     * nowhere. The location followed by the name opens it with getResourceStream.
     */
    public static String getResourceLocation(String name, String archive) {
        StringTokenizer entries = new StringTokenizer(CLASS_PATH, File.pathSeparator);
        while (entries.hasMoreTokens()) {
            File entry = new File(entries.nextToken());
            if (entry.getName().equals(archive) && entry.isFile()) {
                try {
                    ZipFile zip = new ZipFile(entry);
                    boolean found = zip.getEntry(name) != null;
                    zip.close();
                    if (found) {
                        return "jar:" + entry.toURI().toURL() + "!/";
                    }
                } catch (IOException e) {
                }
            }
        }
        URL url = ClassLoader.getSystemResource(name);
        if (url == null) {
            return "";
        }
        String location = url.toString();
        return location.substring(0, location.length() - name.length());
    }

    /**
     * The location of a resource without its closing '/': base + "/" + name opens it.
     */
    public static String getResourceBase(String name) {
        String location = getResourceLocation(name, "Installer.zip");
        return location.endsWith("/") ? location.substring(0, location.length() - 1) : location;
    }

    private static URL getResourceURL(String path) {
        try {
            if (path.indexOf(":/") != -1) {
                return new URL(path);
            }
        } catch (IOException e) {
            return null;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return ClassLoader.getSystemResource(path);
    }

    /**
     * Opens a URL, or a resource on the class path. Null when there is none.
     */
    public static InputStream getResourceStream(String path) {
        try {
            URL url = getResourceURL(path);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens a file on disk, or else a resource as getResourceStream does.
     */
    public static InputStream openStream(String path) throws IOException {
        if (new File(path).isFile()) {
            return new FileInputStream(path);
        }
        InputStream in = getResourceStream(path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        return in;
    }

    public static String resolvePath(String path) {
        return path == null ? "" : InstallPiece.variables.substitute(path);
    }

    /**
     * Gives a class path this system's separators, dropping empty entries: on Unix
     * "a;b\\c::lax.jar" becomes "a:b/c:lax.jar".
     */
    public static String normalizePath(String classPath) {
        if (isWindows) {
            classPath = classPath.replace('/', '\\');
        } else {
            classPath = classPath.replace('\\', '/').replace(';', ':');
        }
        StringTokenizer entries = new StringTokenizer(classPath, File.pathSeparator);
        StringBuffer result = new StringBuffer();
        while (entries.hasMoreTokens()) {
            result.append(result.length() > 0 ? File.pathSeparator : "").append(entries.nextToken());
        }
        return result.toString();
    }

    /**
     * "en", "en_US" or "en_US_variant".
     */
    public static Locale parseLocale(String name) {
        String[] parts = (name + "__").split("_", -1);
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * Every line break, "\r\n", "\r" or "\n", becomes this system's line separator.
     */
    public static String convertLineSeparators(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", System.getProperty("line.separator"));
    }

    /**
     * Readies a note or licence text to be shown: install variables substituted, line breaks made
     * native.
     */
    public static String filterText(String text) {
        return convertLineSeparators(InstallPiece.variables.substitute(text));
    }

    /**
     * Runs a shell command, waiting for it when asked. Returns its exit status, or -1 when it
     * could not be run or was not waited for.
     */
    public static int runCommand(String command, boolean wait) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", command});
            return wait ? process.waitFor() : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sorts strings[from..to], both ends included.
     */
    public static void sortStrings(String[] strings, int from, int to) {
        Arrays.sort(strings, from, to + 1);
    }
}
