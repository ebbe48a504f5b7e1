/*
 * Lets the user draw a movement-alarm circle around a device on a Google map and submit it, either
 * as a socket request (GPRS mode) or as an SMS command to the device's phone number. setUpMap
 * centers the camera and builds a DraggableCircle: a fixed center marker, a draggable radius
 * marker and a red circle. Dragging the radius marker recomputes mRadius and the radius text. The
 * top-right button starts a 5-second timer that closes the page through handler, then sends a
 * "Move" packet, an "area" SMS or a "rename" SMS, depending on the Cache.User flags. Each SMS send
 * is logged as an OpertionInfotwo row for the GpsInfo id.
 */
package com.dorbenia.en.activity.kz;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.util.DataParser;
import com.dorbenia.en.util.GpsTypeBitmapUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

/**
 * 移位报警
 */
public class YwbjActivity extends BaseActivity implements GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener {
    private GoogleMap mMap;
    private MapFragment mMapFragment;
    private ConsoleChildVO vo;
    private TextView radiusTV;

    /**
     * Mean Earth radius in meters, used by toRadiusLatLng to turn a distance in meters into an
     * angle.
     */
    public static final double RADIUS_OF_EARTH_METERS = 6371009;
    /**
     * Exclusive lower and upper bounds on a dragged radius; onMarkerMoved ignores radii outside
     * them.
     */
    private static final double DEFAULT_MIN_RADIUS = 200;
    private static final double DEFAULT_MAX_RADIUS = 65536;

    DraggableCircle mDraggableCircle;
    /**
     * Radius in meters that goes into every request and SMS; setUpMap replaces this initial 200
     * with 5200 once the map is available.
     */
    private int mRadius = 200;

    /**短信相关**/
	private SmsManager smsManager;
    private String tel;
    private GpsInfo gpsInfo;
    private long id;
    private String name = "";
    private String name2 = "";
    /**
     * These gate the area and rename sends; when one is false, the button only shows the "too
     * fast" toast.
     */
    private boolean areaCanSend=true;
    private boolean reareaCanSend=true;
    private boolean isSetAera=false;
	
