package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Plain stand-in for Google Maps v2's Marker, which can't be had here. */
public final class Marker {

	private final GoogleMap map;
	private final boolean draggable;
	private LatLng position;

	/**
	 * Title, snippet and icon from the options are not kept here.
	 */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		draggable = options.draggable;
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void showInfoWindow() {
		map.infoWindow(this, true);
	}

	public void hideInfoWindow() {
		map.infoWindow(this, false);
	}

	public void remove() {
		map.remove(this);
	}
}
