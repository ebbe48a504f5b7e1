/*
 * Fills a marker info window from a ReportHistory record for the history map view. The view uses
 * the same layout as the live info window and is inflated once in the constructor. getInfoWindow
 * rewrites the alarm, name, IMEI and address rows from the record on every call and returns that
 * same view.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.vo.ReportHistory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * 类名:LsjlGpsInfoWindowAdapter 
 * 类描述: 气泡窗口界面适配器
 * 
 */
public class LsjlGpsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	
	/** 执行代码的Context */
	private Context mContext;

	/** 装载控件 */
	private LayoutInflater mInflater = null;

	
	/** 气泡窗口模板界面布局 */
	private View mWindow;
	
	/** 控件变量 */
	private TextView codeTV;//报警
	private TextView nameTV;//设备名称
	private TextView imeiTV;//设备号
	private TextView addressTV;//详细地址
	
	/** 参数变量 */
	private ReportHistory vo;
	
	/**
	 * initView runs here, so the four text views exist before any marker shows the window.
	 */
	public LsjlGpsInfoWindowAdapter(Context context, ReportHistory vo) {
		this.mContext = context;
		this.vo = vo;
		initView();
	}

	
	/**
	 * 功能:初始化View
	 */
	private void initView(){
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mWindow = mInflater.inflate(R.layout.gpsdetail_activity_info_windows, null);
		
		//变量赋值
		codeTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_code);
		nameTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_name);
		imeiTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_imei);
		addressTV = (TextView)mWindow.findViewById(R.id.gpsdetail_activity_info_windows_address);
	}


	
	/**
	 * 功能:显示气泡窗口界面数据
	 */
	private void initData(){
		// Each row is a localized label plus the record value; the alarm row is never hidden, even
		// when the description is empty.
		codeTV.setText(mContext.getString(R.string.gpsdetail_info_code)+vo.getAlarmDescription());
		nameTV.setText(mContext.getString(R.string.gpsdetail_info_name)+vo.getName());
		imeiTV.setText(mContext.getString(R.string.gpsdetail_info_imei)+vo.getImei());
		addressTV.setText(mContext.getString(R.string.gpsdetail_info_address)+vo.getGpsAddress());
	}
	
	
	
	
	
	@Override
	public View getInfoWindow(Marker marker) {
		
		//每次马克点选窗口都更新数据
		initData();
		
		return mWindow;
	}


	public static void getAddress() {
	}


	@Override
	public View getInfoContents(Marker marker) {
		// null makes the map rely on getInfoWindow for the whole window.
		return null;
	}

}
