/*
 * Sizes and paints itself from its id and its enabled flag, and on a press stores its level in
 * GameProgress before passing it to the user canvas's a.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.jarbull.efw.manager.EMidlet;

/**
 * A button that opens a level on the user canvas when it is pressed.
 */
class LevelButton extends FocusableComponent implements Scrollable {
    private final int level;

    LevelButton(String label, int level, boolean enabled) {
        // Width is the label's width plus 12 and never under 32; the height leaves 4 px around the
        // text, which draw places at y + 4.
        super(label, Math.max(32, Display.getInstance().stringWidth(label) + 12), Font.getDefaultFont().getHeight() + 8);
        this.level = level;
        this.enabled = enabled;
    }

    protected void draw(Graphics g, int x, int y) {
        g.setColor(isFocused() ? 0xFFCC00 : enabled ? 0x3366CC : 0x555555);
        g.fillRect(x, y, width, height);
        g.setColor(0xFFFFFF);
        g.drawString(id, x + width / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
    }

    protected void press() {
        GameProgress.getInstance().setCurrentLevel(level);
        EMidlet.getInstance().getUserCanvas().a(level);
    }
}
