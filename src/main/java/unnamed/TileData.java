package unnamed;

/**
 * The background bands, 40 columns of 24 px tiles: sky on top, land below it, then water to the
 * bottom of the game area.
 */
public final class TileData {
    public static final int[][] sky = band(3);
    public static final int[][] land = band(1);
    public static final int[][] water = band(8);

    /** rows of 40 cells, each showing the band image's only tile. */
    private static int[][] band(int rows) {
        // Every cell is 1, the band image's only tile. The tables are built once and shared by all
        // their users.
        int[][] cells = new int[rows][40];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 40; col++) {
                cells[row][col] = 1;
            }
        }
        return cells;
    }
}
