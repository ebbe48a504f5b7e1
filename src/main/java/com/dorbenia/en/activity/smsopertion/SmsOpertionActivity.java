/*
 * Screen that drives a GPS tracker by text message: each row either sends one command SMS to the
 * tracker's number, opens a sub-screen for the same tracker record, or expands a panel with input
 * fields and a send button. initdata loads the GpsInfo record for the id in the intent and picks
 * the destination number and model; initview binds the views, restores checkbox states from the
 * GpsState, GpsState2 and GpsState3 records and hides rows by model; initevent then attaches the
 * listeners. Every command is a keyword, the stored password and optional arguments, sent through
 * SmsManager and then blocked for 20 seconds. A worker thread sleeps and posts a numbered message
 * to the shared handler, which restores the label colour and the can-send flag on the main thread.
 * Checkbox toggles also write their new state to the LitePal records, so the next visit to the
 * screen shows it.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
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
import com.dorbenia.en.activity.kz.SzsqActivity;
import com.dorbenia.en.custom.OBDDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.db.GpsState3;
import com.dorbenia.en.db.GpsState4;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Acts as the click listener for the back button, the plain rows, panel headers and send buttons;
 * the checkboxes go to mOnCheckedChangeListener instead, so onClick never handles a toggle.
 */
public class SmsOpertionActivity extends Activity implements View.OnClickListener{
	/**
	 * Back arrow; onClick only finishes this screen when it is tapped.
	 */
	private ImageButton topleftBTN;

	/**
	 * Row that sends the obdmsg request; qqobdlayout is the whole row, which most model rules in
	 * initview hide.
	 */
	private TextView qqobdTV;
	private RelativeLayout qqobdlayout;

	/**
	 * Row that sends the reset command, blocked for 20 seconds after each send through
	 * jqcqCanSend.
	 */
	private TextView jqcqTV;

	/**
	 * Label greyed during the keyarm cooldown; the checkbox beside it sends keyarm on or off and
	 * stores the choice in GpsState2.
	 */
	private TextView kqgyystv;
	private CheckBox kqgyyscheck;
	
	/**
	 * Row that sends the begin command; cshCanSend and handler case 0 gate it.
	 */
	private TextView cshTV;
	
	/**
	 * Row that opens SmsTrackActivity for the same record id.
	 */
	private TextView trackTV;

	/**
	 * Password panel: szmmTV opens and closes szmmlayout, szmmedit2 holds the old password, szmmET
	 * the new one, and szmmsend sends both. szmmmm and szmmmm2 are the labels greyed while sending
	 * is blocked.
	 */
	private TextView szmmTV;
	private ImageView szmmIV;
	private RelativeLayout szmmlayout;
	private TextView szmmmm;
	private TextView szmmmm2;
	private EditText szmmedit2;
	private EditText szmmET;
	private ImageButton szmmsend;

	/**
	 * Row that opens SmsAuthActivity.
	 */
	private TextView authTV;

	/**
	 * Row that opens SmsMonitorActivity; its parent row is hidden for model 305.
	 */
	private TextView monitorTV;

	/**
	 * Device number panel: gkqlayout2 is the whole row that model rules hide or show, gkqlayout
	 * the expandable part with the gkqET field and the gkqsend button.
	 */
	private TextView gkqTV;
	private ImageView gkqIV;
	private RelativeLayout gkqlayout;
	private RelativeLayout gkqlayout2;
	private TextView gkqbh;
	private EditText gkqET;
	private ImageButton gkqsend;

	/**
	 * Mileage panel whose send button builds the odo command from szyxslcET; szyxslclayout2 is the
	 * row hidden by model.
	 */
	private TextView szyxslcTV;
	private ImageView szyxslcIV;
	private RelativeLayout szyxslclayout;
	private RelativeLayout szyxslclayout2;
	private TextView szyxslclc;
	private EditText szyxslcET;
	private ImageButton szyxslcsend;

	/**
	 * Tank capacity panel whose send button builds the tank command from szyxrjET.
	 */
	private TextView szyxrjTV;
	private ImageView szyxrjIV;
	private RelativeLayout szyxrjlayout;
	private RelativeLayout szyxrjlayout2;
	private TextView szyxrjrj;
	private EditText szyxrjET;
	private ImageButton szyxrjsend;
	
	/**
	 * Turn angle panel; clzwbbLayout holds a RelativeLayout found by id but is kept as a plain
	 * View, which is enough for setVisibility.
	 */
	private TextView clzwbbTV;
	private ImageView clzwbbIV;
	private View clzwbbLayout;
	private EditText clzwbbET;
	private ImageButton clzwbbsend;
	private TextView clzwbbjd;
	
	/**
	 * Row with the checkbox that sends suppress or nosuppress; pyyzLayout is hidden for model 301.
	 */
	private RelativeLayout pyyzLayout;
	private TextView pyyzTV;
	private CheckBox pyyzcheck;
	
	/**
	 * Row that sends the address command.
	 */
	private TextView wzdlwzcxTV;
	
	/**
	 * Row that opens SmsSdjyActivity; its parent row is hidden for most models.
	 */
	private TextView sdjyTV;

	/**
	 * Service reminder panel with two fields, a time in clbytzET1 and a distance in clbytzET2,
	 * both sent in one service command.
	 */
	private TextView clbytzTV;
	private ImageView clbytzIV;
	private RelativeLayout clbytzlayout;
	private RelativeLayout clbytzlayout2;
	private TextView clbytzsj;
	private TextView clbytzlc;
	private EditText clbytzET1;
	private EditText clbytzET2;
	private ImageButton clbytzsend;

	/**
	 * Row that sends the photo command; cksjtxlayout is the row hidden by the model rules.
	 */
	private TextView cksjtxTV;
	private RelativeLayout cksjtxlayout;

	/**
	 * Rows that open the save, upload and fsms sub-screens for the same record.
	 */
	private TextView saveTV;

	private TextView uploadTV;

	private TextView fsmsTV;

	/**
	 * Label and checkbox for the acc and noacc commands; szacctzlayout is the row hidden for
	 * several models.
	 */
	private TextView accgztzTV;
	private CheckBox accgztzcheck;
	private RelativeLayout szacctzlayout;

	/**
	 * Row that opens SmsStopEngActivity; hidden for many models and shown again for 303CD and
	 * 304AB.
	 */
	private TextView stopEngTV;

	private TextView fscTV;

	/**
	 * Label and checkbox for the Locktype command, stored as Dsqs in GpsState2.
	 */
	private TextView dsqsTV;
	private CheckBox dsqscheck;

	/**
	 * Row that sends the auto arming command; the field keeps the name of its view id.
	 */
	private TextView sms_opertion_bf_auto;

	/**
	 * Label and checkbox for arm and disarm, stored as Ischeckbfcf in GpsState.
	 */
	private TextView bfcfTV;
	private CheckBox bfcfcheck;
	
	/**
	 * jyTV sends a single silent command; the checkbox and its label beside it toggle between
	 * silent and loud and store Ischeckjy.
	 */
	private TextView jyTV;
	private CheckBox sms_opertion_bf_jymscheck;
	private TextView sms_opertion_bf_jymstv;
	
	/**
	 * Row that opens SmsAlarmActivity.
	 */
	private TextView alarmTV;
	
	/**
	 * Row, label and checkbox for the Cartype auto or hand command.
	 */
	private RelativeLayout cldwLayout;
	private TextView cldwTV;
	private CheckBox cldwcheck;
	
	/**
	 * Row, label and checkbox for the Carstart command.
	 */
	private RelativeLayout ycqdLayout;
	private TextView ycqdTV;
	private CheckBox ycqdcheck;
	
	/**
	 * Row that opens OBDDialog for this record.
	 */
	private TextView setobdTV;
	
	/**
	 * Rows that open the smode, check and SzsqActivity sub-screens.
	 */
	private TextView smodeTV;
	
	private TextView checkTV;
	
	private TextView sqszTV;

	/**
	 * Row that opens SmsGprssetActivity, then the row, label and checkbox for the Less gprs on or
	 * off command.
	 */
	private TextView sms_opertion_kz_gprssettv;
	private RelativeLayout sgprsLayout;
	private TextView sgprsTV;
	private CheckBox sgprscheck;
	
	/**
	 * Row that opens SmsCenterActivity.
	 */
	private TextView centerTV;

	/**
	 * First of three contact panels with the same layout; each sends contact one, two or three
	 * with the number typed in its field.
	 */
	private TextView szlxr1TV;
	private ImageView szlxr1IV;
	private RelativeLayout szlxr1layout;
	private RelativeLayout szlxr1layout2;
	private TextView szlxr1dh;
	private EditText szlxr1ET;
	private ImageButton szlxr1send;
	
	private TextView szlxr2TV;
	private ImageView szlxr2IV;
	private RelativeLayout szlxr2layout;
	private RelativeLayout szlxr2layout2;
	private TextView szlxr2dh;
	private EditText szlxr2ET;
	private ImageButton szlxr2send;
	
