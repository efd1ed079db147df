package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A part of a ComponentScreen: a rectangle at x, y that paints itself shifted by the Display's
 * scroll values.
 */
public abstract class Component {
    public final String id;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean visible = true;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    protected Component(String id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
        // Until clipTo is called, the clip covers the whole component from its top left corner.
        clipWidth = width;
        clipHeight = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
    }

    /** Limits what the component paints to this part of it, in its own coordinates. */
    public void clipTo(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public void paint(Graphics g) {
        if (visible) {
            // The screen position is the place minus the scroll. For example, x 100 with scrollX
            // 30 paints at 70.
            int px = x - Display.getInstance().getScrollX();
            int py = y - Display.getInstance().getScrollY();
            // clipRect narrows the clip already set on g, and this method does not reset it.
            // Callers must set the clip they want before each paint.
            g.clipRect(px + clipX, py + clipY, clipWidth, clipHeight);
            draw(g, px, py);
        }
    }

    /** Draws the component with its top left corner at x, y. */
    protected abstract void draw(Graphics g, int x, int y);
}
