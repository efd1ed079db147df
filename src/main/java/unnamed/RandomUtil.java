package unnamed;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    /** A random number from min to max, both included. */
    public static int random(int min, int max) {
        // max must not be below min, or nextInt is given a number below 1 and throws.
        return min + random.nextInt(max - min + 1);
    }

    /** The decimal digits of a number that is not negative, the most significant first. */
    public static int[] toDigits(int number) {
        // 0 gives a single digit, {0}.
        int count = 1;
        for (int rest = number / 10; rest > 0; rest /= 10) {
            count++;
        }
        int[] digits = new int[count];
        for (int i = count - 1; i >= 0; i--) {
            digits[i] = number % 10;
            number /= 10;
        }
        return digits;
    }

    /**
     * Shows digits right-aligned in the first row of map, whose tile d + 1 is digit d; the cells
     * left of them stay empty.
     */
    public static void showDigits(TileMap map, int[] digits) {
        int columns = map.getColumns();
        for (int col = 0; col < columns; col++) {
            // i is negative for cells left of the number. Extra digits are dropped from the left:
            // 123 in two columns shows 2 and 3.
            int i = digits.length - columns + col;
            map.setCell(col, 0, i >= 0 ? digits[i] + 1 : 0);
        }
    }
}
