/*
 * Shows one tracked device on a Google Map with its marker, an info window, a rectangle built from
 * its stockade point string and a circle built from its move alarm circle string, beside a
 * slide-in expandable list of groups and devices. The list reads the static group, child and
 * device lists held by ConsoleActivity. The device arrives as the "gpsvo" extra in initView or
 * onNewIntent, and initDate gets the map and calls setUpMap, which funnels into updateGpsUI for
 * the full redraw. Broadcasts registered in initView copy new positions into vo and into
 * ConsoleActivity.mGpsList, then clear and rebuild the map. State shared across these paths
 * includes vo, the static flags changeGpsFlag and gpslistStatusFlag, and the Cache.User latitude
 * and longitude strings.
 */
package com.dorbenia.en.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.GpsDetailConsoleAdapter;
import com.dorbenia.en.adapter.GpsInfoWindowAdapter;
import com.dorbenia.en.db.GprsInfo;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.util.DataParser;
import com.dorbenia.en.util.DebugUtil;
import com.dorbenia.en.util.GpsTypeBitmapUtil;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the map's info window click listener, so tapping the marker's window opens
 * GpsInfoActivity for the shown device.
 */
public class GpsDetailActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener {

	private LinearLayout gpsBox;
	private GoogleMap mMap;
	/**
	 * The single device marker; updateGpsUI removes the previous one before adding a new one, and
	 * the marker click listener compares against this reference.
	 */
	private Marker mMarker;
	private MapFragment mMapFragment;
	/**
	 * The device being shown, or null when no usable "gpsvo" extra arrived; most handlers return
	 * early on null. changevo and the fence broadcasts mutate it in place.
	 */
	private ConsoleChildVO vo;
	/**
	 * Zoom reused by every animateCamera call, so re-centring on a new position keeps the zoom the
	 * user last set through the camera listener.
	 */
	private float zoomIndex = 12;
	/**
	 * Static and read only in updateGpsUI: the info window stays open only while this is true and
	 * no alarm is present, and every updateGpsUI resets it to false.
	 */
	public static boolean changeGpsFlag = false;
	/**
	 * Whether gpsBox is currently slid in; toggled only by onClickTopLeftBtn.
	 */
	private boolean gpslistStatus = false;
	private AlarmCodeVO alarmCodeVO = null;
	/**
	 * Static; when true while the list is open, updateGpsUI closes the list by clicking the left
	 * button.
	 */
	public static boolean gpslistStatusFlag = false;
	/**
	 * These three fields are reassigned to ConsoleActivity's static lists by dataChanged and
	 * searchCurrentGpsVo, so they alias those lists rather than hold copies.
	 */
	private List<ConsoleGroupVO> thisGroupList = new ArrayList<ConsoleGroupVO>();
	private List<ConsoleChildVO> thisGpsList = new ArrayList<ConsoleChildVO>();
	private List<List<ConsoleChildVO>> thisChildList = new ArrayList<List<ConsoleChildVO>>();
	private GpsInfoWindowAdapter gpsInfoWindowAdapter;

	private ExpandableListView exlistview;
	private GpsDetailConsoleAdapter adapter;
	private Timer timer;
	private TimerTask timerTask;
	private ConsoleChildVO TrackerVo = null;
	private GprsInfo gprsInfo;

	/**
	 * Last OBD string received for the shown IMEI through the "OBD" broadcast, passed on as the
	 * "obd" extra to GpsInfoActivity.
	 */
	private String obdString = "";
	private boolean obdState = false;

	/**
	 * Options and the drawn rectangle built from vo's stockade point string; drawYwZl removes the
	 * old polygon before building a new one.
	 */
	private PolygonOptions polygonOptionsStockadePoint;
	private Polygon polygonStockadePoint;

	/**
	 * The drawn move alarm circle, replaced or removed the same way as the polygon.
	 */
	private Circle circle;

	private GpsDetailActivity mGpsDetailActivity;

	private Packet mSocketPacket = new Packet();

