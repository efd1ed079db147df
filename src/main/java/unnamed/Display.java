package unnamed;

import javax.microedition.lcdui.Font;

/**
 * What component screens draw on, shared by all of them: the screen and the scroll values that
 * components paint shifted by.
 */
public final class Display {
    private static Display instance;
    /**
     * This starts as the one Screen. setScreen may swap it, and endPaint brings back the one kept
     * by beginPaint.
     */
    private Screen screen = Screen.getInstance();
    private int scrollX;
    private int scrollY;
    private Screen paintScreen;
    private int paintScrollX;
    private int paintScrollY;

    public static Display getInstance() {
        if (instance == null) {
            instance = new Display();
        }
        return instance;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /** The screen named id; the game has only one. */
    public Screen findScreen(String id) {
        // Any other id gives null.
        return Screen.getInstance().getCurrentId().equals(id) ? Screen.getInstance() : null;
    }

    /** Screens start unscrolled. */
    public int getDefaultScrollY() {
        return 0;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /** Keeps the screen and scroll values, which endPaint gives back. */
    public void beginPaint() {
        // beginPaint and endPaint must come in pairs around one paint. A second beginPaint before
        // endPaint overwrites the values kept by the first.
        paintScreen = screen;
        paintScrollX = scrollX;
        paintScrollY = scrollY;
    }

    public void endPaint() {
        screen = paintScreen;
        scrollX = paintScrollX;
        scrollY = paintScrollY;
    }

    /** The width of s in the font components draw with. */
    public int stringWidth(String s) {
        // This must be the font components draw with, or widths measured here will not fit their
        // text.
        return Font.getDefaultFont().stringWidth(s);
    }
}
