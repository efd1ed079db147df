package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A component screen shown on the user canvas: its components are laid out in rows over the user
 * canvas's area.
 */
public class SubScreen extends ComponentScreen {

    public SubScreen(String name) {
        super(name);
        Layout layout = new Layout();
        layout.setType(2);
        // This is the user canvas's area, not the whole canvas that Layout starts with.
        layout.width = Screen.getInstance().getWidth();
        layout.height = Screen.getInstance().getHeight();
        setLayout(layout);
    }

    public void paint(Graphics g) {
        paintComponents(g);
    }

    public void keyPressed(int keyCode) {
        handleKey(keyCode);
    }
}
