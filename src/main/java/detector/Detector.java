package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class Detector {

  private final BitMatrix image;
  private final WhiteRectangleDetector rectangleDetector;

  public Detector(BitMatrix image) throws NotFoundException {
    this.image = image;
    rectangleDetector = new WhiteRectangleDetector(image);
  }

  private ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {
    // Walk the line between the two points and count black/white changes
    int fromX = (int) from.getX();
    int fromY = (int) from.getY();
    int toX = (int) to.getX();
    int toY = (int) to.getY();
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
    int error = -dx / 2;
    int ystep = fromY < toY ? 1 : -1;
    int xstep = fromX < toX ? 1 : -1;
    int transitions = 0;
    boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
    for (int x = fromX, y = fromY; x != toX; x += xstep) {
      boolean isBlack = image.get(steep ? y : x, steep ? x : y);
      if (isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }
      error += dy;
      if (error > 0) {
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }
    return new ResultPointsAndTransitions(from, to, transitions);
  }

  public DetectorResult detect() throws NotFoundException {
    ResultPoint[] cornerPoints = rectangleDetector.detect();

    ResultPoint pointA = cornerPoints[0];
    ResultPoint pointB = cornerPoints[1];
    ResultPoint pointC = cornerPoints[2];
    ResultPoint pointD = cornerPoints[3];

    // Point A and D are across the diagonal from one another,
    // as are B and C. Figure out which are the solid black lines
    // by counting transitions
    List<ResultPointsAndTransitions> transitions = new ArrayList<>(4);
    transitions.add(transitionsBetween(pointA, pointB));
    transitions.add(transitionsBetween(pointA, pointC));
    transitions.add(transitionsBetween(pointB, pointD));
    transitions.add(transitionsBetween(pointC, pointD));
    Collections.sort(transitions, new TransitionComparator());

    // Sort by number of transitions. First two will be the two solid sides; last two
    // will be the two alternating black/white sides
    ResultPointsAndTransitions lSideOne = transitions.get(0);
    ResultPointsAndTransitions lSideTwo = transitions.get(1);

    // Figure out which point is their intersection by tallying up the number of times we see the
    // endpoints in the four endpoints. One will show up twice.
    Map<ResultPoint, Integer> pointCount = new HashMap<>();
    countPoint(pointCount, lSideOne.getFrom());
    countPoint(pointCount, lSideOne.getTo());
    countPoint(pointCount, lSideTwo.getFrom());
    countPoint(pointCount, lSideTwo.getTo());

    ResultPoint maybeTopLeft = null;
    ResultPoint bottomLeft = null;
    ResultPoint maybeBottomRight = null;
    for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
      ResultPoint point = entry.getKey();
      Integer value = entry.getValue();
      if (value == 2) {
        bottomLeft = point; // this is definitely the bottom left, then -- end of two L sides
      } else {
        // Otherwise it's either top left or bottom right -- just assign the two arbitrarily
        if (maybeTopLeft == null) {
          maybeTopLeft = point;
        } else {
          maybeBottomRight = point;
        }
      }
    }

    if (maybeTopLeft == null || bottomLeft == null || maybeBottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Bottom left is correct but top left and bottom right might be switched
    ResultPoint[] corners = { maybeTopLeft, bottomLeft, maybeBottomRight };
    // Put them into a consistent order
    ResultPoint.orderBestPatterns(corners);

    // Now we know which is which:
    ResultPoint bottomRight = corners[0];
    bottomLeft = corners[1];
    ResultPoint topLeft = corners[2];

    // Which point didn't we find in relation to the "L" sides? that's the top right corner
    ResultPoint topRight;
    if (!pointCount.containsKey(pointA)) {
      topRight = pointA;
    } else if (!pointCount.containsKey(pointB)) {
      topRight = pointB;
    } else if (!pointCount.containsKey(pointC)) {
      topRight = pointC;
    } else {
      topRight = pointD;
    }

    // Next determine the dimension by tracing along the top or right side and counting black/white
    // transitions. Since we start inside a black module, we should see a number of transitions
    // equal to 1 less than the code dimension. Well, actually 2 less, because we are going to
    // end on a black module:
    int transitionsX = transitionsBetween(topLeft, topRight).getTransitions();
    int transitionsY = transitionsBetween(bottomRight, topRight).getTransitions();

    // Round up to an even number
    if ((transitionsX & 0x01) == 1) {
      transitionsX++;
    }
    if ((transitionsY & 0x01) == 1) {
      transitionsY++;
    }

    int dimensionX = transitionsX + 2;
    int dimensionY = transitionsY + 2;

    BitMatrix bits;
    ResultPoint correctedTopRight;

    // If neither dimension exceeds the other by a ratio of 7:4 or more, the symbol is treated
    // as square; otherwise it is treated as rectangular.
    if ((dimensionX * 4) < (dimensionY * 7) && (dimensionY * 4) < (dimensionX * 7)) {
      // The matrix is square

      int dimension = Math.min(dimensionX, dimensionY);
      // correct top right point to match the white module
      correctedTopRight = correctTopRight(bottomLeft, bottomRight, topLeft, topRight, dimension);
      if (correctedTopRight != null) {
        topRight = correctedTopRight;
      }

      int dimensionCorrected = Math.max(transitionsBetween(topLeft, topRight).getTransitions(),
          transitionsBetween(bottomRight, topRight).getTransitions());
      dimensionCorrected++;
      if ((dimensionCorrected & 0x01) == 1) {
        dimensionCorrected++;
      }

      bits = sampleGrid(image, topLeft, bottomLeft, bottomRight, topRight, dimensionCorrected, dimensionCorrected);

    } else {
      // The matrix is rectangular

      correctedTopRight =
          correctTopRightRectangular(bottomLeft, bottomRight, topLeft, topRight, dimensionX, dimensionY);
      if (correctedTopRight != null) {
        topRight = correctedTopRight;
      }

      transitionsX = transitionsBetween(topLeft, topRight).getTransitions();
      transitionsY = transitionsBetween(bottomRight, topRight).getTransitions();

      if (transitionsX % 2 == 1) {
        transitionsX++;
      }
      if (transitionsY % 2 == 1) {
        transitionsY++;
      }

      bits = sampleGrid(image, topLeft, bottomLeft, bottomRight, topRight, transitionsX, transitionsY);
    }

    return new DetectorResult(bits, new ResultPoint[] { topLeft, bottomLeft, bottomRight, topRight });
  }

  /**
   * Estimates a corrected top right corner of a rectangular symbol by stepping one module
   * beyond it along the top side and along the right side.
   *
   * @return the candidate that best fits the given dimensions, or null if neither lies inside the image.
   */
  private ResultPoint correctTopRightRectangular(ResultPoint bottomLeft,
      ResultPoint bottomRight,
      ResultPoint topLeft,
      ResultPoint topRight,
      int dimensionTop,
      int dimensionRight) {
    float corr = (float) distance(bottomLeft, bottomRight) / dimensionTop;
    int norm = distance(topLeft, topRight);
    float cos = (topRight.getX() - topLeft.getX()) / norm;
    float sin = (topRight.getY() - topLeft.getY()) / norm;
    ResultPoint candidate1 = new ResultPoint(topRight.getX() + cos * corr, topRight.getY() + corr * sin);

    corr = (float) distance(bottomLeft, topLeft) / dimensionRight;
    norm = distance(bottomRight, topRight);
    cos = (topRight.getX() - bottomRight.getX()) / norm;
    sin = (topRight.getY() - bottomRight.getY()) / norm;
    ResultPoint candidate2 = new ResultPoint(topRight.getX() + cos * corr, topRight.getY() + corr * sin);

    if (!isInside(candidate1)){
      if (isInside(candidate2)) {
        return candidate2;
      }
      return null;
    }

    if (!isInside(candidate2)){
      return candidate1;
    }

    int t1 = Math.abs(dimensionTop - transitionsBetween(topLeft, candidate1).getTransitions())
        + Math.abs(dimensionRight - transitionsBetween(bottomRight, candidate1).getTransitions());
    int t2 = Math.abs(dimensionTop - transitionsBetween(topLeft, candidate2).getTransitions())
        + Math.abs(dimensionRight - transitionsBetween(bottomRight, candidate2).getTransitions());

    if (t1<=t2) {
      return candidate1;
    } else {
      return candidate2;
    }
  }

  /**
   * Estimates a corrected top right corner of a square symbol by stepping one module
   * beyond it along the top side and along the right side.
   *
   * @return the candidate with the more balanced transition counts, or null if neither lies inside the image.
   */
  private ResultPoint correctTopRight(ResultPoint bottomLeft,
      ResultPoint bottomRight,
      ResultPoint topLeft,
      ResultPoint topRight,
      int dimension) {

    float corr = (float) distance(bottomLeft, bottomRight) / dimension;
    int norm = distance(topLeft, topRight);
    float cos = (topRight.getX() - topLeft.getX()) / norm;
    float sin = (topRight.getY() - topLeft.getY()) / norm;
    ResultPoint candidate1 = new ResultPoint(topRight.getX() + cos * corr, topRight.getY() + corr * sin);

    corr = (float) distance(bottomLeft, topLeft) / dimension;
    norm = distance(bottomRight, topRight);
    cos = (topRight.getX() - bottomRight.getX()) / norm;
    sin = (topRight.getY() - bottomRight.getY()) / norm;
    ResultPoint candidate2 = new ResultPoint(topRight.getX() + cos * corr, topRight.getY() + corr * sin);

    if (!isInside(candidate1)){
      if (isInside(candidate2)) {
        return candidate2;
      }
      return null;
    }

    if (!isInside(candidate2)){
      return candidate1;
    }

    int t1 = Math.abs(transitionsBetween(topLeft, candidate1).getTransitions()
        - transitionsBetween(bottomRight, candidate1).getTransitions());
    int t2 = Math.abs(transitionsBetween(topLeft, candidate2).getTransitions()
        - transitionsBetween(bottomRight, candidate2).getTransitions());

    if (t1<=t2) {
      return candidate1;
    } else {
      return candidate2;
    }
  }

  private boolean isInside(ResultPoint point){
    return (point.getX() >= 0 && point.getX() < image.getWidth() && point.getY() > 0 && point.getY() < image.getHeight());
  }

  private static int distance(ResultPoint a, ResultPoint b) {
    return MathUtils.round(ResultPoint.distance(a, b));
  }

  private static void countPoint(Map<ResultPoint, Integer> pointCount, ResultPoint point) {
    Integer count = pointCount.get(point);
    pointCount.put(point, count == null ? 1 : count + 1);
  }

  private static BitMatrix sampleGrid(BitMatrix image,
                                      ResultPoint topLeft,
                                      ResultPoint bottomLeft,
                                      ResultPoint bottomRight,
                                      ResultPoint topRight,
                                      int dimensionX,
                                      int dimensionY) throws NotFoundException {

    GridSampler sampler = GridSampler.getInstance();

    return sampler.sampleGrid(image,
        dimensionX,
            dimensionY,
        0.5f,
        0.5f,
            dimensionX - 0.5f,
        0.5f,
            dimensionX - 0.5f,
            dimensionY - 0.5f,
        0.5f,
            dimensionY - 0.5f,
        topLeft.getX(),
        topLeft.getY(),
        topRight.getX(),
        topRight.getY(),
        bottomRight.getX(),
        bottomRight.getY(),
        bottomLeft.getX(),
        bottomLeft.getY());
  }

  private static final class TransitionComparator implements Serializable, Comparator<ResultPointsAndTransitions> {

    @Override
    public int compare(ResultPointsAndTransitions a, ResultPointsAndTransitions b) {
      return a.getTransitions() - b.getTransitions();
    }
  }

  /**
   * Holds two points and the number of transitions between them.
   */
  private static final class ResultPointsAndTransitions {

    private final ResultPoint from;
    private final ResultPoint to;
    private final int transitions;

    ResultPoint getFrom() {
      return from;
    }

    ResultPoint getTo() {
      return to;
    }

    int getTransitions() {
      return transitions;
    }

    @Override
    public String toString() {
      return from + "/" + to + '/' + transitions;
    }

    private ResultPointsAndTransitions(ResultPoint from, ResultPoint to, int transitions) {
      this.from = from;
      this.to = to;
      this.transitions = transitions;
    }

  }

}
