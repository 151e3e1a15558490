package com.alletec.leaklink.regression;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 简单线性回归。
 */
public class LinearRegression {

    /**
     * Running sums over every added point, including points with a zero coordinate.
     */
    public double sumXY, sumY, sumX, sumXSquared, sumYSquared;
    public float slope;
    public float intercept;
    public int pointCount;
    public boolean fitted;
    public int maxX = 0;
    public int maxY = 0;
    public String[] lastPair = new String[2];
    /**
     * String copies of the integer-truncated coordinates, kept only for points where both x and y
     * are nonzero.
     */
    public ArrayList xValues = new ArrayList();
    public ArrayList yValues = new ArrayList();
    public double totalSumSquares;// total sum of squares
    public double residualSum;// error sum of squares
    public double meanX;// x's mean
    public double meanY;// y's mean
    public double rSquared;// r square

    public int sampleCount;
    public int precision; // 精度

    public int getCount() {
        if (xValues != null) {
            return xValues.size();
        }
        return 0;
    }

    /**
     * Construct a new instance.
     */
    public LinearRegression() {
    }

    /**
     * Add a point to the regression model.
     * 
     * @param point
     *            a point
     */
    public void addPoint(Point2 point) {
        // Sums use the float values, while the stored strings and maxima use truncated ints, so
        // the two can disagree.
        sumX += point.x;
        sumY += point.y;
        sumXSquared += point.x * point.x;
        sumXY += point.x * point.y;
        sumYSquared += point.y * point.y;
        // Maxima start at 0, so negative coordinates never lower them.
        if (point.x > maxX)
            maxX = (int) point.x;
        if (point.y > maxY)
            maxY = (int) point.y;
        lastPair[0] = "" + (int) point.x;
        lastPair[1] = "" + (int) point.y;
        // Points with a zero coordinate still count in pointCount and the sums but are not stored
        // in xValues and yValues.
        if (point.x != 0 && point.y != 0) {
            System.out.print(lastPair[0] + ",");
            System.out.println(lastPair[1]);
            // The point is appended to the end of the stored lists.
            xValues.add(lastPair[0]);
            yValues.add(lastPair[1]);

        }
        pointCount++;
        // Any new point invalidates the cached slope and intercept.
        fitted = false;
    }

    /**
     * Predict the y value for the given x value. Will return NaN if fewer than
     * two points have been added.
     * 
     * @param x
     *            the x value
     * @return the y value
     */
    public float predict(int x) {
        // Returns NaN without fitting while fewer than two points exist.
        if (pointCount < 2) {
            return Float.NaN;
        }
        fit();
        return intercept + slope * x;
    }

    /**
     * Get the intercept for the regression line. Will return NaN if there is
     * not enough data.
     * 
     * @return the intercept
     */
    public float getIntercept() {
        fit();
        return intercept;
    }

    /**
     * Get the slope of the regression line. Will return NaN if there is not
     * enough data.
     * 
     * @return the slope
     */
    public float getSlope() {
        fit();
        return slope;
    }

    public double computeRSquared() {
        // Loops over every stored point in the string lists, which may be shorter than
        // pointCount.
        residualSum = 0.0;
        for (int i = 0; i < xValues.size(); i++) {
            float tmp = Integer.parseInt(yValues.get(i).toString())
                    - predict(Integer.parseInt(xValues.get(i).toString()));
            // residualSum is cleared before the loop, so repeated calls give the same result.
            residualSum += tmp * tmp;
        }
        // Total sum of squares, Σy² − (Σy)²/n; for y = 1, 2, 3 this is 14 − 36/3 = 2.
        totalSumSquares = sumYSquared - sumY * sumY / (double) (pointCount);
        rSquared = 1.0 - residualSum / totalSumSquares;
        // Result is rounded half-up to 4 decimal places.
        return roundDouble(rSquared, 4);
    }

    /**
     * @return the pointCount
     */
    public int getPointCount() {
        return pointCount;
    }

    /**
     * @return the sumX
     */
    public double getSumX() {
        return sumX;
    }

    /**
     * @return the sumXSquared
     */
    public double getSumXSquared() {
        return sumXSquared;
    }

    /**
     * @return the sumXY
     */
    public double getSumXY() {
        return sumXY;
    }

    /**
     * @return the sumY
     */
    public double getSumY() {
        return sumY;
    }

    /**
     * @return the sumYSquared
     */
    public double getSumYSquared() {
        return sumYSquared;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * Clears the counters, sums, maxima and the stored value lists.
     */
    public void reset() {
        pointCount = 0;
        sumYSquared = 0.0;
        maxX = 0;
        maxY = 0;
        xValues.clear();
        yValues.clear();
        sumXY = 0.0;
        sumXSquared = 0.0;
        sumY = 0.0;
        sumX = 0.0;
        fitted = false;
    }

    public double roundDouble(double val, int precision) {
        double ret = 0.0;
        if (precision < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the shown decimal digits rather than the exact
        // binary value.
        BigDecimal b = new BigDecimal(Double.toString(val));
        BigDecimal one = new BigDecimal("1");
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP; for example, 0.12345 at precision 4 gives
        // 0.1235.
        ret = b.divide(one, precision, 4).doubleValue();
        return ret;
    }

    public float roundFloat(float val, int precision) {
        float ret = 0;
        if (precision < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(val));
        BigDecimal one = new BigDecimal("1");
        ret = b.divide(one, precision, 4).floatValue();
        return ret;
    }

    public final void fit() {
        // The cached result is reused until addPoint or reset clears the flag.
        if (fitted) {
            return;
        }
        if (pointCount >= 2) {
            float xbar = (float) sumX / pointCount;
            float ybar = (float) sumY / pointCount;

            // Least-squares slope (nΣxy − ΣxΣy)/(nΣx² − (Σx)²); if every x is equal, the
            // denominator is 0 and the slope is not finite.
            slope = (float) ((pointCount * sumXY - sumX * sumY)
                    / (pointCount * sumXSquared - sumX * sumX));
            // The line passes through the mean point (xbar, ybar).
            intercept = ybar - slope * xbar;
        } else {
            slope = Float.NaN;
            intercept = Float.NaN;
        }
        fitted = true;
    }

    /**
     * Builds the model from an array; a null array throws NullPointerException.
     */
    public LinearRegression(Point2[] points) {
        pointCount = 0;
        lastPair = new String[2];
        xValues = new ArrayList();
        yValues = new ArrayList();
        for (int i = 0; i < points.length; i++) {
            addPoint(points[i]);
        }
    }
}