	private TextView szlxr3TV;
	private ImageView szlxr3IV;
	private RelativeLayout szlxr3layout;
	private RelativeLayout szlxr3layout2;
	private TextView szlxr3dh;
	private EditText szlxr3ET;
	private ImageButton szlxr3send;

	/**
	 * Protocol panel: a spinner over kqylzList picks the value sent in the protocol command; its
	 * parent row is shown only for 103AB and 303FG.
	 */
	private TextView kqylztv;
	private ImageView kqylziv;
	private RelativeLayout kqylzlayout;
	private TextView kqylzcontent;
	private Spinner kqylzspinner;
	private ImageButton kqylzsend;

	/**
	 * Label and checkbox for startkey sos or start, stored as StartSos in GpsState2; the row is
	 * shown for model 107.
	 */
	private TextView start_sos_tv;
	private CheckBox start_sos_check;

	private OpertionInfotwo opertionInfo;
	/**
	 * Adapter over the same kqylzList object, so the two items added in initdata are already there
	 * when initview builds it.
	 */
	private ArrayAdapter<SpinnerItem> kqylzAdapter;
	/**
	 * Each xxxCanSend flag is true while its command may be sent; the sending code sets it false
	 * and its handler case sets it back after 20 seconds. A tap in between only shows the too-fast
	 * toast. Each xxxStatus flag records whether the matching panel is expanded.
	 */
	private boolean cshCanSend = true;
	private boolean szmmStatus = false;
	private boolean szmmCanSend = true;
	private boolean gkqStatus = false;
	private boolean gkqCanSend = true;
	private boolean szyxslcStatus = false;
	private boolean szyxslcCanSend = true;
	private boolean szyxrjStatus = false;
	private boolean szyxrjCanSend = true;
	private boolean clzwbbStatus = false;
	private boolean clzwbbCanSend = true;
	private boolean pyyzCanSend = true;
	private boolean wzdlwzcxCanSend = true;
	private boolean clbytzStatus = false;
	private boolean clbytzCanSend = true;
	private boolean cksjtxCanSend = true;
	private boolean accCanSend = true;
	private boolean dsqsCanSend = true;
	private boolean autoCanSend = true;
	private boolean bfcfCanSend = true;
	private boolean jyCanSend = true;
	private boolean jymsCanSend = true;
	private boolean cldwCanSend = true;
	private boolean ycqdCanSend = true;
	private boolean qqobdCanSend = true;
	private boolean jqcqCanSend = true;
	private boolean kyxCanSend = true;
	private boolean sgprsCanSend = true;
	private boolean szlxr1Status = false;
	private boolean szlxr2Status = false;
	private boolean szlxr3Status = false;
	private boolean szlxr1CanSend = true;
	private boolean szlxr2CanSend = true;
	private boolean szlxr3CanSend = true;
	private boolean kqylzStatus = false;
	private boolean kqylzCansend = true;
	/**
	 * Filled with two SpinnerItem entries in initdata before initview hands it to kqylzAdapter.
	 */
	private List<SpinnerItem> kqylzList = new ArrayList<SpinnerItem>();
	private boolean kqgyysCanSend=true;
	private boolean startsosCanSend=true;

    /**
     * Read from the lat and lng intent extras in initdata.
     */
    private String lng;
    private String lat;
    /**
     * Record id taken from the long extra id, 1 when absent, and narrowed to int; it keys GpsInfo
     * and all four state records and goes back out as a long to each sub-screen.
     */
    private int id;
    /**
     * Tracker record loaded in initdata; it supplies the password, model, both phone numbers and
     * the card choice. The password and SIM actions change it and write it back.
     */
    private GpsInfo gpsInfo;
    /**
     * Model string from gpsInfo; initview uses it to decide which rows are visible.
     */
    private String model;
    /**
     * Default SmsManager from initdata; every command goes through sendTextMessage with no sent or
     * delivery intents.
     */
    private SmsManager smsManager;
    /**
     * Destination number: tel2 when isUseCard2 is "2", else tel1; it is worked out in initdata and
     * again after each toggle.
     */
    private String tel;
    /**
     * Geofence state record; null when none exists for this id, in which case the disarm branch
     * creates one.
     */
    private GpsState4 gpsState4;

    /**
     * SIM card choice: checked means card one; the row is hidden for most models.
     */
    private CheckBox kyxcheck;
    private RelativeLayout kyxlayout;
	private TextView kyxTV;

