/*
 * Checks game rules apart from any screen: level maps against their shot counts, digit counters,
 * the random range and scrolling that centres and clamps the view.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Main.Phone;

public class RulesTest {

    @Test
    public void everyLevelCanBeWonWithItsShots() {
        // Each of the 15 levels must put its ships, the cells equal to 1, in rows 0 to 9 and
        // columns 5 to 14, and after selectLevel give at least one shot per ship but no more than
        // 99.
        assertEquals(15, LevelMaps.layouts.length);
        for (int level = 1; level <= 15; level++) {
            int[][] grid = LevelMaps.layouts[level - 1];
            int ships = 0;
            for (int row = 0; row < grid.length; row++) {
                for (int col = 0; col < grid[row].length; col++) {
                    if (grid[row][col] == 1) {
                        assertTrue("level " + level, row <= 9 && col >= 5 && col <= 14);
                        ships++;
                    }
                }
            }
            Settings.selectLevel(level);
            assertTrue("level " + level, ships > 0 && Settings.getShots() >= ships && Settings.getShots() <= 99);
        }
    }

    @Test
    public void countersShowDigitsRightAligned() throws Exception {
        // Phone.midlet() runs first, before the counter TileMap is built from /img/numbers.png.
        Phone.midlet();
        // toDigits lists digits most significant first, and 0 gives one digit rather than none.
        assertArrayEquals(new int[] {0}, RandomUtil.toDigits(0));
        assertArrayEquals(new int[] {4, 0, 7}, RandomUtil.toDigits(407));
        TileMap counter = new TileMap(2, 1, "/img/numbers.png", 8, 10);
        // showDigits right-aligns and stores digit + 1 per cell, so {1, 2} gives 2 and 3, and {7}
        // in two cells leaves 0 in the unused left cell and 8 on the right.
        RandomUtil.showDigits(counter, new int[] {1, 2});
        assertEquals(2, counter.getCell(0, 0));
        assertEquals(3, counter.getCell(1, 0));
        RandomUtil.showDigits(counter, new int[] {7});
        assertEquals(0, counter.getCell(0, 0));
        assertEquals(8, counter.getCell(1, 0));
    }

    @Test
    public void randomCoversBothEndsOnly() {
        boolean[] seen = new boolean[2];
        // 200 draws of random(0, 1) must hit both 0 and 1; any value outside 0..1 would fail on
        // the array index.
        for (int i = 0; i < 200; i++) {
            seen[RandomUtil.random(0, 1)] = true;
        }
        assertTrue(seen[0] && seen[1]);
    }

    @Test
    public void scrollingCentresTheViewInsideTheMap() {
        // With a 190-wide view over a 960-wide map, scrollTo(480, 0) centres at 480 - 95 = 385, x
        // 20 clamps to 0 and x 950 clamps to 960 - 190 = 770.
        ScrollLayer layer = new ScrollLayer(190, 270, 960, 100);
        layer.scrollTo(480, 0);
        assertEquals(385, layer.getViewX());
        assertEquals(0, layer.getViewY());
        layer.scrollTo(20, 500);
        assertEquals(0, layer.getViewX());
        layer.scrollTo(950, 0);
        assertEquals(770, layer.getViewX());
    }
}
