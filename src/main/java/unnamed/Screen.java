package unnamed;

import com.jarbull.efw.manager.EMidlet;

/**
 * The phone's screen: the whole canvas, and the user canvas's area, the canvas less the user
 * canvas's offsets.
 */
public final class Screen {
    private static Screen instance;

    public static Screen getInstance() {
        if (instance == null) {
            instance = new Screen();
        }
        return instance;
    }

    /** The id Display finds this screen by. */
    public String getCurrentId() {
        // This id is fixed, so Display.findScreen matches only "screen".
        return "screen";
    }

    public int getFullWidth() {
        return EMidlet.getInstance().getCanvas().getWidth();
    }

    public int getFullHeight() {
        return EMidlet.getInstance().getCanvas().getHeight();
    }

    /**
     * For example, a 240 px canvas with an offset of 50 gives 190.
     */
    public int getWidth() {
        return getFullWidth() - EMidlet.getInstance().getUserCanvas().getOffsetX();
    }

    public int getHeight() {
        return getFullHeight() - EMidlet.getInstance().getUserCanvas().getOffsetY();
    }
}
