/*
 * Point arithmetic and line sampling over one binary image, used to find and check the edges of a
 * Data Matrix symbol. The constructor builds the white-rectangle detector once, so all later calls
 * share it and the image. The static helpers nudge corner points, isValid bounds-checks a point,
 * and transitionsBetween walks a straight line counting colour changes; these counts are what tell
 * a solid edge from an alternating timing edge.
 */
package app.internal;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * Geometry helpers of the Data Matrix reader over one black-and-white image: rectangleDetector
 * finds the symbol's rough corners, and transitionsBetween counts colour changes along a line.
 */
public final class ActivityHolder {
    /**
     * Typed Object, but it always holds the BitMatrix passed to the constructor, and both instance
     * methods cast it back.
     */
    public final Object image;
    public final Object rectangleDetector;
    public final int kind;

    public ActivityHolder(BitMatrix image, int kind) throws NotFoundException {
        this.image = image;
        this.kind = kind;
        // The detector is built eagerly. Its constructor can throw NotFoundException, which this
        // constructor passes on, so no holder exists for an unusable image.
        this.rectangleDetector = new WhiteRectangleDetector(image);
    }

    /**
     * Moves point toward to by 1/(div+1) of the distance between them.
     */
    public static ResultPoint shiftPoint(ResultPoint point, ResultPoint to, int div) {
        // Example: point (0,0), to (10,20), div 4 gives a step of (2,4), so the result is (2,4).
        float x = (to.getX() - point.getX()) / (div + 1);
        float y = (to.getY() - point.getY()) / (div + 1);
        return new ResultPoint(point.getX() + x, point.getY() + y);
    }

    /**
     * Moves point one pixel further away from (fromX, fromY) on each axis.
     */
    public static ResultPoint moveAway(ResultPoint point, float fromX, float fromY) {
        float x = point.getX();
        float y = point.getY();
        // A coordinate equal to the reference moves in the positive direction. Example: (5,5) away
        // from (5,10) becomes (6,4).
        x = x < fromX ? x - 1 : x + 1;
        y = y < fromY ? y - 1 : y + 1;
        return new ResultPoint(x, y);
    }

    /**
     * True when the point lies inside the image (row 0 excluded).
     */
    public final boolean isValid(ResultPoint point) {
        BitMatrix matrix = (BitMatrix) this.image;
        return point.getX() >= 0 && point.getX() < matrix.getWidth() && point.getY() > 0 && point.getY() < matrix.getHeight();
    }

    /**
     * Number of black/white changes met walking from one point to the other (Bresenham line).
     */
    public final int transitionsBetween(ResultPoint from, ResultPoint to) {
        BitMatrix matrix = (BitMatrix) this.image;
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        // Only toY is clamped, to the last row; the other coordinates are used as given. Points
        // should therefore pass isValid first, or matrix.get may read outside the image.
        int toY = Math.min(matrix.getHeight() - 1, (int) to.getY());
        // A steep line is walked along y, so every step advances one pixel on the long axis.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting the error at -dx/2 makes the minor axis step near the midpoint of each run,
        // which is the usual Bresenham rounding.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // This is the colour at the start pixel; each change away from it counts as one
        // transition.
        boolean inBlack = matrix.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The loop stops when x reaches toX, so the end pixel itself is never sampled. Example:
        // white, black, white, black from x=0 to x=3 gives 2, not 3.
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            boolean isBlack = matrix.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // When the minor axis has already reached its end, the walk stops rather than step
                // past the target.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return transitions;
    }
}
