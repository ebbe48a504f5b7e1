package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain stand-in for Google Maps v2's MapFragment (old API with getMap()), whose renderer and
 * service can't be had here. Its view is the FrameLayout of a stand-in GoogleMap.
 */
public class MapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(getActivity());
		return map.view;
	}

	/** null until the fragment's view is created, as with the real one. */
	public GoogleMap getMap() {
		return map;
	}
}
