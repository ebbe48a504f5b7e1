/*
 * Keeps marker settings in package fields, lacking the real class's getters such as getPosition.
 */
package com.google.android.gms.maps.model;

/** Plain stand-in for Google Maps v2's MarkerOptions, which can't be had here. */
public final class MarkerOptions {

	LatLng position;
	String title, snippet;
	BitmapDescriptor icon;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
