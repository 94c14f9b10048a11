/*
 * Decodes a Data Matrix symbol from a binarized image and uses ZXing's Decoder for the module
 * bits. With the PURE_BARCODE hint, the black bounding box is taken as the symbol and one pixel is
 * sampled per module. Otherwise the symbol's outer corners are found with a white-rectangle
 * detector and oriented by counting black-white transitions along the edges. The module count of
 * each side is then worked out and the grid is sampled through a perspective transform. Both paths
 * end by wrapping the decoded text, raw bytes, corner points and optional metadata in a Result.
 */
package codec.datamatrix;

import app.internal.ActivityHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;

import com.google.zxing.common.detector.WhiteRectangleDetector;

import com.google.zxing.datamatrix.decoder.Decoder;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
   /**
    * Shared empty array for pure-barcode results, which report no corner locations.
    */
   public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
   /**
    * One Decoder is reused by every decode call on this reader.
    */
   public final Decoder decoder = new Decoder();

   @Override
   public final Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
      Decoder decoder = this.decoder;
      DecoderResult decoderResult;
      ResultPoint[] points;
      if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
         // pure barcode: read the modules straight from the black bounding box
         BitMatrix matrix = image.getBlackMatrix();
         int[] leftTopBlack = matrix.getTopLeftOnBit();
         int[] rightBottomBlack = matrix.getBottomRightOnBit();
         if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
         }

         int x = leftTopBlack[0];
         int y = leftTopBlack[1];

         // Walks right from the top-left black pixel while pixels stay black, so the width of the
         // first black run becomes the module size.
         for(; x < matrix.getWidth() && matrix.get(x, y); ++x) {
         }

         // A run that reaches the right edge gives no module size, so the image is rejected.
         if (x == matrix.getWidth()) {
            throw NotFoundException.getNotFoundInstance();
         }

         int left = leftTopBlack[0];
         int moduleSize = x - left;
         if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
         }

         int top = leftTopBlack[1];
         int bottom = rightBottomBlack[1];
         // Module counts are pixel extents divided by the module size. For example, left 10 with
         // the first white pixel at x 14 gives moduleSize 4, and a right edge at 49 gives (49 - 10
         // + 1) / 4 = 10 columns.
         int matrixWidth = (rightBottomBlack[0] - left + 1) / moduleSize;
         int matrixHeight = (bottom - top + 1) / moduleSize;
         if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
         }

         // Sampling starts half a module in, near each module's centre; with moduleSize 4 the
         // first column is read at x = 12.
         int nudge = moduleSize / 2;
         int startY = top + nudge;
         int startX = left + nudge;
         BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);

         for(int row = 0; row < matrixHeight; ++row) {
            int rowY = row * moduleSize + startY;

            for(int column = 0; column < matrixWidth; ++column) {
               if (matrix.get(column * moduleSize + startX, rowY)) {
                  bits.set(column, row);
               }
            }
         }

         decoderResult = decoder.decode(bits);
         points = NO_POINTS;
      } else {
         // locate the symbol corners, then sample its module grid
         BitMatrix matrix = image.getBlackMatrix();
         // ActivityHolder wraps the black matrix; its rectangleDetector field, a ZXing
         // WhiteRectangleDetector, returns the outer corners and throws NotFoundException when it
         // finds none.
         ActivityHolder detector = new ActivityHolder(matrix, 16);
         ResultPoint[] cornerPoints = ((WhiteRectangleDetector)detector.rectangleDetector).detect();
         ResultPoint pointA = cornerPoints[0];
         ResultPoint pointB = cornerPoints[1];
         // Reading index 3 before index 2 puts A, B, C and D in order around the symbol, so AB,
         // BC, CD and DA are its sides.
         ResultPoint pointC = cornerPoints[3];
         ResultPoint pointD = cornerPoints[2];
         int transitionsAB = detector.transitionsBetween(pointA, pointB);
         int transitionsBC = detector.transitionsBetween(pointB, pointC);
         int transitionsCD = detector.transitionsBetween(pointC, pointD);
         int transitionsDA = detector.transitionsBetween(pointD, pointA);
         ResultPoint[] corners = new ResultPoint[]{pointD, pointA, pointB, pointC};
         // The side with the fewest transitions is taken as a solid edge. Each check rotates the
         // corners so that this side joins corners[1] and corners[2]; on a tie the earlier side is
         // kept.
         int minTransitions = transitionsAB;
         if (minTransitions > transitionsBC) {
            corners[0] = pointA;
            corners[1] = pointB;
            corners[2] = pointC;
            corners[3] = pointD;
            minTransitions = transitionsBC;
         }

         if (minTransitions > transitionsCD) {
            corners[0] = pointB;
            corners[1] = pointC;
            corners[2] = pointD;
            corners[3] = pointA;
            minTransitions = transitionsCD;
         }

         if (minTransitions > transitionsDA) {
            corners[0] = pointC;
            corners[1] = pointD;
            corners[2] = pointA;
            corners[3] = pointB;
         }

         ResultPoint solidA = corners[0];
         ResultPoint solidB = corners[1];
         ResultPoint solidC = corners[2];
         ResultPoint solidD = corners[3];
         // + binds tighter than <<, so this is (transitions + 1) * 4; for example, 9 transitions
         // give 40.
         int shift = detector.transitionsBetween(solidA, solidD) + 1 << 2;
         ResultPoint shiftedB = ActivityHolder.shiftPoint(solidB, solidC, shift);
         ResultPoint shiftedC = ActivityHolder.shiftPoint(solidC, solidB, shift);
         // The order is kept when fewer transitions lie between shiftedB and solidA than between
         // shiftedC and solidD. Otherwise, ties included, it rotates one place, which settles
         // which end of the solid side leads the list.
         if (detector.transitionsBetween(shiftedB, solidA) < detector.transitionsBetween(shiftedC, solidD)) {
            corners[0] = solidA;
            corners[1] = solidB;
            corners[2] = solidC;
            corners[3] = solidD;
         } else {
            corners[0] = solidB;
            corners[1] = solidC;
            corners[2] = solidD;
            corners[3] = solidA;
         }

         ResultPoint cornerA = corners[0];
         ResultPoint cornerB = corners[1];
         ResultPoint cornerC = corners[2];
         ResultPoint cornerD = corners[3];
         int transitionsAD = detector.transitionsBetween(cornerA, cornerD);
         ResultPoint shiftedA = ActivityHolder.shiftPoint(cornerA, cornerB, detector.transitionsBetween(cornerB, cornerD) + 1 << 2);
         ResultPoint shiftedCornerC = ActivityHolder.shiftPoint(cornerC, cornerB, transitionsAD + 1 << 2);
         int transitionsFromA = detector.transitionsBetween(shiftedA, cornerD);
         int transitionsFromC = detector.transitionsBetween(shiftedCornerC, cornerD);
         float stepsA = transitionsFromA + 1;
         // There are two estimates of the fourth corner, each stepping from cornerD by a fraction
         // of a neighbouring side. The first uses cornerC minus cornerB over transitionsFromA + 1;
         // the second uses cornerA minus cornerB over transitionsFromC + 1.
         ResultPoint topRight = new ResultPoint((cornerC.getX() - cornerB.getX()) / stepsA + cornerD.getX(), (cornerC.getY() - cornerB.getY()) / stepsA + cornerD.getY());
         float stepsC = transitionsFromC + 1;
         ResultPoint candidate = new ResultPoint((cornerA.getX() - cornerB.getX()) / stepsC + cornerD.getX(), (cornerA.getY() - cornerB.getY()) / stepsC + cornerD.getY());
         // Estimates that fail isValid are dropped, and with neither valid a NotFoundException is
         // thrown below. With both valid, the one with the larger transition sum from the shifted
         // points wins, and ties go to candidate.
         if (!detector.isValid(topRight)) {
            if (!detector.isValid(candidate)) {
               topRight = null;
            } else {
               topRight = candidate;
            }
         } else if (detector.isValid(candidate)) {
            int sumTopRight = detector.transitionsBetween(shiftedA, topRight) + detector.transitionsBetween(shiftedCornerC, topRight);
            int sumCandidate = detector.transitionsBetween(shiftedA, candidate) + detector.transitionsBetween(shiftedCornerC, candidate);
            if (sumTopRight <= sumCandidate) {
               topRight = candidate;
            }
         }

         corners[3] = topRight;
         if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
         }

         ResultPoint moduleA = corners[0];
         ResultPoint moduleB = corners[1];
         ResultPoint moduleC = corners[2];
         int dimensionA = detector.transitionsBetween(moduleA, topRight) + 1;
         ResultPoint shiftedModuleA = ActivityHolder.shiftPoint(moduleA, moduleB, detector.transitionsBetween(moduleC, topRight) + 1 << 2);
         ResultPoint shiftedModuleC = ActivityHolder.shiftPoint(moduleC, moduleB, dimensionA << 2);
         int transitionsH = detector.transitionsBetween(shiftedModuleA, topRight);
         int dimensionH = transitionsH + 1;
         int transitionsV = detector.transitionsBetween(shiftedModuleC, topRight);
         int dimensionV = transitionsV + 1;
         // An odd dimension is raised to the next even number. For example, 13 transitions give
         // 14, which stays, while 12 give 13, which becomes 14.
         int evenDimensionH = (dimensionH & 1) == 1 ? transitionsH + 2 : dimensionH;
         int evenDimensionV = (dimensionV & 1) == 1 ? transitionsV + 2 : dimensionV;
         float centerX = (moduleA.getX() + moduleB.getX() + moduleC.getX() + topRight.getX()) / 4.0F;
         float centerY = (moduleA.getY() + moduleB.getY() + moduleC.getY() + topRight.getY()) / 4.0F;
         // Each corner is moved away from the centre of the four through moveAway. It is then
         // passed through shiftPoint along both neighbouring sides, with step arguments of four
         // times the even dimensions.
         ResultPoint awayA = ActivityHolder.moveAway(moduleA, centerX, centerY);
         ResultPoint awayB = ActivityHolder.moveAway(moduleB, centerX, centerY);
         ResultPoint awayC = ActivityHolder.moveAway(moduleC, centerX, centerY);
         ResultPoint awayD = ActivityHolder.moveAway(topRight, centerX, centerY);
         int shiftV = evenDimensionV << 2;
         ResultPoint shiftedAwayA = ActivityHolder.shiftPoint(awayA, awayB, shiftV);
         int shiftH = evenDimensionH << 2;
         ResultPoint[] centered = {ActivityHolder.shiftPoint(shiftedAwayA, awayD, shiftH),
               ActivityHolder.shiftPoint(ActivityHolder.shiftPoint(awayB, awayA, shiftV), awayC, shiftH),
               ActivityHolder.shiftPoint(ActivityHolder.shiftPoint(awayC, awayD, shiftV), awayB, shiftH),
               ActivityHolder.shiftPoint(ActivityHolder.shiftPoint(awayD, awayC, shiftV), awayA, shiftH)};
         ResultPoint topLeft = centered[0];
         ResultPoint bottomLeft = centered[1];
         ResultPoint bottomRight = centered[2];
         ResultPoint centeredTopRight = centered[3];
         int transitionsTop = detector.transitionsBetween(topLeft, centeredTopRight);
         int dimensionTop = transitionsTop + 1;
         int transitionsRight = detector.transitionsBetween(bottomRight, centeredTopRight);
         int dimensionRight = transitionsRight + 1;
         if ((dimensionTop & 1) == 1) {
            dimensionTop = transitionsTop + 2;
         }

         if ((dimensionRight & 1) == 1) {
            dimensionRight = transitionsRight + 2;
         }

         // Sides within a 7:4 ratio of each other are treated as a square of the larger size. Top
         // 16 and right 18 give 18 by 18, while 26 and 14 stay rectangular because 26 * 4 = 104 is
         // not below 14 * 7 = 98.
         if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
            dimensionTop = Math.max(dimensionTop, dimensionRight);
            dimensionRight = dimensionTop;
         }

         BitMatrix detectorImage = (BitMatrix)detector.image;
         float maxTop = dimensionTop - 0.5F;
         float maxRight = dimensionRight - 0.5F;
         // Module centres, from 0.5 to dimension - 0.5 on each axis, are mapped onto the four
         // centred corners so that one sample is read per module. dimensionTop is the column count
         // and dimensionRight the row count.
         BitMatrix bits = GridSampler.getInstance().sampleGrid(detectorImage, dimensionTop, dimensionRight,
               PerspectiveTransform.quadrilateralToQuadrilateral(0.5F, 0.5F, maxTop, 0.5F, maxTop, maxRight, 0.5F, maxRight, topLeft.getX(), topLeft.getY(), centeredTopRight.getX(), centeredTopRight.getY(), bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY()));
         points = new ResultPoint[]{topLeft, bottomLeft, bottomRight, centeredTopRight};
         decoderResult = decoder.decode(bits);
      }

      Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
      List byteSegments = decoderResult.getByteSegments();
      // Byte segments and the error-correction level are attached only when the decoder supplied
      // them.
      if (byteSegments != null) {
         result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
      }

      String ecLevel = decoderResult.getECLevel();
      if (ecLevel != null) {
         result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }

      return result;
   }

   /**
    * With no hints, the PURE_BARCODE path is never taken.
    */
   @Override
   public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
      return decode(image, null);
   }

   /**
    * There is nothing to clear: the only other state kept between decodes is the reused Decoder.
    */
   @Override
   public final void reset() {
   }
}
