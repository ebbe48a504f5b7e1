package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for Google Maps v2's PolylineOptions, which can't be had here. */
public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	int color;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}
}
