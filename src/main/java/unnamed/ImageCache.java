/*
 * Keeps each image in a table keyed by its path, so Image.createImage runs on the first request
 * for a path and later requests share that image.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads each image once, by its resource path.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final Hashtable images = new Hashtable();

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Image getImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                // A failed load stores nothing, so the next request for the same path tries again.
                throw new RuntimeException("cannot load " + path);
            }
            images.put(path, image);
        }
        return image;
    }
}
