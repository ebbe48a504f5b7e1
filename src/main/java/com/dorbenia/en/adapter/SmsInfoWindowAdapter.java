/*
 * Supplies a Google Maps info window showing one device's name, a time, an address and an alarm
 * type. The constructor stores the values and builds the view at once, and refreshUi loads the
 * device by id from the LitePal store. The window's text is therefore fixed at construction.
 * getInfoWindow returns that same view for every marker and ignores the marker passed in.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.litepal.crud.DataSupport;

public class SmsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	private View mWindow;
	private Context mContext;
	private TextView codeTV;
	private TextView nameTV;
	private TextView imeiTV;
	private String time;
	private TextView addressTV;
	private LayoutInflater mInflater = null;
	private String address ="";
	private String alarm_code = "";
	private String code = "";
	private GpsInfo gpsInfo;
	private long id;
	
	public SmsInfoWindowAdapter(Context context,String address,String alarm_code,String code,long id,String time) {
	
		this.address = address;
		this.alarm_code = alarm_code;
		this.code = code;
		this.id = id;
		this.mContext = context;
		this.time = time;
		initView();
	}
	
	@SuppressWarnings("static-access")
	private void initView() {
		mInflater = (LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mWindow = mInflater.inflate(R.layout.gpsdetail_activity_info_windows, null);
		codeTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_code);
		nameTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_name);
		imeiTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_imei);
		addressTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_address);
	
		refreshUi();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return mWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Maps asks for contents only when getInfoWindow returns null, so this is not used while
		// the window view exists.
		return null;
	}
	
	private void refreshUi(){
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// The name line keeps the layout's text when no device has this id or the device has no
		// name.
		if(gpsInfo!=null && gpsInfo.getGpsName()!=null)
			nameTV.setText(mContext.getString(R.string.gpsdetail_info_name)+ gpsInfo.getGpsName());
		if(time!=null){
			imeiTV.setText("【Time】:"+time);
		}else{
			imeiTV.setText("【Time】:");
		}
		if(address!=null){
			addressTV.setText(mContext.getString(R.string.gpsdetail_info_address)+ address);
		}else{
			// A null address shows a placeholder message after the address label.
			addressTV.setText(mContext.getString(R.string.gpsdetail_info_address)+ "NetWork latency,is being updated...");
		}
		if(alarm_code!=null){
			// The type line is hidden when alarm_code is null or equals "lat"; any other value is
			// shown after the label.
			if(!alarm_code.equals("lat")){
				codeTV.setText("【Type】:"+alarm_code);
			}else {
				codeTV.setVisibility(View.GONE);
			}
		}else {
			codeTV.setVisibility(View.GONE);
		}
	}

}
