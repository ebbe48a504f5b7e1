/*
 * Shows one tracked device on a Google Map, taking its position either from the launching intent's
 * lat/lng extras or from the newest SMS from the device's number that mentions both lat and lon.
 * The Handler field is the hub: SMS text arrives on it (from the inbox scan, the SmsObserver or a
 * "smschange" broadcast), is parsed into latString/lngString/speed/time, and the marker is drawn.
 * A background Runnable then reverse-geocodes the point and reports back to the Handler with what
 * 0 (success) or 1 (failure). The fence rectangle and alarm circle come from the GpsState4 row
 * that shares the device id. A slide-in expandable list of devices is rebuilt whenever the console
 * broadcasts a change.
 */
package com.dorbenia.en.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.adapter.GpsInfoWindowAdapter;
import com.dorbenia.en.adapter.SmsDetailBaiduAdapter;
import com.dorbenia.en.adapter.SmsInfoWindowAdapter;
import com.dorbenia.en.carsh.CrashApplication;
import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState4;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.db.LatLngRecord;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.DebugUtil;
import com.dorbenia.en.util.GPSUtil;
import com.dorbenia.en.util.ResolveMessage;
import com.dorbenia.en.util.SmsObserver;
import com.dorbenia.en.util.TimeHelper;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Receives both button clicks and info-window clicks; the marker's info-window click opens the SMS
 * info screen for the current device.
 */
