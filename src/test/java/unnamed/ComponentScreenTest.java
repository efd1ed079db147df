/*
 * Checks how ComponentScreen places, focuses, scrolls and presses its components. Each test builds
 * a screen through the screen helper, which fills a Layout and adds equal Box components;
 * positions are read back after paintComponents has laid the screen out. Keys are the framework
 * codes EMidlet sends: 221 to 224 for up, down, left and right, 225 for fire, and 200 plus the
 * digit for number keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Main.Phone;

public class ComponentScreenTest {

    /**
     * Minimal focusable component that fills a rectangle of its size and counts presses, so a test
     * can see which component a press reached; the key test expects a disabled Box to be skipped
     * by focus moves.
     */
    static class Box extends FocusableComponent implements Scrollable {
        int presses;

        Box(String id, int width, int height, boolean enabled) {
            super(id, width, height);
            this.enabled = enabled;
        }

        protected void draw(Graphics g, int x, int y) {
            g.fillRect(x, y, width, height);
        }

        protected void press() {
            presses++;
        }
    }

    @BeforeClass
    public static void startPhone() throws Exception {
        // Runs once before the tests, so Phone's midlet exists before any screen, image or Display
        // call.
        Phone.midlet();
    }

    private static Graphics graphics() {
        return Image.createImage(240, 320).getGraphics();
    }

    /**
     * Builds a screen of count Box components with ids "0", "1" and so on; the 2 by 2 grid, the
     * curve and end 100 are set for every layout type, and the curve gives the curve layout its
     * centres at y 50.
     */
    private static ComponentScreen screen(int type, int width, int height, int count, int boxWidth, int boxHeight) {
        Layout layout = new Layout();
        layout.setType(type);
        layout.width = width;
        layout.height = height;
        layout.rows = 2;
        layout.columns = 2;
        layout.curve = new Curve(0, 50, 50, 50, 100, 50);
        layout.end = 100;
        ComponentScreen screen = new ComponentScreen("test");
        screen.setLayout(layout);
        for (int i = 0; i < count; i++) {
            screen.addComponent(new Box(Integer.toString(i), boxWidth, boxHeight, true));
        }
        return screen;
    }

    /**
     * xy holds one x, y pair per component index; only the first xy.length / 2 components are
     * checked, after painting.
     */
    private static void assertPlaces(ComponentScreen screen, int[] xy) {
        screen.paintComponents(graphics());
        for (int i = 0; i < xy.length / 2; i++) {
            assertEquals("x of " + i, xy[2 * i], screen.getComponentAt(i).x);
            assertEquals("y of " + i, xy[2 * i + 1], screen.getComponentAt(i).y);
        }
    }

    /**
     * Index of the first focused component, or -1 when none is focused.
     */
    private static int focused(ComponentScreen screen) {
        for (int i = 0; i < screen.getComponentCount(); i++) {
            if (((FocusableComponent) screen.getComponentAt(i)).isFocused()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void eachLayoutTypePlacesItsComponents() {
        // Curve type: each 10 by 10 box is centred at x 0, 25, 50, 75, 100 and y 50, so its top
        // left is 5 less in each direction.
        assertPlaces(screen(0, 200, 100, 5, 10, 10), new int[] {-5, 45, 20, 45, 45, 45, 70, 45, 95, 45});
        ComponentScreen backwards = screen(0, 200, 100, 4, 10, 10);
        Layout layout = new Layout();
        layout.curve = new Curve(0, 50, 50, 50, 100, 50);
        layout.start = 100;
        backwards.setLayout(layout);
        // With start 100 and no end set, the four centres come out at x 99, 66, 33 and 0, right to
        // left.
        assertPlaces(backwards, new int[] {94, 45, 61, 45, 28, 45, -5, 45});
        // Three 40-wide boxes leave 200 - 120 = 80, split into four gaps of 20, so x is 20, 80,
        // 140; y is (100 - 20) / 2 = 40.
        assertPlaces(screen(2, 200, 100, 3, 40, 20), new int[] {20, 40, 80, 40, 140, 40});
        // Two rows: gaps of 20 / 4 = 5 give x 5, 70, 135; the second row's 80 / 3 truncates to 26,
        // giving 26 and 112; vertical gaps of 140 / 3 truncate to 46, giving y 46 and 46 + 30 + 46
        // = 122.
        assertPlaces(screen(2, 200, 200, 5, 60, 30), new int[] {5, 46, 70, 46, 135, 46, 26, 122, 112, 122});
        // Types 3 to 5 make a row with the outer boxes at the edges, 80 apart, aligned top (y 0),
        // middle ((100 - 20) / 2 = 40) or bottom (100 - 20 = 80).
        assertPlaces(screen(3, 200, 100, 3, 40, 20), new int[] {0, 0, 80, 0, 160, 0});
        assertPlaces(screen(4, 200, 100, 3, 40, 20), new int[] {0, 40, 80, 40, 160, 40});
        assertPlaces(screen(5, 200, 100, 3, 40, 20), new int[] {0, 80, 80, 80, 160, 80});
        // Types 6 to 8 stack a column 80 apart at the left, centre ((200 - 20) / 2 = 90) or right
        // (200 - 20 = 180).
        assertPlaces(screen(6, 200, 200, 3, 20, 40), new int[] {0, 0, 0, 80, 0, 160});
        assertPlaces(screen(7, 200, 200, 3, 20, 40), new int[] {90, 0, 90, 80, 90, 160});
        assertPlaces(screen(8, 200, 200, 3, 20, 40), new int[] {180, 0, 180, 80, 180, 160});
        // Type 9 runs diagonally from top left to bottom right, type 10 from top right to bottom
        // left.
        assertPlaces(screen(9, 200, 200, 3, 40, 40), new int[] {0, 0, 80, 80, 160, 160});
        assertPlaces(screen(10, 200, 200, 3, 40, 40), new int[] {160, 0, 80, 80, 0, 160});
        // Type 11 is a 2-column grid whose second column starts one box width plus a space's width
        // to the right, with rows 50 apart for a height of 100; a third component starts the
        // second row.
        int column = 40 + Display.getInstance().stringWidth(" ");
        assertPlaces(screen(11, 200, 100, 4, 40, 20), new int[] {0, 0, column, 0, 0, 50, column, 50});
        assertPlaces(screen(11, 200, 100, 3, 40, 20), new int[] {0, 0, column, 0, 0, 50});
    }

    @Test
    public void aScreenWithNoComponentsIsPainted() {
        // An empty screen must paint without error for both diagonal types and for a scrolling
        // column.
        assertPlaces(screen(9, 200, 200, 0, 40, 40), new int[0]);
        assertPlaces(screen(10, 200, 200, 0, 40, 40), new int[0]);
        ComponentScreen scrolling = screen(6, 200, 300, 0, 20, 100);
        scrolling.enableScroll(true, 100, 100);
        assertPlaces(scrolling, new int[0]);
    }

    @Test
    public void keysMoveFocusByLayoutTypeSkipRefusingComponentsAndWrap() {
        ComponentScreen row = screen(3, 200, 100, 0, 40, 20);
        row.addComponent(new Box("a", 40, 20, true));
        row.addComponent(new Box("b", 40, 20, false));
        row.addComponent(new Box("c", 40, 20, true));
        assertEquals(0, focused(row));
        // DOWN on a row leaves focus where it is.
        row.handleKey(222);
        assertEquals(0, focused(row));
        // RIGHT skips the disabled b and lands on c.
        row.handleKey(224);
        assertEquals(2, focused(row));
        // 206 is number key 6; from the last focusable component it wraps to the first.
        row.handleKey(206);
        assertEquals(0, focused(row));
        // LEFT from the first component wraps back to c.
        row.handleKey(223);
        assertEquals(2, focused(row));

        ComponentScreen column = screen(6, 200, 200, 3, 20, 40);
        // In a column RIGHT does nothing, while 208, number key 8, moves focus down one.
        column.handleKey(224);
        assertEquals(0, focused(column));
        column.handleKey(208);
        assertEquals(1, focused(column));
        ComponentScreen rightToLeft = screen(10, 200, 200, 3, 40, 40);
        // Component 0 is rightmost in this layout, and RIGHT from it lands on 2, the leftmost.
        rightToLeft.handleKey(224);
        assertEquals(2, focused(rightToLeft));
        ComponentScreen curve = screen(0, 200, 100, 3, 10, 10);
        // On the curve UP moves focus from 0 to 1.
        curve.handleKey(221);
        assertEquals(1, focused(curve));
    }

    @Test
    public void keysAfterClearReachTheNewComponents() {
        ComponentScreen screen = screen(3, 200, 100, 3, 40, 20);
        // Two RIGHT presses leave focus on index 2 before clear.
        screen.handleKey(224);
        screen.handleKey(224);
        screen.clear();
        // The flag is static and shared by every screen, so finally resets it for the other tests.
        ComponentScreen.setFocusSuppressed(true);
        try {
            screen.addComponent(new Box("a", 40, 20, true));
        } finally {
            ComponentScreen.setFocusSuppressed(false);
        }
        // RIGHT must reach the one new component although the old focus index 2 no longer exists.
        screen.handleKey(224);
        assertEquals(0, focused(screen));
    }

    @Test
    public void aPressOnAPositionFocusesAndALongPressPresses() {
        ComponentScreen screen = screen(3, 200, 100, 3, 40, 20);
        // Painting first places the boxes at x 0, 80 and 160, so the positions below hit them.
        screen.paintComponents(graphics());
        // (85, 5) lies in component 1, which spans x 80 to 120 and y 0 to 20.
        screen.pressAt(85, 5);
        assertEquals(1, focused(screen));
        // (165, 5) lies in component 2, and a long press presses it once.
        screen.longPressAt(165, 5);
        assertEquals(1, ((Box) screen.getComponentAt(2)).presses);
        // FIRE afterwards must not press component 1.
        screen.handleKey(225);
        assertEquals(0, ((Box) screen.getComponentAt(1)).presses);
    }

    @Test
    public void scrollingBringsTheFocusedComponentIntoView() {
        // Unscrolled, the 100-high boxes would sit at y 0, 100 and 200 in the 300-high screen.
        ComponentScreen screen = screen(6, 200, 300, 3, 20, 100);
        screen.enableScroll(true, 100, 100);
        // Two DOWN presses focus component 2; after painting, the asserted values are 200 and 0
        // moved up by 30.
        screen.handleKey(222);
        screen.handleKey(222);
        screen.paintComponents(graphics());
        assertEquals(170, screen.getComponentAt(2).y);
        assertEquals(-30, screen.getComponentAt(0).y);
    }

    @Test
    public void aSecondComponentWithTheSameIdIsRefused() {
        // Component "0" already exists, so a second "0" must throw with "same ID" after the
        // message's first character, and the count stays 1.
        ComponentScreen screen = screen(3, 200, 100, 1, 40, 20);
        try {
            screen.addComponent(new Box("0", 40, 20, true));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().indexOf("same ID") > 0);
        }
        assertEquals(1, screen.getComponentCount());
    }
}
