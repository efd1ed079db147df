package Main;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.jarbull.efw.manager.EMidlet;

import unnamed.SettingEntry;

/** The game started once per test JVM in MicroEmulator's headless host, and ways to play it. */
public final class Phone {

    /** The running MIDlet; the first call starts it through the host. */
    public static synchronized MidletDefender midlet() throws InterruptedException {
        if (EMidlet.getInstance() == null) {
            // 240 by 320 is the size the tests paint into. The system class loader makes the
            // game's classes and static fields the same ones the tests read.
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "Main.MidletDefender"});
            // This waits up to 200 * 50 ms = 10 s for the MIDlet and its user canvas. After that
            // it returns what there is, which may be null.
            for (int i = 0; i < 200 && (EMidlet.getInstance() == null || EMidlet.getInstance().getUserCanvas() == null); i++) {
                Thread.sleep(50);
            }
        }
        return (MidletDefender) EMidlet.getInstance();
    }

    /** A new game, as the menu's key starts one: the level screen with levels 1 to lastLevel open. */
    public static BattleScreen newGame(int lastLevel) throws InterruptedException {
        MidletDefender midlet = midlet();
        // lastlevel is saved before start so that the level screen opens levels 1 to lastLevel.
        midlet.getSettings().a(new SettingEntry("lastlevel", Integer.toString(lastLevel)));
        midlet.start();
        return (BattleScreen) midlet.getUserCanvas();
    }

    /** Presses and releases a key of the phone, and waits until the game has taken it. */
    public static void key(int keyCode) throws InterruptedException {
        hold(keyCode, true);
        hold(keyCode, false);
        flush();
    }

    /** Waits until the phone's events so far have reached the game. */
    public static void flush() throws InterruptedException {
        final Object done = new Object();
        // done is locked before posting, so the notify cannot come before the wait. The wait gives
        // up after 5 s.
        synchronized (done) {
            Display.getDisplay(midlet()).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
    }

    public static void hold(int keyCode, boolean down) throws InterruptedException {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
        if (down) {
            // The key goes straight to the display, and nothing here waits for the game to handle
            // it.
            access.keyPressed(keyCode);
        } else {
            access.keyReleased(keyCode);
        }
    }

    /** The phone's key code for a game action such as Canvas.LEFT. */
    public static int action(int gameAction) throws InterruptedException {
        return midlet().getCanvas().getKeyCode(gameAction);
    }

    public static Object get(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared in the object's own class, not in its
        // superclasses.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    public static int getInt(Object object, String name) throws Exception {
        // Field.get boxes an int field, so the field must be an int or an Integer.
        return ((Integer) get(object, name)).intValue();
    }
}
