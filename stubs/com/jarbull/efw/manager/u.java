// Stand-in for the game framework, which no registry serves (see README).
package com.jarbull.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * The framework's user canvas. EMidlet runs it: a(int) opens it, a() is one tick, a(Graphics)
 * paints it shifted by its offsets and b(int) takes the framework's key codes.
 */
public abstract class u {
    private int offsetX;
    private int offsetY;

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public abstract void a(int id);

    public abstract void a(Graphics g);

    public abstract void b(int keyCode);

    public abstract void a();
}
