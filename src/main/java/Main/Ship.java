package Main;

import unnamed.ImageCache;
import unnamed.Sprite;

/**
 * An enemy ship: its image holds frames 48 px wide, shown one after another.
 */
public class Ship extends Sprite {

    public Ship(String path, int x, int y) {
        // Each frame is 48 px wide and as tall as the whole image. The image width must be a
        // multiple of 48.
        super(ImageCache.getInstance().getImage(path), 48, ImageCache.getInstance().getImage(path).getHeight());
        setPosition(x, y);
    }

    /** One tick: the next frame. */
    public void update() {
        nextFrame();
    }
}