	@Override
	public void initView() {
		// Registered first so that onDestroy's unregisterReceiver always has a matching
		// registration.
		registerUCBoradcastReceiver();
		mGpsDetailActivity = this;
		ableAlarm = true;
		try {
			this.alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra("alarmCodeVO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the extra is missing, the cast yields null and vo.getIMEI() throws a
		// NullPointerException, which lands in the catch and sets vo to null, so the title below
		// becomes "".
		try {
			vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
			Log.i("mc8",vo.getIMEI() + "gpsget");
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}

		if (vo != null) {
			setLoadView(R.layout.gpsdetail_activity, vo.getName());
		} else {
			setLoadView(R.layout.gpsdetail_activity, "");
		}


		topLeftBtn.setImageResource(R.drawable.base_icon_title_02);
		topRightBtn.setImageResource(R.drawable.base_icon_title_03);

		topRightBtn_2.setVisibility(View.VISIBLE);
		 
		 Gpsdetail_activity_update.setOnClickListener(new View.OnClickListener() {
			
             @Override
			
             public void onClick(View v) {
                 
             }
			
         });
		
		 
		 // The second right-hand button opens UserinfoActivity.
		 topRightBtn_2.setOnClickListener(new View.OnClickListener() {
				
	             @Override
				
	             public void onClick(View v) {
				
	                 startActivity(new Intent(mContext, UserinfoActivity.class));
	                 
	             }
				
	         });

		exlistview = (ExpandableListView)findViewById(R.id.gpsdetail_activity_exlistview);
		gpsBox = (LinearLayout)findViewById(R.id.gpsdetail_activity_gpsbox);

		// Hands the base class the listener whose refreshData runs updateGpsUI.
		setRefreshDataChangeListener(mRefreshDataChangeListener);

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void initDate() {
		try {
			// The map is fetched and set up only once; later calls skip straight to rebinding the
			// list.
			if (mMap == null) {
				mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map);
				mMap = mMapFragment.getMap();
				// Each camera move records the new zoom and, when a device is shown, pushes vo and
				// the alarm to the info window adapter again.
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

					@Override
					public void onCameraChange(CameraPosition position) {
						zoomIndex = position.zoom;
						DebugUtil.i(TAG, "zoomIndex="+zoomIndex);
						if (vo != null) {
							refeshAddress();
						}
					}
				});
				if (mMap != null) {
					setUpMap();
				}
			}

			// dataChanged may already create an adapter; the block below replaces it with one that
			// also carries the refresh listener.
			dataChanged();

			if (thisGroupList != null && thisChildList != null) {
				adapter = new GpsDetailConsoleAdapter(mContext, thisGroupList, 
						thisChildList, backHandler);
				adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
				exlistview.setAdapter(adapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "google map authorize unsuccessful", Toast.LENGTH_SHORT).show();
		}
	}

	

	@Override
	public void onClickTopLeftBtn() {
		// Rebinds the list to the current ConsoleActivity data before it is shown or hidden.
		if (adapter != null) {
			dataChanged();
			adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
			adapter.notifyDataSetChanged();
			DebugUtil.i("RefreshData", "onClickTopLeftBtn刷新GpsDetailAdapter");
		}
		if (!gpslistStatus) {
			// fromXDelta of -1 relative to self starts the box one full box width to the left, so
			// it slides in to its place over 500 ms; the else branch reverses it and then hides
			// the box.
			TranslateAnimation  translate = new TranslateAnimation (
					Animation.RELATIVE_TO_SELF,-1f,Animation.RELATIVE_TO_SELF,0,
					Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
			translate.setDuration(500);
			gpsBox.startAnimation(translate);
			gpsBox.setVisibility(View.VISIBLE);
			gpslistStatus = true;
		} else {
			TranslateAnimation  translate = new TranslateAnimation (
					Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1f,
					Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
			translate.setDuration(500);
			gpsBox.startAnimation(translate);
			gpsBox.setVisibility(View.GONE);
			gpslistStatus = false;
			// Closing by hand also clears the static request flag, so updateGpsUI won't try to
			// close the list again.
			gpslistStatusFlag = false;
		}
		DebugUtil.i("gpslistStatus", "gpslistStatus="+gpslistStatus);
	}

	@Override
	public void onClickTopRightBtn() {
		// Opens ConsoleActivity with the current device under "vo"; the logging is wrapped because
		// vo may be null.
		Intent intent = new Intent(mContext,ConsoleActivity.class);
		intent.putExtra("vo", vo);
		try {
			Log.i("mc8",vo.getName() +"send");
			Log.i("mc8",vo.getLat() +"send");
			Log.i("mc8",vo.getLng() +"send");
		} catch (Exception e) {
		}
		startActivity(intent);
	}

	@Override
	public void iSocketResponse(String pStr) {
		// Only a GPSL response triggers a rebuild of ConsoleActivity.mChildList from the group and
		// device lists, followed by a rebind of this screen's list.
		if (CheckMethodUtil.getResult("GPSL", pStr)) {
			Log.i("mc9", "GPSL");
			ConsoleActivity.mChildList = getChildData(ConsoleActivity.mGroupList, ConsoleActivity.mGpsList);
			dataChanged();
		}
	}

	private void setUpMap() {
		// setMarker adds a marker here, and updateGpsUI then removes that marker and adds its own,
		// so one marker remains; lat and lng must parse as doubles or the exception leaves this
		// method.
		if (vo != null) {
			setMarker(vo, "Marker", "");
			Log.i("mc8",vo.getLat()+ "   " + vo.getLng() + "setup");
			updateGpsUI(vo, alarmCodeVO, this.getIntent().getBooleanExtra("needLocation", false));
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(vo.getLat()), Double.parseDouble(vo.getLng())), zoomIndex));
		} else {
			// With no device, the camera goes to fixed default coordinates at the current zoom.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.022761, 116.418136), zoomIndex));
		}
		mMap.setOnInfoWindowClickListener(this);
	}
	
