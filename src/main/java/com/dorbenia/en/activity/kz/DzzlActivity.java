/*
 * Lets the user set a rectangular geofence around a tracked device on a Google Map and send it to
 * that device. initView picks the mode from Cache.User.IS_GPRS_SUBMIT and loads the device data: a
 * ConsoleChildVO in GPRS mode, or a stored GpsInfo and phone number in SMS mode. initDate obtains
 * the map, and setUpMap places a device marker and four corner markers, two of them draggable.
 * onMarkerDragEnd and drawRectangle keep the red polygon rectangular as the corners move. The
 * title-bar right button sends the fence by socket packet or by SMS; only the GPRS path waits for
 * a reply in iSocketResponse.
 */
package com.dorbenia.en.activity.kz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState4;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

public class DzzlActivity extends BaseActivity implements GoogleMap.OnMarkerClickListener,
		GoogleMap.OnMarkerDragListener {
	/* 声明SmsManager */
	private SmsManager smsManager;

	private ConsoleChildVO vo;

	private Marker mMarker;
	private String tel;

	private Polygon polygon;
	private PolygonOptions polygonOptions;

	private Marker leftTopMarker, leftBottomMarker, rightTopMarker, rightBottomMarker;

	private LatLng moveLatLng;

	private GoogleMap mMap;
	private MapFragment mMapFragment;

	private GpsInfo gpsInfo;
	/**
	 * Half the side of the initial fence, in degrees, added to and subtracted from the device
	 * latitude and longitude in setUpMap.
	 */
	private double DEFULT_SAID = 0.1;

	/**
	 * Device id from the intent's "id" extra, or 0 if absent; it is also the primary key used to
	 * load and update the GpsState4 row.
	 */
	private long id;

	/**
	 * Null when no GpsState4 row exists yet for this id; onClickTopRightBtn then creates and saves
	 * one instead of updating.
	 */
	private GpsState4 gpsState4;

	private boolean canSend = true;

	@Override
	public void initView() {
		if (Cache.User.IS_GPRS_SUBMIT) {
			vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		} else {
			// SMS mode takes the phone number from the stored record: tel2 when isUseCard2 equals
			// "2", otherwise tel1, including when the flag is null.
			gpsInfo = DataSupport.find(GpsInfo.class, getIntent().getLongExtra("id", 0));
			if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2"))
				tel = gpsInfo.getTel2();
			else
				tel = gpsInfo.getTel1();
		}
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_kz_dzzl_activity, R.string.gpskz_dzzl);

		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
		/*
		 * sms 发送才用到
		 */
		id = getIntent().getLongExtra("id", 0);//当前 gps 的 id
		gpsState4 = DataSupport.find(GpsState4.class, id);
	}

	@Override
	public void initDate() {
		smsManager = SmsManager.getDefault();
		// getMap can return null, and in that case no markers or polygon are created.
		if (mMap == null) {
			mMapFragment = (MapFragment)
					getFragmentManager().findFragmentById(R.id.gps_kz_dzzl_activity_map);
			mMap = mMapFragment.getMap();

			if (mMap != null) {
				// 加载地图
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

	private String value;

	/**
	 * The Handler is created during field initialisation on the main thread, so the finish() it
	 * calls runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				finish();
			}
		}
	};
	// 5 秒后关闭页面
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	public void onClickTopRightBtn() {
		/**
		 * 点击下发电子栅栏按钮
		 */

		new Thread(runnable).start();
		// Each corner coordinate is rounded to 6 decimals with mode 4 (ROUND_HALF_UP), so
		// 39.12345678 becomes 39.123457. Only the right-top and left-bottom corners are read,
		// because onMarkerDragEnd keeps the shape axis-aligned and these two corners fix all four.
		double notDisplayString = new BigDecimal(rightTopMarker.getPosition().latitude).setScale(6,4).doubleValue();
		double notDisplayString2 = new BigDecimal(rightTopMarker.getPosition().longitude).setScale(6,4).doubleValue();
	 	double notDisplayString3 = new BigDecimal(leftBottomMarker.getPosition().latitude).setScale(6,4).doubleValue();
		double notDisplayString4 = new BigDecimal(leftBottomMarker.getPosition().longitude).setScale(6,4).doubleValue();
		// Socket payload order: top latitude, right longitude, bottom latitude, left longitude.
		value=notDisplayString+","+notDisplayString2+","+notDisplayString3+","+notDisplayString4;
		Log.i("mc8",value);
		if (Cache.User.IS_GPRS_SUBMIT) {
			mSocketPacket.pack(GpsKzRequest.stockade(vo.getIMEI(), value));
			sendSocketDataForISocketResponse(mSocketPacket);
		} else { // sms 指令

			if (canSend) {
				// The SMS text is "stockade" plus the device password, a space, then
				// "topLat,leftLng;bottomLat,rightLng", which gives the left-top corner and then
				// the right-bottom corner.
				String sendsms = "stockade" + gpsInfo.getPassWord() + " " + notDisplayString + ","
						+ notDisplayString4 + ";" + notDisplayString3 + "," + notDisplayString2;
				Log.i("mc8", sendsms);
				if (gpsState4 == null) {
					gpsState4 = new GpsState4();
					gpsState4.setId(id);
					gpsState4.setStockadePoint(notDisplayString + ","
							+ notDisplayString4 + "," + notDisplayString3 + "," + notDisplayString2); // 选择位置的坐标点
					if (gpsState4.save()){
						Log.i("mc8","aaaaa");
						Log.i("mc8", "dzzl,id:" + id);
					}
					else
						Log.i("mc8","bbbbb");
				} else {
					gpsState4.setStockadePoint(notDisplayString + ","
							+ notDisplayString4 + "," + notDisplayString3 + "," + notDisplayString2);
					gpsState4.update(id);
					Log.i("mc8","ccccc");
				}
				// The "add" broadcast is sent after the local record is saved or updated, so
				// receivers can read the new fence point.
				sendBroadcast(new Intent("add"));

				Log.i("mc3", sendsms);
				Toast.makeText(DzzlActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				smsManager.sendTextMessage(tel, null, sendsms, null, null);

				setOpertion(getResources().getString(R.string.sms_dzzl));

				finish();
			}else{
				Toast.makeText(DzzlActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Records a sent command in the operation log, always with the success status string, because
	 * SMS sending gives no reply to check.
	 */
	public  void setOpertion(String name){
		OpertionInfotwo opertionInfotwo=new OpertionInfotwo();
		opertionInfotwo.setOpertionName(name);
		opertionInfotwo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfotwo.save();
	}
	@Override
	public void iSocketResponse(String msg) {
		try {
			if (CheckMethodUtil.getResult("Stoc", msg)) {// 电子栅栏

				JsonObject jsonObject = jsonparer.parse(msg).getAsJsonObject();

				if (jsonObject.get("Stockade") != null
						&& jsonObject.get("Stockade").getAsString().trim().equals("OK")) {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent("Geo fence alarm setting success"));
					sendDZZLBroadcast(value);
					finish();
				} else {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent("Geo fence alarm setting fail"));
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_dzzl, 0));

		}
	}

	/**
	 * Sends the same comma-separated coordinate string that was sent to the server, under the
	 * "dzzl" extra.
	 */
	private void sendDZZLBroadcast(String value) {
		Intent intent = new Intent("adddzzl");
		intent.putExtra("dzzl", value);
		sendBroadcast(intent);
	}

	/**
	 * 加载地图
	 */
	private void setUpMap() {
		// The initial fence is a square centred on the device. For a device at (30.0, 120.0),
		// left-top is (30.1, 119.9) and right-bottom is (29.9, 120.1). Only those two corners are
		// draggable; the other two move only through onMarkerDragEnd. The listeners are registered
		// after the markers exist, and the first polygon is drawn last.
		LatLng zoom = null;
		if (Cache.User.IS_GPRS_SUBMIT) {// gprs数据
			zoom = DataParser.vo2LatLng(vo);

			setMarker(zoom, "Marker", "");

			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(zoom, 10.5F));

			leftTopMarker = mMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(vo.getLat()) + DEFULT_SAID, Double.parseDouble(vo.getLng())
									- DEFULT_SAID)).title("LeftTopPoint")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_lefttop)).draggable(true));

			leftBottomMarker = mMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(vo.getLat()) - DEFULT_SAID, Double.parseDouble(vo.getLng())
									- DEFULT_SAID)).title("LeftBottomPoint")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_touming)));

			rightTopMarker = mMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(vo.getLat()) + DEFULT_SAID, Double.parseDouble(vo.getLng())
									+ DEFULT_SAID)).title("RightTopPoint")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_touming)));

			rightBottomMarker = mMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(vo.getLat()) - DEFULT_SAID, Double.parseDouble(vo.getLng())
									+ 0.1)).title("RightBottomPoint")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_rightbottom)).draggable(true));

		} else {// sms 数据
			// SMS mode centres on the last position cached as strings in Cache.User; a non-numeric
			// value makes parseDouble throw.
			zoom = new LatLng(Double.parseDouble(Cache.User.latString), Double.parseDouble(Cache.User.lngString));

			setMarker(zoom, "Marker", "");

			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(zoom, 10.5F));

			leftTopMarker = mMap.addMarker(new MarkerOptions().position(
					new LatLng(Double.parseDouble(Cache.User.latString) + DEFULT_SAID,
							Double.parseDouble(Cache.User.lngString) - DEFULT_SAID)).title("左上顶点")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_lefttop)).draggable(true));

			leftBottomMarker = mMap.addMarker(new MarkerOptions().position(
					new LatLng(Double.parseDouble(Cache.User.latString) - DEFULT_SAID,
							Double.parseDouble(Cache.User.lngString) - DEFULT_SAID)).title("左下顶点")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_touming)));

			rightTopMarker = mMap.addMarker(new MarkerOptions().position(
					new LatLng(Double.parseDouble(Cache.User.latString) + DEFULT_SAID,
							Double.parseDouble(Cache.User.lngString) + DEFULT_SAID)).title("右上顶点")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_touming)));

			rightBottomMarker = mMap.addMarker(new MarkerOptions().position(
					new LatLng(Double.parseDouble(Cache.User.latString) - DEFULT_SAID,
							Double.parseDouble(Cache.User.lngString) + 0.1)).title("右下顶点")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_rightbottom)).draggable(true));
		}

		// 设置点击事件
		mMap.setOnMarkerClickListener(this);
		mMap.setOnMarkerDragListener(this);

		drawRectangle();
	}

	/**
	 * In GPRS mode the device icon depends on the device type from vo; in SMS mode it is a fixed
	 * drawable. The title argument is not applied to the marker.
	 */
	private Marker setMarker(LatLng latLng, String title, String snippet) {
		if (Cache.User.IS_GPRS_SUBMIT) {
			// 如果gprs
			mMarker = mMap.addMarker(new MarkerOptions().position(latLng).snippet(snippet)
					.icon(GpsTypeBitmapUtil.getGpsTypeBitmap(mContext, "200", vo.getType())));
		} else {
			BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01);

			mMarker = mMap.addMarker(new MarkerOptions().position(latLng).snippet(snippet).icon(iconDescriptor));

		}

		return mMarker;
	}

	/*
	 * 拖动结束后,重新绘制矩形
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Restores the rectangle after a drag. Moving left-top to (30.2, 119.8) gives left-bottom
		// the new longitude, (29.9, 119.8), and right-top the new latitude, (30.2, 120.1). Moving
		// right-bottom adjusts the same two corners from the opposite side.
		if (marker.equals(leftTopMarker)) {// 如果移动的是左上角
			leftBottomMarker.setPosition(new LatLng(leftBottomMarker.getPosition().latitude, leftTopMarker
					.getPosition().longitude));

			rightTopMarker.setPosition(new LatLng(leftTopMarker.getPosition().latitude, rightTopMarker.getPosition().longitude));
		} else if (marker.equals(rightBottomMarker)) {
			leftBottomMarker.setPosition(new LatLng(rightBottomMarker.getPosition().latitude, leftBottomMarker
					.getPosition().longitude));
			rightTopMarker.setPosition(new LatLng(rightTopMarker.getPosition().latitude, rightBottomMarker
					.getPosition().longitude));
		}
		drawRectangle();
	}

	/*
	 * 记录拖动开始时 Marker 的位置
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
		moveLatLng = marker.getPosition();
	}

	/*
	 * 被拖动的时候
	 */
	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false leaves the map's default marker-click behaviour in place.
		return false;
	}

	private void drawRectangle() {
		// The previous polygon is removed first, so each redraw leaves exactly one fence shape on
		// the map.
		if (polygon != null) {
			polygon.remove();
			polygon = null;
		}

		polygonOptions = new PolygonOptions();

		// The vertices are added in perimeter order, so the edges do not cross.
		polygonOptions.add(leftTopMarker.getPosition());
		polygonOptions.add(leftBottomMarker.getPosition());
		polygonOptions.add(rightBottomMarker.getPosition());
		polygonOptions.add(rightTopMarker.getPosition());

		polygonOptions.strokeColor(Color.RED);
		polygonOptions.strokeWidth(3);

		// Semi-transparent red fill (alpha 75 of 255) inside the solid red 3-pixel outline.
		polygonOptions.fillColor(Color.argb(75, Color.red(0xFF0000), Color.green(0xFF0000), Color.blue(0xFF0000)));

		polygon = mMap.addPolygon(polygonOptions);

	}

}
