/*
 * Estimates the GCJ-02 offset at a point with a polynomial-and-sine formula. It scales that offset
 * from metres to degrees using the ellipsoid radius A and eccentricity squared EE, then subtracts
 * it.
 */
package com.dorbenia.en.util;

/**
 * Converts the GCJ-02 coordinates used inside China to WGS-84 (GPS).
 */
public class GPSUtil {
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * This is a rectangular box, not a border. gcj02_To_Gps84 never calls it, so callers must
	 * check it themselves.
	 */
	public static boolean outOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	/** Returns {lat, lon}. */
	public static double[] gcj02_To_Gps84(double lat, double lon) {
		// The offset is evaluated at the input point rather than at the unknown GPS point, so the
		// result is a single-step estimate.
		double[] offset = offset(lat, lon);
		return new double[] { lat - offset[0], lon - offset[1] };
	}

	private static double[] offset(double lat, double lon) {
		// The formula is centred on 105°E, 35°N: lat 39.9, lon 116.4 gives x=11.4 and y=4.9.
		double x = lon - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		// Divides by the meridian arc per degree, using the radius A(1-EE)/magic^1.5.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		// A degree of longitude shrinks with cos(lat), so the radius A/sqrt(magic) is scaled by
		// it.
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { dLat, dLon };
	}

	/**
	 * This term is shared by the latitude and longitude sums.
	 */
	private static double wave(double x) {
		return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
	}
}
