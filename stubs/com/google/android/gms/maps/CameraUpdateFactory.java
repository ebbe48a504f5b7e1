package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Plain stand-in for Google Maps v2's CameraUpdateFactory, which can't be had here. */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
