/*
 * Compares timestamps in yyyy-MM-dd HH:mm:ss form against the current time. A device counts as
 * online if seen within three minutes and as verified if verified within twelve hours. Otherwise
 * checkVerify texts a new code to the device and stores it on its record.
 */
package com.dorbenia.en.util;

import android.telephony.SmsManager;
import android.util.Log;

import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.db.GpsInfo;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelper {

	/**
	 * Minutes are truncated, so up to 3 min 59 s still counts as online. A future time gives a
	 * negative difference and also counts, while unparseable text returns false.
	 */
	public static boolean checkLastOnlineTime(String time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean isOnline = false;
		Date d1;
		try {
			d1 = new Date();
			Date d2 = df.parse(time);
			long diff = d1.getTime() - d2.getTime();
			long minute = diff / (1000 * 60);
			if (minute <= 3) {
				isOnline = true;
			}
		} catch (Exception e) {
		}

		return isOnline;
	}
	
	/**
	 * Returns true when there is no device or its last verification is recent. Otherwise it sends
	 * "coban" + password + space + code, saves the code on the record, shows the dialog and
	 * returns false, so the caller must wait for the reply.
	 */
	public static boolean checkVerify(GpsInfo g,LoadingDialog loadingDialog){
			if(g != null && g.getLastVerifyTime() != null){
				if(checkLastVeritfyTime(g.getLastVerifyTime())){
					return true ;
				}
			}else if(g == null){
				return true ;
			}
			
			String tel = null ;
			if(g.getIsUseCard2() != null){
				if(g.getIsUseCard2().equals("2")){
					tel = g.getTel2() ;
				}else{
					tel = g.getTel1() ;
				}
			}else{
				tel = g.getTel1() ;
			}
			
			if(tel == null){
				Log.v("Automy add", "checkVerify tel null") ;
				return false ;
			}
			// six-digit code in the range 100000..999999
			int code = new SecureRandom().nextInt(900000) + 100000;
			Log.v("Automy add", "checkVerify:" + tel) ;
			String content = "coban" + g.getPassWord() + " " + code ;
			SmsManager sManager ;
			sManager = SmsManager.getDefault();
			sManager.sendTextMessage(tel, null, content, null, null);
			g.setVerifyCode(code+"");
			g.update(g.getId());
			
			loadingDialog.show() ;
			loadingDialog.setMsg("Validating,please wait...");
			return false ;
	}
	
	public static boolean checkLastVeritfyTime(String time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean isWaiting = false;
		Date d1;
		try {
			Log.i("mc13", "time:" + time) ;
			d1 = new Date();
			Date d2 = df.parse(time);
			Log.i("mc13", "time2:" + df.format(new Date())) ;
			long diff = d1.getTime() - d2.getTime();
			long minute = diff / (1000 * 60);
			Log.i("mc13", "minute:" + minute) ;
			// Fewer than 720 whole minutes counts as recent, e.g. 11 h 59 min passes and 12 h
			// fails; a parse error returns false, which causes a new code to be sent.
			if (minute < 12 * 60) {
				isWaiting = true;
			}
		} catch (Exception e) {
		}

		return isWaiting;
	}
}
