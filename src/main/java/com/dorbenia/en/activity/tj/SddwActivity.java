/*
 * Shows a map hosted in a map fragment and lets the user drop one marker by long-pressing; a later
 * long press moves that same marker rather than adding another. initDate fetches the map once and
 * registers this activity as the long-click listener only after a map is obtained.
 */
package com.dorbenia.en.activity.tj;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class SddwActivity extends BaseActivity implements GoogleMap.OnMapLongClickListener{

	private GoogleMap mMap;
	private MapFragment mMapFragment;
	/**
	 * Null until the first long press; after that it is the only marker this screen keeps.
	 */
	private Marker mMarker;

	@Override
	public void initView() {
		setLoadView(R.layout.gps_tj_sddw_activity, R.string.gpstj_sgdw);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
	}

	@Override
	public void initDate() {
		if(mMap==null){
			mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.gps_tj_sddw_activity_map);
			// If the fragment yields no map, setUpMap is skipped, so long presses do nothing and a
			// later initDate call tries again.
			mMap = mMapFragment.getMap();
			if(mMap!=null){
				setUpMap();
			}
		}
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
	}

	
	
	private void setUpMap(){
		mMap.setOnMapLongClickListener(this);
	}

	@Override
	public void iSocketResponse(String response) {
	}

	// 长按地图：首次添加标记，之后移动标记
	@Override
	public void onMapLongClick(LatLng point) {
		if(mMarker==null){
			mMarker = mMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_move)));
		}else{
			mMarker.setPosition(point);
		}
	}
	
}
