package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite of the game: the frames lie side by side in one image.
 */
public class Sprite extends javax.microedition.lcdui.game.Sprite {

    public Sprite(Image image, int frameWidth, int frameHeight) {
        // As the MIDP Sprite requires, the image width must be a whole multiple of frameWidth.
        super(image, frameWidth, frameHeight);
    }
}
