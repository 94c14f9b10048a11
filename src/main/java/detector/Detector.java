/*
 * Starts from a small square around a point and grows it until black content is enclosed by white
 * borders. It then searches diagonals inward from each corner for the nearest black pixel and
 * returns four corner points, each nudged by one pixel. The constructor only fixes and checks the
 * start square. detect does all the scanning and works on local copies of the bounds, so it can be
 * called again on the same instance. containsBlack and findEdgePoint are the pixel probes detect
 * relies on.
 */
package detector;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

/**
 * Finds the box of black pixels around a start point by growing a rectangle outward, then finds
 * one black point near each corner of that box. Every failure throws the same shared
 * NotFoundException instance, so a caller cannot tell which check failed.
 */
public final class Detector {
    /**
     * The start-square bounds are inclusive and set once by the constructor. detect copies them
     * into locals and never writes them back.
     */
    public final int bottom;
    public final BitMatrix image;
    public final int left;
    public final int right;
    public final int top;
    public final int height;
    public final int width;

    public Detector(BitMatrix image) throws NotFoundException {
        // Default start: a square centred on the image with initSize 10. On a 100x100 image, x=50
        // and y=50 give left 45, right 55, top 45 and bottom 55.
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public Detector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        // Odd sizes round down: initSize 7 gives halfsize 3, a square from x-3 to x+3.
        int halfsize = initSize / 2;
        this.left = x - halfsize;
        this.right = x + halfsize;
        this.top = y - halfsize;
        this.bottom = y + halfsize;
        // The start square must lie fully inside the image. bottom and right are indexes, so they
        // must stay below height and width.
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public final ResultPoint[] detect() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean pLeftFound = false;
        boolean pRightFound = false;
        boolean pBottomFound = false;
        boolean pTopFound = false;
        boolean foundBlackOnBorder = true;
        // Grow the rectangle on every side until all four borders are free of black pixels
        while (foundBlackOnBorder) {
            foundBlackOnBorder = false;
            boolean rightBorderNotWhite = true;
            // Each side moves outward while its border line holds black. Until that side has seen
            // black, it also moves through white, so the box grows until it reaches content. After
            // black has been found, the first all-white border stops that side.
            while ((rightBorderNotWhite || !pRightFound) && right < this.width) {
                rightBorderNotWhite = containsBlack(top, bottom, right, false);
                if (rightBorderNotWhite) {
                    right++;
                    pRightFound = true;
                    // Any move caused by black forces another full pass, because a side that moved
                    // can bring new black onto the other borders.
                    foundBlackOnBorder = true;
                } else if (!pRightFound) {
                    right++;
                }
            }
            // Reaching the image edge means the content touches or crosses it, so detection fails.
            if (right >= this.width) {
                throw NotFoundException.getNotFoundInstance();
            }
            boolean bottomBorderNotWhite = true;
            while ((bottomBorderNotWhite || !pBottomFound) && bottom < this.height) {
                // Scans the full current width, including columns the right side has just added.
                bottomBorderNotWhite = containsBlack(left, right, bottom, true);
                if (bottomBorderNotWhite) {
                    bottom++;
                    pBottomFound = true;
                    foundBlackOnBorder = true;
                } else if (!pBottomFound) {
                    bottom++;
                }
            }
            if (bottom >= this.height) {
                throw NotFoundException.getNotFoundInstance();
            }
            boolean leftBorderNotWhite = true;
            while ((leftBorderNotWhite || !pLeftFound) && left >= 0) {
                leftBorderNotWhite = containsBlack(top, bottom, left, false);
                if (leftBorderNotWhite) {
                    left--;
                    pLeftFound = true;
                    foundBlackOnBorder = true;
                } else if (!pLeftFound) {
                    left--;
                }
            }
            if (left < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            boolean topBorderNotWhite = true;
            while ((topBorderNotWhite || !pTopFound) && top >= 0) {
                topBorderNotWhite = containsBlack(left, right, top, true);
                if (topBorderNotWhite) {
                    top--;
                    pTopFound = true;
                    foundBlackOnBorder = true;
                } else if (!pTopFound) {
                    top--;
                }
            }
            if (top < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        // maxSize limits the diagonal offset in all four corner searches. It is taken from the
        // width only, so a tall, narrow box gets the same small limit.
        int maxSize = right - left;
        ResultPoint z0 = null;
        for (int i = 1; z0 == null && i < maxSize; i++) {
            // Bottom-left corner: each i tests a diagonal from (left, bottom-i) to (left+i,
            // bottom), so a larger i moves the line further into the box until a black pixel is
            // hit. The next three loops do the same from the top-left, top-right and bottom-right
            // corners.
            z0 = findEdgePoint(left, bottom - i, left + i, bottom);
        }
        if (z0 == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint z1 = null;
        for (int i2 = 1; z1 == null && i2 < maxSize; i2++) {
            z1 = findEdgePoint(left, top + i2, left + i2, top);
        }
        if (z1 == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint z2 = null;
        for (int i3 = 1; z2 == null && i3 < maxSize; i3++) {
            z2 = findEdgePoint(right, top + i3, right - i3, top);
        }
        if (z2 == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint z3 = null;
        for (int i4 = 1; z3 == null && i4 < maxSize; i4++) {
            z3 = findEdgePoint(right, bottom - i4, right - i4, bottom);
        }
        if (z3 == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // z3 is bottom-right, z0 bottom-left, z2 top-right and z1 top-left. The result lists them
        // as top-left, bottom-left, top-right, bottom-right.
        float x0 = z3.getX();
        float y0 = z3.getY();
        float x1 = z0.getX();
        float y1 = z0.getY();
        float x3 = z2.getX();
        float y3 = z2.getY();
        float x2 = z1.getX();
        float y2 = z1.getY();
        // The side of the vertical centre line on which the bottom-right point falls picks which
        // set of one-pixel offsets is applied to each point.
        if (x0 < ((float) this.width) / 2.0f) {
            return new ResultPoint[]{new ResultPoint(x2 - 1.0f, y2 + 1.0f), new ResultPoint(x1 + 1.0f, y1 + 1.0f), new ResultPoint(x3 - 1.0f, y3 - 1.0f), new ResultPoint(x0 + 1.0f, y0 - 1.0f)};
        }
        return new ResultPoint[]{new ResultPoint(x2 + 1.0f, y2 + 1.0f), new ResultPoint(x1 + 1.0f, y1 - 1.0f), new ResultPoint(x3 - 1.0f, y3 + 1.0f), new ResultPoint(x0 - 1.0f, y0 - 1.0f)};
    }

    public final ResultPoint findEdgePoint(float startX, float startY, float endX, float endY) {
        // The step count is the rounded line length, and the end point itself is never sampled.
        // Example: from (0,10) to (3,7) the length is about 4.24, so 4 steps of 0.75 test (0,10),
        // (1,9), (2,9) and (2,8). The method returns null if none of them is black.
        int steps = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));
        float spanX = endX - startX;
        float stepCount = (float) steps;
        float dx = spanX / stepCount;
        float dy = (endY - startY) / stepCount;
        for (int i = 0; i < steps; i++) {
            float step = (float) i;
            int x = MathUtils.round((dx * step) + startX);
            int y = MathUtils.round((dy * step) + startY);
            if (this.image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    /**
     * Both ends are inclusive. horizontal scans the row y=fixed across x, otherwise the column
     * x=fixed down y, and the scan stops at the first black pixel.
     */
    public final boolean containsBlack(int from, int to, int fixed, boolean horizontal) {
        if (horizontal) {
            for (int x = from; x <= to; x++) {
                if (this.image.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = from; y <= to; y++) {
                if (this.image.get(fixed, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
