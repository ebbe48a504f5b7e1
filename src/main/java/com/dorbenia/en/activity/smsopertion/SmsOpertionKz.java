/*
 * Sends SMS control commands to one GPS tracker and keeps a local record of what was sent.
 * onCreate runs three steps in order: initdata loads the GpsInfo row and picks the phone number,
 * initview binds views, hides rows by model and restores checkbox states from GpsState2 and
 * GpsState, and initevent attaches the listeners. Each click or checkbox change builds a command
 * from a fixed keyword, the device password and sometimes an edited value, then sends it as an
 * SMS. It saves an OpertionInfotwo row and locks that control for 20 seconds. A background thread
 * then posts a code to handler, which unlocks the control on the UI thread.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.custom.OBDDialog;
import com.dorbenia.en.custom.XmmsDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is its own click listener; every clickable text and send button in initevent routes
 * into onClick, while checkboxes use the separate mOnCheckedChangeListener.
 */
public class SmsOpertionKz extends Activity implements OnClickListener {	
	private ImageButton topleftButton;
	/**
	 * Label views, greyed to #808080 while their command is locked and set back to #ffffff by
	 * handler when the lock ends.
	 */
	private TextView clzwbbTV,csjzTV,szxsTV,dshxTV,qxdshxTV,xmmsTV,setobdTV,
	sgprsTV,mschTV,pyyzTV,xsmsTV,ycqdTV,dsqsTV,cldwTV,dddyTV,sms_opertion_kz_zxcms1,sms_opertion_kz_zxcms2,sms_opertion_kz_ptms
	,csjzcs,szxscs,dshxsj,clzwbbjd,zxmsTV;
	private ImageView clzwbbIV,csjzIV,szxsIV,dshxIV;
	private RelativeLayout clzwbbLayout,csjzLayout,szxsLayout,dshxLayout,xmmslayout,setobdlayout,
	csjzLayout2,szxsLayout2,sgprsLayout,mschLayout,pyyzLayout,xsmsLayout,ycqdLayout,dsqsLayout,cldwLayout,dddyLayout
	,sms_opertion_kz_qxdshxlayout,sms_opertion_kz_dshx_layout,zxmslayout;
	private ImageButton clzwbbsend,csjzsend,szxssend,dshxsend;
	private EditText clzwbbET,csjzET,szxsET,dshxET;
	private CheckBox sgprscheck,mschcheck,pyyzcheck,xsmscheck,ycqdcheck,dsqscheck,cldwcheck,dddycheck,zxmscheck;
	private Spinner dshxspinner;
	/**
	 * Backs dshxspinner with the three items built in initdata.
	 */
	private ArrayAdapter<SpinnerItem> dshxAdapter;
	/**
	 * Obtained once in initdata and reused for every command this screen sends.
	 */
	private SmsManager smsManager;
	/**
	 * Row id of the GpsInfo passed in the intent; the same value keys the GpsState and GpsState2
	 * rows and tags every saved operation record.
	 */
	private int id;
	/**
	 * Source of the password that every command string embeds and of the model that drives row
	 * visibility.
	 */
	private GpsInfo gpsInfo;
	/**
	 * tel is the number every SMS goes to, chosen in initdata; model and unknowntype are compared
	 * in initview to decide which rows appear.
	 */
	private String tel,model,unknowntype;
	/**
	 * The *Status flags record whether a collapsible section is expanded; the *CanSend flags are
	 * true when the matching command may be sent and false during its 20-second lock.
	 */
	private boolean clzwbbStatus=false,csjzStatus=false,szxsStatus=false,dshxStatus=false,clzwbbCanSend=true
			,csjzCanSend=true,szxsCanSend=true,dshxCanSend=true,qxdshxCanSend=true,sgprsCanSend=true,mschCanSend=true,pyyzCanSend=true,xsmsCanSend=true
					,ycqdCanSend=true,dsqsCanSend=true,cldwCanSend=true,dddyCanSend=true;
	/**
	 * Filled in initdata before initview hands it to the spinner adapter, so the adapter never
	 * sees an empty list.
	 */
	private List<SpinnerItem> dshxList=new ArrayList<SpinnerItem>();
	/**
	 * These four lock flags follow the same rule as the *CanSend flags above, for the zxms
	 * checkbox and the three sleep-mode texts.
	 */
	private boolean zxmsCanSend=true;
	private boolean zxcms1CanSend=true;
	private boolean zxcms2CanSend=true;
	private boolean ptmsCanSend=true;
	/**
	 * Kept so the anonymous checkbox listener can load strings through the activity.
	 */
	private Context mContext;
	/**
	 * Localised on/off texts loaded in initdata; the listener reads them into locals but stores
	 * the shared success text in the record.
	 */
	private String open,close;
	/**
	 * The three init steps must run in this order: initview reads model and dshxList set by
	 * initdata, and initevent attaches listeners to views found by initview. Because of this
	 * order, the checkbox states restored in initview are set before any listener exists, so
	 * restoring them sends no SMS.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_kz);
		mContext=this;
		initdata();
		initview();
		initevent();	
		// result is assigned only after all listeners are attached; it is read only inside the
		// checkbox listener, which fires on later user actions, so the late assignment is reached
		// first.
		result=getResources().getString(R.string.sms_sus);		
	}
	/**
	 * Loads the device and fixed data needed by the rest of the screen; it expects a GpsInfo row
	 * with the given id, because every later step reads gpsInfo.
	 */
	private void initdata() {
		Intent it=getIntent();
		// If the intent carries no "id" extra, row 1 is used.
		id = it.getIntExtra("id", 1);
		Log.i("mc3", id+"id");
		gpsInfo=DataSupport.find(GpsInfo.class, id);
		// A null isUseCard2 falls to the else branch. Only the exact string "2" selects tel2; any
		// other value, such as "1", selects tel1.
		if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) {
			tel=gpsInfo.getTel2();
		}else {
			tel=gpsInfo.getTel1();
		}
		// The default SmsManager sends through the device's default subscription.
		smsManager=SmsManager.getDefault();
		open=getResources().getString(R.string.sms_open);
		close=getResources().getString(R.string.sms_close);
		model=gpsInfo.getModel();
		// Three choices for the schedule interval; the dshx send handler appends the selected
		// item's getValue() straight after the number typed by the user.
		dshxList.add(new SpinnerItem("1", "m"));
		dshxList.add(new SpinnerItem("2", "h"));
		dshxList.add(new SpinnerItem("3", "d"));
		unknowntype=getResources().getString(R.string.model_unknown);
	}
	/**
	 * Each send button and plain text goes to onClick; each checkbox goes to
	 * mOnCheckedChangeListener, which tells them apart by comparing the button view.
	 */
	private void initevent() {
		topleftButton.setOnClickListener(this);
		clzwbbTV.setOnClickListener(this);
		csjzTV.setOnClickListener(this);
		szxsTV.setOnClickListener(this);
		dshxTV.setOnClickListener(this);
		qxdshxTV.setOnClickListener(this);
		xmmsTV.setOnClickListener(this);
		setobdTV.setOnClickListener(this);
		clzwbbsend.setOnClickListener(this);
		csjzsend.setOnClickListener(this);
		szxssend.setOnClickListener(this);
		dshxsend.setOnClickListener(this);
		sms_opertion_kz_zxcms1.setOnClickListener(this);
		sms_opertion_kz_zxcms2.setOnClickListener(this);
		sms_opertion_kz_ptms.setOnClickListener(this);
		// From here on, every user change to these checkboxes sends an SMS, including a tap made
		// during a lock, which then only shows the too-fast toast.
		sgprscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mschcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		pyyzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		xsmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ycqdcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		dsqscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cldwcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		dddycheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zxmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
	/**
	 * Binds every view and then shapes the screen for the device model. Finally it loads or
	 * creates the stored toggle states so the checkboxes match what was last sent.
	 */
	private void initview() {
		topleftButton=(ImageButton) findViewById(R.id.Sms_opertion_kz_topleftBTN);
		clzwbbTV=(TextView) findViewById(R.id.sms_opertion_kz_clzwbbtv);
		clzwbbIV=(ImageView) findViewById(R.id.sms_opertion_kz_clzwbbiv);
		clzwbbLayout=(RelativeLayout) findViewById(R.id.clzwbblayout);
		clzwbbET=(EditText) findViewById(R.id.clzwbbedit1);
		clzwbbsend=(ImageButton) findViewById(R.id.Sms_opertion_kz_clzwbb_send);
		clzwbbjd=(TextView) findViewById(R.id.clzwbbjd);
		csjzTV=(TextView) findViewById(R.id.sms_opertion_kz_csjztv);
		csjzIV=(ImageView) findViewById(R.id.sms_opertion_kz_csjziv);
		csjzLayout=(RelativeLayout) findViewById(R.id.csjzlayout);
		csjzLayout2=(RelativeLayout) findViewById(R.id.csjzlayout2);
		csjzcs=(TextView) findViewById(R.id.csjzcs);
		csjzET=(EditText) findViewById(R.id.csjzedit1);
		csjzsend=(ImageButton) findViewById(R.id.Sms_opertion_kz_csjz_send);
		szxsTV=(TextView) findViewById(R.id.sms_opertion_kz_szxstv);
		szxsIV=(ImageView) findViewById(R.id.sms_opertion_kz_szxsiv);
		szxsLayout=(RelativeLayout) findViewById(R.id.szxslayout);
		szxsLayout2=(RelativeLayout) findViewById(R.id.szxslayout2);
		szxscs=(TextView) findViewById(R.id.szxscs);
		szxsET=(EditText) findViewById(R.id.szxsedit1);
		szxssend=(ImageButton) findViewById(R.id.Sms_opertion_kz_szxs_send);
		dshxTV=(TextView) findViewById(R.id.sms_opertion_kz_dshxtv);
		dshxIV=(ImageView) findViewById(R.id.sms_opertion_kz_dshxiv);
		dshxLayout=(RelativeLayout) findViewById(R.id.dshxlayout);
		dshxsj=(TextView) findViewById(R.id.dshxsj);
		dshxET=(EditText) findViewById(R.id.dshxedit1);
		dshxsend=(ImageButton) findViewById(R.id.Sms_opertion_kz_dshx_send);
		qxdshxTV=(TextView) findViewById(R.id.sms_opertion_kz_qxdshxtv);
		xmmsTV=(TextView) findViewById(R.id.sms_opertion_kz_xmmstv);
		setobdTV=(TextView) findViewById(R.id.sms_opertion_kz_setobdtv);
		sgprsLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_sgprslayout);
		sgprsTV=(TextView) findViewById(R.id.sms_opertion_kz_sgprstv);
		sgprscheck=(CheckBox) findViewById(R.id.sms_opertion_kz_sgprscheck);
		mschLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_mschlayout);
		mschTV=(TextView) findViewById(R.id.sms_opertion_kz_mschtv);
		mschcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_mschcheck);
		pyyzLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_pyyzlayout);
		pyyzTV=(TextView) findViewById(R.id.sms_opertion_kz_pyyztv);
		pyyzcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_pyyzcheck);
		xsmsLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_xsmslayout);
		xsmsTV=(TextView) findViewById(R.id.sms_opertion_kz_xsmstv);
		xsmscheck=(CheckBox) findViewById(R.id.sms_opertion_kz_xsmscheck);
		ycqdLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_ycqdlayout);
		ycqdTV=(TextView) findViewById(R.id.sms_opertion_kz_ycqdtv);
		ycqdcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_ycqdcheck);
		dsqsLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_dsqslayout);
		dsqsTV=(TextView) findViewById(R.id.sms_opertion_kz_dsqstv);
		dsqscheck=(CheckBox) findViewById(R.id.sms_opertion_kz_dsqscheck);
		cldwLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_cldwlayout);
		cldwTV=(TextView) findViewById(R.id.sms_opertion_kz_cldwtv);
		cldwcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_cldwcheck);
		dddyLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_dddylayout);
		dddyTV=(TextView) findViewById(R.id.sms_opertion_kz_dddytv);
		dddycheck=(CheckBox) findViewById(R.id.sms_opertion_kz_dddycheck);
		xmmslayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_xmmslayout);
		setobdlayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_setobdlayout);
		zxmsTV=(TextView) findViewById(R.id.sms_opertion_bf_zxmstv);
		zxmslayout=(RelativeLayout) findViewById(R.id.sms_opertion_bf_zxmslayout);
		zxmscheck=(CheckBox) findViewById(R.id.sms_opertion_bf_zxmscheck);
		sms_opertion_kz_qxdshxlayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_qxdshxlayout);
		sms_opertion_kz_dshx_layout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_dshx_layout);
		// Both equals calls always run because & does not short-circuit, but the result is the
		// same as &&. For example, model "301" hides all three rows, while "105" or the
		// unknown-model text keeps them.
		if (!model.equals("105")&!model.equals(unknowntype)) {
			csjzLayout2.setVisibility(View.GONE);
			szxsLayout2.setVisibility(View.GONE); 
			xsmsLayout.setVisibility(View.GONE);
		}
		// The xmms row stays only for the listed models or the unknown-model text; any other
		// model, such as "106", hides it.
		if (!(model.equals("102")|model.equals("103")|model.equals("103AB+")|model.equals("104")|model.equals("105")
				|model.equals("107")|model.equals("301")|model.equals("302")|model.equals("303A")|model.equals("303B")
				|model.equals("303FG")|model.equals("304")|model.equals("304ab")|model.equals("306")|model.equals(unknowntype))) {
			xmmslayout.setVisibility(View.GONE);
		}
		// The ycqd and cldw rows appear only for 106, 107 or the unknown-model text.
		if (!(model.equals("106")|model.equals("107")|model.equals(unknowntype))) {
			ycqdLayout.setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
		}
		// The OBD settings row appears only for 106, 107, 306 or the unknown-model text.
		if (!(model.equals("106")|model.equals("107")|model.equals("306")|model.equals(unknowntype))) {
			setobdlayout.setVisibility(View.GONE);
		}
		// The dsqs row appears only for 106, 107, 103AB+, 105 or the unknown-model text.
		if (!(model.equals("106")|model.equals("107")|model.equals("103AB+")|model.equals("105")|model.equals(unknowntype))) {
			dsqsLayout.setVisibility(View.GONE);
		}
		// One test controls two rows: the dddy row and the zxms row are shown or hidden together.
		if (!(model.equals("103")|model.equals("103AB+")|model.equals("104")|model.equals("105")|model.equals("107")
				|model.equals("303CD")|model.equals("303FG")|model.equals("304ab")|model.equals(unknowntype))) {
			dddyLayout.setVisibility(View.GONE);
			zxmslayout.setVisibility(View.GONE);
		}
		// Unlike the tests above, this one hides rows for the listed models: 103, 103AB+, 105 and
		// 107 lose both schedule rows.
		if (model.equals("103")|model.equals("103AB+")|model.equals("105")|model.equals("107")) {
			sms_opertion_kz_dshx_layout.setVisibility(View.GONE);
			sms_opertion_kz_qxdshxlayout.setVisibility(View.GONE);
		}

			// These three must be found before the block below uses their parents, and before
			// initevent registers them as click targets.
			sms_opertion_kz_zxcms1=(TextView) findViewById(R.id.sms_opertion_kz_zxcms1);
			sms_opertion_kz_zxcms2=(TextView) findViewById(R.id.sms_opertion_kz_zxcms2);
			sms_opertion_kz_ptms=(TextView) findViewById(R.id.sms_opertion_kz_ptms);
		// For model 305 or the unknown-model text, the sgprs row is hidden and the parent layouts
		// of the three sleep-mode texts are made visible. The cast assumes each parent is a
		// RelativeLayout.
		if (model.equals("305")|model.equals(unknowntype)) {
			sgprsLayout.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_kz_zxcms1.getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)sms_opertion_kz_zxcms2.getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)sms_opertion_kz_ptms.getParent()).setVisibility(View.VISIBLE);
		}
		// The adapter shows each SpinnerItem through its toString in the spinner_item2 layout.
		dshxspinner=(Spinner) findViewById(R.id.dshxspinner);
		dshxAdapter=new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item2, dshxList);
		dshxspinner.setAdapter(dshxAdapter);
		// GpsState2 shares its id with GpsInfo, so the lookup reuses id instead of querying by a
		// foreign key.
		GpsState2 gpsState2=DataSupport.find(GpsState2.class, id);
		// On first visit a row is created with dsqs and msqh set to "1" and the rest set to "0".
		// The checkboxes are not touched in this branch and keep their layout defaults.
		if (gpsState2==null) {
			GpsState2 state2=new GpsState2();
			state2.setCldw("0");
			state2.setDddy("0");
			state2.setDsqs("1");
			state2.setId(id);
			state2.setMsqh("1");
			state2.setPyyz("0");
			state2.setSavegprs("0");
			state2.setXsms("0");
			state2.setYcqd("0");
			state2.save();
		}else {
			// Each flag is checked only when its stored string is exactly "1"; a null or any other
			// value leaves the box unchecked.
			if (gpsState2.getCldw()!=null&&gpsState2.getCldw().equals("1")) {
				cldwcheck.setChecked(true);
			}else {
				cldwcheck.setChecked(false);
			}
			if (gpsState2.getDddy()!=null&&gpsState2.getDddy().equals("1")) {
				dddycheck.setChecked(true);
			}else {
				dddycheck.setChecked(false);
			}
			
			if (gpsState2.getDsqs()!=null&&gpsState2.getDsqs().equals("1")) {
				dsqscheck.setChecked(true);
			}else {
				dsqscheck.setChecked(false);
			}
			if (gpsState2.getMsqh()!=null&&gpsState2.getMsqh().equals("1")) {
				mschcheck.setChecked(true);
			}else {
				mschcheck.setChecked(false);
			}
			if (gpsState2.getPyyz()!=null&&gpsState2.getPyyz().equals("1")) {
				pyyzcheck.setChecked(true);
			}else {
				pyyzcheck.setChecked(false);
			}
			if (gpsState2.getSavegprs()!=null&&gpsState2.getSavegprs().equals("1")) {
				sgprscheck.setChecked(true);
			}else {
				sgprscheck.setChecked(false);
			}
			if (gpsState2.getXsms()!=null&&gpsState2.getXsms().equals("1")) {
				xsmscheck.setChecked(true);
			}else {
				xsmscheck.setChecked(false);
			}
			if (gpsState2.getYcqd()!=null&&gpsState2.getYcqd().equals("1")) {
				ycqdcheck.setChecked(true);
			}else {
				ycqdcheck.setChecked(false);
			}
		}
		// GpsState holds only the zxms flag here and follows the same create-or-restore pattern as
		// GpsState2 above, defaulting to "1" when first created.
		GpsState gpsState=DataSupport.find(GpsState.class, id);
		if (gpsState==null) {
			GpsState state=new GpsState();
			state.setId(id);
			state.setIscheckzxms("1");
			Log.i("mc8", "aaaa");
			state.save();
		}else {
			if (gpsState.getIscheckzxms()!=null&&gpsState.getIscheckzxms().equals("1")) {
				zxmscheck.setChecked(true);
			}else {
				zxmscheck.setChecked(false);
			}
		}
	}
	
	/**
	 * The tests are separate ifs rather than else-ifs, but a view equals at most one field, so at
	 * most one branch runs. topleftButton closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(topleftButton)) {
			finish();
		}
		// The four header texts toggle their section: the Status flag flips, the arrow icon
		// switches between left and down, and the section layout switches between GONE and
		// VISIBLE.
		if (v.equals(clzwbbTV)) {
			if (clzwbbStatus) {
				clzwbbStatus=false;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_left);
				clzwbbLayout.setVisibility(View.GONE);
			}else {
				clzwbbStatus=true;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_down);
				clzwbbLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(csjzTV)) {
			if (csjzStatus) {
				csjzStatus=false;
				csjzIV.setImageResource(R.drawable.base_icon_arrow_left);
				csjzLayout.setVisibility(View.GONE);
			}else {
				csjzStatus=true;
				csjzIV.setImageResource(R.drawable.base_icon_arrow_down);
				csjzLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szxsTV)) {
			if (szxsStatus) {
				szxsStatus=false;
				szxsIV.setImageResource(R.drawable.base_icon_arrow_left);
				szxsLayout.setVisibility(View.GONE);
			}else {
				szxsStatus=true;
				szxsIV.setImageResource(R.drawable.base_icon_arrow_down);
				szxsLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(dshxTV)) {
			if (dshxStatus) {
				dshxStatus=false;
				dshxIV.setImageResource(R.drawable.base_icon_arrow_left);
				dshxLayout.setVisibility(View.GONE);
			}else {
				dshxStatus=true;
				dshxIV.setImageResource(R.drawable.base_icon_arrow_down);
				dshxLayout.setVisibility(View.VISIBLE);
			}
		}
		// All send branches follow one sequence: build the command, send it with no sent or
		// delivery intents, toast, grey the label, disable the input, clear the CanSend flag,
		// start the 20-second unlock thread, and save a record. Nothing checks whether the SMS was
		// actually delivered.
		if (v.equals(clzwbbsend)) {
			if (clzwbbCanSend) {
				// The text is sent as typed; no numeric check is made.
				String angel=clzwbbET.getText().toString();
				Log.i("mc3", angel+"angel");
				// With value 45 the SMS body is "angle", then the password, then " 45".
				String command="angle"+gpsInfo.getPassWord()+" "+angel;
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				// The grey label and the disabled input mark the lock; handler case 0 restores
				// both after clzwbbRunnable's 20-second sleep.
				clzwbbjd.setTextColor(Color.parseColor("#808080"));
				clzwbbET.setEnabled(false);
				clzwbbCanSend=false;
				new Thread(clzwbbRunnable).start();
				// The record is read from the input after it is disabled; disabling keeps the
				// text, so the saved value matches what was sent.
				setOpertion(getResources().getString(R.string.sms_clzwbb)+":"+clzwbbET.getText().toString()+getResources()
						.getString(R.string.sms_du));
			}else {
				// A second tap during the 20-second lock sends nothing and only warns the user.
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}	
		}
		// Same sequence as the angle send, with code 1 and csjzRunnable for the unlock.
		if (v.equals(csjzsend)) {
			if (csjzCanSend) {
				String speed=csjzET.getText().toString();
				// Left-pads to at least three digits: "5" becomes "005", "60" becomes "060", an
				// empty field becomes "000", and "120" or "1234" stay unchanged.
				for (;speed.length()<3;) {
					speed="0"+speed;
				}
				Log.i("mc3", speed+"speed");
				String command="setspeed"+gpsInfo.getPassWord()+" "+speed;
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				csjzcs.setTextColor(Color.parseColor("#808080"));
				csjzET.setEnabled(false);
				csjzCanSend=false;
				new Thread(csjzRunnable).start();
				// The record stores the unpadded text typed by the user, so "5" is logged while
				// "005" was sent.
				setOpertion(getResources().getString(R.string.sms_csjz)+":"+csjzET.getText().toString()+"km/h");
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}		
		}
		// Same sequence and padding as csjz, but with the "max" keyword, code 2 and szxsRunnable.
		if (v.equals(szxssend)) {
			if (szxsCanSend) {
				String speed=szxsET.getText().toString();
				for (;speed.length()<3;) {
					speed="0"+speed;
				}
				Log.i("mc3", speed+"speed");
				String command="max"+gpsInfo.getPassWord()+" "+speed;
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szxscs.setTextColor(Color.parseColor("#808080"));
				szxsET.setEnabled(false);
				szxsCanSend=false;
				new Thread(szxsRunnable).start();
				setOpertion(getResources().getString(R.string.sms_szxs)+":"+szxsET.getText().toString()+"km/h");
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}		
		}
		// The number is not padded here; the unit comes from the spinner instead.
		if (v.equals(dshxsend)) {
			if (dshxCanSend) {
				String speed=dshxET.getText().toString();
				Log.i("mc8", speed+"speed");
				// The cast holds because the adapter only contains SpinnerItem objects from
				// dshxList.
				String unit=((SpinnerItem) dshxspinner.getSelectedItem()).getValue();
				// With 10 typed, the body is "schedule", the password, " 10", then the selected
				// item's value with no space before it.
				String command="schedule"+gpsInfo.getPassWord()+" "+speed+unit;
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dshxsj.setTextColor(Color.parseColor("#808080"));
				dshxET.setEnabled(false);
				dshxCanSend=false;
				new Thread(dshxRunnable).start();
				setOpertion(getResources().getString(R.string.sms_dshx)+":"+dshxET.getText().toString());
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}		
		}
		// Cancelling the schedule has no input; only the text is greyed and its flag cleared until
		// code 4 arrives.
		if (v.equals(qxdshxTV)) {
			if (qxdshxCanSend) {
				// The whole body is the keyword followed directly by the password.
				String command="noschedule"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdshxTV.setTextColor(Color.parseColor("#808080"));
				qxdshxCanSend=false;
				setOpertion(getResources().getString(R.string.sms_qxdshx));
				new Thread(qxdshxRunnable).start();
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}		
		}
		// The three sleep-mode texts differ only in the word after the space ("bicycle1",
		// "bicycle2" or "shock"), their lock flag, and their unlock code: 15, 16 and 17.
		if (v.equals(sms_opertion_kz_zxcms1)) {
			if (zxcms1CanSend) {
				String command="sleep"+gpsInfo.getPassWord()+" bicycle1";
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#808080"));
				zxcms1CanSend=false;
				setOpertion(getResources().getString(R.string.sms_zxcms1));
				new Thread(zxcms1Runnable).start();
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}		
		}
		if (v.equals(sms_opertion_kz_zxcms2)) {
			if (zxcms2CanSend) {
				String command="sleep"+gpsInfo.getPassWord()+" bicycle2";
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#808080"));
				zxcms2CanSend=false;
				setOpertion(getResources().getString(R.string.sms_zxcms2));
				new Thread(zxcms2Runnable).start();
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}	
		}
		if (v.equals(sms_opertion_kz_ptms)) {
			if (ptmsCanSend) {
				String command="sleep"+gpsInfo.getPassWord()+" shock";
				smsManager.sendTextMessage(tel, null, command, null, null);
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_kz_ptms.setTextColor(Color.parseColor("#808080"));
				ptmsCanSend=false;
				setOpertion(getResources().getString(R.string.sms_ptms));
				new Thread(ptmsRunnable).start();
			}else {
				Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}	
		}
		// The dialogs get the device id and run their own logic; this screen only shows them.
		if (v.equals(xmmsTV)) {
			XmmsDialog dialog=new XmmsDialog(SmsOpertionKz.this, id);
			dialog.show();
		}
		if (v.equals(setobdTV)) {
			OBDDialog dialog = new OBDDialog(SmsOpertionKz.this, id);
			dialog.show();
		}
	}
	/**
	 * A single listener serves all nine checkboxes and picks the branch by comparing buttonView
	 * with each field. Every branch follows the onClick send sequence, and the UI label stands in
	 * for the input. The record always stores the shared success text in result, not the
	 * open/close locals.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The box stays unclickable until its handler case calls setClickable(true). That
				// only happens after a send, so the box is unlocked about 20 seconds after the
				// unlock thread starts.
				buttonView.setClickable(false);
				// A fresh object carries only the id and the one field this change sets, and
				// LitePal's update writes only fields changed from their defaults. The other
				// stored flags therefore keep their saved values when update(id) runs at the end.
				GpsState2 gpsState2=new GpsState2();
				gpsState2.setId(id);
				if (buttonView.equals(sgprscheck)) {
					if (sgprsCanSend) {
						String savegprs;
						String opertionName=getResources().getString(R.string.sms_sgprs);
						if (isChecked) {
							// The keyword contains a space, so the body is "Less gprs", the
							// password, then " on" or " off".
							savegprs="Less gprs"+gpsInfo.getPassWord()+" on";
							String opertionStatus=open;
							gpsState2.setSavegprs("1");
						}else {
							savegprs="Less gprs"+gpsInfo.getPassWord()+" off";
							String opertionStatus=close;
							gpsState2.setSavegprs("0");
						}
						// The command for the new checked state is sent once per change. An
						// unchecked box sends the matching off command, not nothing.
						smsManager.sendTextMessage(tel, null, savegprs, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						sgprsTV.setTextColor(Color.parseColor("#808080"));
						sgprsCanSend=false;
						// The two-argument overload is used so the status comes from result, the
						// success text loaded in onCreate.
						setOpertion(opertionName,result);
						new Thread(sgprsRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				if (buttonView.equals(mschcheck)) {
					if (mschCanSend) {
						String msqh;
						String opertionName=getResources().getString(R.string.sms_msch);
						if (isChecked) {
							// Checked sends "sms"+password and stores msqh "1"; unchecked sends
							// "gprs"+password and stores "0".
							msqh="sms"+gpsInfo.getPassWord();
							gpsState2.setMsqh("1");
						}else {
							msqh="gprs"+gpsInfo.getPassWord();
							gpsState2.setMsqh("0");
						}
						smsManager.sendTextMessage(tel, null, msqh, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						mschTV.setTextColor(Color.parseColor("#808080"));
						mschCanSend=false;
						setOpertion(opertionName,result);
						new Thread(mschRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				if (buttonView.equals(pyyzcheck)) {
					if (pyyzCanSend) {
						String pyyz;
						String opertionName=getResources().getString(R.string.sms_pyyz);
						if (isChecked) {
							// Checked sends "suppress"+password and unchecked sends
							// "nosuppress"+password.
							pyyz="suppress"+gpsInfo.getPassWord();
							gpsState2.setPyyz("1");
						}else {
							pyyz="nosuppress"+gpsInfo.getPassWord();
							gpsState2.setPyyz("0");
						}
						smsManager.sendTextMessage(tel, null, pyyz, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						pyyzTV.setTextColor(Color.parseColor("#808080"));
						pyyzCanSend=false;
						setOpertion(opertionName,result);
						new Thread(pyyzRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				if (buttonView.equals(xsmscheck)) {
					if (xsmsCanSend) {
						String xsms;
						String opertionName=getResources().getString(R.string.sms_xsms);
						if (isChecked) {
							// Checked sends "Governor"+password and unchecked
							// "Nogovernor"+password, with matching capitals.
							xsms="Governor"+gpsInfo.getPassWord();
							String opertionStatus=open;
							gpsState2.setXsms("1");
						}else {
							xsms="Nogovernor"+gpsInfo.getPassWord();
							String opertionStatus=close;
							gpsState2.setXsms("0");
						}
						smsManager.sendTextMessage(tel, null, xsms, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						xsmsTV.setTextColor(Color.parseColor("#808080"));
						xsmsCanSend=false;
						setOpertion(opertionName,result);
						new Thread(xsmsRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}		
				}
				if (buttonView.equals(ycqdcheck)) {
					if (ycqdCanSend) {
						String ycqd;
						// The same body is sent whether the box is checked or not; only the stored
						// ycqd flag ("1" or "0") follows the new state.
						ycqd="Carstart"+gpsInfo.getPassWord();
						String opertionName=getResources().getString(R.string.sms_ycqd);
						if (isChecked) {
							String opertionStatus=mContext.getResources().getString(R.string.sms_qidong);
							gpsState2.setYcqd("1");
						}else {
							String opertionStatus=mContext.getResources().getString(R.string.sms_xihuo);
							gpsState2.setYcqd("0");
						}
						smsManager.sendTextMessage(tel, null, ycqd, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						ycqdTV.setTextColor(Color.parseColor("#808080"));
						ycqdCanSend=false;
						setOpertion(opertionName,result);
						new Thread(ycqdRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				if (buttonView.equals(dsqscheck)) {
					if (dsqsCanSend) {
						String dsqs;
						String opertionName=getResources().getString(R.string.sms_dsqs);
						if (isChecked) {
							gpsState2.setDsqs("1");
							// String concatenation turns the int into text. Checked gives
							// "Locktype", the password and " 0" and stores dsqs "1"; unchecked
							// sends " 1" and stores "0", so the digit sent is the opposite of the
							// stored flag.
							dsqs="Locktype"+gpsInfo.getPassWord()+" "+0;
							String opertionStatus=mContext.getResources().getString(R.string.sms_ds);
						}else {
							dsqs="Locktype"+gpsInfo.getPassWord()+" "+1;
							String opertionStatus=mContext.getResources().getString(R.string.sms_qs);
							gpsState2.setDsqs("0");
						}
						smsManager.sendTextMessage(tel, null, dsqs, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						dsqsTV.setTextColor(Color.parseColor("#808080"));
						dsqsCanSend=false;
						setOpertion(opertionName,result);
						new Thread(dsqsRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				if (buttonView.equals(cldwcheck)) {
					if (cldwCanSend) {
						String cldw;
						String opertionName=getResources().getString(R.string.sms_cldw);
						if (isChecked) {
							gpsState2.setCldw("1");
							// Checked sends "Cartype", the password and " auto"; unchecked sends "
							// hand".
							cldw="Cartype"+gpsInfo.getPassWord()+" "+"auto";
							String opertionStatus=mContext.getResources().getString(R.string.sms_zd);
						}else {
							gpsState2.setCldw("0");
							cldw="Cartype"+gpsInfo.getPassWord()+" "+"hand";
							String opertionStatus=mContext.getResources().getString(R.string.sms_sd);
						}
						smsManager.sendTextMessage(tel, null, cldw, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						cldwTV.setTextColor(Color.parseColor("#808080"));
						cldwCanSend=false;
						setOpertion(opertionName,result);
						new Thread(cldwRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				if (buttonView.equals(dddycheck)) {
					if (dddyCanSend) {
						String dddy;
						String opertionName=getResources().getString(R.string.sms_dddy);
						if (isChecked) {
							gpsState2.setDddy("1");
							// Checked sends "stop"+password and stores dddy "1"; unchecked sends
							// "resume"+password and stores "0".
							dddy="stop"+gpsInfo.getPassWord();
							String opertionStatus=open;
						}else {
							dddy="resume"+gpsInfo.getPassWord();
							String opertionStatus=close;
							gpsState2.setDddy("0");
						}
						smsManager.sendTextMessage(tel, null, dddy, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						dddyTV.setTextColor(Color.parseColor("#808080"));
						dddyCanSend=false;
						setOpertion(opertionName,result);
						new Thread(dddyRunnable).start();
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				// This is the only branch that writes GpsState rather than GpsState2. That row is
				// updated right after the unlock thread starts, while the shared GpsState2 update
				// below still runs with no field set by this branch.
				if (buttonView.equals(zxmscheck)) {
					if (zxmsCanSend) {
						GpsState gpsState=new GpsState();
						gpsState.setId(id);
						String zxms;
						String opertionName=getResources().getString(R.string.sms_zxms);
						if (isChecked) {
							zxms="quickstop"+gpsInfo.getPassWord();
							String opertionStatus=mContext.getResources().getString(R.string.sms_liji);
							gpsState.setIscheckzxms("1");
						}else {
							zxms="noquickstop"+gpsInfo.getPassWord();
							String opertionStatus=mContext.getResources().getString(R.string.sms_yanshi);
							gpsState.setIscheckzxms("0");
						}
						smsManager.sendTextMessage(tel, null, zxms, null, null);
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						zxmsTV.setTextColor(Color.parseColor("#808080"));
						zxmsCanSend=false;
						setOpertion(opertionName,result);
						new Thread(zxmsRunnable).start();
						// Keyed by the same id as the GpsInfo row; if no GpsState row with that id
						// exists, LitePal's update changes nothing.
						gpsState.update(id);
					}else {
						Toast.makeText(SmsOpertionKz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}	
				}
				// Runs for every checkbox change, including the zxms branch and the too-fast case,
				// where the object carries only its id.
				gpsState2.update(id);
			}
			
	};
	/**
	 * Created with the no-argument constructor while the activity is being built, so it uses the
	 * main thread's Looper. Every unlock therefore runs on the UI thread, which is required for
	 * touching views. Each code reverses the greying and locking done by one send branch.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 0 to 12 and 14 to 17 each map to one control; no branch here posts 13, and an
			// unknown code does nothing.
			switch (msg.what) {
			case 0:
				clzwbbjd.setTextColor(Color.parseColor("#ffffff"));
				clzwbbET.setEnabled(true);
				clzwbbCanSend=true;
				break;
			case 1:
				csjzcs.setTextColor(Color.parseColor("#ffffff"));
				csjzET.setEnabled(true);
				csjzCanSend=true;
				break;
			case 2:
				szxscs.setTextColor(Color.parseColor("#ffffff"));
				szxsET.setEnabled(true);
				szxsCanSend=true;
				break;
			case 3:
				dshxsj.setTextColor(Color.parseColor("#ffffff"));
				dshxET.setEnabled(true);
				dshxCanSend=true;
				break;
			case 4:
				qxdshxTV.setTextColor(Color.parseColor("#ffffff"));
				qxdshxCanSend=true;
				break;
				// From code 5 on, the checkbox codes also make their box clickable again, undoing
				// the setClickable(false) done by the listener.
				case 5:
				sgprsTV.setTextColor(Color.parseColor("#ffffff"));
				sgprsCanSend=true;
				sgprscheck.setClickable(true);
				break;
			case 6:
				mschTV.setTextColor(Color.parseColor("#ffffff"));
				mschCanSend=true;
				mschcheck.setClickable(true);
				break;
			case 7:
				pyyzTV.setTextColor(Color.parseColor("#ffffff"));
				pyyzCanSend=true;
				pyyzcheck.setClickable(true);
				break;
			case 8:
				xsmsTV.setTextColor(Color.parseColor("#ffffff"));
				xsmsCanSend=true;
				xsmscheck.setClickable(true);
				break;
			case 9:
				ycqdTV.setTextColor(Color.parseColor("#ffffff"));
				ycqdCanSend=true;
				ycqdcheck.setClickable(true);
				break;
			case 10:
				dsqsTV.setTextColor(Color.parseColor("#ffffff"));
				dsqsCanSend=true;
				dsqscheck.setClickable(true);
				break;
			case 11:
				cldwTV.setTextColor(Color.parseColor("#ffffff"));
				cldwCanSend=true;
				cldwcheck.setClickable(true);
				break;
			case 12:
				dddyTV.setTextColor(Color.parseColor("#ffffff"));
				dddyCanSend=true;
				dddycheck.setClickable(true);
				break;
			// The zxms unlock sets the flag before repainting; order does not matter because
			// handler and listener both run on the UI thread.
			case 14:
				zxmsCanSend=true;
				zxmsTV.setTextColor(Color.parseColor("#ffffff"));
				zxmscheck.setClickable(true);
				break;
			// The sleep-mode texts have no input or checkbox, so their unlock only restores the
			// flag and the white colour.
			case 15:
				zxcms1CanSend=true;
				sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 16:
				zxcms2CanSend=true;
				sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 17:
				ptmsCanSend=true;
				sms_opertion_kz_ptms.setTextColor(Color.parseColor("#ffffff"));
				break;
			}
		}
	};
	/**
	 * Each unlock runnable below sleeps 20000 ms (20 s) on its own thread and then posts its code.
	 * A new Thread is started per send, and the lock flag prevents a second start during the wait.
	 */
	Runnable ptmsRunnable=new Runnable() {
		public void run() {
			try {
				// If the sleep is interrupted, the stack trace is printed and the code is posted
				// early, ending the lock sooner.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(17);
		}
	};
	/**
	 * Posts 16 after 20 s, unlocking the bicycle2 sleep text.
	 */
	Runnable zxcms2Runnable=new Runnable() {	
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
	 * Posts 15 after 20 s, unlocking the bicycle1 sleep text.
	 */
	Runnable zxcms1Runnable=new Runnable() {	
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
	 * Posts 14 after 20 s, unlocking the zxms checkbox and its label.
	 */
	Runnable zxmsRunnable=new Runnable() {	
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
	 * Posts 12 after 20 s, unlocking the dddy checkbox.
	 */
	Runnable dddyRunnable=new Runnable() {
		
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
	 * Posts 11 after 20 s, unlocking the cldw checkbox.
	 */
	Runnable cldwRunnable=new Runnable() {	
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
	 * Posts 10 after 20 s, unlocking the dsqs checkbox.
	 */
	Runnable dsqsRunnable=new Runnable() {	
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
	 * Posts 9 after 20 s, unlocking the ycqd checkbox.
	 */
	Runnable ycqdRunnable=new Runnable() {	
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
	 * Posts 8 after 20 s, unlocking the xsms checkbox.
	 */
	Runnable xsmsRunnable=new Runnable() {	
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
	 * Posts 7 after 20 s, unlocking the pyyz checkbox.
	 */
	Runnable pyyzRunnable=new Runnable() {	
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
	 * Posts 6 after 20 s, unlocking the msch checkbox.
	 */
	Runnable mschRunnable=new Runnable() {
		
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
	 * Posts 5 after 20 s, unlocking the sgprs checkbox.
	 */
	Runnable sgprsRunnable=new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};
	/**
	 * Posts 4 after 20 s, unlocking the cancel-schedule text.
	 */
	Runnable qxdshxRunnable=new Runnable() {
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
	 * Posts 3 after 20 s, re-enabling the schedule input.
	 */
	Runnable dshxRunnable=new Runnable() {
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
	 * Posts 2 after 20 s, re-enabling the max-speed input.
	 */
	Runnable szxsRunnable=new Runnable() {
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
	 * Posts 1 after 20 s, re-enabling the setspeed input.
	 */
	Runnable csjzRunnable=new Runnable() {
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
	 * Posts 0 after 20 s, re-enabling the angle input.
	 */
	Runnable clzwbbRunnable=new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	/**
	 * Holds the sms_sus text, set in onCreate; every checkbox record uses it as its status.
	 */
	private String result;
	/**
	 * Used by the onClick sends. It saves a new OpertionInfotwo row tagged with the device id and
	 * the success text loaded at call time, so each send adds one row and nothing is merged.
	 */
	public void setOpertion(String opertionName) {
		OpertionInfotwo mInfo=new OpertionInfotwo();
		mInfo.setOpertionName(opertionName);
		mInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		mInfo.setGpsid(id);
		mInfo.save();
	}
	/**
	 * Used by the checkbox listener. It behaves like the one-argument form but takes the status
	 * from the caller, which always passes result.
	 */
	public void setOpertion(String opertionName,String opertionStatus) {
		OpertionInfotwo mInfo=new OpertionInfotwo();
		mInfo.setOpertionName(opertionName);
		mInfo.setOpertionStatus(opertionStatus);
		mInfo.setGpsid(id);
		mInfo.save();
	}
}
