/*
 * Replays a track on a Google map, one point every two seconds. initView takes GjhfActivity's
 * static point list and the optional "mVo" device object. initDate gets the map and calls
 * setUpMap, which centres on the first point and starts MapThread. The thread posts growing
 * indices to MapHandler on the main thread, which redraws the line up to that index and moves the
 * single marker. The volatile canvsOk flag is shared between the thread, the handler and the exit
 * paths.
 */
package com.dorbenia.en.activity.tj;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.DataParser;
import com.dorbenia.en.util.GpsTypeBitmapUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.Replay;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GjhfMapActivity extends BaseActivity {

	private GoogleMap mMap;
	private MapFragment mMapFragment;
	private Polyline mMutablePolyline; // Polyline线Obj
	private Marker mMarker; // Mark点
	/**
	 * Kept in step with the user's zoom by the camera listener, so each replay animation reuses
	 * the current zoom.
	 */
	private float zoom = 15; // 缩放级别
	private MapHandler mapHandler; // Handler句柄
	/**
	 * Set to 2 by back, by the top-left button, and by the thread after the last point. The thread
	 * checks it only between passes; within a pass it stops once the screen is finishing.
	 */
	private volatile int canvsOk = 0; //  0重画 1卸载 2不画了
	/**
	 * The thread starts its loop here; it stays 0, so each pass begins at the first point.
	 */
	private int replayIndex = 0;
	private ConsoleChildVO vo;
	/**
	 * Fixed icon used for markers in local mode, where no device type is available.
	 */
	private BitmapDescriptor bitmap;
	private ArrayList<Replay> replayList;
	
	

	@Override
	public void initView() {
		vo = (ConsoleChildVO)getIntent().getSerializableExtra("mVo");
		// Keeps the list object that GjhfActivity held when this screen started.
		replayList = GjhfActivity.mReplayList;
		setLoadView(R.layout.gps_tj_gjhf_map_activity, R.string.gpstj_gjhf);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh); // 设置标题左边的按钮
		topRightBtn.setVisibility(View.GONE); // 隐藏标题的右边按钮
	}

	@Override
	public void initDate() {
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01);
		// When getMap returns null, setUpMap is skipped, so there is no camera move and no replay
		// thread.
		if (mMap == null) {
			mMapFragment = (MapFragment) getFragmentManager()
					.findFragmentById(R.id.gps_tj_gjhf_map_activity_map);
			mMap = mMapFragment.getMap();
			if (mMap != null) {
				setUpMap(); // 初始化Map
			}
		}
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	public void onClickTopLeftBtn() {
		canvsOk =2; // 停止线程画图
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
		
	}

	@Override
	public void iSocketResponse(String result) {
		
	}

	// Maps监听器设置
	private void setUpMap() {
		
		// 设置Map形变曲折事件
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition arg0) {
				if (arg0.zoom != zoom) {
					zoom = arg0.zoom;
				}
			}
		});
		
		// 没有回放记录时不定位也不启动线程
		if (replayList == null || replayList.isEmpty()) {
			return;
		}
		
		LatLng firstLatLng = DataParser.vo2LatLng(replayList.get(0)); //设置初始的经纬度坐标
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(firstLatLng, zoom));  // 设置Map的缩放
	
		// 启动线程
		mapHandler = new MapHandler();
		MapThread mapThread = new MapThread();
		new Thread(mapThread).start();
		
	}
	

	
	
	// Map线程类
	class MapThread implements Runnable {

		@Override
		public void run() {
			// The for loop runs at most once, because canvsOk is set to 2 right after it ends.
			while(canvsOk!=2){
				if(canvsOk==0){
					for( int i=replayIndex;i<replayList.size();i++){
						try {
							// The wait comes before each post, e.g. 5 points take about 10 seconds
							// and the first appears after 2.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}  // 休眠2秒 再进行任务
						// Checked after each sleep, so no new message is posted once the screen is
						// finishing; one already queued still runs.
						if (isFinishing()) break;
						Message msg = new Message();
						Bundle bundle=new Bundle();
						bundle.putInt("replayIndex",i);
						msg.setData(bundle);
						mapHandler.sendMessage(msg);
					}
					// The handler locks the same monitor, so its reset to 0 cannot undo this 2.
					synchronized (GjhfMapActivity.this) {
						canvsOk=2;
					}
				}
			}
		}
		
		
	}

	
	// Map Handler类
	class MapHandler extends Handler {

		public MapHandler() {

		}

		public MapHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int index = msg.getData().getInt("replayIndex");
			
			// Each message builds a new polyline from point 0 through index, so the line grows by
			// one point per step.
			PolylineOptions mePoly = new PolylineOptions(); // PolylineOptionObj
			mePoly.color(Color.parseColor("#ff0000"));


			for (int i = 0 ;i<=index;i++) {
				Replay vo = replayList.get(i);
				LatLng firstLatLng = DataParser.vo2LatLng(vo); //当前点的经纬度坐标
				
				mePoly.add(firstLatLng);
				// The previous marker is removed before a new one is added, so only one marker is
				// on the map at a time.
				if (mMarker != null) {
					mMarker.remove();
				}
				
				// The device-type icon needs the "mVo" object, which only the GPRS path supplies;
				// local mode uses the fixed bitmap.
				if(Cache.User.IS_GPRS_SUBMIT){
					mMarker = mMap.addMarker(new MarkerOptions()
					.position(DataParser.vo2LatLng(vo)) // 设置初始坐标
					.snippet("Marker") // Marker标题
					.icon(GpsTypeBitmapUtil.getGpsTypeBitmap(
					mContext, vo.getDirection(), GjhfMapActivity.this.vo.getType()))); // 设置图标
				}else{
					mMarker = mMap.addMarker(new MarkerOptions()
						.position(DataParser.vo2LatLng(vo)) // 设置初始坐标
						.snippet("Marker") // Marker标题
						.icon(bitmap)); // 设置图标
				}
				
				// The camera is animated to every point in the loop; the last call, at index,
				// decides where it ends.
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(firstLatLng, zoom));  // 设置Map的缩放
				if(i==index){
					mMarker.setPosition(firstLatLng);
				}
				
				
			}
			
			mMutablePolyline = mMap.addPolyline(mePoly);
			// A 2 set by the thread or by an exit path is kept, so the replay stays stopped.
			synchronized (GjhfMapActivity.this) {
				if (canvsOk != 2) {
					canvsOk = 0 ;
				}
			}
			
			

		}

	}


	@Override
	public void onBackPressed() {
		// The flag is set before finish so that the thread posts no further points.
		canvsOk =2; // 停止线程画图
		finish();
	}

	
	
}
