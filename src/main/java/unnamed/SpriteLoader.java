package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteLoader {

    /** The image at path cut into frames of equal width. */
    public static Sprite load(String path, int frames) {
        Image image = ImageCache.getInstance().getImage(path);
        // The width is divided as an integer; if frames does not divide it evenly, Sprite throws.
        return new Sprite(image, image.getWidth() / frames, image.getHeight());
    }
}
