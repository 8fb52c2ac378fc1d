package unnamed;

/**
 * A Java VM on the target system: path is its executable.
 */
public class JavaVm {
    public int type;
    public String path;
    public String description;

    public JavaVm(int type, String path, String description) {
        this.type = type;
        this.path = path;
        this.description = description;
    }

    public String toString() {
        return path;
    }
}
