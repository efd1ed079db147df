package unnamed;

/**
 * A curve from a start point to an end point, bent towards a control point (a quadratic Bezier
 * curve). Its points are numbered from 0 at the start to 100 at the end.
 */
public class Curve {
    private final int startX;
    private final int startY;
    private final int controlX;
    private final int controlY;
    private final int endX;
    private final int endY;

    public Curve(int startX, int startY, int controlX, int controlY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.controlX = controlX;
        this.controlY = controlY;
        this.endX = endX;
        this.endY = endY;
    }

    public int xAt(int t) {
        return at(startX, controlX, endX, t);
    }

    public int yAt(int t) {
        return at(startY, controlY, endY, t);
    }

    private static int at(int start, int control, int end, int t) {
        int s = 100 - t;
        // This is integer math for t from 0 to 100, and it rounds down. For example, t 50 with
        // start 0, control 100 and end 0 gives 2 * 50 * 50 * 100 / 10000 = 50. A coordinate above
        // about 200000 overflows the products.
        return (s * s * start + 2 * s * t * control + t * t * end) / 10000;
    }
}
