package unnamed;

/**
 * Layers of a map larger than the screen, seen through a view of the screen's size that scrolls
 * over the map.
 */
public class ScrollLayer extends SpriteList {
    private final int viewWidth;
    private final int viewHeight;
    private final int mapWidth;
    private final int mapHeight;
    private int viewX;
    private int viewY;

    public ScrollLayer(int viewWidth, int viewHeight, int mapWidth, int mapHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
    }

    /** Puts (x, y) in the middle of the view, as far as the view stays inside the map. */
    public void scrollTo(int x, int y) {
        // The view is kept between 0 and mapWidth - viewWidth, or at 0 if the map is narrower than
        // the view. For example, view 190, map 960 and x 480 give 480 - 95 = 385.
        viewX = Math.max(0, Math.min(x - viewWidth / 2, mapWidth - viewWidth));
        viewY = Math.max(0, Math.min(y - viewHeight / 2, mapHeight - viewHeight));
        setViewWindow(viewX, viewY, viewWidth, viewHeight);
    }

    public int getViewX() {
        return viewX;
    }

    public int getViewY() {
        return viewY;
    }
}
