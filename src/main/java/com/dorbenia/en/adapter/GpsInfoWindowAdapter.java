/*
 * Provides one custom info window for a Google Map marker showing a device's name, IMEI, address
 * and optional alarm description. The constructor inflates the window and fills it right away,
 * using either a latency placeholder or the address in Cache.User.gprsAddress. When the device has
 * a position, GetGpsAddressTask reverse-geocodes it and hands the result to FillingData, which
 * stores it in the field and the cache and calls refreshUi. The handler from getUpdateHandler
 * takes messages with what 0, swaps in a new device and alarm, and starts a new lookup.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.DataAsyncTaskObj;
import com.dorbenia.en.util.GPSUtil;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.GpsAddress;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * 类名:GpsInfoWindowAdapter 
 * 类描述: 气泡窗口界面适配器
 */
public class GpsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	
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
	private ConsoleChildVO vo;
	private AlarmCodeVO alarmCodeVO;
	/**
	 * Text shown in the address row; each assignment is mirrored into Cache.User.gprsAddress so
	 * later windows start from it.
	 */
	private String address;//地址
	private Handler updateHandler;
	
	
	
	/**
	 * vo must not be null, since initView reads its latitude at once.
	 */
	public GpsInfoWindowAdapter(Context context, ConsoleChildVO vo, AlarmCodeVO alarmCodeVO) {
		this.mContext = context;
		this.vo = vo;
		this.alarmCodeVO = alarmCodeVO;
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


		// An exact string test: "0" takes the placeholder branch, but "0.0" goes on to geocoding.
		if(vo.getLat().equals("0")) {
			address = "NetWork latency,is being updated...";
			Cache.User.gprsAddress = "NetWork latency,is being updated...";
			refreshUi();
		}else {
			// Shows the last cached address straight away until the lookup replaces it.
			address = Cache.User.gprsAddress;
			refreshUi();
			new GetGpsAddressTask(mContext, vo).execute();//异步解析地址
		}
		
		//气泡窗口更新事件
		updateHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 0){
					// The sender must put both objects under these keys; the new vo and alarm are
					// only displayed when the task reaches refreshUi.
					vo = (ConsoleChildVO) msg.getData().getSerializable("ConsoleChildVO");
					alarmCodeVO = (AlarmCodeVO) msg.getData().getSerializable("AlarmCodeVO");
					//异步解析地址
					new GetGpsAddressTask(mContext, vo).execute();
				}
			}
		};
	}



	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here is harmless because getInfoWindow supplies the whole window.
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		// Returns the same view every time; the map draws it as an image when shown, so later text
		// changes appear only after the window is shown again.
		return mWindow;
	}
	
	
	/**
	 * 气泡窗口更新事件
	 */
	public Handler getUpdateHandler(){
		return this.updateHandler;
	}

	
	/**
	 * 功能:显示气泡窗口界面数据
	 */
	private void refreshUi(){
		if(vo!=null) {
			// Name, IMEI and address are written only when both name and IMEI are present;
			// otherwise the rows keep their old text.
			if(vo.getName()!=null&&vo.getIMEI()!=null) {

				Log.i("mc18", "refreshUirefreshUirefreshUi");
				nameTV.setText(mContext.getString(R.string.gpsdetail_info_name)+vo.getName());
				imeiTV.setText(mContext.getString(R.string.gpsdetail_info_imei)+vo.getIMEI());
				// A null or empty address becomes the placeholder, which is also written to the
				// cache.
				if(address==null||address.equals("")) {
					address = "NetWork latency,is being updated...";
					Cache.User.gprsAddress = address;
					addressTV.setText(mContext.getString(R.string.gpsdetail_info_address)+address);
				}
				else {
					addressTV.setText(mContext.getString(R.string.gpsdetail_info_address)+address);
					Log.i("mc18", "cccccccccccccccccccc");
				}
				
			}
		}
		// The alarm row is visible only for an alarm with a non-empty description.
		if(alarmCodeVO!=null&&!alarmCodeVO.getDescription().equals("")) {
			codeTV.setVisibility(View.VISIBLE);
			codeTV.setText("【Type】:"+alarmCodeVO.getDescription());
		}
		else {
			codeTV.setVisibility(View.GONE);
		}

	}

	
	/**
	 * 功能:获取GPS地址的异步
	 */
	private class GetGpsAddressTask extends DataAsyncTaskObj<GpsAddress> {
		
		private Context mContext;
		private ConsoleChildVO vo;
		
		public GetGpsAddressTask(Context context, ConsoleChildVO vo) {
			super(context, false);
			this.mContext = context;
			this.vo = vo;
		}

		@Override
		protected void initDataView() {
			return;
		}
		
		@Override
		protected GpsAddress getDataList(String... param) throws Exception {
			// Non-numeric latitude or longitude text throws NumberFormatException here.
			double lat = Double.parseDouble(vo.getLat());
			double lng = Double.parseDouble(vo.getLng());

			/**
			 * 把经纬度解析成地址
			 */
			if(!GPSUtil.outOfChina(lat, lng)){//在中国的话
				double[] ds =  GPSUtil.gcj02_To_Gps84(lat, lng);//GCJ-02坐标转成WGS-84坐标
				lat = ds[0];
				lng = ds[1];
			}
			List<Address> addresses;
			Geocoder geocoder = new Geocoder(mContext);
			// At most one result is asked for; only its first address line is used.
			addresses = geocoder.getFromLocation(lat, lng, 1);

			if(addresses!=null&&addresses.size()>0){
				GpsAddress gpsAddress = new GpsAddress();
				gpsAddress.setFormatted_address(addresses.get(0).getAddressLine(0));
				return gpsAddress;
			} else
				return null;
		}

		@Override
		protected void FillingData(GpsAddress gpsAddress) throws Exception {
			try{
				if(null != gpsAddress){
					address = gpsAddress.getFormatted_address();
					Cache.User.gprsAddress = address;
					Log.i("mc19","address:"+address);
				}
				else {
					Log.i("mc19","aaaaasssxxxxx");
					// No geocoder result: the placeholder is shown and cached instead.
					address = "NetWork latency,is being updated...";
					Cache.User.gprsAddress = address;
				}
				refreshUi();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected void initDataEvent() {
			return;
		}
	}

}
