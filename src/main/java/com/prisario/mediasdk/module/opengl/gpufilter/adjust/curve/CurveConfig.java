/*
 * Holds four tone curves (white plus red, green and blue channels), each a list of control points
 * with coordinates in 0..255, and accepts only version 1 with the "thrice-v1" algorithm tag. Every
 * constructor path sends each list through validateAndCopy, which copies the points, sorts them by
 * x and rejects bad counts, out-of-range values, missing endpoints or repeated x. The stored lists
 * cannot be modified, so getters hand them out directly, copyOf rebuilds from them, and isDefault
 * compares each against the identity line.
 */
package com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CurveConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int VERSION = 1;
    public static final String ALGORITHM_THRICE_V1 = "thrice-v1";
    public static final int MAX_POINT_COUNT = 12;

    private final int version;
    private final String algorithm;
    private final List<CurvePoint> whitePoints;
    private final List<CurvePoint> redPoints;
    private final List<CurvePoint> greenPoints;
    private final List<CurvePoint> bluePoints;

    public CurveConfig(List<CurvePoint> white, List<CurvePoint> red, List<CurvePoint> green, List<CurvePoint> blue) {
        this(VERSION, ALGORITHM_THRICE_V1, white, red, green, blue);
    }

    public CurveConfig(int version, String algorithm, List<CurvePoint> white, List<CurvePoint> red, List<CurvePoint> green, List<CurvePoint> blue) {
        // Only this exact pair is accepted, so copyOf of any existing instance always passes this
        // check.
        if (version != VERSION || !ALGORITHM_THRICE_V1.equals(algorithm)) {
            throw new IllegalArgumentException("Unsupported curve config");
        }
        this.version = version;
        this.algorithm = algorithm;
        this.whitePoints = validateAndCopy(white);
        this.redPoints = validateAndCopy(red);
        this.greenPoints = validateAndCopy(green);
        this.bluePoints = validateAndCopy(blue);
    }

    public static CurveConfig createDefault() {
        List<CurvePoint> defaultPoints = new ArrayList<>(2);
        defaultPoints.add(new CurvePoint(0, 0));
        defaultPoints.add(new CurvePoint(255, 255));
        // Passing one list four times is fine because validateAndCopy builds a separate copy for
        // each channel.
        return new CurveConfig(defaultPoints, defaultPoints, defaultPoints, defaultPoints);
    }

    /**
     * A null source yields identity curves instead of throwing.
     */
    public static CurveConfig copyOf(CurveConfig source) {
        if (source == null) {
            return createDefault();
        }
        return new CurveConfig(source.version, source.algorithm, source.whitePoints, source.redPoints, source.greenPoints, source.bluePoints);
    }

    private static boolean isDefaultChannel(List<CurvePoint> points) {
        // Checking indices 0 and 1 is enough because stored lists are already sorted by x.
        return points.size() == 2
                && points.get(0).equals(new CurvePoint(0, 0))
                && points.get(1).equals(new CurvePoint(255, 255));
    }

    private static List<CurvePoint> validateAndCopy(List<CurvePoint> source) {
        if (source == null || source.size() < 2 || source.size() > MAX_POINT_COUNT) {
            throw new IllegalArgumentException("Curve point count must be between 2 and " + MAX_POINT_COUNT);
        }
        List<CurvePoint> copy = new ArrayList<>(source.size());
        for (CurvePoint point : source) {
            if (point == null || point.getX() < 0 || point.getX() > 255 || point.getY() < 0 || point.getY() > 255) {
                throw new IllegalArgumentException("Curve point must be in range 0..255");
            }
            copy.add(new CurvePoint(point.getX(), point.getY()));
        }
        // Sorting comes before the endpoint and ordering checks, so callers may pass points in any
        // order; for example [(255,255),(0,0)] becomes [(0,0),(255,255)] and passes.
        copy.sort(Comparator.comparingInt(CurvePoint::getX));
        if (copy.get(0).getX() != 0 || copy.get(copy.size() - 1).getX() != 255) {
            throw new IllegalArgumentException("Curve must contain endpoints 0 and 255");
        }
        // After sorting, duplicate x values end up adjacent, so two points both at x=128 fail
        // here.
        for (int i = 1; i < copy.size(); i++) {
            if (copy.get(i - 1).getX() >= copy.get(i).getX()) {
                throw new IllegalArgumentException("Curve x coordinates must be strictly increasing");
            }
        }
        // The list cannot be modified, which lets the getters return it without copying.
        return Collections.unmodifiableList(copy);
    }

    public int getVersion() {
        return version;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public List<CurvePoint> getWhitePoints() {
        return whitePoints;
    }

    public List<CurvePoint> getRedPoints() {
        return redPoints;
    }

    public List<CurvePoint> getGreenPoints() {
        return greenPoints;
    }

    public List<CurvePoint> getBluePoints() {
        return bluePoints;
    }

    /**
     * Only exactly two identity endpoints per channel count as default; a channel with an extra
     * point on the diagonal, such as (128,128), makes this false even though the curve is the same
     * line.
     */
    public boolean isDefault() {
        return isDefaultChannel(whitePoints) && isDefaultChannel(redPoints) && isDefaultChannel(greenPoints) && isDefaultChannel(bluePoints);
    }
}
