package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Plain stand-in for Google Maps v2's Circle, which can't be had here. */
public final class Circle {

	private final GoogleMap map;
	private final LatLng center;
	private double radius;

	public Circle(GoogleMap map, CircleOptions options) {
		this.map = map;
		center = options.center;
		radius = options.radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void remove() {
		map.remove(this);
	}
}
