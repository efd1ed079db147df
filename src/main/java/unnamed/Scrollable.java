package unnamed;

/**
 * Marks a component that a scrolling ComponentScreen brings into view when it is focused.
 */
public interface Scrollable {
}
