/*
 * Plays the running game through real key events and direct calls on the BattleScreen, then checks
 * its private fields, the saved settings and painted pixels. Every test starts through open, so
 * Phone.newGame sets how many levels are open before the chosen one starts. Steps that call into
 * battle hold its monitor, so code synchronized on battle cannot interleave with them. The game is
 * started once per JVM, so settings saved by one test stay visible to the next.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.jarbull.efw.manager.ah;

import unnamed.GameProgress;
import unnamed.ImageCache;
import unnamed.LevelMaps;
import unnamed.SettingEntry;
import unnamed.Settings;
import unnamed.Sprite;
import unnamed.SpriteList;
import unnamed.TileMap;

public class BattleScreenTest {
    private BattleScreen battle;

    /** Opens a level as a press on the level screen does. */
    private void open(int level) throws Exception {
        battle = Phone.newGame(level);
        synchronized (battle) {
            GameProgress.getInstance().setCurrentLevel(level);
            battle.a(level);
        }
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // The tests count time in these calls, as in the 80 that fire waits after a shot.
            battle.a();
        }
    }

    private int get(String name) throws Exception {
        return Phone.getInt(battle, name);
    }

    /** Brings the aim over (row, col) with the cannon and the arrow keys. */
    private void aim(int row, int col) throws Exception {
        synchronized (battle) {
            while (get("cannonLevel") != row) {
                battle.b(get("cannonLevel") < row ? 221 : 222);
                ticks(1);
            }
            // The target window is the middle 24 px of a 48 px column: for col 7 the water offset
            // must be 348 to 372, so an offset of 300 holds RIGHT until it reaches 348.
            if (get("waterOffset") < col * 48 + 12 || get("waterOffset") > col * 48 + 36) {
                int key = Phone.action(get("waterOffset") < col * 48 + 12 ? Canvas.RIGHT : Canvas.LEFT);
                Phone.hold(key, true);
                while (get("waterOffset") < col * 48 + 12 || get("waterOffset") > col * 48 + 36) {
                    ticks(1);
                }
                Phone.hold(key, false);
                ticks(1);
            }
        }
        // Called after the monitor is released, so the test does not hold battle while it waits
        // for the key events sent above.
        Phone.flush();
    }

    /** Fires and plays on until the shell has landed and its splash is over. */
    private void fire() {
        // Java monitors are reentrant, so fire also works inside a test's own synchronized
        // (battle) block, as the running out test uses it.
        synchronized (battle) {
            battle.b(225);
            ticks(80);
        }
    }

    private int digitsShown(String counter) throws Exception {
        TileMap map = (TileMap) Phone.get(battle, counter);
        // Tile d + 1 shows digit d and an empty left cell means a one digit value: tiles 3 and 6
        // give 25, while an empty cell and tile 8 give 7.
        return (map.getCell(0, 0) == 0 ? 0 : (map.getCell(0, 0) - 1) * 10) + map.getCell(1, 0) - 1;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB; the mask drops the alpha byte so colours compare by red, green and
        // blue only.
        return rgb[0] & 0xFFFFFF;
    }

    private static int colourOf(String path) {
        return pixel(ImageCache.getInstance().getImage(path), 0, 0);
    }

    @Test
    public void aChosenLevelIsBuiltAndPainted() throws Exception {
        open(4);
        Image screen = Image.createImage(240, 320);
        synchronized (battle) {
            // The call and the paint share one hold of battle's monitor, so nothing synchronized
            // on battle runs between them.
            ticks(1);
            Phone.midlet().getCanvas().paint(screen.getGraphics());
        }
        // The user canvas sits 50 px right and down; the view of 190 px is centred on x 480.
        assertEquals(colourOf("/img/fon_sky.png"), pixel(screen, 60, 55));
        assertEquals(colourOf("/img/fon_land.png"), pixel(screen, 60, 50 + 80));
        assertEquals(colourOf("/img/fon_water.png"), pixel(screen, 60, 50 + 222));
        int[][] grid = LevelMaps.layouts[3];
        int shipsSeen = 0;
        for (int row = 0; row < grid.length; row++) {
            // Only columns 8 to 11 fall inside the area from x 50 to the 240 px edge: with 385 as
            // 480 less half of 190 and 24 as the middle of a 48 px ship, col 8 gives 73 and col 11
            // gives 217, while col 7 gives 25 and col 12 gives 265.
            for (int col = 8; col <= 11; col++) {
                if (grid[row][col] == 1) {
                    int colour = pixel(screen, 50 + col * 48 - 385 + 24, 50 + 84 + row * 12 + 6);
                    assertTrue(colour == colourOf("/img/ship1.png") || colour == colourOf("/img/ship2.png"));
                    shipsSeen++;
                }
            }
        }
        assertTrue(shipsSeen > 0);
        assertEquals(colourOf("/img_gun/all_cannon.png"), pixel(screen, 145, 285));
        assertEquals(colourOf("/img_gun/tower.png"), pixel(screen, 50 + 95 + 17 + 12, 300));
        assertEquals(colourOf("/img/bar_1.png"), pixel(screen, 55, 315));
        assertEquals(colourOf("/img/bar_2.png"), pixel(screen, 235, 315));
        Settings.selectLevel(4);
        assertEquals(Settings.getShots(), digitsShown("leftNumbers"));
        assertEquals(((Vector) Phone.get(battle, "ships")).size(), digitsShown("rightNumbers"));
    }

    @Test
    public void arrowsScrollTheBandsWithinTheLimitsAndStepTheCannon() throws Exception {
        open(1);
        int left = Phone.action(Canvas.LEFT);
        synchronized (battle) {
            Phone.hold(left, true);
            int sky = get("skyOffset");
            int land = get("landOffset");
            int water = get("waterOffset");
            ticks(1);
            assertEquals(sky - 5, get("skyOffset"));
            assertEquals(land - 4, get("landOffset"));
            assertEquals(water - 3, get("waterOffset"));
            // 200 calls move the sky 1000 px and the water 600 px, more than the 740 and 444 px
            // between their limits, so both must end at a limit.
            ticks(200);
            assertEquals(110, get("skyOffset"));
            assertEquals(258, get("waterOffset"));
            Phone.hold(left, false);
            int right = Phone.action(Canvas.RIGHT);
            Phone.hold(right, true);
            ticks(200);
            Phone.hold(right, false);
            assertEquals(850, get("skyOffset"));
            assertEquals(702, get("waterOffset"));
            // Twelve steps exceed the nine between cannon frames 0 and 9, so each run of codes
            // ends at a limit whatever the start.
            for (int i = 0; i < 12; i++) {
                battle.b(222);
                ticks(1);
            }
            assertEquals(0, ((Sprite) Phone.get(battle, "cannon")).getFrame());
            for (int i = 0; i < 12; i++) {
                battle.b(221);
                ticks(1);
            }
            assertEquals(9, ((Sprite) Phone.get(battle, "cannon")).getFrame());
        }
        Phone.flush();
    }

    @Test
    public void aShellLandsOnTheAimAndSinksTheShipThere() throws Exception {
        open(1);
        int shots = get("ammo");
        int ships = get("shipCount");
        aim(5, 7);
        synchronized (battle) {
            battle.b(225);
            // The second code comes while the first shell is in flight; ammo falling by only one
            // shows it fired nothing.
            battle.b(225);
            assertEquals(shots - 1, get("ammo"));
            Sprite core = (Sprite) Phone.get(battle, "core");
            ticks(2);
            int top = core.getY();
            ticks(3);
            assertTrue(core.getY() < top);
            ticks(80);
            // The shell must come down within 25 px of row 5's line, 84 + 5 * 12 = 144.
            assertEquals(84 + 5 * 12, core.getY(), 25);
            // The landed shell and the muzzle flashes have left the HUD: bars, counters, cannon, towers.
            assertEquals(8, ((SpriteList) Phone.get(battle, "spriteList")).getSize());
            assertEquals(ships - 1, get("shipCount"));
            assertEquals(ships - 1, digitsShown("rightNumbers"));
            assertEquals(shots - 1, digitsShown("leftNumbers"));
        }
        // A second shot at the now empty cell must leave the ship count unchanged.
        fire();
        assertEquals(ships - 1, get("shipCount"));
    }

    @Test
    public void sinkingTheLastShipSavesTheScoreAndItsScreenOpensTheNextLevel() throws Exception {
        open(1);
        aim(1, 13);
        fire();
        aim(5, 7);
        fire();
        aim(6, 5);
        fire();
        synchronized (battle) {
            int ammo = get("ammo");
            assertNotNull(Phone.get(battle, "subScreen"));
            // If level 1 holds just these three ships, Settings gives it 3 + 5 - 1 / 4 = 8 shots,
            // ammo is 5 and the expected text is 60 + 35 * 27 + 21 * 66 = 2391.
            assertEquals(Integer.toString(6 * 10 + (ammo + 30) * 27 + (3 + 18) * 66), Phone.midlet().getSettings().a("scorelevel1"));
            // This code now reaches the next level screen, whose button opens currentLevel + 1,
            // here 2.
            battle.b(225);
        }
        assertEquals(2, GameProgress.getInstance().getCurrentLevel());
        assertEquals(2, get("levelNumber"));
        Settings.selectLevel(2);
        assertEquals(Settings.getShots(), get("ammo"));
    }

    @Test
    public void runningOutOfShotsEndsTheGameAndAKeyStartsANewOne() throws Exception {
        open(2);
        aim(9, 14);
        synchronized (battle) {
            while (get("ammo") > 0) {
                fire();
            }
            // One more code with no shots left must neither take ammo below 0 nor leave input
            // locked.
            battle.b(225);
            assertEquals(0, get("ammo"));
            assertFalse(((Boolean) Phone.get(battle, "inputLocked")).booleanValue());
            ticks(30);
        }
        ah settings = Phone.midlet().getSettings();
        assertEquals("2", settings.a("lastlevel"));
        assertEquals(Integer.toString(2 * 10 + 66 + 4 * 9), settings.a("scorelevel2"));
        assertEquals("gameoverscreen", Phone.get(Phone.midlet().getCanvas(), "menu"));
        Phone.key(Phone.action(Canvas.FIRE));
        assertNull(Phone.get(Phone.midlet().getCanvas(), "menu"));
        assertEquals(2, Phone.midlet().lastLevelValue);
        assertEquals(0, GameProgress.getInstance().getCurrentLevel());
    }

    @Test
    public void clearingTheLastLevelSavesTheTotalAndOpensTheWinScreen() throws Exception {
        ah settings = Phone.midlet().getSettings();
        // Every earlier level's score is set, 100 for level 14 and 0 for the rest, so scores that
        // other tests in this JVM saved, such as those of levels 1 and 2, do not enter the sum.
        for (int level = 1; level < 15; level++) {
            settings.a(new SettingEntry("scorelevel" + level, level == 14 ? "100" : "0"));
        }
        open(15);
        int[][] grid = LevelMaps.layouts[14];
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                if (grid[row][col] == 1) {
                    aim(row, col);
                    fire();
                }
            }
        }
        synchronized (battle) {
            ticks(30);
            // The first save holds levelScore + 100, level 14's being the only nonzero score;
            // summing levels 1 to 15 again gives 100 + levelScore + 100.
            int levelScore = 20 * 10 + (get("ammo") + 30) * 27 + (17 + 18) * 66;
            // The total is saved for the level, then summed once more into the same entry.
            assertEquals(Integer.toString(levelScore + 2 * 100), settings.a("scorelevel15"));
        }
        assertEquals("youwinscreen", Phone.get(Phone.midlet().getCanvas(), "menu"));
    }
}
