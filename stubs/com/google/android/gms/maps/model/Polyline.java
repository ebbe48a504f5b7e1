package com.google.android.gms.maps.model;

import java.util.List;

/** Plain stand-in for Google Maps v2's Polyline, which can't be had here. */
public final class Polyline {

	private final List<LatLng> points;

	public Polyline(PolylineOptions options) {
		points = options.points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
