package unnamed;

/**
 * The rules of the selected level: as many shots as it has ships, and a few more to spare; the
 * later the level, the fewer.
 */
public final class Settings {
    private static int shots;

    public static void selectLevel(int level) {
        // Levels count from 1 to the number of level maps.
        int[][] grid = LevelMaps.layouts[level - 1];
        int ships = 0;
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                ships += grid[row][col];
            }
        }
        // The cells of the grid add up to the number of ships. For example, 6 ships on level 8
        // give 6 + 5 - 8 / 4 = 9 shots.
        shots = ships + 5 - level / 4;
    }

    public static int getShots() {
        return shots;
    }
}
