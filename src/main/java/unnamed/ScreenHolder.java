/*
 * Gives one shared instance, made on first use, whose getCanvas looks up the running EMidlet's
 * canvas on each call instead of keeping it.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

import com.jarbull.efw.manager.EMidlet;

public final class ScreenHolder {
    private static ScreenHolder instance;

    public static ScreenHolder getInstance() {
        if (instance == null) {
            instance = new ScreenHolder();
        }
        return instance;
    }

    /** The canvas the game is shown on. */
    public GameCanvas getCanvas() {
        return EMidlet.getInstance().getCanvas();
    }
}
