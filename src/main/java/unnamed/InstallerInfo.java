package unnamed;

/**
 * What is known of the installer being run: location is the path of the installer file.
 */
public class InstallerInfo {
    public String location;
}
