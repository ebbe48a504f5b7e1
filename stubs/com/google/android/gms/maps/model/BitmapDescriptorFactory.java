package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Plain stand-in for Google Maps v2's BitmapDescriptorFactory, which can't be had here. */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap);
	}
}
