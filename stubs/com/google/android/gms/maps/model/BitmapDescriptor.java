package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Plain stand-in for Google Maps v2's BitmapDescriptor, which can't be had here: a resource id or a bitmap. */
public final class BitmapDescriptor {

	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