	/**
	 * One listener shared by all eleven checkboxes; it tells them apart by comparing buttonView
	 * with each field. It sends the command for the new state, fills the state objects, starts the
	 * matching cooldown and afterwards writes every record and works out the number again.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Every toggle first makes its box unclickable; only the handler case for that box
			// makes it clickable again, 20 seconds after a send.
			buttonView.setClickable(false);
			// Fresh objects holding only the id; the branch below sets at most one field on one of
			// them before all three are written by id at the end.
			GpsState2 gpsState2 = new GpsState2();
            gpsState2.setId(id);
            GpsState3 gpsState3 = new GpsState3();
            gpsState3.setId(id);
            GpsState gpsState = new GpsState();
            gpsState.setId(id);
			 if(buttonView.equals(pyyzcheck)){
				 if(pyyzCanSend){
					 String send = getResources().getString(R.string.sms_pyyz);
					 String smsinfo="";
				 	 // With password 123456, checking the box sends suppress123456 and stores Pyyz
				 	 // "1"; unchecking sends nosuppress123456 and stores "0".
				 	 if (isChecked) {
			        	smsinfo="suppress"+gpsInfo.getPassWord();
			        	gpsState2.setPyyz("1");
			        } else {
			        	smsinfo="nosuppress"+gpsInfo.getPassWord();
			        	gpsState2.setPyyz("0");
					}
					 Log.i("mc3",smsinfo);
					// No sent or delivery intent is passed, so this screen gets no report of the
					// outcome; the toast appears straight after the hand-off.
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
						Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
						pyyzTV.setTextColor(Color.parseColor("#808080"));
						pyyzCanSend=false;
						// Handler case 6 ends this cooldown, restoring the label colour, the flag
						// and the box's clickability.
						new Thread(pyyzRunnable).start();
				 }else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			 }else if(buttonView.equals(accgztzcheck)){
				 if(accCanSend){
					 String smsinfo = "";
					 if (isChecked) {
						 // acc plus password when checked, noacc plus password when not; AccString
						 // in GpsState3 mirrors it and case 10 ends the cooldown.
						 smsinfo = "acc"+gpsInfo.getPassWord();
						 gpsState3.setAccString("1");
					 }else{
						 smsinfo = "noacc"+gpsInfo.getPassWord();
						 gpsState3.setAccString("0");
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					 accgztzTV.setTextColor(Color.parseColor("#808080"));
					 accCanSend=false;
					 new Thread(accRunnable).start();
				 }else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			 }else if(buttonView.equals(dsqscheck)){
				 if (dsqsCanSend) {
					 String send = getResources().getString(R.string.sms_dsqs);
					 String smsinfo = "";
					 // The argument is inverted against the stored flag: checked stores Dsqs "1"
					 // and sends Locktype123456 0 for password 123456, unchecked stores "0" and
					 // sends Locktype123456 1.
					 if (isChecked) {
						 gpsState2.setDsqs("1");
						 smsinfo = "Locktype" + gpsInfo.getPassWord()+" 0";
					 }else{
						 smsinfo = "Locktype" + gpsInfo.getPassWord()+" 1";
						 gpsState2.setDsqs("0");
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					dsqsTV.setTextColor(Color.parseColor("#808080"));
					dsqsCanSend=false;
					new Thread(dsqsRunnable).start();
				 }else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			 }else if(buttonView.equals(bfcfcheck)){
				 if (bfcfCanSend) {
					 String send = getResources().getString(R.string.sms_bfcf);
					 String smsinfo = "";
					 if (isChecked) {
						 // arm or disarm plus password; Ischeckbfcf in GpsState records the new
						 // state and case 13 ends the cooldown.
						 smsinfo = "arm"+gpsInfo.getPassWord();
						 gpsState.setIscheckbfcf("1");
					 }else{
						 smsinfo = "disarm"+gpsInfo.getPassWord();
						 gpsState.setIscheckbfcf("0");
						 // Disarming blanks the stockade point and move alarm circle: a new
						 // GpsState4 with this id is saved when none was loaded, otherwise the
						 // loaded one is updated.
						 if (gpsState4==null) {
							 gpsState4 = new GpsState4();
							 gpsState4.setId(id);
							 gpsState4.setStockadePoint("");
							 gpsState4.setMoveAlarmCircle("");
							 gpsState4.save();
						 }else{
							 gpsState4.setStockadePoint("");
							 gpsState4.setMoveAlarmCircle("");
							 gpsState4.update(id);
						 }
						 // Broadcasts the action cancle, spelled exactly so, to tell other
						 // components that the geofence data was cleared.
						 sendBroadcast(new Intent("cancle"));
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					bfcfTV.setTextColor(Color.parseColor("#808080"));
					bfcfCanSend=false;
					new Thread(bfcfRunnable).start();
				 }else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			 	}else if(buttonView.equals(sms_opertion_bf_jymscheck)){
				 if(jymsCanSend){
					 String smsinfo = "";
					 if (isChecked) {
						 // silent or loud plus password; Ischeckjy in GpsState mirrors it and case
						 // 15 ends the cooldown.
						 smsinfo = "silent"+gpsInfo.getPassWord();
						 gpsState.setIscheckjy("1");
					 }else{
						 smsinfo = "loud"+gpsInfo.getPassWord();
						 gpsState.setIscheckjy("0");
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#808080"));
					jymsCanSend=false;
					new Thread(jymsRunnable).start();
				 }else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
				}else if(buttonView.equals(cldwcheck)){
					if(cldwCanSend){
						 String smsinfo="";
						 if (isChecked) {
							 gpsState2.setCldw("1");
							 // Checked sends Cartype123456 auto for password 123456 and stores
							 // Cldw "1"; unchecked sends the hand form and stores "0".
							 smsinfo="Cartype"+gpsInfo.getPassWord()+" auto";
						 }else{
							 gpsState2.setCldw("0");
							 smsinfo="Cartype"+gpsInfo.getPassWord()+" hand";
						 }
						 Log.i("mc3", smsinfo);
						smsManager.sendTextMessage(tel,null,smsinfo,null,null);
						Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
						cldwTV.setTextColor(Color.parseColor("#808080"));
						cldwCanSend=false;
						new Thread(cldwRunnable).start();
					 }else{
						 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
					 }
			 }else if(buttonView.equals(ycqdcheck)){
				 if(ycqdCanSend){
					 // The same Carstart command goes out for both states; only the stored Ycqd
					 // flag differs.
					 String smsinfo ="Carstart"+gpsInfo.getPassWord();
					 if (isChecked) {
						 gpsState2.setYcqd("1");
					 }else{
						 gpsState2.setYcqd("0");
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					ycqdTV.setTextColor(Color.parseColor("#808080"));
					ycqdCanSend=false;
					new Thread(ycqdRunnable).start();
				 }else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			 }else if(buttonView.equals(kyxcheck)){
				 if(kyxCanSend){
					 String send = getResources().getString(R.string.sms_kyx);
					 String smsinfo= "";
					 if (isChecked) {
						 // Checked sends sim one plus password and marks card one; unchecked sends
						 // sim two plus password and marks card two. Note the password follows the
						 // second word without a space.
						 smsinfo="sim one"+gpsInfo.getPassWord();
						 gpsState3.setKyxString("1");
						 // The card choice changes here but tel is only worked out again after the
						 // branch chain, so this command still goes to the number of the card in
						 // use before the toggle.
						 gpsInfo.setIsUseCard2("1");
					 }else{
						 smsinfo="sim two"+gpsInfo.getPassWord();
						 gpsState3.setKyxString("0");
						 gpsInfo.setIsUseCard2("2");
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					// Broadcasts change so other components can reload the tracker record, whose
					// card choice was just set.
					sendBroadcast(new Intent("change"));
					kyxTV.setTextColor(Color.parseColor("#808080"));
					kyxCanSend=false;
					new Thread(kyxRunnable).start();
				}else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			}else if(buttonView.equals(sgprscheck)){
				if(sgprsCanSend){
					 String send = getResources().getString(R.string.sms_sgprs);
					 String smsinfo= "";
					 if (isChecked) {
						 // Less gprs plus password, then on or off; Savegprs in GpsState2 mirrors
						 // it and case 21 ends the cooldown.
						 smsinfo="Less gprs"+gpsInfo.getPassWord()+" on";
						 gpsState2.setSavegprs("1");
					 }else{
						 smsinfo="Less gprs"+gpsInfo.getPassWord()+" off";
						 gpsState2.setSavegprs("0");
					 }
					 Log.i("mc3", smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
					sgprsTV.setTextColor(Color.parseColor("#808080"));
					sgprsCanSend=false;
					new Thread(sgprsRunnable).start();
				}else{
					 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				 }
			}else if (buttonView.equals(kqgyyscheck)) {
				 if (kqgyysCanSend) {
					 String smsinfo="";
					 if (isChecked) {
						 // keyarm plus password, then on or off, stored as Kqgyys; case 26 ends
						 // the cooldown.
						 smsinfo="keyarm"+gpsInfo.getPassWord()+" on";
						 gpsState2.setKqgyys("1");
					 }else{
						 smsinfo="keyarm"+gpsInfo.getPassWord()+" off";
						 gpsState2.setKqgyys("0");
					 }
					 Log.i("mc3",smsinfo);
					 smsManager.sendTextMessage(tel,null,smsinfo,null,null);
					 Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					 kqgyystv.setTextColor(Color.parseColor("#808080"));
					 kqgyysCanSend=false;
					 new Thread(kqgyysRunnable).start();
				} else {
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if (buttonView.equals(start_sos_check)) {
				if (startsosCanSend) {
					String smsinfo="";
					if (isChecked) {
						// startkey plus password, then sos when checked or start when not, stored
						// as StartSos; case 27 ends the cooldown.
						smsinfo="startkey"+gpsInfo.getPassWord()+" sos";
						gpsState2.setStartSos("1");
					}else{
						smsinfo="startkey"+gpsInfo.getPassWord()+" start";
						gpsState2.setStartSos("0");
					}
					Log.i("mc3",smsinfo);
					smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				    Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				    start_sos_tv.setTextColor(Color.parseColor("#808080"));
				    startsosCanSend = false;
					new Thread(startsosRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
				
			}
			
			// Runs for every toggle, blocked or not. LitePal's update by id writes only fields
			// given a value, so each state object changes at most the column its branch set;
			// gpsInfo is the loaded record and is written under its own id.
			gpsState2.update(id);
			gpsState3.update(id);
			gpsState.update(id);
			gpsInfo.update(gpsInfo.getId());
				
				// Works the number out again after a SIM toggle: with isUseCard2 now "2" the next
				// command goes to tel2, and with "1" or null it goes to tel1.
				if (gpsInfo.getIsUseCard2()!=null && gpsInfo.getIsUseCard2().equals("2")) {
	           		 tel=gpsInfo.getTel2();
	        	 }else{
	        		 tel=gpsInfo.getTel1();
	        	 }
				Log.i("mc8","tel:"+tel);
				// An empty or missing number closes the screen, the same rule as in initdata; keep
				// both places in step.
				if (tel==null || tel.equals("")) {
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
					finish();
				}
		}
	};
	
	/**
	 * Order matters: initdata loads the id, record, model and spinner items that initview reads,
	 * and initevent attaches listeners only after initview has restored the checkbox states, so
	 * restoring them sends no SMS.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView, so this call
		// stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smsopertion);
		// Registers the screen with the shared ActivityCollector; onDestroy removes it again.
		ActivityCollector.addActivity(this);
		initdata();
		initview();
		initevent();
	}
	
	/**
	 * Binds every view, restores checkbox states from the stored records, creating default records
	 * when none exist, then hides or shows rows according to model.
	 */
	private void initview(){

		topleftBTN = (ImageButton)findViewById(R.id.smsopertion_back_button);
		start_sos_tv=(TextView)findViewById(R.id.start_sos_tv);
		start_sos_check=(CheckBox)findViewById(R.id.start_sos_check);

		kqylztv=(TextView)findViewById(R.id.sms_opertion_dw_kqylztv);
		kqylziv=(ImageView)findViewById(R.id.sms_opertion_dw_kqylziv);
		kqylzlayout=(RelativeLayout)findViewById(R.id.kqylzlayout);
		kqylzcontent=(TextView)findViewById(R.id.kqylzcontent);
		kqylzspinner=(Spinner)findViewById(R.id.kqylzspinner);
		kqylzsend=(ImageButton)findViewById(R.id.Sms_opertion_dw_kqylz_send);
		// Uses the spinner_item2 layout for the items; the list already holds both entries from
		// initdata.
		kqylzAdapter=new ArrayAdapter<SpinnerItem>(SmsOpertionActivity.this,R.layout.spinner_item2,kqylzList);
		kqylzspinner.setAdapter(kqylzAdapter);
		
		kqgyystv=(TextView)findViewById(R.id.kqgyystv);
		kqgyyscheck=(CheckBox)findViewById(R.id.kqgyyscheck);
		
		cshTV = (TextView)findViewById(R.id.sms_opertion_one_cshtv);
		
		trackTV = (TextView)findViewById(R.id.sms_opertion_one_track);
		
		szmmTV = (TextView)findViewById(R.id.sms_opertion_sz_szmmtv);
		szmmIV = (ImageView)findViewById(R.id.sms_opertion_sz_szmmiv);
		szmmlayout = (RelativeLayout)findViewById(R.id.szmmlayout);
		szmmmm = (TextView)findViewById(R.id.szmmmm);
		szmmmm2 = (TextView)findViewById(R.id.szmmmm2);
		szmmedit2 = (EditText)findViewById(R.id.szmmedit2);
		szmmET = (EditText)findViewById(R.id.szmmedit1);
		szmmsend = (ImageButton)findViewById(R.id.Sms_opertion_sz_szmm_send);

		authTV = (TextView)findViewById(R.id.sms_opertion_one_auth);

		monitorTV = (TextView)findViewById(R.id.sms_opertion_one_monitor);

		gkqTV = (TextView)findViewById(R.id.sms_opertion_sz_24gkqtv);
		gkqIV = (ImageView)findViewById(R.id.sms_opertion_sz_24gkqiv);
		gkqlayout = (RelativeLayout)findViewById(R.id.gkqlayout);
		gkqlayout2 = (RelativeLayout)findViewById(R.id.gkqlayout2);
		gkqbh = (TextView)findViewById(R.id.gkqbh);
		gkqET = (EditText)findViewById(R.id.gkqedit1);
		gkqsend = (ImageButton)findViewById(R.id.Sms_opertion_sz_gkq_send);

		szyxslcTV = (TextView)findViewById(R.id.sms_opertion_sz_szyxslctv);
		szyxslcIV = (ImageView)findViewById(R.id.sms_opertion_sz_szyxslciv);
		szyxslclayout = (RelativeLayout)findViewById(R.id.szyxslclayout);
		szyxslclayout2 = (RelativeLayout)findViewById(R.id.szyxslclayout2);
		szyxslclc = (TextView)findViewById(R.id.szyxslclc);
		szyxslcET = (EditText)findViewById(R.id.szyxslcedit1);
		szyxslcsend = (ImageButton)findViewById(R.id.Sms_opertion_sz_szyxslc_send);

		szyxrjTV = (TextView)findViewById(R.id.sms_opertion_sz_szyxrjtv);
		szyxrjIV = (ImageView)findViewById(R.id.sms_opertion_sz_szyxrjiv);
		szyxrjlayout = (RelativeLayout)findViewById(R.id.szyxrjlayout);
		szyxrjlayout2 = (RelativeLayout)findViewById(R.id.szyxrjlayout2);
		szyxrjrj = (TextView)findViewById(R.id.szyxrjrj);
		szyxrjET = (EditText)findViewById(R.id.szyxrjedit1);
		szyxrjsend = (ImageButton)findViewById(R.id.Sms_opertion_sz_szyxrj_send);
		
		clzwbbTV = (TextView)findViewById(R.id.sms_opertion_kz_clzwbbtv);
		clzwbbIV = (ImageView)findViewById(R.id.sms_opertion_kz_clzwbbiv);
		clzwbbLayout = (RelativeLayout)findViewById(R.id.clzwbblayout);
		clzwbbET = (EditText)findViewById(R.id.clzwbbedit1);
		clzwbbsend = (ImageButton)findViewById(R.id.Sms_opertion_kz_clzwbb_send);
		clzwbbjd = (TextView)findViewById(R.id.clzwbbjd);
		
		pyyzLayout = (RelativeLayout)findViewById(R.id.sms_opertion_kz_pyyzlayout);
		pyyzTV = (TextView)findViewById(R.id.sms_opertion_kz_pyyztv);
		pyyzcheck = (CheckBox)findViewById(R.id.sms_opertion_kz_pyyzcheck);

		wzdlwzcxTV = (TextView)findViewById(R.id.sms_opertion_cx_wzdlwzcxtv);
		
		sdjyTV = (TextView)findViewById(R.id.sms_opertion_sz_csjytv);

		clbytzTV = (TextView)findViewById(R.id.sms_opertion_cx_clbytztv);
		clbytzIV = (ImageView)findViewById(R.id.sms_opertion_cx_clbytziv);
		clbytzlayout = (RelativeLayout)findViewById(R.id.clbytzlayout);
		clbytzlayout2 = (RelativeLayout)findViewById(R.id.clbytzlayout2);
		clbytzsj = (TextView)findViewById(R.id.clbytzsj);
		clbytzlc = (TextView)findViewById(R.id.clbytzlc);
		clbytzET1 = (EditText)findViewById(R.id.clbytzedit1);
		clbytzET2 = (EditText)findViewById(R.id.clbytzedit2);
		clbytzsend = (ImageButton)findViewById(R.id.Sms_opertion_cx_clbytz_send);

		cksjtxTV = (TextView)findViewById(R.id.sms_opertion_cx_cksjtxtv);
		cksjtxlayout = (RelativeLayout)findViewById(R.id.cksjtxlayout);

		saveTV = (TextView)findViewById(R.id.sms_opertion_kz_savetv);

		uploadTV = (TextView)findViewById(R.id.sms_opertion_kz_uploadtv);

		fsmsTV = (TextView)findViewById(R.id.sms_opertion_kz_fsmstv);

		accgztzTV = (TextView)findViewById(R.id.sms_opertion_sz_accgztztv);
		accgztzcheck = (CheckBox)findViewById(R.id.sms_opertion_sz_accgztzcheck);
		szacctzlayout =(RelativeLayout)findViewById(R.id.szacctzlayout);

		stopEngTV = (TextView)findViewById(R.id.sms_opertion_kz_stopengtv);

		fscTV = (TextView)findViewById(R.id.sms_opertion_kz_fsctv);

		dsqsTV = (TextView)findViewById(R.id.sms_opertion_kz_dsqstv);
		dsqscheck = (CheckBox)findViewById(R.id.sms_opertion_kz_dsqscheck);

		sms_opertion_bf_auto = (TextView)findViewById(R.id.sms_opertion_bf_auto);

		bfcfTV = (TextView)findViewById(R.id.sms_opertion_bf_bfcftv);

		bfcfcheck = (CheckBox)findViewById(R.id.sms_opertion_bf_bfcfcheck);
		
		jyTV = (TextView)findViewById(R.id.sms_opertion_bf_jytv);
		alarmTV = (TextView)findViewById(R.id.sms_opertion_kz_alarmtv);
		sms_opertion_bf_jymscheck = (CheckBox)findViewById(R.id.sms_opertion_bf_jymscheck);
		sms_opertion_bf_jymstv = (TextView)findViewById(R.id.sms_opertion_bf_jymstv);
		cldwLayout = (RelativeLayout)findViewById(R.id.sms_opertion_kz_cldwlayout);
		cldwTV = (TextView)findViewById(R.id.sms_opertion_kz_cldwtv);
		cldwcheck = (CheckBox)findViewById(R.id.sms_opertion_kz_cldwcheck);
		ycqdLayout = (RelativeLayout)findViewById(R.id.sms_opertion_kz_ycqdlayout);
		ycqdTV = (TextView)findViewById(R.id.sms_opertion_kz_ycqdtv);
		ycqdcheck = (CheckBox)findViewById(R.id.sms_opertion_kz_ycqdcheck);
		setobdTV = (TextView)findViewById(R.id.sms_opertion_kz_setobdtv);
		
		qqobdTV = (TextView)findViewById(R.id.sms_opertion_cx_qqobdtv);
		qqobdlayout = (RelativeLayout)findViewById(R.id.qqobdlayout);
		
		smodeTV = (TextView)findViewById(R.id.sms_opertion_kz_smodetv);
		
		checkTV = (TextView)findViewById(R.id.sms_opertion_kz_checktv);
		
		sqszTV = (TextView)findViewById(R.id.sms_opertion_sz_sqsztv);
		
		jqcqTV =(TextView)findViewById(R.id.sms_opertion_sz_jqcqtv);
		
		kyxTV = (TextView)findViewById(R.id.sms_opertion_sz_kyxtv);
		kyxcheck = (CheckBox)findViewById(R.id.sms_opertion_sz_kyxcheck);
		kyxlayout = (RelativeLayout)findViewById(R.id.kyxlayout);

		sms_opertion_kz_gprssettv = (TextView)findViewById(R.id.sms_opertion_kz_gprssettv);
		sgprsLayout = (RelativeLayout)findViewById(R.id.sms_opertion_kz_sgprslayout);
		sgprsTV = (TextView)findViewById(R.id.sms_opertion_kz_sgprstv);
		sgprscheck = (CheckBox)findViewById(R.id.sms_opertion_kz_sgprscheck);
		centerTV = (TextView)findViewById(R.id.sms_opertion_kz_centertv);

		szlxr1TV = (TextView)findViewById(R.id.sms_opertion_sz_szlxr1tv);
		szlxr1IV = (ImageView)findViewById(R.id.sms_opertion_sz_szlxr1iv);
		szlxr1layout = (RelativeLayout)findViewById(R.id.szlxr1layout);
		szlxr1layout2 = (RelativeLayout)findViewById(R.id.szlxr1layout2);
		szlxr1dh = (TextView)findViewById(R.id.szlxr1dh);
		szlxr1ET = (EditText)findViewById(R.id.szlxr1edit1);
		szlxr1send = (ImageButton)findViewById(R.id.Sms_opertion_sz_szlxr1_send);
		szlxr2TV = (TextView)findViewById(R.id.sms_opertion_sz_szlxr2tv);
		szlxr2IV = (ImageView)findViewById(R.id.sms_opertion_sz_szlxr2iv);
		szlxr2layout = (RelativeLayout)findViewById(R.id.szlxr2layout);
		szlxr2layout2 = (RelativeLayout)findViewById(R.id.szlxr2layout2);
		szlxr2dh = (TextView)findViewById(R.id.szlxr2dh);
		szlxr2ET = (EditText)findViewById(R.id.szlxr2edit1);
		szlxr2send = (ImageButton)findViewById(R.id.Sms_opertion_sz_szlxr2_send);
		szlxr3TV = (TextView)findViewById(R.id.sms_opertion_sz_szlxr3tv);
		szlxr3IV = (ImageView)findViewById(R.id.sms_opertion_sz_szlxr3iv);
		szlxr3layout = (RelativeLayout)findViewById(R.id.szlxr3layout);
		szlxr3layout2 = (RelativeLayout)findViewById(R.id.szlxr3layout2);
		szlxr3dh = (TextView)findViewById(R.id.szlxr3dh);
		szlxr3ET = (EditText)findViewById(R.id.szlxr3edit1);
		szlxr3send = (ImageButton)findViewById(R.id.Sms_opertion_sz_szlxr3_send);

		// When no GpsState2 row exists, defaults are saved and the boxes keep their layout state;
		// otherwise each box is checked only when its stored value is exactly "1", and null or any
		// other value leaves it unchecked.
		GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
		if (gpsState2==null) {
			GpsState2 gState2 = new GpsState2();
			gState2.setCldw("0");
			gState2.setDddy("0");
			gState2.setDsqs("1");
			gState2.setId(id);
			gState2.setMsqh("1");
			gState2.setPyyz("0");
			gState2.setSavegprs("0");
			gState2.setXsms("0");
			gState2.setYcqd("0");
			gState2.setKqgyys("0");//键控布防
			gState2.save();
		}else{
			if (gpsState2.getPyyz()!=null && gpsState2.getPyyz().equals("1")) {
				pyyzcheck.setChecked(true);
			}else{
				pyyzcheck.setChecked(false);
			}
			if (gpsState2.getDsqs()!=null && gpsState2.getDsqs().equals("1")) {
				dsqscheck.setChecked(true);
			}else{
				dsqscheck.setChecked(false);
			}
			if (gpsState2.getCldw()!=null && gpsState2.getCldw().equals("1")) {
				cldwcheck.setChecked(true);
			}else{
				cldwcheck.setChecked(false);
			}
			if (gpsState2.getYcqd()!=null && gpsState2.getYcqd().equals("1")) {
				ycqdcheck.setChecked(true);
			}else{
				ycqdcheck.setChecked(false);
			}
			if (gpsState2.getSavegprs()!=null && gpsState2.getSavegprs().equals("1")) {
				sgprscheck.setChecked(true);
			}else{
				sgprscheck.setChecked(false);
			}
			if (gpsState2.getKqgyys() != null && gpsState2.getKqgyys().equals("1")) {
				kqgyyscheck.setChecked(true);
			}else{
				kqgyyscheck.setChecked(false);
			}
			if (gpsState2.getStartSos() != null && gpsState2.getStartSos().equals("1")) {
				start_sos_check.setChecked(true);
			}else{
				start_sos_check.setChecked(false);
			}
		}
		
		// A new GpsState3 starts with acc off and Kyx "1"; an existing one sets only the acc box,
		// since the SIM box follows gpsInfo just below.
		GpsState3 gpsState3 = DataSupport.find(GpsState3.class, id);
		if (gpsState3==null) {
			GpsState3 gState3 = new GpsState3();
			gState3.setId(id);
			gState3.setAccString("0");
			gState3.setKyxString("1");
			gState3.save();
		}else{
			Log.i("mc8","gpsState3.getAccString():"+gpsState3.getAccString());
			if (gpsState3.getAccString()!=null && gpsState3.getAccString().equals("1")) {
				accgztzcheck.setChecked(true);
			}else{
				accgztzcheck.setChecked(false);
			}
		}
		// The SIM box shows the card in use, which the add and edit dialogs also set.
		kyxcheck.setChecked(!"2".equals(gpsInfo.getIsUseCard2()));
		
		// A new GpsState gets fixed defaults for every alarm flag and leaves the arming and silent
		// boxes in their layout state; an existing one restores those two boxes from "1" values.
		GpsState gpsState = DataSupport.find(GpsState.class, id);
		if (gpsState==null) {
			GpsState gState = new GpsState();
			gState.setId(id);
			gState.setIscheckaccwork("0");
			gState.setIscheckbfcf("0");
			gState.setIscheckddbj("1");
			gState.setIscheckdqygl("0");
			gState.setIscheckjy("0");
			gState.setIscheckmqbj("0");
			gState.setIschecksgbj("1");
			gState.setIscheckwdddbj("1");
			gState.setIscheckylbj("0");
			gState.setIscheckzdbj("0");
			gState.setIscheckzxms("0");
			Log.i("mc8","aaaa");
			gState.save();
		}else{
			if (gpsState.getIscheckbfcf()!=null && gpsState.getIscheckbfcf().equals("1")) {
				bfcfcheck.setChecked(true);
			}else{
				bfcfcheck.setChecked(false);
			}
			if (gpsState.getIscheckjy()!=null && gpsState.getIscheckjy().equals("1")) {
				sms_opertion_bf_jymscheck.setChecked(true);
			}else{
				sms_opertion_bf_jymscheck.setChecked(false);
			}
		}
		
		// The model blocks below run in order and can overlap, so a later block may show a row an
		// earlier one hid; 302, for example, hides the device number row in the 301, 302 and 303A
		// block and shows it again in its own block. A re-show therefore has to stay after the
		// block that hides that row.
		if (model.equals("306")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		
		if (model.equals("305")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			((RelativeLayout)monitorTV.getParent()).setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			sgprsLayout.setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		
		// The single | evaluates both equals calls, but for these boolean tests the result is the
		// same as with ||.
		if (model.equals("303FG")|model.equals("303HI")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// Shared rules for 303B, 303CD, 304 and 304AB; later blocks add to them, such as the
		// silent row for 303B and the stop engine row for 303CD and 304AB.
		if (model.equals("303B")|model.equals("303CD")|model.equals("304")|model.equals("304AB")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// 303B also matched the block above; this hides one more row on top of it.
		if (model.equals("303B")) {
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);//静音
		}
		// Shared rules for 301, 302 and 303A; the three single-model blocks that follow adjust
		// them.
		if (model.equals("301")|model.equals("302")|model.equals("303A")) {
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// 301 also loses the contact panels, the suppress row and the turn angle row.
		if (model.equals("301")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			pyyzLayout.setVisibility(View.GONE);
			((RelativeLayout)clzwbbTV.getParent()).setVisibility(View.GONE);//查询车辆转弯报警角度
		}
		// Shows again the device number row the shared block hid, so 302 gets the panel whose send
		// builds the Peopleid command.
		if (model.equals("302")) {
			gkqlayout2.setVisibility(View.VISIBLE);
		}
		// 303A keeps the arming row that the shared block hid and loses the contact panels.
		if (model.equals("303A")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.VISIBLE);
		}
		// Runs after the shared 303B, 303CD, 304 and 304AB block, so these two models get back the
		// stop engine row it hid.
		if (model.equals("303CD")|model.equals("304AB")) {
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.VISIBLE);
		}
		// The keyed arming row is set visible only here, for 304 and 304AB; no other block in this
		// method changes it.
		if (model.equals("304AB")|model.equals("304")) {
			((RelativeLayout)kqgyystv.getParent()).setVisibility(View.VISIBLE);
		}
		// 107 matches no shared block; it hides its own rows and shows the start key row.
		if (model.equals("107")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)start_sos_tv.getParent()).setVisibility(View.VISIBLE);
		}
		// 105 and 106 keep the silent row, the photo row and the SIM row, which this block leaves
		// as the layout has them.
		if (model.equals("105")|model.equals("106")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
		}
		
		// Shared rules for 103AB and 103AB+; the next block gives 103AB+ some rows back.
		if (model.equals("103AB")|model.equals("103AB+")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		
		// Shows again the Locktype and SIM rows hidden for 103AB+ just above and sets the fsc row
		// visible.
		if (model.equals("103AB+")) {
			((RelativeLayout)fscTV.getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.VISIBLE);
			kyxlayout.setVisibility(View.VISIBLE);
		}
		
		// 102 hides most rows, including the arming row.
		if (model.equals("102")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		
		// 104 matches 102 except that the stop engine row is left as the layout has it.
		if (model.equals("104")) {
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		
		// Only these two models show the protocol row.
		if (model.equals("103AB")|model.equals("303FG")) {
			((RelativeLayout)kqylztv.getParent()).setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Reads the intent and database state that initview and the listeners need, picks the
	 * destination number and fills the spinner list.
	 */
	private void initdata(){
		// The extra is read as a long, 1 when absent, and cast to int, so only the low 32 bits of
		// a larger id survive.
		id = (int)getIntent().getLongExtra("id", 1);
		gpsState4 = DataSupport.find(GpsState4.class, id);
        Log.i("mc5",id+"idsms");
        // model is read straight from the loaded record, and every later use of gpsInfo relies on
        // this lookup finding a row.
        gpsInfo=DataSupport.find(GpsInfo.class,id);
        model=gpsInfo.getModel();
        
        // Same selection rule as after each toggle: "2" picks tel2, anything else, including null,
        // picks tel1. An empty result closes the screen.
        if (gpsInfo.getIsUseCard2()!=null && gpsInfo.getIsUseCard2().equals("2")) {
     		 tel=gpsInfo.getTel2();
     	 }else{
     		 tel=gpsInfo.getTel1();
     	 }
			// finish only asks for the screen to close; onCreate still runs initview and initevent
			// after it returns.
			if (tel==null || tel.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
				finish();
			}
		Log.i("mc8","model:"+model);
        smsManager = SmsManager.getDefault();
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

		// Two protocol choices; the send code puts the selected item's getValue into the command.
		kqylzList.add(new SpinnerItem("1","12"));
		kqylzList.add(new SpinnerItem("2","18"));
	}
	
	/**
	 * Attaches this activity as click listener to each row, panel header and send button, and the
	 * shared listener to each of the eleven checkboxes. The protocol spinner gets no listener; its
	 * selection is read only when its send button is tapped.
	 */
	private void initevent(){
		kqylztv.setOnClickListener(this);
		kqylzsend.setOnClickListener(this);
		topleftBTN.setOnClickListener(this);
		cshTV.setOnClickListener(this);
		trackTV.setOnClickListener(this);
		szmmTV.setOnClickListener(this);
		szmmsend.setOnClickListener(this);
		authTV.setOnClickListener(this);
		monitorTV.setOnClickListener(this);
		gkqTV.setOnClickListener(this);
		gkqsend.setOnClickListener(this);
		szyxslcTV.setOnClickListener(this);
		szyxslcsend.setOnClickListener(this);
		szyxrjTV.setOnClickListener(this);
		szyxrjsend.setOnClickListener(this);
		clzwbbTV.setOnClickListener(this);
		clzwbbsend.setOnClickListener(this);
		pyyzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		wzdlwzcxTV.setOnClickListener(this);
		sdjyTV.setOnClickListener(this);
		clbytzTV.setOnClickListener(this);
		clbytzsend.setOnClickListener(this);
		cksjtxTV.setOnClickListener(this);
		saveTV.setOnClickListener(this);
		uploadTV.setOnClickListener(this);
		fsmsTV.setOnClickListener(this);
		kqgyyscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		accgztzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		start_sos_check.setOnCheckedChangeListener(mOnCheckedChangeListener);
		stopEngTV.setOnClickListener(this);
		fscTV.setOnClickListener(this);
		dsqscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sms_opertion_bf_auto.setOnClickListener(this);
		bfcfcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		alarmTV.setOnClickListener(this);
		jyTV.setOnClickListener(this);
		sms_opertion_bf_jymscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cldwcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ycqdcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		setobdTV.setOnClickListener(this);
		qqobdTV.setOnClickListener(this);
		smodeTV.setOnClickListener(this);
		checkTV.setOnClickListener(this);
		sqszTV.setOnClickListener(this);
		jqcqTV.setOnClickListener(this);
		kyxcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sms_opertion_kz_gprssettv.setOnClickListener(this);
		sgprscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		centerTV.setOnClickListener(this);
		szlxr1send.setOnClickListener(this);
		szlxr2send.setOnClickListener(this);
		szlxr3send.setOnClickListener(this);
		szlxr1TV.setOnClickListener(this);
		szlxr2TV.setOnClickListener(this);
		szlxr3TV.setOnClickListener(this);
	}
	/**
	 * Removes the screen from ActivityCollector after the framework's own teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	/**
	 * Calls only the framework method, so states changed in sub-screens are not read again when
	 * this screen returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * One branch per clicked view: sub-screen rows start their activity with the record id, panel
	 * headers expand or collapse, and send rows build a command, send it, grey their labels and
	 * start a 20-second cooldown thread.
	 */
	@Override
	public void onClick(View arg) {
		if (arg.equals(topleftBTN)) {
			finish();
		}else if (arg.equals(cshTV)) {
			if (cshCanSend) {
				// With password 123456 this sends begin123456; case 0 ends the cooldown.
				String smsinfo="begin"+gpsInfo.getPassWord();
				Log.i("mc3",smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				cshTV.setTextColor(Color.parseColor("#808080"));
				cshCanSend=false;
				new Thread(cshRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(trackTV)) {
			Intent trackIntent=new Intent(this,SmsTrackActivity.class);
			// The id is passed as a long, the same type initdata reads it as.
			trackIntent.putExtra("id",(long)id);
			startActivity(trackIntent);
		}else if (arg.equals(szmmTV)) {
			// Panel pattern used by every expandable row: collapsed shows the left arrow and hides
			// the panel, expanded shows the down arrow and the panel.
			if (szmmStatus) {
				szmmStatus=false;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_left);
				szmmlayout.setVisibility(View.GONE);
			}else{
				szmmStatus=true;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_down);
				szmmlayout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(szmmsend)) {
			// With old password 123456 and new 654321 the message is password123456 654321; both
			// fields stay disabled until case 1.
			if (szmmCanSend) {
				 String passward=szmmET.getText().toString();
				 String oldpassward=szmmedit2.getText().toString();
				 String smsinfo="password"+oldpassward+" "+passward;
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szmmmm.setTextColor(Color.parseColor("#808080"));
				szmmmm2.setTextColor(Color.parseColor("#808080"));
				szmmET.setEnabled(false);
				szmmedit2.setEnabled(false);
				szmmCanSend = false;
				new Thread(szmmRunnable).start();
				// The new password is stored straight after the send, so every later command from
				// this screen uses it, and change is broadcast for other screens.
				gpsInfo.setPassWord(passward);
				gpsInfo.update(id);
				sendBroadcast(new Intent("change"));
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
			
		}else if (arg.equals(authTV)) {
			Intent intent = new Intent(this, SmsAuthActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(monitorTV)) {
			Intent intent = new Intent(this, SmsMonitorActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(gkqTV)) {
			if (gkqStatus) {
				gkqStatus=false;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_left);
				gkqlayout.setVisibility(View.GONE);
			}else{
				gkqStatus=true;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_down);
				gkqlayout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(gkqsend)) {
			if (gkqCanSend) {
				 String sn=gkqET.getText().toString();
				 String smsinfo="";
				 Log.i("mc3",gpsInfo.getModel()+"model");
				 // Model 302 sends Peopleid plus password, a space and the typed number; every
				 // other model sends carid in the same form.
				 if (gpsInfo.getModel().equals("302")) {
					  smsinfo="Peopleid"+gpsInfo.getPassWord()+" "+sn;
				 }else{
					 smsinfo="carid"+gpsInfo.getPassWord()+" "+sn;
				 }
				 Log.i("mc3",smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				gkqbh.setTextColor(Color.parseColor("#808080"));
				// The field stays disabled during the cooldown and case 2 enables it again.
				gkqET.setEnabled(false);
				gkqCanSend=false;
				new Thread(gkqRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(szyxslcTV)) {
			if (szyxslcStatus) {
				szyxslcStatus=false;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxslclayout.setVisibility(View.GONE);
			}else{
				szyxslcStatus=true;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxslclayout.setVisibility(View.VISIBLE);
			}
		}if (arg.equals(szyxslcsend)) {
			if (szyxslcCanSend) {
				 // Typed 12000 with password 123456 gives odo123456 12000; the text is sent as
				 // typed, even when empty, and case 3 ends the cooldown.
				 String mile=szyxslcET.getText().toString();
				 String smsinfo="odo"+gpsInfo.getPassWord()+" "+mile;
				 Log.i("mc3",smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxslclc.setTextColor(Color.parseColor("#808080"));
				szyxslcET.setEnabled(false);
				szyxslcCanSend=false;
				new Thread(szyxslcRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(szyxrjTV)) {
			if (szyxrjStatus) {
				szyxrjStatus=false;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxrjlayout.setVisibility(View.GONE);
			}else{
				szyxrjStatus=true;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxrjlayout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(szyxrjsend)) {
			if (szyxrjCanSend) {
				 String capacity=szyxrjET.getText().toString();
				 // Builds tank plus password, a space and the typed capacity; case 4 ends the
				 // cooldown.
				 String smsinfo="tank"+gpsInfo.getPassWord()+" "+capacity;
				 Log.i("mc3",smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxrjrj.setTextColor(Color.parseColor("#808080"));
				szyxrjET.setEnabled(false);
				szyxrjCanSend=false;
				new Thread(szyxrjRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(clzwbbTV)) {
			if (clzwbbStatus) {
				clzwbbStatus=false;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_left);
				clzwbbLayout.setVisibility(View.GONE);
			}else{
				clzwbbStatus=true;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_down);
				clzwbbLayout.setVisibility(View.VISIBLE);
			}
		}else if(arg.equals(clzwbbsend)){
			if (clzwbbCanSend) {
				String angle = clzwbbET.getText().toString();
				Log.i("mc3", angle+"angel");
				// Builds angle plus password, a space and the typed angle; case 5 ends the
				// cooldown.
				String smsinfo = "angle"+gpsInfo.getPassWord()+" "+angle;
				 Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				clzwbbjd.setTextColor(Color.parseColor("#808080"));
				clzwbbET.setEnabled(false);
				clzwbbCanSend=false;
				new Thread(clzwbbRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(wzdlwzcxTV)) {
			if (wzdlwzcxCanSend) {
				 // Builds address plus password; case 7 ends the cooldown.
				 String smsinfo="address"+gpsInfo.getPassWord();
				 Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				wzdlwzcxTV.setTextColor(Color.parseColor("#808080"));
				wzdlwzcxCanSend=false;
				new Thread(wzdlwzcxRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(sdjyTV)) {
			Intent intent = new Intent(this, SmsSdjyActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(clbytzTV)) {
			if (clbytzStatus) {
				clbytzStatus=false;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_left);
				clbytzlayout.setVisibility(View.GONE);
			}else{
				clbytzStatus=true;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_down);
				clbytzlayout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(clbytzsend)) {
			if (clbytzCanSend) {
				String time = clbytzET1.getText().toString();
				String distance = clbytzET2.getText().toString();
				// Time 30 and distance 5000 with password 123456 give service123456 30d 5000; the
				// letter d is always appended to the time. Case 8 unlocks both fields.
				String smsinfo = "service"+gpsInfo.getPassWord()+" "+time+"d"+" "+distance;
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				clbytzsj.setTextColor(Color.parseColor("#808080"));
				clbytzlc.setTextColor(Color.parseColor("#808080"));
				clbytzET1.setEnabled(false);
				clbytzET2.setEnabled(false);
				clbytzCanSend=false;
				new Thread(clbytzRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(cksjtxTV)) {
			if (cksjtxCanSend) {
				 // Builds photo plus password; case 9 ends the cooldown.
				 String smsinfo="photo"+gpsInfo.getPassWord();
				 Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				cksjtxTV.setTextColor(Color.parseColor("#808080"));
				cksjtxCanSend=false;
				new Thread(cksjtxRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(saveTV)) {
			Intent intent = new Intent(this, SmsSaveActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(uploadTV)) {
			Intent intent = new Intent(this, SmsUploadActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(fsmsTV)) {
			Intent intent = new Intent(this, SmsFsmsActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(stopEngTV)) {
			Intent stopengIntent=new Intent(this,SmsStopEngActivity.class);
			stopengIntent.putExtra("id",(long)id);
			startActivity(stopengIntent);
		}else if (arg.equals(fscTV)) {
			Intent fscIntent = new Intent(this, SmsFscActivity.class);
			fscIntent.putExtra("id", (long)id);
			startActivity(fscIntent);
		}else if (arg.equals(sms_opertion_bf_auto)) {
			if (autoCanSend) {
				// Builds auto arming plus password; case 12 ends the cooldown.
				String smsinfo="auto arming"+gpsInfo.getPassWord();
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#808080"));
				autoCanSend=false;
				new Thread(autoRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(alarmTV)) {
			Intent alarmIntent=new Intent(this,SmsAlarmActivity.class);
			alarmIntent.putExtra("id",(long)id);
			startActivity(alarmIntent);
		}else if (arg.equals(jyTV)) {
			if (jyCanSend) {
				 // Sends the same silent command as checking the silent mode box but changes no
				 // stored state, and its cooldown flag and case 14 are separate from that box's.
				 String smsinfo="silent"+gpsInfo.getPassWord();
				 smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				 Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				 jyTV.setTextColor(Color.parseColor("#808080"));
				 jyCanSend=false;
				 new Thread(jyRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(setobdTV)) {
			// Opens the OBD dialog for this record id; nothing is sent from here.
			OBDDialog dialog = new OBDDialog(this, id);
			dialog.show();
		}else if (arg.equals(qqobdTV)) {
			if (qqobdCanSend) {
				// Builds obdmsg plus password; case 18 ends the cooldown.
				String smsinfo="obdmsg"+gpsInfo.getPassWord();
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qqobdTV.setTextColor(Color.parseColor("#808080"));
				qqobdCanSend=false;
				new Thread(qqobdRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(smodeTV)) {
			Intent intent = new Intent(this, SmsSmodeActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(checkTV)) {
			Intent intent = new Intent(this, SmsCheckActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(sqszTV)) {
			Intent intent = new Intent(this, SzsqActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(jqcqTV)) {
			if (jqcqCanSend) {
				// Builds reset plus password; case 19 ends the cooldown.
				String smsinfo="reset"+gpsInfo.getPassWord();
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jqcqTV.setTextColor(Color.parseColor("#808080"));
				jqcqCanSend=false;
				new Thread(jqcqRunnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(sms_opertion_kz_gprssettv)) {
			Intent intent = new Intent(this, SmsGprssetActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if (arg.equals(centerTV)) {
			Intent centerIntent = new Intent(this, SmsCenterActivity.class);
			centerIntent.putExtra("id", (long)id);
			startActivity(centerIntent);
		}else if (arg.equals(szlxr1TV)) {
			// The three contact headers follow the same expand pattern as the other panels.
			if (szlxr1Status) {
				szlxr1Status=false;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr1layout.setVisibility(View.GONE);
			}else{
				szlxr1Status=true;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr1layout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(szlxr2TV)) {
			if (szlxr2Status) {
				szlxr2Status=false;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr2layout.setVisibility(View.GONE);
			}else{
				szlxr2Status=true;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr2layout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(szlxr3TV)) {
			if (szlxr3Status) {
				szlxr3Status=false;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr3layout.setVisibility(View.GONE);
			}else{
				szlxr3Status=true;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr3layout.setVisibility(View.VISIBLE);
			}
		}else if (arg.equals(szlxr1send)) {
			if (szlxr1CanSend) {
				String szlxr1 = szlxr1ET.getText().toString();
				// Number 13800000000 with password 123456 gives contact one123456 13800000000;
				// cases 22, 23 and 24 unlock the three contact fields.
				String smsinfo = "contact one"+gpsInfo.getPassWord()+" "+szlxr1;
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr1dh.setTextColor(Color.parseColor("#808080"));
				szlxr1ET.setEnabled(false);
				szlxr1CanSend=false;
				new Thread(szlxr1Runnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(szlxr2send)) {
			if (szlxr2CanSend) {
				String szlxr2 = szlxr2ET.getText().toString();
				String smsinfo = "contact two"+gpsInfo.getPassWord()+" "+szlxr2;
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr2dh.setTextColor(Color.parseColor("#808080"));
				szlxr2ET.setEnabled(false);
				szlxr2CanSend=false;
				new Thread(szlxr2Runnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(szlxr3send)) {
			if (szlxr3CanSend) {
				String szlxr3 = szlxr3ET.getText().toString();
				String smsinfo = "contact three"+gpsInfo.getPassWord()+" "+szlxr3;
				Log.i("mc3", smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr3dh.setTextColor(Color.parseColor("#808080"));
				szlxr3ET.setEnabled(false);
				szlxr3CanSend=false;
				new Thread(szlxr3Runnable).start();
			}else{
				 Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}else if (arg.equals(kqylztv)) {
			// Same expand pattern as the other panels, with the visibility and arrow calls in the
			// other order.
			if (kqylzStatus) {
				kqylzStatus=false;
				kqylzlayout.setVisibility(View.GONE);
				kqylziv.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				kqylzStatus=true;
				kqylzlayout.setVisibility(View.VISIBLE);
				kqylziv.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}else if (arg.equals(kqylzsend)) {
			if (kqylzCansend) {
				// With two items and nothing chosen, the spinner returns its first entry.
				SpinnerItem item=(SpinnerItem)kqylzspinner.getSelectedItem();
				// Builds protocol plus password, a space and the selected item's value; case 25
				// ends the cooldown.
				String smsinfo="protocol"+gpsInfo.getPassWord()+" "+item.getValue();
				Log.i("mc8",smsinfo);
				smsManager.sendTextMessage(tel,null,smsinfo,null,null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				kqylzcontent.setTextColor(Color.parseColor("#808080"));
				kqylzCansend=false;
				new Thread(kqylzRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Each cooldown runnable is run on a new thread, sleeps 20000 ms and then posts its code to
	 * the handler. An interrupt ends the sleep early but the code is still posted, so the cooldown
	 * just ends sooner; this one posts 27 for the start key box.
	 */
	Runnable startsosRunnable =new Runnable() {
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
	 * Posts 26 to unlock the keyed arming box.
	 */
	Runnable kqgyysRunnable = new Runnable() {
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
	 * Posts 25 to unlock the protocol send.
	 */
	Runnable kqylzRunnable=new Runnable() {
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
	 * Posts 0 to unlock the begin row.
	 */
	Runnable cshRunnable = new Runnable() {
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
	 * Posts 1 to unlock both password fields.
	 */
	Runnable szmmRunnable = new Runnable() {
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
	 * Posts 2 to unlock the device number field.
	 */
	Runnable gkqRunnable = new Runnable() {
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
	 * Posts 3 to unlock the mileage field.
	 */
	Runnable szyxslcRunnable = new Runnable() {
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
	 * Posts 4 to unlock the tank field.
	 */
	Runnable szyxrjRunnable = new Runnable() {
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
	 * Posts 5 to unlock the angle field.
	 */
	Runnable clzwbbRunnable = new Runnable() {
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
	 * Posts 6 to unlock the suppress box.
	 */
	Runnable pyyzRunnable = new Runnable() {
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
	 * Posts 7 to unlock the address row.
	 */
	Runnable wzdlwzcxRunnable = new Runnable() {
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
	 * Posts 8 to unlock both service fields.
	 */
	Runnable clbytzRunnable = new Runnable() {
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
	 * Posts 9 to unlock the photo row.
	 */
	Runnable cksjtxRunnable = new Runnable() {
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
	 * Posts 10 to unlock the acc box.
	 */
	Runnable accRunnable = new Runnable() {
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
	 * Posts 11 to unlock the Locktype box.
	 */
	Runnable dsqsRunnable = new Runnable() {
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
	 * Posts 12 to unlock the auto arming row.
	 */
	Runnable autoRunnable = new Runnable() {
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
	 * Posts 13 to unlock the arming box.
	 */
	Runnable bfcfRunnable = new Runnable() {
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
	 * Posts 14 to unlock the single silent row.
	 */
	Runnable jyRunnable = new Runnable() {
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
	 * Posts 15 to unlock the silent mode box.
	 */
	Runnable jymsRunnable = new Runnable() {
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
	 * Posts 16 to unlock the Cartype box.
	 */
	Runnable cldwRunnable = new Runnable() {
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
	 * Posts 17 to unlock the Carstart box.
	 */
	Runnable ycqdRunnable = new Runnable() {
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
	 * Posts 18 to unlock the obdmsg row.
	 */
	Runnable qqobdRunnable = new Runnable() {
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
	 * Posts 19 to unlock the reset row.
	 */
	Runnable jqcqRunnable = new Runnable() {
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
	 * Posts 20 to unlock the SIM box.
	 */
	Runnable kyxRunnable = new Runnable() {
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
	 * Posts 21 to unlock the Less gprs box.
	 */
	Runnable sgprsRunnable = new Runnable() {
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
	 * Posts 22 to unlock the first contact field.
	 */
	Runnable szlxr1Runnable =new Runnable() {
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
	 * Declared before the second contact runnable but posts 24, which the handler maps to the
	 * third contact field.
	 */
	Runnable szlxr3Runnable = new Runnable() {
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
	 * Posts 23 to unlock the second contact field.
	 */
	Runnable szlxr2Runnable = new Runnable() {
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
     * Built with the no-argument constructor during activity construction, so it is tied to the
     * main thread's looper. The worker threads only post codes here and never touch views
     * themselves.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each case undoes one send: the greyed labels go back to white, edit fields are
			// enabled and the can-send flag is set true.
			case 0:
				cshTV.setTextColor(Color.parseColor("#ffffff"));cshCanSend=true;
				break;
			// Unlocks both password fields and their labels together, matching the send that
			// disabled them.
			case 1:
				szmmmm.setTextColor(Color.parseColor("#ffffff"));
				szmmET.setEnabled(true);
				szmmmm2.setTextColor(Color.parseColor("#ffffff"));
				szmmedit2.setEnabled(true);
				szmmCanSend=true;
				break;
			case 2:
				gkqbh.setTextColor(Color.parseColor("#ffffff"));
				gkqET.setEnabled(true);
				gkqCanSend=true;
				break;
			case 3:
				szyxslclc.setTextColor(Color.parseColor("#ffffff"));
				szyxslcET.setEnabled(true);
				szyxslcCanSend=true;
				break;
			case 4:
				szyxrjrj.setTextColor(Color.parseColor("#ffffff"));
				szyxrjET.setEnabled(true);
				szyxrjCanSend=true;
				break;
			case 5:
				clzwbbjd.setTextColor(Color.parseColor("#ffffff"));
				clzwbbET.setEnabled(true);
				clzwbbCanSend=true;
				break;
			// Toggle cases like this one also make their checkbox clickable again, undoing the
			// setClickable(false) at the start of the listener.
			case 6:
				pyyzTV.setTextColor(Color.parseColor("#ffffff"));
				pyyzCanSend=true;
				pyyzcheck.setClickable(true);
				break;
			case 7:
				wzdlwzcxTV.setTextColor(Color.parseColor("#ffffff"));
				wzdlwzcxCanSend=true;
				break;
			// Unlocks both service reminder fields and their labels.
			case 8:
				clbytzsj.setTextColor(Color.parseColor("#ffffff"));
				clbytzlc.setTextColor(Color.parseColor("#ffffff"));
				clbytzET1.setEnabled(true);
				clbytzET2.setEnabled(true);
				clbytzCanSend=true;
				break;
			case 9:
				cksjtxTV.setTextColor(Color.parseColor("#ffffff"));
				cksjtxCanSend=true;
				break;
			case 10:
				accgztzTV.setTextColor(Color.parseColor("#ffffff"));
				accCanSend=true;
				accgztzcheck.setClickable(true);
				break;
			case 11:
				dsqsTV.setTextColor(Color.parseColor("#ffffff"));
				dsqsCanSend=true;
				dsqscheck.setClickable(true);
				break;
			case 12:
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#ffffff"));
				autoCanSend=true;
				break;
			// Here the flag is set before the colour; the order within a case does not matter,
			// since it all runs in one call on the main thread.
			case 13:
				bfcfCanSend=true;
				bfcfTV.setTextColor(Color.parseColor("#ffffff"));
				bfcfcheck.setClickable(true);
				break;
			case 14:
				jyCanSend=true;
				jyTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 15:
				jymsCanSend=true;
				sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#ffffff"));
				sms_opertion_bf_jymscheck.setClickable(true);
				break;
			case 16:
				cldwTV.setTextColor(Color.parseColor("#ffffff"));
				cldwCanSend=true;
				cldwcheck.setClickable(true);
				break;
			case 17:
				ycqdTV.setTextColor(Color.parseColor("#ffffff"));
				ycqdCanSend = true;
				ycqdcheck.setClickable(true);
				break;
			case 18:
				qqobdTV.setTextColor(Color.parseColor("#ffffff"));
				qqobdCanSend=true;
				break;
			case 19:
				jqcqTV.setTextColor(Color.parseColor("#ffffff"));
				jqcqCanSend=true;

				break;
			// Ends the SIM cooldown; tel already points at the newly chosen card from the
			// listener's recompute.
			case 20:
				kyxTV.setTextColor(Color.parseColor("#ffffff"));
				kyxCanSend=true;
				kyxcheck.setClickable(true);
				break;
			case 21:
				sgprsTV.setTextColor(Color.parseColor("#ffffff"));
				sgprsCanSend=true;
				sgprscheck.setClickable(true);
				break;
			case 22:
				szlxr1dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr1ET.setEnabled(true);
				szlxr1CanSend=true;
				break;
			case 23:
				szlxr2dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr2ET.setEnabled(true);
				szlxr2CanSend=true;
				break;
			case 24:
				szlxr3dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr3ET.setEnabled(true);
				szlxr3CanSend=true;
				break;
			// Plain send rows such as the protocol one have no checkbox, so only colour and flag
			// come back.
			case 25:
				kqylzcontent.setTextColor(Color.parseColor("#ffffff"));
				kqylzCansend=true;
				break;
			case 26:
				kqgyystv.setTextColor(Color.parseColor("#ffffff"));
				kqgyysCanSend = true;
				kqgyyscheck.setClickable(true);
				break;
			// Last code in use; a new cooldown needs an unused number, a runnable that posts it
			// and a case here.
			case 27:
				start_sos_tv.setTextColor(Color.parseColor("#ffffff"));
				startsosCanSend=true;
				start_sos_check.setClickable(true);
				break;

			}
		};
	};
}
