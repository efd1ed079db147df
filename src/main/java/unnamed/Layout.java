package unnamed;

/**
 * How a ComponentScreen places its components in an area; see its paintComponents for each type.
 */
public class Layout {
    public int type;
    /** Type 0: the points of the curve the first and the last component stand on. */
    public int start;
    public int end;
    public Curve curve;
    public int left;
    public int top;
    public int width;
    public int height;
    /** Type 11: the cells of the grid. */
    public int rows;
    public int columns;

    /** A layout covering the whole canvas. */
    public Layout() {
        // The layout starts at the full canvas size; SubScreen narrows it to the user canvas's
        // area afterwards.
        width = Device.getInstance().getWidth();
        height = Device.getInstance().getHeight();
    }

    public void setType(int type) {
        this.type = type;
    }
}