public class SmsDetailActivity extends Activity implements
		GoogleMap.OnInfoWindowClickListener, View.OnClickListener {

	private LoadingDialog loadingDialog;
	/**
	 * 地图相关的
	 */
	private MapFragment mMapFragment;
	private GoogleMap mMap;
	/**
	 * Kept in sync by the camera-change listener in initDate, so each new marker keeps the user's
	 * current zoom instead of jumping back to 12.
	 */
	private float zoomIndex = 12; // 地图缩放大小
	/**
	 * Only one device marker exists at a time; setMarker removes this one before adding the next.
	 */
	private Marker mMarker; // 设备标记
	private Circle circle; // 警戒区域
	/**
	 * Rebuilt from scratch on every drawYwZl call; polygonStockadePoint holds the shape actually
	 * on the map so that it can be removed.
	 */
	private PolygonOptions polygonOptionsStockadePoint;// 实例化“围栏”折线
	private Polygon polygonStockadePoint;// 设置“围栏”折线
	private GpsState4 gpsState4; // 报警设置信息
	/**
	 * Comma-separated numbers where indexes 0 and 2 are used as latitudes and 1 and 3 as
	 * longitudes of a rectangle; empty or null means no fence.
	 */
	private String getStockadePoint; // 接收围栏设置点
	/**
	 * Comma-separated "lat,lng,radius"; the radius is optional and falls back to 200 in drawYwZl.
	 */
	private String getMoveAlarmCircle;

	private RelativeLayout GpsBaiduMain_activity_topBoxRL;
	private LinearLayout gpsBox;
	/**
	 * True while the device list panel is shown; refreshUI flips it.
	 */
	private boolean gpslistStatus = false;
	/**
	 * 静态变量存储列表展开状态
	 */
	public static boolean gpslistStatusFlag;
	private Context mContext;
	private CrashApplication application;

	private GpsInfoWindowAdapter gpsInfoWindowAdapter;
	private SmsInfoWindowAdapter smsInfoWindowAdapter;


	private TextView titel;
	private Button titlebt;
	private ImageButton topLeftBtn, toprightButton, toprightButton2;
	private ExpandableListView exlistview;
	private SmsDetailActivity mGpsDetailActivity;
	/**
	 * Rebuilt, rather than updated, whenever a "change" or "verifty" broadcast arrives.
	 */
	private SmsDetailBaiduAdapter adapter;
	private List<List<GpsInfo>> mChildList;
	private List<GroupInfo> mGroupList;
	private List<GpsInfo> mGpsList;

	private String address = "", alarm_time;

	private String tel, lngString = "", latString = "", speed = "",
			alarm_code = "";

	private GpsInfo gpsInfo;
	public static boolean changeGpsFlag;
	/**
	 * Device row id read from the "gpsInfo" extra; -1 means no device was passed, and initdata
	 * then skips all loading.
	 */
	private long id;
	private String time;
	private boolean GetFromControl;
	/**
	 * 分组列表
	 */
	private List<ConsoleGroupVO> thisGroupList = new ArrayList<ConsoleGroupVO>();

	/**
	 * 车辆列表
	 */
	private List<ConsoleChildVO> thisGpsList = new ArrayList<ConsoleChildVO>();

	/**
	 * 所有车信息列表
	 */
	private List<List<ConsoleChildVO>> thisChildList = new ArrayList<List<ConsoleChildVO>>();

	/** 单车 **/
	private ConsoleChildVO TrackerVo = null;

	private SmsManager smsManager;
	private String smsbody;
	private String smsaddress;

	private AlertIntentUtils mAlertIntentUtils;
	/**
	 * Human-readable text cut out of the last parsed SMS; it is passed to SmsInfoActivity from the
	 * info window.
	 */
	private String message;
	// 短信内容路径
	private Uri SMS_INBOX = Uri.parse("content://sms");
	// 短信变化监听器
	private SmsObserver smsObserver;
	/**
	 * Gate so that only the first matching SMS is parsed; the Handler clears it after a successful
	 * parse, and onNewIntent sets it again for the next device.
	 */
	private boolean IsNotFindSms = true;
	/**
	 * 自动更新相关
	 */
	private Timer timer; // 定时器
	private TimerTask timerTask;
	private AutoRefreshHandler autoRefreshHandler;
	// 监测UI的含着暂停状态
	private boolean isOnTop = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it runs only during this activity's
	 * lifetime.
	 */
	private BroadcastReceiver mUCBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("mc8", "action:" + action);
			// Forwards the SMS text to Handler as msg.obj, which sends it through the same parsing
			// path as the inbox scan.
			if (action.equals("smschange")) {
				String data = intent.getStringExtra("sms");
				Message msg = Message.obtain();
				msg.obj = data;
				Handler.sendMessage(msg);

			} else if (action.equals("add")) {
				// Fence settings were added: reload this device's GpsState4 and redraw. If no row
				// is found, the old overlays stay on the map because drawYwZl is not called.
				Log.i("mc8", "id:" + id);
				gpsState4 = DataSupport.find(GpsState4.class, id);
				if (gpsState4 != null) {

					getStockadePoint = gpsState4.getStockadePoint();
					getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
					Log.i("mc8", "bbgetStockadePoint:" + getStockadePoint);
					drawYwZl();

				} else {
					Log.i("mc8", "hhhhh");

				}

			} else if (action.equals("cancle")) {

				// Same reload as "add"; whatever the cancelled row now holds (for example empty
				// strings) makes drawYwZl remove the overlays without drawing new ones.
				gpsState4 = DataSupport.find(GpsState4.class, id);
				if (gpsState4 != null) {

					getStockadePoint = gpsState4.getStockadePoint();
					getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
					Log.i("mc8", "getStockadePoint:" + getStockadePoint);
					drawYwZl();

				} else {
					Log.i("mc8", "hhhhh");
				}

			} else if (action.equals("change")) {

				// Takes fresh group and device lists from SmsConsoleActivity's static getters and
				// replaces the adapter, which also collapses any expanded groups.
				mGroupList = SmsConsoleActivity.getmGroupList();
				mGpsList = SmsConsoleActivity.getmGpsList();
				mChildList = SmsConsoleActivity.getChilddata(mGroupList,
						mGpsList);
				adapter = new SmsDetailBaiduAdapter(SmsDetailActivity.this,
						mGroupList, mChildList, loadingDialog);
				exlistview.setAdapter(adapter);
			} else if (action.equals("verifty")) {
				// Verification finished: dismiss the dialog the adapter was showing, then rebuild
				// the list with the refresh listener attached so the adapter can toggle the panel.
				loadingDialog.dismiss();
				mGroupList = SmsConsoleActivity.getmGroupList();
				mGpsList = SmsConsoleActivity.getmGpsList();
				mChildList = SmsConsoleActivity.getChilddata(mGroupList,
						mGpsList);
				adapter = new SmsDetailBaiduAdapter(SmsDetailActivity.this,
						mGroupList, mChildList, loadingDialog);
				adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
				exlistview.setAdapter(adapter);
				// isOnTop is false between onPause and onResume, so the toast is suppressed while
				// another screen is in front.
				if (isOnTop) {
					Toast.makeText(mContext, "Verify success！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	};
	/**
	 * 短信定位成功或失败
	 */
	public Handler Handler = new Handler() {
		// Message protocol: a non-null obj is SMS text to parse; what 3 means no usable SMS was
		// found; what 0 means geocoding succeeded; what 1 means geocoding failed. The obj test
		// comes first because Message.obtain() leaves what at 0, which would otherwise be mistaken
		// for a geocode success.
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {

				// Once a message has been parsed, further SMS notifications are ignored until
				// onNewIntent resets the flag.
				if (IsNotFindSms) {
					String ms = msg.obj.toString();
					// Newlines become spaces so the text is one line for the contains and split
					// checks below.
					ms = ms.replace("\n", " ");
					Log.i("mc8", ms);
					// The lowercase "last" check is done before exChange, so an uppercase "Last"
					// passes here; getSmsInfoFromPhone filters that spelling out before sending.
					if (!ms.contains("last")) {
						if (ms.contains("lat") && ms.contains("lon")) {
							// Lowercases the text so ResolveMessage matches lat/lon keys
							// regardless of case; the original-case ms is still used for the
							// display message.
							String messageMap = exChange(ms);
							ResolveMessage resolveMessage = new ResolveMessage(
									messageMap);
							List<String> result = resolveMessage.resolve();

							message = ms.split("http")[0];
							try {

								String http1 = ms.split("http")[1]
										.split("z=16")[1];
								message = message + http1;
							} catch (Exception e) {
							}
							// split("!")[1] keeps only the text between the first and second "!",
							// so "A!B!C" gives "B".
							if (message.contains("!")) {
								message = message.split("!")[1];

							}
							Log.i("mc8", "result.size():" + result.size());
							// Three-part layout: element 0 holds lat, element 1 holds lon followed
							// by a comma and the start of the time, and element 2 holds the rest
							// of the time. Each split(":")[1] keeps only the text between the
							// first and second colon.
							if (result.size() == 3
									&& result
											.get(0)
											.replaceAll(" ", "")
											.split(":").length > 1) {
								// Example: ["lat: 22.5", "lon: 113.9,t1", "t2,x"] gives lat
								// "22.5", lng "113.9", time "t1t2". Spaces are removed before
								// splitting.
								latString = result.get(0).replaceAll(" ", "")
										.split(":")[1];
								lngString = result.get(1).replaceAll(" ", "")
										.split(":")[1].split(",")[0];
								time = result.get(1).replaceAll(" ", "")
										.split(":")[1].split(",")[1];
								
								// If element 2 has no comma, split still returns the whole
								// element, so the time is extended with all of it.
								try {
									time = time + result.get(2).split(",")[0];
								} catch (Exception e) {
									e.printStackTrace();
								}
								// This layout carries no speed field, so speed is reported as 0.
								speed = "0";
							} else {
								// Keyed layout: each element is searched for lat, lon and speed
								// keys. An element starting with "t" starts the time, and the next
								// element is appended after a space.
								if (result.get(0).contains("lat")) {
									for (int i = 0; i < result.size(); i++) {
										Log.i("mc6", result.get(i));
										if (result.get(i).contains("lat")) {
											latString = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1];
											Log.i("mc6", "latString:"
													+ latString);
										}
										if (result.get(i).contains("lon")) {
											lngString = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1];
											Log.i("mc6", "lngString:"
													+ lngString);
										}
										if (result.get(i).contains("speed")) {
											speed = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1];
										}
										// If the "t" element is last, result.get(i + 1) throws and
										// time becomes empty. A value with no colon also lands
										// here.
										if (result.get(i).length() > 0
												&& result.get(i).substring(0, 1)
														.contains("t")) {
											try {
												time = result.get(i)
														.replaceAll(" ", "")
														.split(":")[1];
												time = time
														+ " "
														+ result.get(i + 1);
											} catch (Exception e) {
												time = "";
											}

										}

									}
								} else {
									// When element 0 does not contain "lat", it is skipped and
									// scanning starts at index 1. Here a trailing "t" element is
									// handled with the bounds check instead, leaving time ending
									// in a space.
									for (int i = 1; i < result.size(); i++) {
										Log.i("mc6", result.get(i));
										if (result.get(i).contains("lat")) {
											latString = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1];
											Log.i("mc6", "latString:"
													+ latString);
										}
										if (result.get(i).contains("lon")) {
											lngString = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1];
											Log.i("mc6", "lngString:"
													+ lngString);
										}
										if (result.get(i).contains("speed")) {
											speed = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1];
										}
										if (result.get(i).length() > 0
												&& result.get(i).substring(0, 1)
														.contains("t")) {

											// Example: elements "time: t1" then "t2" give time "t1
											// t2".
											time = result.get(i)
													.replaceAll(" ", "")
													.split(":")[1]
													+ " "
													+ (i + 1 < result.size() ? result.get(i + 1) : "");

										}

									}
								}

							}

							// Cached for other screens before geocoding starts, so they see the
							// coordinates even if the lookup later fails.
							Cache.User.latString = latString;
							Cache.User.lngString = lngString;

							// Geocoding blocks on the network, so it runs on its own thread and
							// reports back through Handler.
							new Thread(runnable).start();

							// Clearing the gate here, before the map check, means a later SMS is
							// ignored even when the map failed to initialise.
							IsNotFindSms = false;

							// The info window first uses the previous address; the what 0 branch
							// replaces the adapter once the geocoded address is known.
							if (mMap != null) {
								smsInfoWindowAdapter = new SmsInfoWindowAdapter(
										mContext, address, alarm_code,
										alarm_code, id, time);
								mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
								setUpMap();
							}
						}
					}
				}
			} else if (msg.what == 3) {
				// No SMS matched, so fixed literal coordinates with speed and time "0" are shown
				// and geocoded like a parsed fix.
				latString = "22.222222";
				lngString = "113.333333";
				speed = "0";
				time = "0";
				Cache.User.latString = latString;
				Cache.User.lngString = lngString;

				new Thread(runnable).start();

				IsNotFindSms = false;

				if (mMap != null) {
					smsInfoWindowAdapter = new SmsInfoWindowAdapter(mContext,
							address, alarm_code, alarm_code, id, time);
					mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
					setUpMap();
				}

			} else if (msg.what == 0) {

				// Geocode succeeded: store a history row with the current local time as
				// "yyyy-MM-dd HH:mm:ss" linked to the device id, then publish the address and fix
				// to Cache.User.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
				String recordtime = df.format(new Date());

				LatLngRecord latLngRecord = new LatLngRecord();
				latLngRecord.setLatString(latString);
				latLngRecord.setLngString(lngString);
				latLngRecord.setRecordtime(recordtime);
				latLngRecord.setGpsid(gpsInfo.getId());

				if (latLngRecord.save()) {
					Log.i("mc8", "aaaaaaaaaaaaabbbbb");
				}

				Cache.User.address = address;
				Cache.User.latString = latString;
				Cache.User.lngString = lngString;
				Cache.User.id = gpsInfo.getId();
				Cache.User.speed = speed;
				Log.i("mc8", gpsInfo.getId() + "id");
				if (mMap != null) {
					smsInfoWindowAdapter = new SmsInfoWindowAdapter(mContext,
							address, alarm_code, alarm_code, id, time);
					mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
					setUpMap();
				}

			} else if (msg.what == 1) {
				// Geocode failed or returned nothing: AlertIntentUtils turns the failure string
				// into an intent that is broadcast for display.
				mContext.sendBroadcast(mAlertIntentUtils
						.getIntent(mContext
								.getResources()
								.getString(
										R.string.sms_position_fail)));

			}
		}

	};
	/**
	 * Passed to the list adapter after verification so that the adapter can slide the device panel
	 * open or closed through refreshUI.
	 */
	public RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {
		@Override
		public void refreshData() {
			refreshUI();
		}
	};
	/**
	 * Reads the current latString/lngString on a worker thread and writes the address field that
	 * the Handler's what 0 branch then reads on the main thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			double lat = Double.parseDouble(latString);
			double lng = Double.parseDouble(lngString);
			// Points that GPSUtil does not classify as outside China are passed through
			// GPSUtil.gcj02_To_Gps84 before lookup; the marker itself still uses the unconverted
			// strings.
			if (!GPSUtil.outOfChina(lat, lng)) {

				double[] d = GPSUtil.gcj02_To_Gps84(lat, lng);
				lat = d[0];
				lng = d[1];
			}
			Geocoder gc = new Geocoder(mContext);

			List<Address> addresses = null;
			try {
				// Asks for at most one result; only its first address line is kept.
				addresses = gc.getFromLocation(lat, lng, 1);
			} catch (IOException e) {
				Handler.sendEmptyMessage(1);
				return;
			}
			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0).getAddressLine(0);
				Handler.sendEmptyMessage(0);
			} else {
				Handler.sendEmptyMessage(1);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gpsdetail_activity);
		Log.i("mc28", "ssssssssssssss");
		ActivityCollector.addActivity(this);
		loadingDialog = new LoadingDialog(SmsDetailActivity.this);
		GpsBaiduMain_activity_topBoxRL = (RelativeLayout) findViewById(R.id.GpsBaiduMain_activity_topBoxRL);

		GpsBaiduMain_activity_topBoxRL.setVisibility(View.VISIBLE);

		mContext = this;

		// The list shares SmsConsoleActivity's static group and device data rather than loading
		// its own.
		mGroupList = SmsConsoleActivity.getmGroupList();
		mGpsList = SmsConsoleActivity.getmGpsList();
		mChildList = SmsConsoleActivity.getChilddata(mGroupList, mGpsList);
		adapter = new SmsDetailBaiduAdapter(SmsDetailActivity.this, mGroupList,
				mChildList, loadingDialog);

		titel = (TextView) findViewById(R.id.GpsBaiduMain_activity_toptitleTV);
		topLeftBtn = (ImageButton) findViewById(R.id.GpsBaiduMain_activity_topleftBTN);

		titlebt = (Button) findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt);
		toprightButton2 = (ImageButton) findViewById(R.id.GpsBaiduMain_activity_toprightBTN_2);

		toprightButton = (ImageButton) findViewById(R.id.GpsBaiduMain_activity_toprightBTN);

		exlistview = (ExpandableListView) findViewById(R.id.gpsdetail_activity_exlistview);

		gpsBox = (LinearLayout) findViewById(R.id.gpsdetail_activity_gpsbox);
		exlistview.setAdapter(adapter);

		titel.setVisibility(View.GONE);

		titlebt.setVisibility(View.VISIBLE);
		mAlertIntentUtils = new AlertIntentUtils(SmsDetailActivity.this);

		// The observer sends new SMS text to the same Handler used for parsing.
		smsObserver = new SmsObserver(mContext, Handler);

		smsManager = SmsManager.getDefault();

		// initdata may itself call initDate and use mMap when the intent carries coordinates; the
		// second initDate call here is harmless because the map is fetched only while mMap is
		// null, overlays are cleared before redrawing, and startTimer cancels the previous timer.
		initdata();
		initDate();

		initevent();
		registerUCBoradcastReceiver();

	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		// Reads the intent extras, loads the device and its alarm settings, then either shows the
		// passed coordinates directly or looks up the device's SMS number and scans the inbox.
		application = (CrashApplication) getApplication();

		try {
			Intent intent = getIntent();
			GetFromControl = intent.getBooleanExtra("GetFromControl", false);

			// Any exception while reading extras is swallowed, leaving the field defaults in
			// place.
			id = intent.getLongExtra("gpsInfo", -1);
			latString = intent.getStringExtra("lat");
			lngString = intent.getStringExtra("lng");
			address = intent.getStringExtra("address");

		} catch (Exception e) {
		}
		try {
			Intent intent = getIntent();

			alarm_code = intent.getStringExtra("alarm_code");
			alarm_time = intent.getStringExtra("alarm_time");
		} catch (Exception e) {
		}

		// With no device id, the title, fence data and position are all left unset.
		if (id != -1) {

			gpsInfo = DataSupport.find(GpsInfo.class, id);
			application.setId(id);
			gpsState4 = DataSupport.find(GpsState4.class, id);
			if (gpsState4 != null) {

				getStockadePoint = gpsState4.getStockadePoint();
				getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
			} else {
				Log.i("mc8", "getStockadePoint");
			}

			titlebt.setText(gpsInfo.getGpsName());

			Log.i("mc8", GetFromControl + "    getfrom");

			// Coordinates passed in the intent take priority over scanning the SMS inbox.
			if (latString != null && !latString.equals("") && lngString != null
					&& !lngString.equals("")) {
				time = getIntent().getStringExtra("time");
				initDate();
				smsInfoWindowAdapter = new SmsInfoWindowAdapter(mContext,
						address, alarm_code, alarm_code, id, time);
				mMap.setInfoWindowAdapter(smsInfoWindowAdapter);
				setUpMap();
			} else {

				// IsUseCard2 equal to "2" selects the second number; null or any other value uses
				// the first.
				if (gpsInfo.getIsUseCard2() != null
						&& gpsInfo.getIsUseCard2().equals("2")) {
					tel = gpsInfo.getTel2();
				} else {
					tel = gpsInfo.getTel1();
				}

				// When opened from the console, the inbox is not scanned here; the position is
				// expected to arrive later through the SMS observer or a "smschange" broadcast.
				if (!GetFromControl) {
					GetFromControl = false;
					getSmsInfoFromPhone();
				}

			}

		}
		autoRefreshHandler = new AutoRefreshHandler();

	}

	/**
	 * Creates the map only once, draws the fence and circle, and starts the refresh timer. Any
	 * failure, such as the map being unavailable, is reported as a toast instead of crashing.
	 */
	public void initDate() {
		try {
			if (mMap == null) {
				mMapFragment = (MapFragment) getFragmentManager()
						.findFragmentById(R.id.gpsdetail_activity_map);
				mMap = mMapFragment.getMap();
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition position) {
						zoomIndex = position.zoom;
					}
				});
			}
			// Drawn before the timer starts so that the overlays reflect the alarm settings
			// already loaded by the caller.
			drawYwZl();

			startTimer();
			// 实例刷新Handler
			autoRefreshHandler = new AutoRefreshHandler();
		} catch (Exception e) {
			// A failure here leaves mMap null, so later code that checks mMap skips drawing.
			e.printStackTrace();
			Toast.makeText(mContext, "google map authorize unsuccessful", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void initevent() {

		topLeftBtn.setOnClickListener(this);

		toprightButton2.setOnClickListener(this);

		toprightButton.setOnClickListener(this);

		titlebt.setOnClickListener(this);
	}

	/**
	 * 广播接收器添加
	 */
	public void registerUCBoradcastReceiver() {
		// The action strings must match the sender exactly, including the spellings "cancle" and
		// "verifty".
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("smschange");
		myIntentFilter.addAction("change");
		myIntentFilter.addAction("add");
		myIntentFilter.addAction("cancle");
		myIntentFilter.addAction("verifty");
		// 注册广播
		registerReceiver(mUCBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 画围栏和警戒区域
	 * 
	 */
	private void drawYwZl() {
		// Both overlays are removed before redrawing, so repeated calls replace the shapes instead
		// of stacking them.
		if (polygonStockadePoint != null) {
			polygonStockadePoint.remove();
			Log.i("mc28", "jjjjjjjjjjjjj");
			polygonStockadePoint = null;
		}
		polygonOptionsStockadePoint = new PolygonOptions();

		// The rectangle needs at least four comma-separated values; otherwise only the removal
		// above happens.
		if (getStockadePoint != null && !getStockadePoint.equals("")) {

			String[] p = getStockadePoint.split(",");
			Log.i("mc8", getStockadePoint + getStockadePoint + "aaa");

			// Example: "22.5,113.9,22.6,114.0" gives corners (22.5,114.0), (22.6,114.0),
			// (22.6,113.9) and (22.5,113.9).
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(p[0]),
					Double.parseDouble(p[3])));
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(p[2]),
					Double.parseDouble(p[3])));
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(p[2]),
					Double.parseDouble(p[1])));
			polygonOptionsStockadePoint.add(new LatLng(Double.parseDouble(p[0]),
					Double.parseDouble(p[1])));

			polygonOptionsStockadePoint.strokeColor(Color.RED);

			polygonOptionsStockadePoint.strokeWidth(3);
			// Alpha 75 of 255 with red 255, green 234 and blue 0, taken from 0xFFEA00, so the map
			// stays visible through the fill; the circle uses the same colour.
			polygonOptionsStockadePoint.fillColor(Color.argb(75,
					Color.red(0xFFEA00),
					Color.green(0xFFEA00),
					Color.blue(0xFFEA00)));
			polygonStockadePoint = mMap.addPolygon(polygonOptionsStockadePoint);
		}
		// 删除一个圆
		if (circle != null) {
			// 删除circle
			circle.remove();
			circle = null;
		}
		LatLng moveAlarmLatLng = null;
		if (getMoveAlarmCircle != null && !getMoveAlarmCircle.equals("")) {
			String[] point = getMoveAlarmCircle.split(",");
			try {
				moveAlarmLatLng = new LatLng(Double.parseDouble(point[0]),
						Double.parseDouble(point[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Used when the third value is missing or not a number; CircleOptions measures the
			// radius in metres.
			Double radius = 200.0;
			try {
				radius = Double.parseDouble(point[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A bad centre value skips the circle entirely, while a bad radius only falls back to
			// the default.
			if (moveAlarmLatLng != null) {

				circle = mMap.addCircle(new CircleOptions()
						.center(moveAlarmLatLng).radius(radius).strokeWidth(3)
						.strokeColor(Color.RED)
						.fillColor(Color.argb(75,
								Color.red(0xFFEA00),
								Color.green(0xFFEA00),
								Color.blue(0xFFEA00))));
			}
		}
	}

	/**
	 * Scans the SMS store newest first for the first message from tel that looks like a position
	 * report, and sends it to Handler. When none qualifies, or the query returns no cursor, what 3
	 * is sent instead.
	 */
	public void getSmsInfoFromPhone() {

		ContentResolver cr = mContext.getContentResolver();
		// Matches the stored address either exactly or by PHONE_NUMBERS_EQUAL, so differently
		// formatted versions of the same number still match.
		Cursor cursor = cr.query(SMS_INBOX, null,
				"address=? OR PHONE_NUMBERS_EQUAL(" + "address" + ", ?"
						+ ", 0)", new String[] { tel, tel }, "date desc");
		Log.i("mc8", "222");
		if (cursor == null && cursor == null) {// 清空短信后
			Handler.sendEmptyMessage(3);
			return;
		}
		boolean innerFlag = false;
		// moveToNext confirms that at least one row exists, and moveToFirst rewinds to it before
		// the loop.
		if (cursor.moveToNext()) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				smsbody = cursor.getString(cursor.getColumnIndex("body"));
				smsaddress = cursor
						.getString(cursor.getColumnIndex("address"));

				// Skips messages without both lat and lon, and those containing the listed
				// markers; the rest of the loop advances the cursor once per row.
				if (!smsbody.contains("lat") || !smsbody.contains("lon")
						|| smsbody.contains("vr")
						|| smsbody.contains("no gps signal")
						|| smsbody.contains("Last")
						|| smsbody.contains("lat:long")) {
					cursor.moveToNext();

				} else {

					innerFlag = true;
					Message msg = Message.obtain();
					msg.obj = smsbody;
					Handler.sendMessage(msg);
					break;
				}
			}
			// Reached when every row was rejected.
			if (!innerFlag) {
				Handler.sendEmptyMessage(3);
			}
			Log.i("mc8", "1111");
		} else {
			Handler.sendEmptyMessage(3);
		}
		cursor.close();
	}

	/**
	 * timer定时器等的使用与销毁
	 */
	public void startTimer() {
		// Cancelling first keeps at most one timer alive; a cancelled Timer cannot be rescheduled,
		// so a new one is created.
		stopTimer();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				DebugUtil.i("RefreshData", "GpsDetail刷新Runnable");
				autoRefreshHandler.sendEmptyMessage(0);
			}
		};
		// First tick after 1 s, then every 30 s. Each tick runs on the timer thread and posts to
		// autoRefreshHandler, which handles it on the main thread.
		timer.schedule(timerTask, 1 * 1000, 30 * 1000);
	}

	public void stopTimer() {
		try {
			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUpMap() {
		setMarker("Marker", ""); // 设置点击infoWindow 显示内容
		mMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * Places the device marker at the current latString/lngString and animates the camera there at
	 * the kept zoom level.
	 */
	private Marker setMarker(String title, String snippet) {
		try {
			// On the first call mMarker is null, and the exception is ignored.
			mMarker.remove();
		} catch (Exception e) {
		}
		BitmapDescriptor bmd = BitmapDescriptorFactory
				.fromResource(R.drawable.gps_mark_01); // 可以使用fromAsset，fromFile等多种方式加载图片。
		LatLng ll = new LatLng(Double.parseDouble(latString),
				Double.parseDouble(lngString));
		mMarker = mMap.addMarker(new MarkerOptions().position(ll).title(title)
				.snippet(snippet) // 当有默认视图时，被点击之后，不会弹出内容。
				.icon(bmd)); // 当有图片时，title会显示在默认视图正上方。
		// Reusing zoomIndex keeps the user's zoom across position updates.
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, zoomIndex));
		return mMarker;
	}

	/**
	 * Implemented by mRefreshDataChangeListener so that the list adapter can toggle the panel
	 * without holding the activity type.
	 */
	public interface RefreshDataChangeListener {
		void refreshData();
	}

	@SuppressLint("NewApi")
	public void refreshUI() {
		// Shows the panel by sliding it in from one full width to the left over 500 ms; the else
		// branch slides it back out and hides it.
		if (!gpslistStatus) {

			// 左侧列表
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			animation.setDuration(500);
			gpsBox.startAnimation(animation);
			gpsBox.setVisibility(View.VISIBLE);
			gpslistStatus = true;

		} else {

			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			animation.setDuration(500);
			gpsBox.startAnimation(animation);
			gpsBox.setVisibility(View.GONE);
			gpslistStatus = false;
			// The static flag is cleared only when hiding; showing the panel does not set it.
			gpslistStatusFlag = false;

		}
	}

	@Override
	public void onClick(View v) {

		// Buttons are matched by identity against the views found in onCreate.
		if (v.equals(topLeftBtn)) {
			refreshUI();
		} else if (v.equals(toprightButton2)) {
			Intent intent = new Intent(SmsDetailActivity.this,
					UserinfoActivity.class);
			// The device id is narrowed to int for these two screens, whereas SmsInfoActivity
			// receives it as a long.
			intent.putExtra("gps", (int) id);
			startActivity(intent);
		} else if (v.equals(toprightButton)) {
			Intent intent = new Intent(mContext, SmsConsoleActivity.class);
			intent.putExtra("id", (int) id);
			Log.i("mc8", id + "id");

			// The last known fix is forwarded only when both coordinates are known, so the console
			// can show it without a new lookup.
			if (latString != null && !latString.equals("") && lngString != null
					&& !lngString.equals("")) {
				intent.putExtra("lat", latString);
				intent.putExtra("lng", lngString);
				intent.putExtra("address", address);
				intent.putExtra("time", time);

			}

			startActivity(intent);
			Log.i("mc8", id + "send");
		} else if (v.equals(titlebt)) {

			// The device is reloaded so the verification check sees current data; the screen opens
			// only if TimeHelper.checkVerify passes.
			gpsInfo = DataSupport.find(GpsInfo.class, id);
			if (gpsInfo != null && TimeHelper.checkVerify(gpsInfo, loadingDialog)) {
				Intent intent = new Intent(mContext, SmsInfoActivity.class);

				intent.putExtra("id", id);
				intent.putExtra("address", address);

				intent.putExtra("lat", latString);
				intent.putExtra("lng", lngString);
				intent.putExtra("speed", speed);
				Log.i("mc8", "tel:" + tel);
				Log.i("mc8", id + "id");
				startActivity(intent);
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("mc28", "aaaaaaaaaaaaaaaaaaaaaaaa");
		// A reused instance receives a new device here; initdata is not run again, so this method
		// redoes its loading itself.
		id = intent.getLongExtra("gpsInfo", -1);
		alarm_code = intent.getStringExtra("alarm_code");
		alarm_time = intent.getStringExtra("alarm_time");
		GetFromControl = intent.getBooleanExtra("GetFromControl", false);
		gpsBox.setVisibility(View.GONE);
		exlistview.setAdapter(adapter);
		gpsBox.setVisibility(View.GONE);

		// Re-opens the parsing gate so the next matching SMS for the new device is shown.
		IsNotFindSms = true;
		Log.i("mc8", id + "idgetget");
		try {

			gpsInfo = DataSupport.find(GpsInfo.class, id);
			titlebt.setText(gpsInfo.getGpsName());

			if (gpsInfo.getIsUseCard2() != null
					&& gpsInfo.getIsUseCard2().equals("2")) {
				tel = gpsInfo.getTel2();
			} else {
				tel = gpsInfo.getTel1();
			}
			gpsState4 = DataSupport.find(GpsState4.class, id);
			if (gpsState4 != null) {

				getStockadePoint = gpsState4.getStockadePoint();
				getMoveAlarmCircle = gpsState4.getMoveAlarmCircle();
				Log.i("mc8", "aaagetStockadePoint:" + getStockadePoint);
			} else {

				// Empty strings make drawYwZl clear the previous device's fence and circle.
				getStockadePoint = "";
				getMoveAlarmCircle = "";
			}
			drawYwZl();

			Log.i("mc8", "tel:" + tel);
			// The new device's position comes only from the inbox scan, even if the intent carried
			// coordinates. Any exception in this block is swallowed.
			getSmsInfoFromPhone();

		} catch (Exception e) {

		}

	}

	@SuppressLint("HandlerLeak")
	class AutoRefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	}

	/**
	 * Lowercases every uppercase character and leaves the rest unchanged; null input gives an
	 * empty string. Example: "LAT:22" becomes "lat:22".
	 */
	public static String exChange(String input) {
		StringBuffer sb = new StringBuffer();
		if (null != input) {
			for (int i = 0; i < input.length(); i++) {
				char ch = input.charAt(i);
				if (Character.isUpperCase(ch)) {
					sb.append(Character.toLowerCase(ch));
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the timer, SMS observer, broadcast receiver and ActivityCollector entry that
		// were set up during the activity's life.
		stopTimer();
		getContentResolver().unregisterContentObserver(smsObserver);
		unregisterReceiver(mUCBroadcastReceiver);
		ActivityCollector.removeActivity(this);
	}

	@Override
	protected void onResume() {
		// The timer runs only while the activity is in the foreground, and isOnTop gates the
		// verification toast.
		super.onResume();
		startTimer();
		isOnTop = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
		isOnTop = false;

	}

	/**
	 * 响应信息窗口点击事件
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.d("Automy", "onInfoWindowClick ");
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Opens the SMS info screen only when the device passes TimeHelper.checkVerify.
		if (TimeHelper.checkVerify(gpsInfo, loadingDialog)) {
			Intent intent = new Intent(mContext, SmsInfoActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("address", address);
			intent.putExtra("lat", latString);
			intent.putExtra("lng", lngString);
			intent.putExtra("message", message);
			// The alarm code is forwarded only when the intent supplied a non-empty one.
			if (alarm_code != null && !alarm_code.equals("")) {

				intent.putExtra("code", alarm_code);
			}
			startActivity(intent);

		}
	}

	/**
	 * Stores the _id of the newest message in the whole SMS store in Cache.User.IS_SMS_ID; it does
	 * nothing when the store is empty or the query returns no cursor.
	 */
	public void getSmsFromPhone() {
		ContentResolver cr = mContext.getContentResolver();

		Cursor cursor = cr.query(SMS_INBOX, null, null, null, "date desc");
		if (cursor == null) {// 清空短信后
			return;
		}

		if (cursor.moveToNext()) {
			cursor.moveToFirst();
			Cache.User.IS_SMS_ID = cursor.getString(cursor.getColumnIndex("_id"));
			Log.i("mc6", Cache.User.IS_SMS_ID);
			cursor.moveToLast();
		}
		cursor.close();
	}
}
