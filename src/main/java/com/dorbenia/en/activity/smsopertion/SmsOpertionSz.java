/*
 * Sends configuration commands to a GPS tracker as SMS text messages, for the GpsInfo row whose id
 * arrives in the launching intent. Each command is a keyword, then the stored device password,
 * then any arguments the user typed, sent through SmsManager to tel, the number of the SIM
 * currently selected; most sends also add an OpertionInfotwo row through setOpertion. After a
 * send, the matching CanSend flag is cleared, its labels turn grey and its inputs are disabled; a
 * new thread sleeps 20 seconds, then posts a what code to handler, which restores that section on
 * the main thread. onCreate must run initdata before initview, which reads model and id, and
 * initview before initevent, so restoring the two checkboxes from their GpsState3 row does not
 * fire the listener and send SMS.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.kz.SzsqActivity;
import com.dorbenia.en.custom.ZdcgqDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState3;
import com.dorbenia.en.db.OpertionInfotwo;

import org.litepal.crud.DataSupport;

/**
 * Serves as the click listener for every row and send button. onClick tests the clicked view with
 * a chain of separate if statements, not else-if, so every test runs on each click and at most one
 * of them matches.
 */
public class SmsOpertionSz extends Activity implements View.OnClickListener {
	private ImageButton topleftButton;

	/**
	 * Tapping this row sends the begin command at once. It has no input section, and cshCanSend
	 * guards it against repeat sends.
	 */
	private TextView cshTV;// 初始化
	/**
	 * Header row that expands or collapses szmmlayout; szmmIV shows the arrow for the current
	 * state.
	 */
	private TextView szmmTV;// 设置密码
	private ImageView szmmIV;
	private RelativeLayout szmmlayout;
	private TextView szmmmm;
	private TextView szmmmm2;
	/**
	 * Its text goes last in the password command and is the value stored as the new device
	 * password once the command is sent.
	 */
	private EditText szmmET;
	/**
	 * Its text goes right after the password keyword, ahead of szmmET's text.
	 */
	private TextView szmmedit2;
	private ImageButton szmmsend;

	private TextView szsqTV;// 设置授权
	private ImageView szsqIV;
	private RelativeLayout szsqlayout;
	private TextView szsqhm;
	private EditText szsqET;
	private ImageButton szsqsend;

	private TextView scsqTV;// 删除授权
	private ImageView scsqIV;
	private RelativeLayout scsqlayout;
	private TextView scsqhm;
	private EditText scsqET;
	private ImageButton scsqsend;

	/**
	 * Opens a ZdcgqDialog for this device; sends nothing itself.
	 */
	private TextView zdcgqlmdTV;// 终端传感器黑名单

	/**
	 * Starts SzsqActivity for this device; sends nothing itself.
	 */
	private TextView sqszTV;// 授权设置

	private TextView tcpudpTV;// TCPUDP设置

	private TextView jqcqTV;// 紧急重启

	/**
	 * Tapping it toggles setkaapn_layout, not setapnlayout; setapnlayout is shown or hidden only
	 * by model in initview.
	 */
	private TextView setapnTV;
	private RelativeLayout setapnlayout;
	
	/**
	 * Expandable body for the plain apn command; the send button reuses setapnRunnable, whose what
	 * code 6 re-enables these views.
	 */
	private RelativeLayout setkaapn_layout;
	private EditText kaapnname_edit1;
	private ImageButton Sms_opertion_sz_setkaapn_send;
	private TextView kaapnname_tv;
	
	private TextView setapnnameTV;// 设置APN名称
	private ImageView setapnnameIV;
	private RelativeLayout setapnnamelayout;
	/**
	 * The layout2 fields here and below are outer rows that initview shows or hides by model; the
	 * matching layout fields are the bodies toggled by taps.
	 */
	private RelativeLayout setapnnamelayout2;
	private TextView setapnnamemc;
	private EditText setapnnameET1;
	private TextView setapnnamemm;
	private EditText setapnnameET2;
	private ImageButton setapnnamesend;

	private TextView setka1apnTV;// 设置卡一APN
	private RelativeLayout setka1apn_layout;
	private EditText ka1apnname_edit1;
	private ImageButton Sms_opertion_sz_setka1apn_send;
	private TextView ka1apnname_tv;
	private TextView setka1apnnameTV;// 设置卡一APN名称
	private ImageView setka1apnnameIV;
	private RelativeLayout setka1apnnamelayout;
	private RelativeLayout setka1apnnamelayout2;
	/**
	 * Model-gated container for the card-one APN rows; it is a separate view from
	 * setka1apn_layout, which tapping setka1apnTV opens and closes.
	 */
	private RelativeLayout setka1apnlayout;
	private TextView setka1apnnamemc;
	private EditText setka1apnnameET1;
	private TextView setka1apnnamemm;
	private EditText setka1apnnameET2;
	private ImageButton setka1apnnamesend;
	
	private TextView setka2apnTV;// 设置卡二APN
	private RelativeLayout setka2apn_layout;
	private EditText ka2apnname_edit1;
	private ImageButton Sms_opertion_sz_setka2apn_send;
	private TextView ka2apnname_tv;
	private TextView setka2apnnameTV;// 设置卡二APN名称
	private ImageView setka2apnnameIV;
	private RelativeLayout setka2apnnamelayout;
	private RelativeLayout setka2apnnamelayout2;
	/**
	 * Model-gated container for the card-two APN rows, the counterpart of setka1apnlayout.
	 */
	private RelativeLayout setka2apnlayout;
	private TextView setka2apnnamemc;
	private EditText setka2apnnameET1;
	private TextView setka2apnnamemm;
	private EditText setka2apnnameET2;
	private ImageButton setka2apnnamesend;

	private TextView setipTV;// 设置IP
	private ImageView setipIV;
	private RelativeLayout setiplayout;
	private TextView setipip;
	private EditText setipET1;
	private TextView setipdk;
	private EditText setipET2;
	private ImageButton setipsend;

	private TextView szlxr1TV;// 紧急联系人1
	private ImageView szlxr1IV;
	private RelativeLayout szlxr1layout;
	private RelativeLayout szlxr1layout2;
	private TextView szlxr1dh;
	private EditText szlxr1ET;
	private ImageButton szlxr1send;

	private TextView szlxr2TV;// 紧急联系人2
	private ImageView szlxr2IV;
	private RelativeLayout szlxr2layout;
	private RelativeLayout szlxr2layout2;
	private TextView szlxr2dh;
	private EditText szlxr2ET;
	private ImageButton szlxr2send;

	private TextView szlxr3TV;// 紧急联系人3
	private ImageView szlxr3IV;
	private RelativeLayout szlxr3layout;
	private RelativeLayout szlxr3layout2;
	private TextView szlxr3dh;
	private EditText szlxr3ET;
	private ImageButton szlxr3send;

	/**
	 * Row whose send builds a Peopleid command when the device model is 302, and a carid command
	 * for any other model.
	 */
	private TextView gkqTV;// 钥匙主管/人员编号
	private ImageView gkqIV;
	private RelativeLayout gkqlayout;
	private RelativeLayout gkqlayout2;
	private TextView gkqbh;
	private EditText gkqET;
	private ImageButton gkqsend;

	private TextView szjkzxhmTV;// 设置监控中心号码
	private ImageView szjkzxhmIV;
	private RelativeLayout szjkzxhmlayout;
	private TextView szjkzxhmbh;
	private EditText szjkzxhmET;
	private ImageButton szjkzxhmsend;

	private TextView qxjkzxhmTV;// 取消监控中心号码

	private TextView szyxrjTV;// 设置油箱容积
	private ImageView szyxrjIV;
	private RelativeLayout szyxrjlayout;
	private RelativeLayout szyxrjlayout2;
	private TextView szyxrjrj;
	private EditText szyxrjET;
	private ImageButton szyxrjsend;

	private TextView szyxslcTV;// 设置油箱剩余里程
	private ImageView szyxslcIV;
	private RelativeLayout szyxslclayout;
	private RelativeLayout szyxslclayout2;
	private TextView szyxslclc;
	private EditText szyxslcET;
	private ImageButton szyxslcsend;

	private TextView clbytzTV;// 车辆保养通知
	private ImageView clbytzIV;
	private RelativeLayout clbytzlayout;
	private RelativeLayout clbytzlayout2;
	private TextView clbytzsj;
	private TextView clbytzlc;
	private EditText clbytzET1;
	private EditText clbytzET2;
	private ImageButton clbytzsend;

	private TextView dwmsTV;// 定位模式
	private TextView jtmsTV;// 监听模式
	private TextView thmsTV;// 通话模式
	private RelativeLayout thmslayout;
	private TextView hhmsTV;// 会话模式
	private RelativeLayout hhmslayout;

	/**
	 * Checkbox whose checked state is sent as the acc or noacc command and persisted as
	 * GpsState3.accString, "1" for checked and "0" otherwise.
	 */
	private TextView accgztzTV;// ACC工作通知
	private CheckBox accgztzcheck;
	private RelativeLayout szacctzlayout;

