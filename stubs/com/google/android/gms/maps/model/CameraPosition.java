package com.google.android.gms.maps.model;

/** Plain stand-in for Google Maps v2's CameraPosition, which can't be had here. */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
