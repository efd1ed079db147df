package unnamed;

/**
 * A screen that holds components.
 */
public interface Container {
}