	/**
	 * Checkbox that switches the SIM in use: checked sends sim one and stores isUseCard2 "1",
	 * unchecked sends sim two and stores "2", which makes tel the second number.
	 */
	private TextView kyxTV;// 卡一卡二切换
	private CheckBox kyxcheck;
	private RelativeLayout kyxlayout;

	/**
	 * Default SmsManager, obtained in initdata; every command goes through sendTextMessage with no
	 * sent or delivery intents.
	 */
	private SmsManager smsManager;
	/**
	 * GpsInfo id read from the intent extra "id", defaulting to 1; the same value keys the
	 * GpsState3 row and is written as gpsid on each OpertionInfotwo row.
	 */
	private int id;
	private GpsInfo gpsInfo;
	/**
	 * Destination number for all commands: tel2 when isUseCard2 equals "2", otherwise tel1,
	 * including when isUseCard2 is null. The checkbox listener recomputes it after every change.
	 */
	private String tel;
	private String open;
	private String close;
	/**
	 * Localized success status, set at the end of onCreate; the checkbox listener passes it to
	 * setOpertion. The listener is only fired by user taps after onCreate has returned, so the
	 * value is set by then.
	 */
	private String result;
	/**
	 * Model string of the device; initview compares it with many literals, so it must not be null
	 * when initview runs.
	 */
	private String model;
	/**
	 * Localized label for an unknown model; a model equal to it gets most of the model-specific
	 * rows shown.
	 */
	private String unknowntype;
	private Context mContext;

	/**
	 * Expanded flags, one per collapsible section: true means the body is visible and the arrow
	 * points down. All start collapsed and only onClick flips them.
	 */
	private boolean szmmStatus = false;// 表示展开状态
	private boolean szsqStatus = false;// 表示展开状态
	private boolean scsqStatus = false;// 表示展开状态
	private boolean szlxr1Status = false;// 表示展开状态
	private boolean szlxr2Status = false;// 表示展开状态
	private boolean szlxr3Status = false;// 表示展开状态
	private boolean gkqStatus = false;// 表示展开状态
	private boolean szjkzxhmStatus = false;// 表示展开状态
	private boolean szyxrjStatus = false;// 表示展开状态
	private boolean szyxslcStatus = false;// 表示展开状态
	private boolean setapnnameStatus = false;// 表示展开状态
	private boolean setka1apnnameStatus = false;// 表示展开状态
	private boolean setka2apnnameStatus = false;// 表示展开状态

	private boolean setipStatus = false;// 表示展开状态

	/**
	 * Send gates, one per command: cleared when the command is sent and set back to true by the
	 * handler case its runnable posts 20 seconds later. A tap while the gate is false only shows
	 * the too-fast toast.
	 */
	private boolean cshCanSend = true;// 表示是否可以发送
	private boolean szmmCanSend = true;// 表示是否可以发送
	private boolean szsqCanSend = true;// 表示是否可以发送
	private boolean scsqCanSend = true;// 表示是否可以发送
	private boolean jqcqCanSend = true;// 表示是否可以发送
	private boolean setapnCanSend = true;// 表示是否可以发送
	private boolean setapnnameCanSend = true;// 表示是否可以发送
	private boolean setka1apnCanSend = true;// 表示是否可以发送
	private boolean setka2apnCanSend = true;// 表示是否可以发送
	private boolean setka1apnnameCanSend = true;// 表示是否可以发送
	private boolean setka2apnnameCanSend = true;// 表示是否可以发送
	private boolean setipCanSend = true;// 表示是否可以发送
	private boolean szlxr1CanSend = true;// 表示是否可以发送
	private boolean szlxr2CanSend = true;// 表示是否可以发送
	private boolean szlxr3CanSend = true;// 表示是否可以发送
	private boolean gkqCanSend = true;// 表示是否可以发送
	private boolean szjkzxhmCanSend = true;// 表示是否可以发送
	private boolean qxjkzxhmCanSend = true;// 表示是否可以发送
	private boolean szyxrjCanSend = true;// 表示是否可以发送
	private boolean szyxslcCanSend = true;// 表示是否可以发送
	private boolean dwmsCanSend = true;// 表示是否可以发送
	private boolean jtmsCanSend = true;// 表示是否可以发送
	private boolean thmsCanSend = true;// 表示是否可以发送
	private boolean hhmsCanSend = true;// 表示是否可以发送
	
	private boolean accCanSend = true;// 表示是否可以发送
	private boolean kyxCanSend = true;// 表示是否可以发送

	/**
	 * Expanded flags for the three APN sections; unlike the flags above, toggling them changes the
	 * body's visibility but not an arrow icon.
	 */
	private boolean setka1apnStatus = false;// 表示展开状态
	private boolean setka2apnStatus = false;// 表示展开状态
	private boolean setkaapnStatus = false;// 表示展开状态
	private boolean setkaapnCanSend = true;// 表示是否可以发送
	
	private boolean clbytzStatus = false;// 表示展开状态
	private boolean clbytzCanSend = true;// 表示是否可以发送
	
