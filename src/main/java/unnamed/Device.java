/*
 * Reports the canvas size through Screen's full width and height, read anew on each call, from one
 * shared instance made on first use.
 */
package unnamed;

/**
 * The phone: the size of its canvas.
 */
public final class Device {
    private static Device instance;

    public static Device getInstance() {
        if (instance == null) {
            instance = new Device();
        }
        return instance;
    }

    public int getWidth() {
        return Screen.getInstance().getFullWidth();
    }

    public int getHeight() {
        return Screen.getInstance().getFullHeight();
    }
}
