/*
 * Shows one history record, passed as the "ReportHistory" extra, on a Google Map. initDate gets
 * the map from the layout's fragment and, only when a map is returned, starts GetGpsAddressTask to
 * look up a street address for the record's coordinates. The task writes the address, or a
 * fallback message, onto the record and then calls setUpMap. setUpMap places a marker, installs an
 * info window adapter built from the record and zooms to it. Tapping the info window opens
 * LsjlGpsInfoActivity with the same record, which now carries the address.
 */
package com.dorbenia.en.activity.tj;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.LsjlGpsInfoWindowAdapter;
import com.dorbenia.en.util.DataAsyncTaskObj;
import com.dorbenia.en.util.GPSUtil;
import com.dorbenia.en.vo.GpsAddress;
import com.dorbenia.en.vo.ReportHistory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class LsjlGpsDetailActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener{
	/**
	 * Null until initDate; the check there keeps the map and task from being set up twice.
	 */
	private GoogleMap mMap;
	@SuppressWarnings("deprecation")
	private MapFragment mMapFragment;
	private ReportHistory mReportHistory;
	private LsjlGpsInfoWindowAdapter lsjlGpsInfoWindowAdapter;
	private Marker mMarker;
	
	@Override
	public void iSocketResponse(String result) {
	}

	@Override
	public void initView() {
		try {
			// A failed cast is logged, and the record stays null.
			mReportHistory = (ReportHistory)getIntent().getSerializableExtra("ReportHistory");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setLoadView(R.layout.gpsdetail_activity , getResources().getString(R.string.gpstj_lsjl));
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		topRightBtn_2.setVisibility(View.GONE);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void initDate() {
		if (mMap == null) {
			mMapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map));
			// When getMap returns null, no task starts and no marker is placed.
			mMap = mMapFragment.getMap();
			if (mMap != null) {
				new GetGpsAddressTask(mContext).execute();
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
	/**
	 * getDataList produces the address, and FillingData receives it and updates the map.
	 */
	private class GetGpsAddressTask extends DataAsyncTaskObj<GpsAddress>{
		private Context mContext;
		public GetGpsAddressTask(Context context) {
			super(context);
			mContext = context;
		}
		@Override
		protected GpsAddress getDataList(String... params) throws Exception {
			GpsAddress gpsAddress = null;
			// Coordinates are stored as strings and parsed here and again in setUpMap.
			double lat = Double.parseDouble(mReportHistory.getLat());
			double lng = Double.parseDouble(mReportHistory.getLng());
			// inside China the coordinates are GCJ-02; convert them to WGS-84 for the geocoder
			if(!GPSUtil.outOfChina(lat, lng))
			{
				// The converted pair is used only for the geocoder lookup; the marker still uses
				// the stored values.
				double f[] = GPSUtil.gcj02_To_Gps84(lat, lng);
				lat = f[0];
				lng = f[1];
			}
			Geocoder gc = new Geocoder(mContext);
			// Asks for at most one match and keeps only its first address line.
			List<Address> addresses = gc.getFromLocation(lat , lng, 1);
			if(addresses != null && addresses.size()>0)
			{
				gpsAddress = new GpsAddress();
				gpsAddress.setFormatted_address(addresses.get(0).getAddressLine(0));
			}
			return gpsAddress;
		}
		@Override
		protected void FillingData(GpsAddress gpsAddress) throws Exception {
			// The fallback text means the info window always has an address to show.
			if(gpsAddress != null)
			{
				mReportHistory.setGpsAddress(gpsAddress.getFormatted_address());
			}
			else
			{
				mReportHistory.setGpsAddress(mContext.getResources().getString(R.string.console_getaddress_wfhqwz));
			}
			// Removing the previous marker first leaves only one marker if this runs again.
			if(mMarker != null)mMarker.remove();
			setUpMap();
		}
		@Override
		protected void initDataEvent() {
		}
		@Override
		protected void initDataView() {
		}
	}
	private void setUpMap() {
		// Zoom level 12 is used in both branches.
		LatLng latlng = new LatLng(Double.parseDouble(mReportHistory.getLat()), Double.parseDouble(mReportHistory.getLng()));
		if(mReportHistory != null)
		{
			setMarker(latlng , "Marker","");

			this.lsjlGpsInfoWindowAdapter = new LsjlGpsInfoWindowAdapter(mContext, mReportHistory);
			mMap.setInfoWindowAdapter(this.lsjlGpsInfoWindowAdapter);
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,
					12));
		}
		else
		{
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					40.022761, 116.418136), 12));
		}
		mMap.setOnInfoWindowClickListener(this);
	}
	/**
	 * Stored in mMarker so FillingData can remove it later. The title and snippet are
	 * placeholders, because the custom adapter draws the window.
	 */
	private Marker setMarker(LatLng latLng , String str1 , String str2) {
		mMarker =  mMap.addMarker(new MarkerOptions().position(latLng)
				.title(str1).snippet(str2)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01))
				);
		return mMarker;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(mContext , LsjlGpsInfoActivity.class);
		intent.putExtra("ReportHistory", mReportHistory);
		mContext.startActivity(intent);
	}

}