	/**
	 * checkbox的选中事件
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		// Handles both checkboxes: builds the on or off command, sends it, logs it, starts the
		// 20-second unlock thread, then saves GpsState3 and GpsInfo and recomputes tel. When the
		// gate is closed, only a toast appears, but both rows are still updated with whatever was
		// set.
		@Override
		public void onCheckedChanged(CompoundButton button, boolean arg1) {
			// Blocks further taps on the checkbox until handler case 25 or 26 calls
			// setClickable(true) after the 20-second wait.
			button.setClickable(false);
			// A fresh GpsState3 with only id and the toggled field assigned, so the later
			// update(id) writes that field to the existing row and leaves the other toggle's
			// stored value as it was.
			GpsState3 gpsState3=new GpsState3();
			gpsState3.setId(id);
			// With a stored password of 123456, checking sends "acc123456" and unchecking sends
			// "noacc123456".
			if (button.equals(accgztzcheck)) {
				if (accCanSend) {
					String tv=getResources().getString(R.string.sms_acc);
					String str;
					if (arg1) {
						str="acc"+gpsInfo.getPassWord();
						String stateText=open;
						// The "1" or "0" saved here is what initview reads to restore the checkbox
						// next time the screen opens.
						gpsState3.setAccString("1");
					} else {
						str="noacc"+gpsInfo.getPassWord();
						String stateText=close;
						gpsState3.setAccString("0");
					}
					Log.i("mc3", str);
					smsManager.sendTextMessage(tel, null, str, null, null);
					Toast.makeText(mContext,
							getResources().getString(R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					accgztzTV.setTextColor(Color.parseColor("#808080"));	
					accCanSend =false;
					// Records the operation with result, the localized success string, as its
					// status.
					setOpertion(tv,result);
					// After 20 seconds accRunnable posts what 25, which restores the label colour,
					// reopens accCanSend and makes the checkbox clickable again.
					new Thread(accRunnable).start();
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}
			// With a stored password of 123456, checking sends "sim one123456" and unchecking
			// sends "sim two123456".
			if (button.equals(kyxcheck)) {
				if (kyxCanSend) {
					String tv=getResources().getString(R.string.sms_kyx);
					String str;
					if (arg1) {
						str="sim one"+gpsInfo.getPassWord();
						mContext.getResources().getString(R.string.sms_nei);
						gpsState3.setKyxString("1");
						// Checked selects the first SIM: "1" is anything other than "2", so the
						// recompute below picks tel1.
						gpsInfo.setIsUseCard2("1");
					} else {
						str="sim two"+gpsInfo.getPassWord();
						mContext.getResources().getString(R.string.sms_wai);
						gpsState3.setKyxString("0");
						gpsInfo.setIsUseCard2("2");
					}
					Log.i("mc3", str);
					// Goes to the tel chosen before this toggle; the new SIM's number only takes
					// effect for commands sent after the recompute at the end of the method.
					smsManager.sendTextMessage(tel, null, str, null, null);
					Toast.makeText(mContext,
							getResources().getString(R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					kyxTV.setTextColor(Color.parseColor("#808080"));	
					kyxCanSend =false;
					setOpertion(tv,result);
					new Thread(kyxRunnable).start();
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}
			// Persists the toggle state that initview reads back to set the checkboxes.
			gpsState3.update(id);
			// Saves the isUseCard2 change so initdata picks the same SIM number the next time the
			// screen opens.
			gpsInfo.update(gpsInfo.getId());

			// Same choice as in initdata, repeated so that later commands in this session go to
			// the newly selected SIM's number.
			if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) {
				tel=gpsInfo.getTel2();
			} else {
				tel=gpsInfo.getTel1();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, because Android rejects window features requested
		 // after content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_sz);
		mContext = this;
		// initdata must run first: initview reads model and id, and initevent needs the views that
		// initview finds.
		initdata();
		initview();
		initevent() ;
		// Assigned after initevent; no listener can have fired yet, because listener callbacks
		// come from later user taps.
		result=getResources().getString(R.string.sms_sus);
	}

	/**
	 * 初始化数据，获取从其他界面传来的数据，获取数据库中的数据
	 */
	private void initdata() {
		// Falls back to id 1 when the intent carries no "id" extra.
		id = getIntent().getIntExtra("id", 1);
		Log.i("mc3", id + "id");
		// Returns null when no row has this id, and the next line dereferences it, so the caller
		// must pass the id of an existing GpsInfo row.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Example: isUseCard2 "2" sends to tel2; "1" or null sends to tel1.
		if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) {
			tel=gpsInfo.getTel2();
		} else {
			tel=gpsInfo.getTel1();
		}
		Log.i("mc8", "gpsInfo:"+gpsInfo.getIsUseCard2()+"");
		Log.i("mc8", "tel:"+tel+"");
		Log.i("mc8", "tel2:"+gpsInfo.getTel2()+"");
		Log.i("mc8", "tel1:"+gpsInfo.getTel1()+"");
		smsManager = SmsManager.getDefault();
		open=getResources().getString(R.string.sms_open);
		close=getResources().getString(R.string.sms_close);
		// Read once here; initview's visibility rules and onClick's gkq branch depend on it.
		model=gpsInfo.getModel();
		unknowntype = getResources().getString(R.string.model_unknown);
	}

	/**
	 * 给控件添加监听事件
	 */
	private void initevent() {
		topleftButton.setOnClickListener(this);
		cshTV.setOnClickListener(this);// 初始化
		szmmTV.setOnClickListener(this);// 设置密码
		szsqTV.setOnClickListener(this);// 设置授权
		scsqTV.setOnClickListener(this);// 删除授权
		clbytzTV.setOnClickListener(this);//车辆保养通知
		clbytzsend.setOnClickListener(this);
		 zdcgqlmdTV.setOnClickListener(this);// 终端传感器黑名单
		sqszTV.setOnClickListener(this);// 授权设置
		 tcpudpTV.setOnClickListener(this);// TCPUDP设置
		 jqcqTV.setOnClickListener(this);// 紧急重启
		setapnTV.setOnClickListener(this);// 设置apn
		szlxr1TV.setOnClickListener(this);// 紧急联系人1
		szlxr2TV.setOnClickListener(this);// 紧急联系人2
		szlxr3TV.setOnClickListener(this);// 紧急联系人3
		gkqTV.setOnClickListener(this);// 门禁钥匙编号
		szjkzxhmTV.setOnClickListener(this);// 监控中心号码
		qxjkzxhmTV.setOnClickListener(this);// 取消监控中心号码
		szyxrjTV.setOnClickListener(this);// 设置油箱容积
		szyxslcTV.setOnClickListener(this);// 设置油箱剩余里程
		
		szmmsend.setOnClickListener(this);
		szsqsend.setOnClickListener(this);
		scsqsend.setOnClickListener(this);
		setapnnameTV.setOnClickListener(this);//设置APN NAME
		setapnnamesend.setOnClickListener(this);
		setka1apnTV.setOnClickListener(this);//设置卡一APN
		setka1apnnameTV.setOnClickListener(this);//设置APN1 NAME
		setka1apnnamesend.setOnClickListener(this);
		setka2apnTV.setOnClickListener(this);//设置卡二APN
		setka2apnnameTV.setOnClickListener(this);//设置APN2 NAME
		setka2apnnamesend.setOnClickListener(this);
		setipTV.setOnClickListener(this);
		setipsend.setOnClickListener(this);

		szlxr1send.setOnClickListener(this);
		szlxr2send.setOnClickListener(this);
		szlxr3send.setOnClickListener(this);

		gkqsend.setOnClickListener(this);
		szjkzxhmsend.setOnClickListener(this);
		szyxrjsend.setOnClickListener(this);
		szyxslcsend.setOnClickListener(this);
		
		dwmsTV.setOnClickListener(this);//定位模式
		jtmsTV.setOnClickListener(this);//监听模式
		thmsTV.setOnClickListener(this);//通话模式
		hhmsTV.setOnClickListener(this);//会话模式
		
		Sms_opertion_sz_setka1apn_send.setOnClickListener(this);
		Sms_opertion_sz_setka2apn_send.setOnClickListener(this);
		Sms_opertion_sz_setkaapn_send.setOnClickListener(this);
		// Attached only after initview has restored the checked states, so that restoring them
		// does not trigger the listener and send an SMS.
		accgztzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		kyxcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/**
	 * 将布局中的控件和代码中的控件对应起来
	 */
	private void initview() {
		topleftButton = (ImageButton) this
				.findViewById(R.id.Sms_opertion_sz_topleftBTN);

		cshTV = (TextView) this.findViewById(R.id.sms_opertion_sz_cshtv);// 初始化
		szmmTV = (TextView) this.findViewById(R.id.sms_opertion_sz_szmmtv);// 设置密码
		szmmIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_szmmiv);
		szmmlayout = (RelativeLayout) this.findViewById(R.id.szmmlayout);
		szmmmm = (TextView) this.findViewById(R.id.szmmmm);
		szmmmm2 = (TextView) this.findViewById(R.id.szmmmm2);
		szmmedit2 = (EditText) this.findViewById(R.id.szmmedit2);
		szmmET = (EditText) this.findViewById(R.id.szmmedit1);
		szmmsend = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_szmm_send);

		szsqTV = (TextView) this.findViewById(R.id.sms_opertion_sz_szsqtv);// 设置授权
		szsqIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_szsqiv);
		szsqlayout = (RelativeLayout) this.findViewById(R.id.szsqlayout);
		szsqhm = (TextView) this.findViewById(R.id.szsqhm);
		szsqET = (EditText) this.findViewById(R.id.szsqedit1);
		szsqsend = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_szsq_send);

		scsqTV = (TextView) this.findViewById(R.id.sms_opertion_sz_scsqtv);// 删除授权
		scsqIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_scsqiv);
		scsqlayout = (RelativeLayout) this.findViewById(R.id.scsqlayout);
		scsqhm = (TextView) this.findViewById(R.id.scsqhm);
		scsqET = (EditText) this.findViewById(R.id.scsqedit1);
		scsqsend = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_scsq_send);
		
		zdcgqlmdTV = (TextView) this.findViewById(R.id.sms_opertion_sz_zdcgqlmdtv);// 终端传感器黑名单
		sqszTV = (TextView) this.findViewById(R.id.sms_opertion_sz_sqsztv);// 授权设置
		tcpudpTV = (TextView) this.findViewById(R.id.sms_opertion_sz_tcpudptv);// TCPUDP设置
		jqcqTV = (TextView) this.findViewById(R.id.sms_opertion_sz_jqcqtv);// 紧急重启

		setapnTV = (TextView) this.findViewById(R.id.sms_opertion_sz_setapntv);// 设置APN
		setapnlayout = (RelativeLayout) this.findViewById(R.id.setapnlayout);
		
		setkaapn_layout= (RelativeLayout) this.findViewById(R.id.setkaapn_layout);
		kaapnname_edit1= (EditText) this.findViewById(R.id.kaapnname_edit1);
		Sms_opertion_sz_setkaapn_send= (ImageButton) this.findViewById(R.id.Sms_opertion_sz_setkaapn_send);
		kaapnname_tv= (TextView) this.findViewById(R.id.kaapnname_tv);

		setapnnameTV = (TextView) this
				.findViewById(R.id.sms_opertion_sz_setapnnametv);// 设置APN名称
		setapnnameIV = (ImageView) this
				.findViewById(R.id.sms_opertion_sz_setapnnameiv);
		setapnnamelayout = (RelativeLayout) this.findViewById(R.id.setapnnamelayout);
		setapnnamelayout2 = (RelativeLayout) this.findViewById(R.id.setapnnamelayout2);
		setapnnamemc = (TextView) this.findViewById(R.id.setapnnamemc);
		setapnnameET1 = (EditText) this.findViewById(R.id.setapnnameedit1);
		setapnnamemm = (TextView) this.findViewById(R.id.setapnnamemm);
		setapnnameET2 = (EditText) this.findViewById(R.id.setapnnameedit2);
		setapnnamesend = (ImageButton) this
				.findViewById(R.id.Sms_opertion_sz_setapnname_send);

		setka1apnTV = (TextView) this.findViewById(R.id.sms_opertion_sz_setka1apntv);// 设置卡一APN
		setka1apn_layout= (RelativeLayout) this.findViewById(R.id.setka1apn_layout);
		ka1apnname_edit1= (EditText) this.findViewById(R.id.ka1apnname_edit1);
		Sms_opertion_sz_setka1apn_send= (ImageButton) this.findViewById(R.id.Sms_opertion_sz_setka1apn_send);
		ka1apnname_tv= (TextView) this.findViewById(R.id.ka1apnname_tv);
		
		setka1apnnameTV = (TextView) this.findViewById(R.id.sms_opertion_sz_setka1apnnametv);// 设置卡一APN名称
		setka1apnnameIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_setka1apnnameiv);
		setka1apnnamelayout = (RelativeLayout) this.findViewById(R.id.setka1apnnamelayout);
		setka1apnnamelayout2 = (RelativeLayout) this.findViewById(R.id.setka1apnnamelayout2);
		setka1apnlayout = (RelativeLayout) this.findViewById(R.id.setka1apnlayout);
		setka1apnnamemc = (TextView) this.findViewById(R.id.setka1apnnamemc);
		setka1apnnameET1 = (EditText) this.findViewById(R.id.setka1apnnameedit1);
		setka1apnnamemm = (TextView) this.findViewById(R.id.setka1apnnamemm);
		setka1apnnameET2 = (EditText) this.findViewById(R.id.setka1apnnameedit2);
		setka1apnnamesend = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_setka1apnname_send);

		setka2apnTV = (TextView) this.findViewById(R.id.sms_opertion_sz_setka2apntv);// 设置卡二APN
		setka2apn_layout= (RelativeLayout) this.findViewById(R.id.setka2apn_layout);
		ka2apnname_edit1= (EditText) this.findViewById(R.id.ka2apnname_edit1);
		Sms_opertion_sz_setka2apn_send= (ImageButton) this.findViewById(R.id.Sms_opertion_sz_setka2apn_send);
		ka2apnname_tv= (TextView) this.findViewById(R.id.ka2apnname_tv);
		setka2apnnameTV = (TextView) this.findViewById(R.id.sms_opertion_sz_setka2apnnametv);// 设置卡二APN名称
		setka2apnnameIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_setka2apnnameiv);
		setka2apnnamelayout = (RelativeLayout) this.findViewById(R.id.setka2apnnamelayout);
		setka2apnnamelayout2 = (RelativeLayout) this.findViewById(R.id.setka2apnnamelayout2);
		setka2apnlayout = (RelativeLayout) this.findViewById(R.id.setka2apnlayout);
		setka2apnnamemc = (TextView) this.findViewById(R.id.setka2apnnamemc);
		setka2apnnameET1 = (EditText) this.findViewById(R.id.setka2apnnameedit1);
		setka2apnnamemm = (TextView) this.findViewById(R.id.setka2apnnamemm);
		setka2apnnameET2 = (EditText) this.findViewById(R.id.setka2apnnameedit2);
		setka2apnnamesend = (ImageButton) this
				.findViewById(R.id.Sms_opertion_sz_setka2apnname_send);


		setipTV = (TextView) this.findViewById(R.id.sms_opertion_sz_setiptv);// 设置IP
		setipIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_setipiv);
		setiplayout = (RelativeLayout) this.findViewById(R.id.setiplayout);
		setipip = (TextView) this.findViewById(R.id.setipip);
		setipET1 = (EditText) this.findViewById(R.id.setipedit1);
		setipdk = (TextView) this.findViewById(R.id.setipdk);
		setipET2 = (EditText) this.findViewById(R.id.setipedit2);
		setipsend = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_setip_send);

		szlxr1TV = (TextView) this.findViewById(R.id.sms_opertion_sz_szlxr1tv);// 紧急联系人1
		szlxr1IV = (ImageView) this.findViewById(R.id.sms_opertion_sz_szlxr1iv);
		szlxr1layout = (RelativeLayout) this.findViewById(R.id.szlxr1layout);
		szlxr1layout2 = (RelativeLayout) this.findViewById(R.id.szlxr1layout2);
		szlxr1dh = (TextView) this.findViewById(R.id.szlxr1dh);
		szlxr1ET = (EditText) this.findViewById(R.id.szlxr1edit1);
		szlxr1send = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_szlxr1_send);

		szlxr2TV = (TextView) this.findViewById(R.id.sms_opertion_sz_szlxr2tv);// 紧急联系人2
		szlxr2IV = (ImageView) this.findViewById(R.id.sms_opertion_sz_szlxr2iv);
		szlxr2layout = (RelativeLayout) this.findViewById(R.id.szlxr2layout);
		szlxr2layout2 = (RelativeLayout) this.findViewById(R.id.szlxr2layout2);
		szlxr2dh = (TextView) this.findViewById(R.id.szlxr2dh);
		szlxr2ET = (EditText) this.findViewById(R.id.szlxr2edit1);
		szlxr2send = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_szlxr2_send);

		szlxr3TV = (TextView) this.findViewById(R.id.sms_opertion_sz_szlxr3tv);// 紧急联系人3
		szlxr3IV = (ImageView) this.findViewById(R.id.sms_opertion_sz_szlxr3iv);
		szlxr3layout = (RelativeLayout) this.findViewById(R.id.szlxr3layout);
		szlxr3layout2 = (RelativeLayout) this.findViewById(R.id.szlxr3layout2);
		szlxr3dh = (TextView) this.findViewById(R.id.szlxr3dh);
		szlxr3ET = (EditText) this.findViewById(R.id.szlxr3edit1);
		szlxr3send = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_szlxr3_send);

		gkqTV = (TextView) this.findViewById(R.id.sms_opertion_sz_24gkqtv);// 钥匙主管/人员
		gkqIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_24gkqiv);
		gkqlayout = (RelativeLayout) this.findViewById(R.id.gkqlayout);
		gkqlayout2 = (RelativeLayout) this.findViewById(R.id.gkqlayout2);
		gkqbh = (TextView) this.findViewById(R.id.gkqbh);
		gkqET = (EditText) this.findViewById(R.id.gkqedit1);
		gkqsend = (ImageButton) this.findViewById(R.id.Sms_opertion_sz_gkq_send);

		szjkzxhmTV = (TextView) this.findViewById(R.id.sms_opertion_sz_szjkzxhmtv);// 监控中心
		szjkzxhmIV = (ImageView) this
				.findViewById(R.id.sms_opertion_sz_szjkzxhmiv);
		szjkzxhmlayout = (RelativeLayout) this
				.findViewById(R.id.szjkzxhmlayout);
		szjkzxhmbh = (TextView) this.findViewById(R.id.szjkzxhmhm);
		szjkzxhmET = (EditText) this.findViewById(R.id.szjkzxhmedit1);
		szjkzxhmsend = (ImageButton) this
				.findViewById(R.id.Sms_opertion_sz_szjkzxhm_send);

		qxjkzxhmTV = (TextView) this.findViewById(R.id.sms_opertion_sz_qxjkzxhmtv);// 取消监控

		szyxrjTV = (TextView) this.findViewById(R.id.sms_opertion_sz_szyxrjtv);// 油箱容积
		szyxrjIV = (ImageView) this.findViewById(R.id.sms_opertion_sz_szyxrjiv);
		szyxrjlayout = (RelativeLayout) this.findViewById(R.id.szyxrjlayout);
		szyxrjlayout2 = (RelativeLayout) this.findViewById(R.id.szyxrjlayout2);
		szyxrjrj = (TextView) this.findViewById(R.id.szyxrjrj);
		szyxrjET = (EditText) this.findViewById(R.id.szyxrjedit1);
		szyxrjsend = (ImageButton) this
				.findViewById(R.id.Sms_opertion_sz_szyxrj_send);

		szyxslcTV = (TextView) this.findViewById(R.id.sms_opertion_sz_szyxslctv);// 油箱剩余里程
		szyxslcIV = (ImageView) this
				.findViewById(R.id.sms_opertion_sz_szyxslciv);
		szyxslclayout = (RelativeLayout) this.findViewById(R.id.szyxslclayout);
		szyxslclayout2 = (RelativeLayout) this
				.findViewById(R.id.szyxslclayout2);
		szyxslclc = (TextView) this.findViewById(R.id.szyxslclc);
		szyxslcET = (EditText) this.findViewById(R.id.szyxslcedit1);
		szyxslcsend = (ImageButton) this
				.findViewById(R.id.Sms_opertion_sz_szyxslc_send);

		clbytzTV= (TextView) this.findViewById(R.id.sms_opertion_cx_clbytztv);// 车辆保养通知
		clbytzIV= (ImageView) this.findViewById(R.id.sms_opertion_cx_clbytziv);
		clbytzlayout= (RelativeLayout) this.findViewById(R.id.clbytzlayout);
		clbytzlayout2= (RelativeLayout) this.findViewById(R.id.clbytzlayout2);
		clbytzsj= (TextView) this.findViewById(R.id.clbytzsj);
		clbytzlc= (TextView) this.findViewById(R.id.clbytzlc);
		clbytzET1= (EditText) this.findViewById(R.id.clbytzedit1);
		clbytzET2= (EditText) this.findViewById(R.id.clbytzedit2);
		clbytzsend = (ImageButton) this
				.findViewById(R.id.Sms_opertion_cx_clbytz_send);
		
		dwmsTV = (TextView) this.findViewById(R.id.sms_opertion_sz_dwmstv);// 定位模式
		jtmsTV = (TextView) this.findViewById(R.id.sms_opertion_sz_jtmstv);// 监听模式
		thmsTV = (TextView) this.findViewById(R.id.sms_opertion_sz_thmstv);// 通话模式
		thmslayout = (RelativeLayout) this
				.findViewById(R.id.sms_opertion_sz_thms_layout);
		hhmsTV = (TextView) this.findViewById(R.id.sms_opertion_sz_hhmstv);// 会话模式
		hhmslayout = (RelativeLayout) this
				.findViewById(R.id.sms_opertion_sz_hhms_layout);

		accgztzTV = (TextView) this.findViewById(R.id.sms_opertion_sz_accgztztv);// ACC工作通知
		accgztzcheck = (CheckBox) this
				.findViewById(R.id.sms_opertion_sz_accgztzcheck);
		szacctzlayout = (RelativeLayout) this
				.findViewById(R.id.szacctzlayout);

		kyxTV = (TextView) this.findViewById(R.id.sms_opertion_sz_kyxtv);// 卡一卡二切换
		kyxcheck = (CheckBox) this
				.findViewById(R.id.sms_opertion_sz_kyxcheck);
		kyxlayout = (RelativeLayout) this
				.findViewById(R.id.kyxlayout);

		// These models get the two-SIM APN rows and the SIM switch. The single | evaluates every
		// comparison but gives the same true or false as ||.
		if (model.equals("103AB+")|model.equals("105")|model.equals("106")|model.equals("107")|model.equals(unknowntype)) {
			setka1apnlayout.setVisibility(View.VISIBLE);
			setka1apnnamelayout2.setVisibility(View.VISIBLE);
			setka2apnlayout.setVisibility(View.VISIBLE);
			setka2apnnamelayout2.setVisibility(View.VISIBLE);
			kyxlayout.setVisibility(View.VISIBLE);
		}
		// These models get the single APN row and the APN name row instead of the per-card rows.
		if (model.equals("102")|model.equals("103")|model.equals("104")|model.equals("301")|model.equals("302")|model.equals("303")
				|model.equals("303A")
				|model.equals("303B")
				|model.equals("303CD")
				|model.equals("303FG")
				|model.equals("304")
				|model.equals("304ab")
				|model.equals("305")
				|model.equals("306")) {
			setapnlayout.setVisibility(View.VISIBLE);
			setapnnamelayout2.setVisibility(View.VISIBLE);
		}
		// The three emergency-contact rows appear only for model 302 or an unknown model.
		if (model.equals("302")|model.equals(unknowntype)) {
			szlxr1layout2.setVisibility(View.VISIBLE);
			szlxr2layout2.setVisibility(View.VISIBLE);
			szlxr3layout2.setVisibility(View.VISIBLE);
		}
		// The gkq row and the tank-capacity row appear only for model 306 or an unknown model.
		if (model.equals("306")|model.equals(unknowntype)) {
			gkqlayout2.setVisibility(View.VISIBLE);
			szyxrjlayout2.setVisibility(View.VISIBLE);
		}
		if (model.equals("306")|model.equals("105")|model.equals(unknowntype)) {
			szyxslclayout2.setVisibility(View.VISIBLE);
		}
		// Hides the ACC notification row unless the model is one of those listed or unknown; for
		// example, model 302 hides it, while 304 keeps it.
		if (!(model.equals("103"))&&!(model.equals("103AB+"))&&!(model.equals("105"))&&!(model.equals("106"))&&!(model.equals("107"))
				&&!(model.equals("303B"))
				&&!(model.equals("303CD"))
				&&!(model.equals("303E"))
				&&!(model.equals("303FG"))
				&&!(model.equals("304"))
				&&!(model.equals("304ab"))
				&&!(model.equals("306"))&&!model.equals(unknowntype)) {
			szacctzlayout.setVisibility(View.GONE);
		}
		// Hides the call-mode and speak-mode rows for every model listed here, which includes 305
		// and 306.
		if (model.equals("102")|model.equals("103")|model.equals("103AB+")|model.equals("104")|model.equals("105")|model.equals("106")|model.equals("303A")
				|model.equals("303B")
				|model.equals("303AB")
				|model.equals("303CD")
				|model.equals("303E")
				|model.equals("303FG")
				|model.equals("304ab")
				|model.equals("306")
				|model.equals("305")) {
			thmslayout.setVisibility(View.GONE);
			hhmslayout.setVisibility(View.GONE);
		}
		// The maintenance-notification row stays only for models 306, 105 and the unknown type.
		if (!model.equals("306")&&!model.equals("105")&&!model.equals(unknowntype)) {
			clbytzlayout2.setVisibility(View.GONE);
		}
		// For model 107, hides the whole row containing zdcgqlmdTV by hiding its parent layout,
		// and also hides the speak-mode row.
		if (model.equals("107")) {
			RelativeLayout relativeLayout=(RelativeLayout) zdcgqlmdTV.getParent();
			relativeLayout.setVisibility(View.GONE);
			hhmslayout.setVisibility(View.GONE);
		}
		// For model 305, hides the listen-mode row by hiding jtmsTV's parent layout.
		if (model.equals("305")) {
			RelativeLayout relativeLayout=(RelativeLayout) jtmsTV.getParent();
			relativeLayout.setVisibility(View.GONE);
		}
		
		// Loads the saved toggle state for this device, or creates it with ACC off ("0") and SIM
		// switch "1". A newly created row leaves both checkboxes as the layout defines them.
		GpsState3 gpsState3=DataSupport.find(GpsState3.class, id);
		if (gpsState3==null) {
			gpsState3 = new GpsState3();
			gpsState3.setId(id);
			gpsState3.setAccString("0");
			gpsState3.setKyxString("1");
			gpsState3.save();
		} else {
			Log.i("mc8", "gpsState3.getAccString():"+gpsState3.getAccString()+"");
			// A null or any value other than "1" leaves the checkbox unchecked; for example,
			// accString "0" gives unchecked.
			if (gpsState3.getAccString()!=null&&gpsState3.getAccString().equals("1")) {
				accgztzcheck.setChecked(true);
			}else {
				accgztzcheck.setChecked(false);
			}
			if (gpsState3.getKyxString()!=null&&gpsState3.getKyxString().equals("1")) {
				kyxcheck.setChecked(true);
			}else {
				kyxcheck.setChecked(false);
			}
			
		}
	}

	/**
	 * Handles every tap. Header taps flip a section's expanded flag, icon and visibility. Send
	 * taps check the CanSend gate, build and send the command, grey and disable the section, start
	 * its unlock thread and usually log an operation row.
	 */
	@Override
	public void onClick(View v) {
		// finish() returns straight away, so the remaining tests still run, but none of them match
		// the back button.
		if (v.equals(topleftButton)) {
			finish();
		}
		// Toggle pattern used by each expandable section: an expanded section collapses with a
		// left arrow, and a collapsed one expands with a down arrow.
		if (v.equals(szmmTV)) {
			if (szmmStatus) {
				szmmStatus=false;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_left);
				szmmlayout.setVisibility(View.GONE);
			} else {
				szmmStatus=true;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_down);
				szmmlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szsqTV)) {
			if (szsqStatus) {
				szsqStatus=false;
				szsqIV.setImageResource(R.drawable.base_icon_arrow_left);
				szsqlayout.setVisibility(View.GONE);
			} else {
				szsqStatus=true;
				szsqIV.setImageResource(R.drawable.base_icon_arrow_down);
				szsqlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(scsqTV)) {
			if (scsqStatus) {
				scsqStatus=false;
				scsqIV.setImageResource(R.drawable.base_icon_arrow_left);
				scsqlayout.setVisibility(View.GONE);
			} else {
				scsqStatus=true;
				scsqIV.setImageResource(R.drawable.base_icon_arrow_down);
				scsqlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szlxr1TV)) {
			if (szlxr1Status) {
				szlxr1Status=false;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr1layout.setVisibility(View.GONE);
			} else {
				szlxr1Status=true;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr1layout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szlxr2TV)) {
			if (szlxr2Status) {
				szlxr2Status=false;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr2layout.setVisibility(View.GONE);
			} else {
				szlxr2Status=true;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr2layout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szlxr3TV)) {
			if (szlxr3Status) {
				szlxr3Status=false;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr3layout.setVisibility(View.GONE);
			} else {
				szlxr3Status=true;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr3layout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(gkqTV)) {
			if (gkqStatus) {
				gkqStatus=false;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_left);
				gkqlayout.setVisibility(View.GONE);
			} else {
				gkqStatus=true;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_down);
				gkqlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szjkzxhmTV)) {
			if (szjkzxhmStatus) {
				szjkzxhmStatus=false;
				szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_left);
				szjkzxhmlayout.setVisibility(View.GONE);
			} else {
				szjkzxhmStatus=true;
				szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_down);
				szjkzxhmlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szyxrjTV)) {
			if (szyxrjStatus) {
				szyxrjStatus=false;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxrjlayout.setVisibility(View.GONE);
			} else {
				szyxrjStatus=true;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxrjlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szyxslcTV)) {
			if (szyxslcStatus) {
				szyxslcStatus=false;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxslclayout.setVisibility(View.GONE);
			} else {
				szyxslcStatus=true;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxslclayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(setapnnameTV)) {
			if (setapnnameStatus) {
				setapnnameStatus=false;
				setapnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setapnnamelayout.setVisibility(View.GONE);
			} else {
				setapnnameStatus=true;
				setapnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setapnnamelayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(setka1apnnameTV)) {
			if (setka1apnnameStatus) {
				setka1apnnameStatus=false;
				setka1apnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setka1apnnamelayout.setVisibility(View.GONE);
			} else {
				setka1apnnameStatus=true;
				setka1apnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setka1apnnamelayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(setka2apnnameTV)) {
			if (setka2apnnameStatus) {
				setka2apnnameStatus=false;
				setka2apnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setka2apnnamelayout.setVisibility(View.GONE);
			} else {
				setka2apnnameStatus=true;
				setka2apnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setka2apnnamelayout.setVisibility(View.VISIBLE);
			}
		}
		
		if (v.equals(setipTV)) {
			if (setipStatus) {
				setipStatus=false;
				setipIV.setImageResource(R.drawable.base_icon_arrow_left);
				setiplayout.setVisibility(View.GONE);
			} else {
				setipStatus=true;
				setipIV.setImageResource(R.drawable.base_icon_arrow_down);
				setiplayout.setVisibility(View.VISIBLE);
			}
		}
		
		if (v.equals(clbytzTV)) {
			if (clbytzStatus) {
				clbytzStatus=false;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_left);
				clbytzlayout.setVisibility(View.GONE);
			} else {
				clbytzStatus=true;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_down);
				clbytzlayout.setVisibility(View.VISIBLE);
			}
		}
		
		// With password 123456, 30 days and 5000 km, the text is "service123456 30d 5000". The two
		// fields are sent exactly as typed, with no check for empty or non-numeric input.
		if (v.equals(clbytzsend)) {
			//车辆保养通知
			if (clbytzCanSend) {
				String sjString=clbytzET1.getText().toString();
				String lcString=clbytzET2.getText().toString();
				String str="service"+gpsInfo.getPassWord()+" "+sjString+"d "+lcString;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				clbytzsj.setTextColor(Color.parseColor("#808080"));
				clbytzlc.setTextColor(Color.parseColor("#808080"));
				// Disabling blocks edits until handler case 27 re-enables the fields; the text
				// stays in place, so the log label below still reads it.
				clbytzET1.setEnabled(false);
				clbytzET2.setEnabled(false);
				clbytzCanSend =false;
				new Thread(clbytzRunnable).start();
				// Label example: the sms_clbytz string, then ":30", then the sms_tian string, then
				// "5000km".
				setOpertion(getResources().getString(R.string.sms_clbytz)+":"+clbytzET1.getText().toString()+getResources().getString(R.string.sms_tian)+clbytzET2.getText().toString()+"km");
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(setapnnamesend)) {
			//设置APN名称
			if (setapnnameCanSend) {
				String str00=setapnnameET1.getText().toString();
				String str01=setapnnameET2.getText().toString();
				// Builds "up", the password, then the APN name and its second field, separated by
				// spaces; for example, "up123456 name pass".
				String str="up"+gpsInfo.getPassWord()+" "+str00+" "+str01;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				setapnnamemc.setTextColor(Color.parseColor("#808080"));
				setapnnamemm.setTextColor(Color.parseColor("#808080"));	
				setapnnameET1.setEnabled(false);
				setapnnameET2.setEnabled(false);
				setapnnameCanSend =false;
				new Thread(setapnnameRunnable).start();
				setOpertion(getResources().getString(R.string.sms_setapnname));
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		
		
		
		if (v.equals(cshTV)) {
			if (cshCanSend) {
				// Sends "begin" followed directly by the stored password, with no space between
				// them.
				String str="begin"+gpsInfo.getPassWord();
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				cshTV.setTextColor(Color.parseColor("#808080"));
				cshCanSend =false;
				setOpertion(getResources().getString(R.string.sms_csh));
				new Thread(cshRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(szmmsend)) {
			if (szmmCanSend) {
				String password=szmmET.getText().toString();
				String passworduser=szmmedit2.getText().toString();
				// With szmmedit2 "000000" and szmmET "654321", the text is "password000000
				// 654321".
				String str="password"+
						passworduser+" "+password;
				Log.i("mc3","password");
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szmmmm.setTextColor(Color.parseColor("#808080"));
				szmmmm2.setTextColor(Color.parseColor("#808080"));	
				szmmET.setEnabled(false);
				szmmedit2.setEnabled(false);
				szmmCanSend =false;
				new Thread(szmmRunnable).start();
				// The new password is stored at once, before any reply from the device, so every
				// later command in this session carries szmmET's value.
				gpsInfo.setPassWord(password);
				gpsInfo.update(id);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(szsqsend)) {
			if (szsqCanSend) {
				String phonenum=szsqET.getText().toString();
				Log.i("mc3", phonenum+"phone");
				// Builds "admin", the password, a space, then the typed number; for example,
				// "admin123456 5551234".
				String str="admin"+
						gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szsqhm.setTextColor(Color.parseColor("#808080"));	
				szsqET.setEnabled(false);
				szsqCanSend =false;
				new Thread(szsqRunnable).start();
				// Reads the field again after it was disabled; disabling keeps the text, so the
				// label matches the number that was sent.
				setOpertion(getResources().getString(R.string.sms_szsq)+":"+szsqET.getText().toString());
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(scsqsend)) {
			if (scsqCanSend) {
				String phonenum=scsqET.getText().toString();
				Log.i("mc3", phonenum+"phone");
				// Builds "noadmin", the password, a space, then the typed number.
				String str="noadmin"+
						gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				scsqhm.setTextColor(Color.parseColor("#808080"));	
				scsqET.setEnabled(false);
				scsqCanSend =false;
				new Thread(scsqRunnable).start();
				setOpertion(getResources().getString(R.string.sms_scsq)+":"+scsqET.getText().toString());
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(zdcgqlmdTV)) {
			// Passes the device id so the dialog can work on the same device.
			new ZdcgqDialog(SmsOpertionSz.this, id).show();
		}
		if (v.equals(sqszTV)) {//授权设置
			Intent intent=new Intent(SmsOpertionSz.this,SzsqActivity.class);
			// The id is put as a long extra, so the receiving activity has to read it with
			// getLongExtra; an int read would return its default.
			intent.putExtra("id", (long) id);
			startActivity(intent);
		}
		if (v.equals(jqcqTV)) {//重启
			if (jqcqCanSend) {
				// Sends "reset" followed by the password; the row stays grey and locked for 20
				// seconds.
				String str="reset"+gpsInfo.getPassWord();
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				jqcqTV.setTextColor(Color.parseColor("#808080"));
				jqcqCanSend =false;
				setOpertion(getResources().getString(R.string.sms_jqcq));
				new Thread(jqcqRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		// Shows or hides setkaapn_layout; only setkaapnStatus tracks the state, and no arrow icon
		// changes.
		if (v.equals(setapnTV)) {//设置APN
			if (setkaapnStatus) {
				setkaapn_layout.setVisibility(View.GONE);
				setkaapnStatus = false;
			} else {
				setkaapn_layout.setVisibility(View.VISIBLE);
				setkaapnStatus = true;
			}
		}
		if (v.equals(Sms_opertion_sz_setkaapn_send)) {
			if (setkaapnCanSend) {
				String apnString=kaapnname_edit1.getText().toString();
				// Builds "apn", the password, a space, then the APN name; setapnRunnable later
				// posts what 6, which reopens setkaapnCanSend.
				String str="apn"+
						gpsInfo.getPassWord()+" "+apnString;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				kaapnname_tv.setTextColor(Color.parseColor("#808080"));
				kaapnname_edit1.setEnabled(false);
				setkaapnCanSend= false;
				setOpertion(getResources().getString(R.string.sms_setka1apn));
				new Thread(setapnRunnable).start();
			} else {
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(setka1apnTV)) {//设置卡一APN
			if (setka1apnStatus) {
				setka1apn_layout.setVisibility(View.GONE);
				setka1apnStatus = false;
			} else {
				setka1apn_layout.setVisibility(View.VISIBLE);
				setka1apnStatus = true;
			}
		}
		if (v.equals(Sms_opertion_sz_setka1apn_send)) {
			if (setka1apnCanSend) {
				String a1apnString=ka1apnname_edit1.getText().toString();
				// Builds "apnone", the password, a space, then the APN name for card one; the
				// unlock comes from what 8.
				String str="apnone"+
						gpsInfo.getPassWord()+" "+a1apnString;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
								Toast.LENGTH_LONG).show();
				ka1apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka1apnname_edit1.setEnabled(false);
				setka1apnCanSend =false;
				setOpertion(getResources().getString(R.string.sms_setka1apn));
				new Thread(setka1apnRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
								Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(setka2apnTV)) {//设置卡二APN
			if (setka2apnStatus) {
				setka2apn_layout.setVisibility(View.GONE);
				setka2apnStatus = false;
			} else {
				setka2apn_layout.setVisibility(View.VISIBLE);
				setka2apnStatus = true;
			}
		}
		if (v.equals(Sms_opertion_sz_setka2apn_send)) {
			if (setka2apnCanSend) {
				String a2apnString=ka2apnname_edit1.getText().toString();
				// Builds "apntwo", the password, a space, then the APN name for card two; the
				// unlock comes from what 10.
				String str="apntwo"+
						gpsInfo.getPassWord()+" "+a2apnString;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
								Toast.LENGTH_LONG).show();
				ka2apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka2apnname_edit1.setEnabled(false);
				setka2apnCanSend =false;
				setOpertion(getResources().getString(R.string.sms_setka1apn));
				new Thread(setka2apnRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
								Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(setka1apnnamesend)) {
			//设置卡一APN名称
			if (setka1apnnameCanSend) {
				String str00=setka1apnnameET1.getText().toString();
				String str01=setka1apnnameET2.getText().toString();
				// Builds "upone", the password, then the two typed fields separated by spaces; the
				// unlock comes from what 9.
				String str="upone"+gpsInfo.getPassWord()+" "+str00+" "+str01;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				setka1apnnamemc.setTextColor(Color.parseColor("#808080"));
				setka1apnnamemm.setTextColor(Color.parseColor("#808080"));	
				setka1apnnameET1.setEnabled(false);
				setka1apnnameET2.setEnabled(false);
				setka1apnnameCanSend =false;
				new Thread(setka1apnnameRunnable).start();
				setOpertion(getResources().getString(R.string.sms_setka1apnname));
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(setka2apnnamesend)) {
			//设置卡二APN名称
			if (setka2apnnameCanSend) {
				String str00=setka2apnnameET1.getText().toString();
				String str01=setka2apnnameET2.getText().toString();
				// Builds "uptwo", the password, then the two typed fields separated by spaces; the
				// unlock comes from what 11.
				String str="uptwo"+gpsInfo.getPassWord()+" "+str00+" "+str01;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				setka2apnnamemc.setTextColor(Color.parseColor("#808080"));
				setka2apnnamemm.setTextColor(Color.parseColor("#808080"));	
				setka2apnnameET1.setEnabled(false);
				setka2apnnameET2.setEnabled(false);
				setka2apnnameCanSend =false;
				new Thread(setka2apnnameRunnable).start();
				setOpertion(getResources().getString(R.string.sms_setka2apnname));
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		
		
		if (v.equals(setipsend)) {
			//设置IP
			if (setipCanSend) {
				String ipString=setipET1.getText().toString();
				String dkString=setipET2.getText().toString();
				// Builds "adminip", the password, then the typed IP and port separated by spaces;
				// the text is passed through unchanged.
				String str="adminip"+gpsInfo.getPassWord()+" "+ipString+" "+dkString;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				setipip.setTextColor(Color.parseColor("#808080"));
				setipdk.setTextColor(Color.parseColor("#808080"));	
				setipET1.setEnabled(false);
				setipET2.setEnabled(false);
				setipCanSend =false;
				new Thread(setipRunnable).start();
				setOpertion(getResources().getString(R.string.sms_setip));
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(szlxr1send)) {
			if (szlxr1CanSend) {
				String phonenum=szlxr1ET.getText().toString();
				// Builds "contact one", the password, a space, then the number; the space inside
				// the keyword is part of the command.
				String str="contact one"+gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szlxr1dh.setTextColor(Color.parseColor("#808080"));	
				szlxr1ET.setEnabled(false);
				szlxr1CanSend =false;
				new Thread(szlxr1Runnable).start();
				setOpertion(getResources().getString(R.string.sms_szlxr1)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(szlxr2send)) {
			if (szlxr2CanSend) {
				String phonenum=szlxr2ET.getText().toString();
				// Same format as contact one, with the keyword "contact two"; the unlock comes
				// from what 14.
				String str="contact two"+gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szlxr2dh.setTextColor(Color.parseColor("#808080"));
				szlxr2ET.setEnabled(false);
				szlxr2CanSend =false;
				new Thread(szlxr2Runnable).start();
				setOpertion(getResources().getString(R.string.sms_szlxr2)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(szlxr3send)) {
			if (szlxr3CanSend) {
				String phonenum=szlxr3ET.getText().toString();
				// Same format, with the keyword "contact three"; the unlock comes from what 15.
				String str="contact three"+gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szlxr3dh.setTextColor(Color.parseColor("#808080"));
				szlxr3ET.setEnabled(false);
				szlxr3CanSend =false;
				new Thread(szlxr3Runnable).start();
				setOpertion(getResources().getString(R.string.sms_szlxr3)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(gkqsend)) {
			if (gkqCanSend) {
				String phonenum=gkqET.getText().toString();
				Log.i("mc3",gpsInfo.getModel()+"model");
				String str;
				// The keyword depends on the stored model: "302" sends "Peopleid", and any other
				// model sends "carid".
				if (gpsInfo.getModel().equals("302")) {
					str="Peopleid"+gpsInfo.getPassWord()+" "+phonenum;
				} else {
					str="carid"+gpsInfo.getPassWord()+" "+phonenum;
				}
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				gkqbh.setTextColor(Color.parseColor("#808080"));	
				gkqET.setEnabled(false);
				gkqCanSend =false;
				new Thread(gkqRunnable).start();
				setOpertion(getResources().getString(R.string.sms_gkq)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(szjkzxhmsend)) {
			if (szjkzxhmCanSend) {
				String phonenum=szjkzxhmET.getText().toString();
				// Builds "centernum", the password, a space, then the typed number; the unlock
				// comes from what 17.
				String str="centernum"+gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szjkzxhmbh.setTextColor(Color.parseColor("#808080"));
				szjkzxhmET.setEnabled(false);
				szjkzxhmCanSend =false;
				new Thread(szjkzxhmRunnable).start();
				setOpertion(getResources().getString(R.string.sms_szjkzxhm)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(qxjkzxhmTV)) {
			if (qxjkzxhmCanSend) {
				// Sends "Nocenternum" followed by the password; it takes no input, and the row
				// itself is greyed.
				String str="Nocenternum"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, str, null, null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				qxjkzxhmTV.setTextColor(Color.parseColor("#808080"));
				qxjkzxhmCanSend =false;
				new Thread(qxjkzxhmRunnable).start();
				setOpertion(getResources().getString(R.string.sms_qxjkzxhm));
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(szyxrjsend)) {
			if (szyxrjCanSend) {
				String phonenum=szyxrjET.getText().toString();
				// Builds "tank", the password, a space, then the typed capacity; the unlock comes
				// from what 19.
				String str="tank"+gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szyxrjrj.setTextColor(Color.parseColor("#808080"));	
				szyxrjET.setEnabled(false);
				szyxrjCanSend =false;
				new Thread(szyxrjRunnable).start();
				setOpertion(getResources().getString(R.string.sms_szyxrj)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(szyxslcsend)) {
			if (szyxslcCanSend) {
				String phonenum=szyxslcET.getText().toString();
				// Builds "odo", the password, a space, then the typed value; the unlock comes from
				// what 20.
				String str="odo"+gpsInfo.getPassWord()+" "+phonenum;
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,
						null);
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				szyxslclc.setTextColor(Color.parseColor("#808080"));	
				szyxslcET.setEnabled(false);
				szyxslcCanSend =false;
				new Thread(szyxslcRunnable).start();
				setOpertion(getResources().getString(R.string.sms_szyxslc)+":"+phonenum);
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.equals(dwmsTV)) {//定位模式
			if (dwmsCanSend) {
				// The mode rows below send a bare keyword plus the password, and each locks its
				// own row for 20 seconds.
				String str="tracker"+gpsInfo.getPassWord();
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				dwmsTV.setTextColor(Color.parseColor("#808080"));
				dwmsCanSend =false;
				setOpertion(getResources().getString(R.string.sms_dwms));
				new Thread(dwmsRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(jtmsTV)) {//监听模式
			if (jtmsCanSend) {
				// Sends "monitor" followed by the password; for model 305 this row is hidden in
				// initview.
				String str="monitor"+gpsInfo.getPassWord();
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				jtmsTV.setTextColor(Color.parseColor("#808080"));
				jtmsCanSend =false;
				setOpertion(getResources().getString(R.string.sms_jtms));
				new Thread(jtmsRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(thmsTV)) {//通话模式
			if (thmsCanSend) {
				// Sends "call" followed by the password; the unlock comes from what 23.
				String str="call"+gpsInfo.getPassWord();
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				thmsTV.setTextColor(Color.parseColor("#808080"));
				thmsCanSend =false;
				setOpertion(getResources().getString(R.string.sms_thms));
				new Thread(thmsRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(hhmsTV)) {//会话模式
			if (hhmsCanSend) {
				// Sends "speak" followed by the password; the unlock comes from what 24.
				String str="speak"+gpsInfo.getPassWord();
				Log.i("mc3",str);
				smsManager.sendTextMessage(tel, null, str, null,null);
				Toast.makeText(SmsOpertionSz.this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				hhmsTV.setTextColor(Color.parseColor("#808080"));
				hhmsCanSend =false;
				setOpertion(getResources().getString(R.string.sms_hhms));
				new Thread(hhmsRunnable).start();
			} else {
				Toast.makeText(
						SmsOpertionSz.this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 当指令发送成功后在操作表中添一条记录，记录名为此次操作的名称
	 */
	public void setOpertion(String tv) {
		// Status is always the localized success string. The row is written as soon as
		// sendTextMessage returns, because no sent or delivery intents are given that could report
		// an outcome.
		OpertionInfotwo opertionInfotwo = new OpertionInfotwo();
		opertionInfotwo.setOpertionName(tv);
		opertionInfotwo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfotwo.setGpsid(id);
		opertionInfotwo.save();
	}
	/**
	 * 当指令发送成功后在操作表中添一条记录，记录名为此次操作的名称，状态为传入的值
	 */
	public void setOpertion(String tv,String str) {
		// Same as the one-argument form, but the caller supplies the status; the checkbox listener
		// passes result.
		OpertionInfotwo opertionInfotwo = new OpertionInfotwo();
		opertionInfotwo.setOpertionName(tv);
		opertionInfotwo.setOpertionStatus(str);
		opertionInfotwo.setGpsid(id);
		opertionInfotwo.save();
	}

	/**
	 * Created during Activity construction on the main thread, so handleMessage runs there; the
	 * worker threads post a what code here, not touching views themselves.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each case undoes one send's lock. For example, what 1 turns both password labels
			// white, re-enables both fields and reopens szmmCanSend.
			switch (msg.what) {
			case 0:// 初始化
				cshTV.setTextColor(Color.parseColor("#ffffff"));	
				cshCanSend =true;
				break;
			case 1:// 设置密码
				szmmmm.setTextColor(Color.parseColor("#ffffff"));	
				szmmET.setEnabled(true);
				szmmmm2.setTextColor(Color.parseColor("#ffffff"));	
				szmmedit2.setEnabled(true);
				szmmCanSend =true;
				break;
			case 2:// 设置授权
				szsqhm.setTextColor(Color.parseColor("#ffffff"));	
				szsqET.setEnabled(true);
				szsqCanSend =true;
				break;
			case 3:// 删除授权
				scsqhm.setTextColor(Color.parseColor("#ffffff"));	
				scsqET.setEnabled(true);
				scsqCanSend =true;
				break;
			case 5:// 重启
				jqcqTV.setTextColor(Color.parseColor("#ffffff"));	
				jqcqCanSend =true;
				break;
			case 6:// 设置APN
				kaapnname_tv.setTextColor(Color.parseColor("#ffffff"));
				kaapnname_edit1.setEnabled(true);
				setkaapnCanSend =true;
				break;
			case 7:// 设置APN name
				setapnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setapnnamemm.setTextColor(Color.parseColor("#ffffff"));	
				setapnnameET1.setEnabled(true);
				setapnnameET2.setEnabled(true);
				setapnnameCanSend =true;
				break;
			case 8:// 设置ka1APN
				ka1apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka1apnname_edit1.setEnabled(true);
				setka1apnCanSend =true;
				break;
			case 9:// 设置ka1APN name
				setka1apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnamemm.setTextColor(Color.parseColor("#ffffff"));	
				setka1apnnameET1.setEnabled(true);
				setka1apnnameET2.setEnabled(true);
				setka1apnnameCanSend =true;
				break;
			case 10:// 设置ka2APN
				ka2apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka2apnname_edit1.setEnabled(true);
				setka2apnCanSend =true;
				break;
			case 11:// 设置ka2APN name
				setka2apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnamemm.setTextColor(Color.parseColor("#ffffff"));	
				setka2apnnameET1.setEnabled(true);
				setka2apnnameET2.setEnabled(true);
				setka2apnnameCanSend =true;
				break;
			case 12:// 设置ip
				setipip.setTextColor(Color.parseColor("#ffffff"));	
				setipdk.setTextColor(Color.parseColor("#ffffff"));
				setipET1.setEnabled(true);
				setipET2.setEnabled(true);
				setipCanSend =true;
				break;
			case 13:// 设置紧急联系人1
				szlxr1dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr1ET.setEnabled(true);
				szlxr1CanSend =true;
				break;
			case 14:// 设置紧急联系人2
				szlxr2dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr2ET.setEnabled(true);
				szlxr2CanSend =true;
				break;
			case 15:// 设置紧急联系人3
				szlxr3dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr3ET.setEnabled(true);
				szlxr3CanSend =true;
				break;
			case 16:// 设置钥匙主管
				gkqbh.setTextColor(Color.parseColor("#ffffff"));	
				gkqET.setEnabled(true);
				gkqCanSend =true;
				break;
			case 17:// 设置监控中心号码
				szjkzxhmbh.setTextColor(Color.parseColor("#ffffff"));
				szjkzxhmET.setEnabled(true);
				szjkzxhmCanSend =true;
				break;
			case 18:// 取消监控中心号码
				qxjkzxhmTV.setTextColor(Color.parseColor("#ffffff"));
				qxjkzxhmCanSend =true;
				break;
			case 19:// 设置油箱容积
				szyxrjrj.setTextColor(Color.parseColor("#ffffff"));	
				szyxrjET.setEnabled(true);
				szyxrjCanSend =true;
				break;
			case 20:// 设置油箱剩余里程
				szyxslclc.setTextColor(Color.parseColor("#ffffff"));	
				szyxslcET.setEnabled(true);
				szyxslcCanSend =true;
				break;
			case 21:// 定位模式
				dwmsTV.setTextColor(Color.parseColor("#ffffff"));
				dwmsCanSend =true;
				break;
			case 22:// 监听模式
				jtmsTV.setTextColor(Color.parseColor("#ffffff"));
				jtmsCanSend =true;
				break;
			case 23:// 通话模式
				thmsTV.setTextColor(Color.parseColor("#ffffff"));
				thmsCanSend =true;
				break;
			case 24:// 会话模式
				hhmsTV.setTextColor(Color.parseColor("#ffffff"));
				hhmsCanSend =true;
				break;
			case 25:// ACC工作通知
				accgztzTV.setTextColor(Color.parseColor("#ffffff"));
				accCanSend =true;
				// Undoes the setClickable(false) from the checkbox listener, so the ACC checkbox
				// responds to taps again.
				accgztzcheck.setClickable(true);
				break;
			case 26:// 卡一卡二切换
				kyxTV.setTextColor(Color.parseColor("#ffffff"));
				kyxCanSend =true;
				// Undoes the setClickable(false) from the checkbox listener, so the SIM switch
				// responds to taps again.
				kyxcheck.setClickable(true);
				break;
			case 27:// 车辆保养通知
				clbytzsj.setTextColor(Color.parseColor("#ffffff"));
				clbytzlc.setTextColor(Color.parseColor("#ffffff"));
				clbytzET1.setEnabled(true);
				clbytzET2.setEnabled(true);
				clbytzCanSend =true;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each runnable below sleeps 20000 ms on its own thread, then posts its what code. An
	 * interrupt ends the wait early and still posts, so the section unlocks. No state is kept, so
	 * one instance is started again on every send.
	 */
	Runnable clbytzRunnable =new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(27);
		}
	};
	
	/**
	 * Posts 26, which reopens the SIM switch.
	 */
	Runnable kyxRunnable =new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(26);
		}
	};
	
	/**
	 * Posts 25, which reopens the ACC checkbox.
	 */
	Runnable accRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(25);
		}
	};
	/**
	 * Posts 24, which unlocks the speak-mode row.
	 */
	Runnable hhmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(24);
		}
	};
	/**
	 * Posts 23, which unlocks the call-mode row.
	 */
	Runnable thmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(23);
		}
	};
	/**
	 * Posts 22, which unlocks the listen-mode row.
	 */
	Runnable jtmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(22);
		}
	};
	/**
	 * Posts 21, which unlocks the tracker-mode row.
	 */
	Runnable dwmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(21);
		}
	};

	/**
	 * Posts 20, which re-enables the odo field and its send.
	 */
	Runnable szyxslcRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(20);
		}
	};
	/**
	 * Posts 19, which re-enables the tank field and its send.
	 */
	Runnable szyxrjRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(19);
		}
	};
	/**
	 * Posts 18, which unlocks the cancel-centre-number row.
	 */
	Runnable qxjkzxhmRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(18);
		}
	};
	/**
	 * Posts 17, which re-enables the centre-number field.
	 */
	Runnable szjkzxhmRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(17);
		}
	};
	/**
	 * Posts 16, which re-enables the gkq field.
	 */
	Runnable gkqRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(16);
		}
	};

	/**
	 * Posts 15, which re-enables contact three.
	 */
	Runnable szlxr3Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(15);
		}
	};

	/**
	 * Posts 14, which re-enables contact two.
	 */
	Runnable szlxr2Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(14);
		}
	};

	/**
	 * Posts 13, which re-enables contact one.
	 */
	Runnable szlxr1Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(13);
		}
	};

	/**
	 * Posts 12, which re-enables both IP and port fields.
	 */
	Runnable setipRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(12);
		}
	};

	/**
	 * Posts 11, which re-enables the card-two APN name fields.
	 */
	Runnable setka2apnnameRunnable =new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}
	};
	
	/**
	 * Posts 10, which re-enables the card-two APN field.
	 */
	Runnable setka2apnRunnable =new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(10);
		}
	};
	
	/**
	 * Posts 9, which re-enables the card-one APN name fields.
	 */
	Runnable setka1apnnameRunnable =new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(9);
		}
	};
	
	/**
	 * Posts 8, which re-enables the card-one APN field.
	 */
	Runnable setka1apnRunnable =new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);
		}
	};
	
	/**
	 * Posts 7, which re-enables the APN name fields.
	 */
	Runnable setapnnameRunnable =new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};
	
	/**
	 * Posts 6, which re-enables the plain APN field and reopens setkaapnCanSend.
	 */
	Runnable setapnRunnable =new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};

	/**
	 * Posts 5, which unlocks the reset row.
	 */
	Runnable jqcqRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};

	Runnable tzsosRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};

	/**
	 * Posts 3, which re-enables the remove-admin field.
	 */
	Runnable scsqRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	/**
	 * Posts 2, which re-enables the add-admin field.
	 */
	Runnable szsqRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	/**
	 * Posts 1, which re-enables both password fields.
	 */
	Runnable szmmRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Posts 0, which unlocks the begin row.
	 */
	Runnable cshRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};

}
