/*
 * Base for the app's dialogs. The constructor applies the LoadingDialog style, disables dismissal
 * by an outside touch, and creates a Packet, Gson and JsonParser for subclasses to share. onCreate
 * stores the instance in mDialog, creates a LoadingDialog and then calls initView, initData and
 * initEvents in that order, so views must be found in initView before they are filled or wired.
 * sendSocketData hands a packet's text to TCPSocketService's send handler after registering
 * backHandler for replies. backHandler passes each non-empty BACK_MSG reply to iSocketResponse.
 */
package com.dorbenia.en.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.R;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.util.DebugUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * common dialog control
 */
public abstract class BaseDialog extends Dialog{
	
	/** Dialog instance，Used to close off。 */
	public BaseDialog mDialog;
	/**
	 * Null until onCreate runs, so subclasses should only use it once the dialog has been shown.
	 */
	public LoadingDialog mLoadingDialog;
	
	public JsonParser jsonparer;
	
	
	public BaseDialog(Context context) {
		super(context, R.style.LoadingDialog);
		// Assigned before any subclass constructor body runs, so subclasses can build helpers from
		// mContext in their constructors.
		mContext=context;
		setCanceledOnTouchOutside(false);
		mSocketPacket=new Packet();
		mGson=new Gson();
		jsonparer=new JsonParser();
	}
	
	public Context mContext;
	public Packet mSocketPacket;
	public Gson mGson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog=this;
		mLoadingDialog=new LoadingDialog(mContext);
		// Order matters: initData and initEvents use views that initView looks up.
		initView();
		initData();
		initEvents();
	}
	
	/**
	 * initializing the controls
	 */
	public abstract void initView();
	
	public abstract void initEvents();
	
	public abstract void iSocketResponse(String json);
	
	public abstract void initData();
	
	/**
	 * set view
	 * @param view
	 */
	public void setLoadView(int view){
		setContentView(view);
	}
	
	/**
	 * send message to TCPSocketServer
	 */
	public void sendSocketData(final Packet mPacket){
		// Registered again before every send, so replies to this request come back to this
		// dialog's backHandler.
		TCPSocketService.setBackHandler(backHandler);
		Message mMessage = new Message();
		mMessage.what = Constants.BaseInfo.SEND_MSG;
		Bundle mBundle = new Bundle();
		// Only the packet's text is sent, under the "TCPSocketHandlerSendFlag" key.
		mBundle.putString("TCPSocketHandlerSendFlag",mPacket.getMsg());
		mMessage.setData(mBundle);
		TCPSocketService.sendHandler.sendMessage(mMessage);
	}
	
	public Handler backHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.BaseInfo.BACK_MSG:
				String backMsgStr = msg.getData().getString("TCPSocketHandlerBackFlag");
				DebugUtil.i("BaseDialog", "\u63a5\u6536\u5230\u7684backMsgStr="+backMsgStr);
				// Null or empty replies are dropped, so subclasses never receive them.
				if(backMsgStr != null && !backMsgStr.equals("")){
					iSocketResponse(backMsgStr);	
				}
				break;
			default:
				break;
			}	
		}	
	};

}
