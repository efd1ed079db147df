package unnamed;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

/**
 * Sprites and tile maps painted together, the first in the list on top. As MIDP 2.0 asks (and
 * the emulator's LayerManager does not), a layer that is already in the list is removed before it
 * is added again.
 */
public class SpriteList extends LayerManager {

    public void append(Layer layer) {
        // remove has no effect on a layer that is not in the list, so the list never holds a layer
        // twice.
        remove(layer);
        super.append(layer);
    }

    public void insert(Layer layer, int index) {
        remove(layer);
        // After the removal, later layers move up one place, so index counts in the list without
        // this layer.
        super.insert(layer, index);
    }
}
