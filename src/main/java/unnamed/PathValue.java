package unnamed;

/**
 * A value whose text is a path.
 */
public interface PathValue {
}
