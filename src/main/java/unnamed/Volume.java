package unnamed;

/**
 * One mounted volume, named by its path (a drive root, or a Unix mount point).
 */
public class Volume {

    private String name;

    public Volume(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
