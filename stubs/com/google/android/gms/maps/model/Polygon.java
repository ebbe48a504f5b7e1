package com.google.android.gms.maps.model;

import java.util.List;

import com.google.android.gms.maps.GoogleMap;

/** Plain stand-in for Google Maps v2's Polygon, which can't be had here. */
public final class Polygon {

	private final GoogleMap map;
	private final List<LatLng> points;

	public Polygon(GoogleMap map, PolygonOptions options) {
		this.map = map;
		points = options.points;
	}

	public void remove() {
		map.remove(this);
	}
}