    /**计时结束后关闭页面**/
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			finish();		
		}	
    };
    /**重命名区域计时**/
    Runnable cmmqyRunnable = new Runnable() {
  		
  		@Override
  		public void run() {
  			try {
  				// Sleeps on a background thread; an interruption is only logged, and the close
  				// message is still sent.
  				Thread.sleep(5000);
  			} catch (InterruptedException e) {
  				e.printStackTrace();
  			}
  			handler.sendEmptyMessage(1);
  		}
  	};
  	/**设置区域计时**/
  	Runnable szqyRunnable = new Runnable() {
    		
    		@Override
    		public void run() {
    			try {
    				// Same 5-second delay as the rename timer, then message 0, which handleMessage
    				// treats the same as 1.
    				Thread.sleep(5000);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			handler.sendEmptyMessage(0);
    		}
    	};
	
	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
    	// GPRS mode takes the device from the "gpsvo" extra. SMS mode loads the GpsInfo row for
    	// the "id" extra and sends commands as text to its number.
    	if (Cache.User.IS_GPRS_SUBMIT) {
    		// In GPRS mode, lat, lng, IMEI and type all come from this object; id stays 0 and
    		// gpsInfo stays unset.
    		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
    		setLoadView(R.layout.gps_kz_ywbj_activity, R.string.gpskz_ywbj);
    	} else {
    		 name = getIntent().getStringExtra("name");
    		id=getIntent().getLongExtra("id", 0);
    		// LitePal lookup by the "id" extra, which defaults to 0 when it is absent.
    		gpsInfo = DataSupport.find(GpsInfo.class,id);
             // The second number is used only when IsUseCard2 is exactly "2"; null or any other
             // value falls back to tel1.
             if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
             	tel=gpsInfo.getTel2();
             }else{
             	tel=gpsInfo.getTel1();
             }
    		smsManager = SmsManager.getDefault();
    		setLoadView(R.layout.gps_kz_ywbj_activity, R.string.gpskz_ywbj2);
    	}
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
	}

	/**
	 * 填充数据
	 */
	@Override
	public void initDate() {
		radiusTV = (TextView) findViewById(R.id.gps_kz_ywbj_activity_radius);
        // The map is looked up only once; if getMap returns null, setUpMap is skipped and
        // mDraggableCircle stays null.
        if (mMap == null) {
            mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.gps_kz_ywbj_activity_map);
            mMap = mMapFragment.getMap();
            if (mMap != null) setUpMap();
        }
		// Shows mRadius, which is 5200 if setUpMap ran and the initial 200 otherwise.
		radiusTV.setText(getResources().getString(R.string.gpskz_ywbj_bj)+mRadius+getResources().getString(R.string.gpskz_ywbj_bjfw));
	}
	
	@Override
	public void initEvents() {
    		
	}

	/**
	 * 点击左上角按钮
	 */
	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	/**
	 * 点击右上角按钮
	 */
	@Override
	public void onClickTopRightBtn() {
		// Started before any send, so the page closes about 5 seconds later even if no socket
		// reply arrives; the SMS branches call finish right away anyway.
		new Thread(szqyRunnable).start();
		// 发送移位报警请求包
		if (Cache.User.IS_GPRS_SUBMIT) {
			// The center comes from vo rather than from the map, because the center marker cannot
			// be dragged; only the radius comes from the drag.
			mSocketPacket.pack(GpsKzRequest.move(vo.getIMEI(), vo.getLat(), vo.getLng(),mRadius));
			sendSocketDataForISocketResponse(mSocketPacket);
		}else{
			if(!Cache.User.IS_RENAME){	
				if(areaCanSend){
					
					String area = null;
					double nowLat= Double.parseDouble(Cache.User.latString);
					BigDecimal b = new BigDecimal(nowLat);
					// new BigDecimal(double) takes the exact binary value before rounding half up,
					// so 22.54312349 becomes 22.543123.
					nowLat = b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();//保留6位小数,四舍五入
					double nowLng= Double.parseDouble(Cache.User.lngString);
					BigDecimal c = new BigDecimal(nowLng);
					nowLng = c.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();//保留6位小数,四舍五入
					
					// Produces, for example, "area<password> 22.543123,114.05786 home,5200m";
					// doubleValue drops trailing zeros, so 114.057860 prints as 114.05786.
					area="area"+gpsInfo.getPassWord()+" "+nowLat+","+nowLng+" "+name+","+mRadius+"m";
					smsManager.sendTextMessage(tel, null, area, null, null);
                    setOpertion(getResources().getString(R.string.sms_szqy)+":"+name+","+mRadius+"m");
                    Toast.makeText(YwbjActivity.this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					finish();
				}else{
                    Toast.makeText(YwbjActivity.this,getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else{
				if(reareaCanSend){
				
 				// The new name is read from the intent only on this rename path.
 				name2=getIntent().getStringExtra("name2");
				String rearea=null;
				// The format is "rename", the password, a space, then old;new,radius, for example
				// "rename<password> home;office,5200m".
				rearea="rename"+gpsInfo.getPassWord()+" "+name+";"+name2+","+mRadius+"m";
				smsManager.sendTextMessage(tel, null, rearea, null, null);
                setOpertion(getResources().getString(R.string.sms_cmmqy)+":"+name+"->"+name2+mRadius+"m");
                Toast.makeText(YwbjActivity.this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				finish();
				}else{
                    Toast.makeText(YwbjActivity.this,getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
    /**
     * Records a sent SMS command with the sms_sus status, linked to the GpsInfo row through id;
     * only the SMS branches call it.
     */
    public void setOpertion(String str){
        OpertionInfotwo t=new OpertionInfotwo();
        t.setOpertionName(str);
        t.setOpertionStatus(getResources().getString(R.string.sms_sus));
        t.setGpsid(id);
        t.save();
    }
	/**
	 * GPRS包回传信息
	 */
	@Override
	public void iSocketResponse(String response) {
		try {
			// Responses that CheckMethodUtil.getResult does not accept for "Move" are ignored
			// without an alert.
			if (CheckMethodUtil.getResult("Move", response)) {
				JsonObject result = jsonparer.parse(response).getAsJsonObject();
				// Success requires a "Move" value equal to "OK" after trimming; a missing key or
				// any other value gives the failure alert.
				if (result.get("Move") != null && result.get("Move").getAsString().trim().equals("OK")) {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent("Moving alarm setting is successfully"));
					// The payload is "lat,lng,radius", for example "22.54,114.05,5200", taken from
					// vo and the dragged radius.
					sendMoveAlarmCircleBroadcast(vo.getLat() + "," + vo.getLng() + "," + mRadius);
					finish();
				} else 
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_ywbj, 0));
			}
		} catch (JsonSyntaxException e) {
			// A malformed JSON reply counts as a failure and shows the same alert as a non-OK
			// reply.
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_ywbj, 0));
		}
	}

    @Override
    public void onMapLongClick(LatLng point) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Forwards every drag step so the circle follows the marker live; the boolean result is
        // not used here.
        mDraggableCircle.onMarkerMoved(marker);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }
	
    /**
     * 初始化化Map
     */
    private void setUpMap() {
 		if (Cache.User.IS_GPRS_SUBMIT) {
 			// Both modes set mRadius to 5200 to match the drawn circle.
 			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(DataParser.vo2LatLng(vo), 12f));
            mRadius = 5200;
            mDraggableCircle = new DraggableCircle(DataParser.vo2LatLng(vo), 5200);
 		} else {
 			LatLng latlng = new LatLng(Double.parseDouble(Cache.User.latString), Double.parseDouble(Cache.User.lngString));
 			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12f));
            mRadius = 5200;
            mDraggableCircle = new DraggableCircle(latlng, 5200);
 		}        
        // Without this registration, onMarkerDrag would never fire and the radius could not
        // change.
        mMap.setOnMarkerDragListener(this);
    }
    
	/**
	 * 广播移位报警区域信息(纬度,经度,半径)
	 */
	private void sendMoveAlarmCircleBroadcast(String moveAlarmCircle) {
		// Receivers listening for the "MoveAlarmCircle" action read the string from the
		// "moveAlarmCircle" extra.
		Intent intent = new Intent("MoveAlarmCircle");
		intent.putExtra("moveAlarmCircle", moveAlarmCircle);
		sendBroadcast(intent);
	}
	
	private Marker setMarker(LatLng latLng, String title, String snippet) {
    	return mMap.addMarker(new MarkerOptions()
				.position(latLng)
				.snippet(snippet)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01)));
	}
	
	private static LatLng toRadiusLatLng(LatLng center, double radius) {
        // Degrees of longitude for the radius at this latitude: 5200 m is about 0.0468 degrees at
        // the equator, and about 0.0935 degrees at latitude 60, where cos is 0.5.
        double radiusAngle = Math.toDegrees(radius / RADIUS_OF_EARTH_METERS) /
                Math.cos(Math.toRadians(center.latitude));
        // Keeps the latitude, so the point lies due east of the center on the circle's edge.
        return new LatLng(center.latitude, center.longitude + radiusAngle);
    }
	
    private static double toRadiusMeters(LatLng center, LatLng radius) {
        float[] result = new float[1];
        // distanceBetween writes the distance in meters into result[0].
        Location.distanceBetween(center.latitude, center.longitude,
                radius.latitude, radius.longitude, result);
        return result[0];
    }
    
    /**
     * Keeps the center marker, the radius marker and the circle together, so a drag can read both
     * marker positions and resize the circle.
     */
    private class DraggableCircle{
        private final Marker centerMarker;
        private final Marker radiusMarker;
        private final Circle circle;
        private double radius;
        
        public DraggableCircle(LatLng center, double radius) {
            this.radius = radius;
            // In GPRS mode the center icon depends on the device type from vo; in SMS mode it is
            // the fixed gps_mark_01 icon.
            if (Cache.User.IS_GPRS_SUBMIT)
            	centerMarker = mMap.addMarker(new MarkerOptions()
													.position(center)
													.icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext,"200",vo.getType())));
            else
            	centerMarker = mMap.addMarker(new MarkerOptions()
													.position(center)
													.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01)));
        	
            // The only draggable marker; it starts on the circle's east edge.
            radiusMarker = mMap.addMarker(new MarkerOptions()
						            	.position(toRadiusLatLng(center, radius))
						                .draggable(true)
                						.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_move)));
            // 3-pixel opaque red outline with a red fill at alpha 75 out of 255.
            circle = mMap.addCircle(new CircleOptions()
		                    			.center(center)
		                    			.radius(radius)
		                    			.strokeWidth(3.0f)
		                     			.strokeColor(Color.argb(255, Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED)))
		                    			.fillColor(Color.argb(75, Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED))));
        }
        
		/**
		 * Handle a drag of the radius marker: recompute the radius and,
		 * when it is within limits, update the circle and the radius text.
		 *
		 * @param marker
		 *            the marker that was being dragged.
		 * @return true if the marker is the radius marker.
		 */
		public boolean onMarkerMoved(Marker marker) {
		    if (marker.equals(radiusMarker)) {
		        radius = toRadiusMeters(centerMarker.getPosition(), radiusMarker.getPosition());
		        // Bounds are exclusive; outside them the marker still moves, but mRadius, the
		        // circle and the text keep their last in-range value.
		        if (radius > DEFAULT_MIN_RADIUS && radius < DEFAULT_MAX_RADIUS) {
		            // Truncates toward zero, so 5200.9 m is sent as 5200.
		            mRadius = (int) radius;
		            circle.setRadius(radius);
		            radiusTV.setText(getResources().getString(R.string.gpskz_ywbj_bj)+mRadius+getResources().getString(R.string.gpskz_ywbj_bjfw));
		        }
		        // Returns true for the radius marker even when the new radius was rejected.
		        return true;
		    }
		    return false;
		}
    }

}
