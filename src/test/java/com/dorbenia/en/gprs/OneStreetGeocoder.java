package com.dorbenia.en.gprs;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The system's geocoder: it knows one street and notes the point it was asked about. */
@Implements(Geocoder.class)
public class OneStreetGeocoder {
	static LatLng asked;

	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int max) {
		asked = new LatLng(lat, lng);
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "1 Harbour Road");
		return Arrays.asList(address);
	}
}