	/**
	 * Rebuilds both overlays from vo, removing the old one first so repeated calls never stack
	 * shapes on the map.
	 */
	private void drawYwZl() {
		if (polygonStockadePoint != null) {
			polygonStockadePoint.remove();
			polygonStockadePoint = null;
		}
		polygonOptionsStockadePoint = new PolygonOptions();
		if (vo !=null && vo.getStockadePoint() != null && !vo.getStockadePoint().equals("")) {
			// Needs at least four numeric comma-separated fields: 0 and 2 are latitudes, 1 and 3
			// longitudes. For "10,20,11,21" the corners are (10,21), (11,21), (11,20), (10,20), an
			// axis-aligned rectangle; fewer fields throw out of this method.
			String[] latlngs = vo.getStockadePoint().split(",");
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(latlngs[0]), Double.parseDouble(latlngs[3])));
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(latlngs[2]), Double.parseDouble(latlngs[3])));
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(latlngs[2]), Double.parseDouble(latlngs[1])));
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(latlngs[0]), Double.parseDouble(latlngs[1])));
			polygonOptionsStockadePoint.strokeColor(Color.RED);
			polygonOptionsStockadePoint.strokeWidth(3);
			// Fill alpha is 75 out of 255, so the map stays visible under the shape.
			polygonOptionsStockadePoint.fillColor(Color.argb(75, Color.red(0xFFEA00), Color.green(0xFFEA00), Color.blue(0xFFEA00)));
			polygonStockadePoint = mMap.addPolygon(polygonOptionsStockadePoint);
		}
		

		if (circle != null) {
			circle.remove();
			circle = null;
		}
		LatLng circleLatLng = null;
		if (vo !=null && vo.getMoveAlarmCircle() != null && !vo.getMoveAlarmCircle().equals("")) {
			// Expects "lat,lng,radius". If the centre fails to parse, circleLatLng stays null and
			// no circle is drawn. For "10,20" the missing third field throws into the catch and
			// the 200 m default is kept.
			String[] addParams =vo.getMoveAlarmCircle().split(",");
			try {
				circleLatLng = new LatLng(Double.parseDouble(addParams[0]), Double.parseDouble(addParams[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Double circleRadius=200d;//单位 米
			try {
				circleRadius = Double.parseDouble(addParams[2]);                
			} catch (Exception e) {
				e.printStackTrace();
			}                        
			if(circleLatLng!=null){
				circle = mMap.addCircle(new CircleOptions()                    
				.center(circleLatLng)//圆的中点位置
				.radius(circleRadius)//圆的半径大小（单位：米）
				.strokeWidth(3)//圆周上的线的宽度
				.strokeColor(Color.RED)//圆周上的线的颜色
				.fillColor(Color.argb(75, Color.red(0xFFEA00), Color.green(0xFFEA00), Color.blue(0xFFEA00)))//圆的填充色
				);
			}
		}
	}

	private Marker setMarker(ConsoleChildVO vo, String title, String snippet) {
		// The icon is chosen from the device's direction and type, and the result is stored in
		// mMarker so later calls can remove or match it.
		LatLng position = DataParser.vo2LatLng(vo);
		mMarker = mMap.addMarker(new MarkerOptions()
				.position(position)
				.title(title)
				.snippet(snippet)
				.icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext, 
						vo.getDirection(), vo.getType()
						)
				)
		);
		return mMarker;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		try {
			// Refreshes vo from ConsoleActivity.mGpsList by IMEI suffix match; if several entries
			// match, the last one wins.
			thisGpsList = ConsoleActivity.mGpsList;
			for (ConsoleChildVO gvo : thisGpsList) {
				if (gvo.getIMEI().endsWith(vo.getIMEI())) {
					vo = gvo;
				}
			}

			if (TrackerVo != null && TrackerVo.getDateTime() != null) {
				vo.setDateTime(TrackerVo.getDateTime());
			}
			if (TrackerVo != null && TrackerVo.getGpsAddress() != null) {
				vo.setGpsAddress(TrackerVo.getGpsAddress());
			}

			Intent intent = new Intent(mContext, GpsInfoActivity.class);
			intent.putExtra("gpsvo", vo);
			intent.putExtra("alarmCodeVO", alarmCodeVO);
			intent.putExtra("obd", obdString);
			mContext.startActivity(intent);
		} catch (Exception e) {

		}
	}

	private void updateGpsUI(ConsoleChildVO vo, AlarmCodeVO alarmCodeVO, boolean needLocation) {
		// Central redraw. It closes the list if requested, rebinds the data, swaps the marker,
		// recentres, points the info window at a new adapter, redraws the fences and re-attaches
		// the listeners.
		if (gpslistStatus && gpslistStatusFlag) {
			topLeftBtn.performClick();
			gpslistStatusFlag = false;
		}
		dataChanged();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if(mMarker!=null){
			mMarker.remove();
		}
		this.alarmCodeVO = alarmCodeVO;
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(DataParser.vo2LatLng(vo), zoomIndex));
		// Built before the adapter exists and sent to the new adapter's update handler at the end,
		// carrying the device and alarm under the same keys refeshAddress uses.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ConsoleChildVO", vo);
		bundle.putSerializable("AlarmCodeVO", alarmCodeVO);
		message.setData(bundle);

		gpsInfoWindowAdapter =
				new GpsInfoWindowAdapter(mContext,vo,alarmCodeVO);
		mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);

		setMarker(vo, "Marker", "");
		topTitleTV.setText(vo.getName());

		// Stored only after the marker is placed, so the broadcast and click handlers from here on
		// act on the new device.
		this.vo = vo;

		if (TrackerVo != null) {
			TrackerVo.setGpsAddress(Cache.User.gprsAddress);
		}
		drawYwZl();

		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker.equals(mMarker)) {
					DebugUtil.i(TAG, "Marker被点击了哦");
					refeshAddress();
					mMarker.showInfoWindow();
				}
				// Returning false leaves the map's default marker handling in place, which moves
				// the camera and shows the info window.
				return false;
			}
		});

		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				DebugUtil.i(TAG, "地图被点击了哦");
				refeshAddress();
				mMarker.hideInfoWindow();
			}
		});

		// Example: with changeGpsFlag true and no alarm the window is left as it is; in any other
		// case it is hidden. The flag is then reset, so the next call hides it.
		if (changeGpsFlag == false || alarmCodeVO != null) {
			mMarker.hideInfoWindow();
		}
		gpsInfoWindowAdapter.getUpdateHandler().sendMessage(message);
		changeGpsFlag = false;


	}

	/**
	 * 更新地址
	 */
	private void refeshAddress() {
		// Does nothing until updateGpsUI has created gpsInfoWindowAdapter.
		Message message = new Message();

		Bundle bundle = new Bundle();
		bundle.putSerializable("ConsoleChildVO", vo);
		bundle.putSerializable("AlarmCodeVO", alarmCodeVO);
		message.setData(bundle);
		if (gpsInfoWindowAdapter != null) {
			gpsInfoWindowAdapter.getUpdateHandler().sendMessage(message);
		}
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
		// Pairs with the registration made in initView.
		unregisterReceiver(mUCBroadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the list to whatever ConsoleActivity's static lists hold on return to this
		// screen.
		dataChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		/*更新vo*/
		Log.i("mc8", "start");
		try {
			// alarmCodeVO is replaced even with null when the new intent has no alarm, while vo
			// below is replaced only by a non-null extra.
			this.alarmCodeVO = (AlarmCodeVO) intent.getSerializableExtra("alarmCodeVO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ConsoleChildVO newVo = (ConsoleChildVO) intent.getSerializableExtra("gpsvo");
			if (newVo != null) {
				Log.i("mc8","newintent");
				vo = newVo;
			}
			// If vo is still null, this line throws, the outer catch takes it and nothing is
			// redrawn.
			Log.i("mc9", vo.getStockadePoint() +"asd");

			try {
				// Clearing removes the marker and both overlays before updateGpsUI draws them
				// again; failures, such as a null map, are ignored.
				mMap.clear();
			} catch (Exception e) {
			}
			this.updateGpsUI(vo, alarmCodeVO, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ConsoleChildVO searchCurrentGpsVo(ConsoleChildVO oldvo) {
		// Re-aliases the three lists and swaps vo for the entry with an exactly equal IMEI, with
		// the last match winning; vo must be non-null when the list has entries.
		thisGroupList = ConsoleActivity.mGroupList;
		thisGpsList = ConsoleActivity.mGpsList;
		thisChildList = ConsoleActivity.mChildList;
		if (thisGpsList != null && thisGpsList.size() > 0) {
			for (ConsoleChildVO gvo : thisGpsList) {
				if (vo.getIMEI().equals(gvo.getIMEI())) {
					vo = gvo;
				}
			}
		}
		return vo;
	}

	/**
	 * Synchronized and idempotent: it rebinds to ConsoleActivity's current lists, creating an
	 * adapter without the refresh listener if none exists, and does nothing while either list is
	 * null.
	 */
	private synchronized void dataChanged() {
		thisGroupList = ConsoleActivity.mGroupList;
		thisChildList = ConsoleActivity.mChildList;
		if ((thisGroupList != null && thisChildList != null)) {
			if (adapter != null) {
				adapter.setData(thisGroupList, thisChildList);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new GpsDetailConsoleAdapter(mContext, thisGroupList, 
						thisChildList, backHandler);
				exlistview.setAdapter(adapter);
			}
		}
	}



	/**
	 * Callback through which the list adapter and the base class hand a chosen device and alarm to
	 * updateGpsUI.
	 */
	public static interface RefreshDataChangeListener {
		public void refreshData(ConsoleChildVO vo, AlarmCodeVO alarmCodeVO, boolean needLocation);
	}

	private RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {

		@Override
		public void refreshData(ConsoleChildVO vo, AlarmCodeVO alarmCodeVO, boolean needLocation) {
			updateGpsUI(vo, alarmCodeVO, needLocation);
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				break;
			case 0:
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		Log.i("mc9","onStop");
		super.onStop();
	}

	public void registerUCBoradcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("TrackerChanged");
		filter.addAction("VoChanged");
		filter.addAction("OnlineChanged");
		filter.addAction("OBD");
		filter.addAction("cancledzzl");
		filter.addAction("cancleywbj");
		filter.addAction("newvo");
		filter.addAction("MoveAlarmCircle");
		filter.addAction("adddzzl");
		filter.addAction("dzzl_web");
		filter.addAction("move_web");
		filter.addAction("stopmove_web");
		filter.addAction("stopdzzl_web");
		// On API 33 and up the receiver is registered as not exported, so broadcasts sent by other
		// apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mUCBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mUCBroadcastReceiver, filter);
		}
	}

	private BroadcastReceiver mUCBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent tent) {

			// Each position branch acts only when the broadcast's IMEI equals vo's, and each fence
			// branch writes the same value into vo and into the matching ConsoleActivity.mGpsList
			// entry.
			String action = tent.getAction();
			Log.i("mc8", "action:"+action);
			if (action.equals("TrackerChanged")) {
				if (vo==null) {
					return;
				}
				ConsoleChildVO gpsVo = (ConsoleChildVO) tent.getSerializableExtra("newvo");
				/*IMEI为同一个*/
				if (vo == null || gpsVo.getIMEI() == null || !gpsVo.getIMEI().equals(vo.getIMEI())) {
					return;
				}
				// Set from the payload and then again from vo after changevo copied the same
				// coordinates, so both writes give the same values.
				Cache.User.latString = gpsVo.getLat();
				Cache.User.lngString = gpsVo.getLng();

				try {
					// Copies into vo, mirrors into the shared list, rebinds, then clears and
					// rebuilds the map; any exception on the way is swallowed.
					changevo(gpsVo);
					changeGPSList(gpsVo);

					dataChanged();
					Cache.User.latString = vo.getLat();
					Cache.User.lngString = vo.getLng();
					mMap.clear();
					setUpMap();
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putSerializable("ConsoleChildVO", vo);
					bundle.putSerializable("AlarmCodeVO", alarmCodeVO);
					message.setData(bundle);
					if (gpsInfoWindowAdapter == null) {
						gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext,vo,alarmCodeVO);
						mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
					}
					gpsInfoWindowAdapter.getUpdateHandler().sendMessage(message);

					drawYwZl();
				} catch (Exception e) {

				}

			} else if (action.equals("VoChanged")) {
				// Rebinds first, even when the guards below then drop the broadcast.
				dataChanged();
				/*新的ConsoleChildVO对象*/
				ConsoleChildVO newvo = (ConsoleChildVO) tent.getSerializableExtra("newvo");
				if (vo == null) {
					return;
				}
				if (newvo == null) {
					return;
				}
				if (newvo.getLat() == null) {
					return;
				}
				if (newvo.getLng() == null) {
					return;
				}
				if (!newvo.getIMEI().equals(vo.getIMEI())) {
					return;

				}
				Log.i("mc8","type:" + vo.getType());

				changevo(newvo);
				// vo already holds the new fields after changevo, so the list entry receives the
				// same values.
				changeGPSList(vo);
				dataChanged();

				mMap.clear();
				setUpMap();
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ConsoleChildVO", vo);
				bundle.putSerializable("AlarmCodeVO", alarmCodeVO);
				message.setData(bundle);
				if (gpsInfoWindowAdapter == null) {
					gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext,vo,alarmCodeVO);
					mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
				}
				gpsInfoWindowAdapter.getUpdateHandler().sendMessage(message);
				/*划电子围栏*/
				drawYwZl();

			}else if (action.equals("OnlineChanged")) {
				dataChanged();
				Log.i("mc18","OnlineChanged");
			}else if (action.equals("newvo")) {
				ConsoleChildVO gpsVo = (ConsoleChildVO) tent.getSerializableExtra("newvo");
				Log.i("mc8","newvoaction:" + (gpsVo != null ? gpsVo.getIMEI() : null));
				if (vo != null && gpsVo != null && gpsVo.getIMEI() != null && vo.getIMEI() != null) {
					// The map is redrawn only for the shown device, but the shared list is updated
					// below for any device in the broadcast.
					if (gpsVo.getIMEI().equals(vo.getIMEI())) {

						changevo(gpsVo);
						Cache.User.latString = gpsVo.getLat();
						Cache.User.lngString = gpsVo.getLng();

						try {
							changevo(gpsVo);
							Cache.User.latString = vo.getLat();
							Cache.User.lngString = vo.getLng();
							mMap.clear();
							setUpMap();
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putSerializable("ConsoleChildVO", vo);
							bundle.putSerializable("AlarmCodeVO", alarmCodeVO);
							message.setData(bundle);
							if (gpsInfoWindowAdapter == null) {
								gpsInfoWindowAdapter = new GpsInfoWindowAdapter(mContext,vo,alarmCodeVO);
								mMap.setInfoWindowAdapter(gpsInfoWindowAdapter);
							}
							gpsInfoWindowAdapter.getUpdateHandler().sendMessage(message);

							drawYwZl();
						} catch (Exception e) {

						}
					}
				}
				if (gpsVo != null) {
					changeGPSList(gpsVo);
				}
			}else if (action.equals("OBD")) {
				if (vo != null && vo.getIMEI() != null) {
					// Stored only when the "IMEI" extra matches the shown device.
					if (vo.getIMEI().equals(tent.getStringExtra("IMEI"))) {
						obdString = tent.getStringExtra("obd");
					}
				}
			}else if (action.equals("cancledzzl")) {
				// The "imei" extra must be present when vo is set; clearing empties the stockade
				// string in vo and in the list, and the removal errors are ignored.
				String string = tent.getStringExtra("imei");
				Log.i("mc14", "setStockadePoint");
				if (vo != null) {
					if (string.equals(vo.getIMEI())) {
						vo.setStockadePoint("");
						try {
							if (polygonStockadePoint != null) {
								polygonStockadePoint.remove();
								polygonStockadePoint = null;
							}
						} catch (Exception e) {

						}
						for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
							if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
								ConsoleActivity.mGpsList.get(i).setStockadePoint("");
								Log.i("mc14", "setStockadePoint");
								break;
							}
						}
					}
				}
			}else if (action.equals("cancleywbj")) {
				// The same as the stockade cancel branch, applied to the move alarm circle.
				String string = tent.getStringExtra("imei");
				Log.i("mc14", "setMoveAlarmCircle");
				if (vo != null) {
					if (string.equals(vo.getIMEI())) {
						vo.setMoveAlarmCircle("");
						try {
							if (circle != null) {
								circle.remove();
								circle = null;
							}
						} catch (Exception e) {

						}
						for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
							if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
								ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle("");
								Log.i("mc14", "setMoveAlarmCircle");
								break;
							}
						}
					}
				}
			}else if (action.equals("MoveAlarmCircle")) {
				// Applies the new circle string to the shown device with no IMEI check, redraws,
				// then copies it to the matching list entry.
				if (vo != null) {
					String addString = tent.getStringExtra("moveAlarmCircle");
					vo.setMoveAlarmCircle(addString);
					Log.i("mc8", "moveAlarmCircle:" + addString);
					drawYwZl();
					for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
						if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
							ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle(addString);
							Log.i("mc8", "moveAlarmCircle:" + addString);
							break;
						}
					}
				}
			}else if (action.equals("adddzzl")) {
				// Applies a new stockade string to the shown device with no IMEI check, redraws,
				// then copies it to the list.
				if (vo != null) {
					String addString = tent.getStringExtra("dzzl");
					vo.setStockadePoint(addString);
					Log.i("mc8", "dzzl:" + addString);
					/*划电子围栏*/
					drawYwZl();
					for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
						if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
							ConsoleActivity.mGpsList.get(i).setStockadePoint(addString);
							Log.i("mc8", "dzzl:" + addString);
							break;
						}
					}
				}
			}else if (action.equals("dzzl_web")) {
				// The web variants check the "imei" extra against vo and carry the fence string in
				// "value".
				if (vo != null && vo.getIMEI() != null) {
					if (vo.getIMEI().equals(tent.getStringExtra("imei"))) {
						String zoomString = tent.getStringExtra("value");
						vo.setStockadePoint(zoomString);
						drawYwZl();
						for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
							if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
								ConsoleActivity.mGpsList.get(i).setStockadePoint(zoomString);
								break;
							}
						}
					}
				}
			}else if (action.equals("move_web")) {
				if (vo != null && vo.getIMEI() != null) {
					if (vo.getIMEI().equals(tent.getStringExtra("imei"))) {
						String moveString = tent.getStringExtra("value");
						vo.setMoveAlarmCircle(moveString);
						drawYwZl();
						for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
							if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
								ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle(moveString);
								break;
							}
						}
					}
				}
			}else if (action.equals("stopmove_web")) {
				// The stop variants empty the string and remove the shape without redrawing
				// anything else.
				if (vo != null && vo.getIMEI() != null) {
					if (vo.getIMEI().equals(tent.getStringExtra("imei"))) {
						vo.setMoveAlarmCircle("");
						try {
							if (circle != null) {
								circle.remove();
								circle = null;
							}
						} catch (Exception e) {

						}
						for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
							if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
								ConsoleActivity.mGpsList.get(i).setMoveAlarmCircle("");
								break;
							}
						}
					}
				}
			}else if (action.equals("stopdzzl_web")) {
				if (vo != null && vo.getIMEI() != null) {
					if (vo.getIMEI().equals(tent.getStringExtra("imei"))) {
						vo.setStockadePoint("");
						try {
							if (polygonStockadePoint != null) {
								polygonStockadePoint.remove();
								polygonStockadePoint = null;
							}
						} catch (Exception e) {

						}
						for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {
							if (vo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
								ConsoleActivity.mGpsList.get(i).setStockadePoint("");
								break;
							}
						}
					}
				}
			}

		}
	};

	private void changevo(ConsoleChildVO newvo) {
		Log.i("mc8","changevo(ConsoleChildVO newvo)");
		// Copies the position and status fields in place; name, IMEI, type and both fence strings
		// keep their values. vo must be non-null.
		vo.setLat(newvo.getLat());
		vo.setLng(newvo.getLng());
		Log.i("mc8","newvo.getDateTime():" +newvo.getDateTime());
		vo.setDateTime(newvo.getDateTime());
		Log.i("mc8","vo.getDateTime():" + vo.getDateTime());
		vo.setAccStatus(newvo.getAccStatus());
		vo.setSpeed(newvo.getSpeed());
		vo.setDirection(newvo.getDirection());
		vo.setAltitude(newvo.getAltitude());
		vo.setDoorStatus(newvo.getDoorStatus());
		vo.setLBS(newvo.getLBS());
		vo.setOil(newvo.getOil());
		vo.setTempereture(newvo.getTempereture());
		Log.i("mc8","gps:"+vo.getLat() +",   " + vo.getLng());
	}

	private void changeGPSList(ConsoleChildVO newvo) {
		// Updates only the first ConsoleActivity.mGpsList entry with an equal IMEI, with the same
		// fields changevo copies; with no match nothing changes.
		for (int i = 0; i < ConsoleActivity.mGpsList.size(); i++) {						
			if (newvo.getIMEI().equals(ConsoleActivity.mGpsList.get(i).getIMEI())) {
				ConsoleActivity.mGpsList.get(i).setLat(newvo.getLat());
				ConsoleActivity.mGpsList.get(i).setLng(newvo.getLng());
				ConsoleActivity.mGpsList.get(i).setDateTime(newvo.getDateTime());
				ConsoleActivity.mGpsList.get(i).setAccStatus(newvo.getAccStatus());
				ConsoleActivity.mGpsList.get(i).setSpeed(newvo.getSpeed());
				ConsoleActivity.mGpsList.get(i).setDirection(newvo.getDirection());
				ConsoleActivity.mGpsList.get(i).setAltitude(newvo.getAltitude());
				ConsoleActivity.mGpsList.get(i).setDoorStatus(newvo.getDoorStatus());
				ConsoleActivity.mGpsList.get(i).setLBS(newvo.getLBS());
				ConsoleActivity.mGpsList.get(i).setTempereture(newvo.getTempereture());
				ConsoleActivity.mGpsList.get(i).setOil(newvo.getOil());
				break;
			}
		}		
	}
	private static synchronized List<List<ConsoleChildVO>> getChildData(List<ConsoleGroupVO> mGroupList, List<ConsoleChildVO> mGpsList) {
		List<List<ConsoleChildVO>> childList = new ArrayList<List<ConsoleChildVO>>();
		// Returns an empty list when there are no devices or the group list is empty.
		if ((mGpsList == null) || (mGroupList != null && mGroupList.size() == 0)) {
			return childList;
		}
		for(int i=0;i<mGroupList.size();i++){
			List<ConsoleChildVO> list = new ArrayList<ConsoleChildVO>();
			for(int n = 0; n < mGpsList.size(); n++) {
				ConsoleChildVO tempGps = mGpsList.get(n);
				// Group 0 collects every device, and the other groups collect only devices whose
				// group equals that group's ID. For groups [G0, G1 with ID "5"] and devices x in
				// "5" and y in "7", the result is [[x, y], [x]].
				if (i == 0) {
					list.add(tempGps);
				} else{
					if (tempGps.getGroup().equals(mGroupList.get(i).getGroupID())) {
						list.add(tempGps);
					}
				}
			}
			childList.add(list);
		}
		return childList;
	}
	
	
}
