package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for Google Maps v2's PolygonOptions, which can't be had here. */
public final class PolygonOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Stroke width and colour start at 0; the real defaults are width 10 and black.
	 */
	float strokeWidth;
	int strokeColor, fillColor;

	public PolygonOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}
}
