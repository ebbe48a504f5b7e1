/*
 * Computes the great-circle distance in meters between two latitude/longitude points using the
 * haversine formula on a sphere of radius 6378.137 km.
 */
package com.dorbenia.en.util;

public class GoogleMapHelper {
	private static double EARTH_RADIUS = 6378.137;

	/**
	 * 计算两点之间的距离
	 */
	public static double getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		
		// s is the central angle in radians, so s * EARTH_RADIUS is in kilometers; it is rounded
		// to four decimals and then scaled to meters, e.g. 1.23456 km gives 1234.6.
		s = (Math.round(s * EARTH_RADIUS * 10000));
		return s / 10000 * 1000;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

}
