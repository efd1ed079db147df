package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * A grid of tiles cut from one image; cell value n shows tile n, 0 leaves the cell empty.
 */
public class TileMap extends TiledLayer {

    public TileMap(int columns, int rows, String imagePath, int tileWidth, int tileHeight) {
        // The image comes from the cache, so maps with the same path share one Image.
        super(columns, rows, ImageCache.getInstance().getImage(imagePath), tileWidth, tileHeight);
    }
}
