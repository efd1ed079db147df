// Stand-in for the game framework, which no registry serves (see README).
package com.jarbull.efw.manager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The framework's MIDlet. It runs the MIDlet's life cycle and shows the user canvas full screen:
 * about every 50 ms one tick, then a repaint, and keys reach it as the framework's codes. Calls
 * into the user canvas are synchronized on it, so they never overlap. It does not rebuild the
 * framework's menus: an open menu shows its name, and a key closes it and starts a new game.
 */
public abstract class EMidlet extends MIDlet {
    private static EMidlet instance;
    private boolean started;
    private ah settings;
    private Host host;

    protected EMidlet() {
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    protected void startApp() {
        if (started) {
            resume();
        } else {
            started = true;
            start();
        }
    }

    protected void pauseApp() {
        pause();
    }

    protected void destroyApp(boolean unconditional) {
        destroy();
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public ah getSettings() {
        if (settings == null) {
            settings = new ah();
        }
        return settings;
    }

    /** Shows userCanvas in place of whatever was shown, and opens it with id 0. */
    public void setUserCanvas(u userCanvas) {
        if (host == null) {
            host = new Host();
            Display.getDisplay(this).setCurrent(host);
            new Thread(host).start();
        }
        synchronized (userCanvas) {
            host.userCanvas = userCanvas;
            host.menu = null;
            userCanvas.a(0);
        }
    }

    public GameCanvas getCanvas() {
        return host;
    }

    public u getUserCanvas() {
        return host.userCanvas;
    }

    void openMenu(String name) {
        host.menu = name;
    }

    private final class Host extends GameCanvas implements Runnable {
        volatile u userCanvas;
        volatile String menu;

        Host() {
            super(false);
            setFullScreenMode(true);
        }

        public void run() {
            while (true) {
                u user = userCanvas;
                synchronized (user) {
                    if (menu == null) {
                        user.a();
                    }
                }
                repaint();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        public void paint(Graphics g) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (menu != null) {
                g.setColor(0xFFFFFF);
                g.drawString(menu, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
                return;
            }
            u user = userCanvas;
            synchronized (user) {
                g.translate(user.getOffsetX(), user.getOffsetY());
                user.a(g);
                g.translate(-user.getOffsetX(), -user.getOffsetY());
            }
        }

        protected void keyPressed(int keyCode) {
            if (menu != null) {
                start();
                return;
            }
            int code;
            if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
                code = 200 + keyCode - KEY_NUM0;
            } else {
                switch (getGameAction(keyCode)) {
                    case UP:
                        code = 221;
                        break;
                    case DOWN:
                        code = 222;
                        break;
                    case LEFT:
                        code = 223;
                        break;
                    case RIGHT:
                        code = 224;
                        break;
                    case FIRE:
                        code = 225;
                        break;
                    default:
                        return;
                }
            }
            u user = userCanvas;
            synchronized (user) {
                user.b(code);
            }
        }
    }
}
