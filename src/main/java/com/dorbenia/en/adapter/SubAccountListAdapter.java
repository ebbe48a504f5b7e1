/*
 * Lists sub-accounts, and each row shows an account id and a delete icon. Tapping the icon packs a
 * DelSubAccount request and hands it to TCPSocketService.sendHandler, after first making
 * backHandler the service's reply handler. backHandler checks the reply, broadcasts a success or
 * failure message and, on success, asks the listener set by setRefreshDataChangeListener to
 * reload. Tapping the account id opens ZzhglXzsbActivity for that account.
 */
package com.dorbenia.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ZzhglActivity;
import com.dorbenia.en.activity.ZzhglXzsbActivity;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.requset.SubAccountRequest;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.SubAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 子账号列表适配器
 */
public class SubAccountListAdapter  extends ArrayAdapter<SubAccount> {

	private AlertIntentUtils mAlertIntentUtils;
	private Context mContext;
	private Activity mActivity;
	private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public JsonParser jsonparer = new JsonParser();
	public Packet mSocketPacket = new Packet();
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter.
	 */
	public Handler backHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == Constants.BaseInfo.BACK_MSG){
				String socketBackFlag = msg.getData().getString("TCPSocketHandlerBackFlag");
				// Replies with no text are ignored; getResultForMethod decides whether the rest
				// belong to DelSubAccount before any JSON is parsed.
				if(socketBackFlag == null || socketBackFlag.equals("")){
				}else{
					if(CheckMethodUtil.getResultForMethod("DelSubAccount",socketBackFlag)){
						JsonObject object = jsonparer.parse(socketBackFlag).getAsJsonObject();
						// Only a DelSubAccount field whose trimmed value is exactly OK counts as
						// success; a missing field or any other value sends the failure broadcast
						// instead.
						if(object.get("DelSubAccount")!=null&&object.get("DelSubAccount").getAsString().trim().equals("OK")){
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
							refreshData();
						}else{
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb)));
						}
					}
				}
			}
		}
	};
	
	/**
	 * Constructor
	 * @param context The current context.
	 * 
	 */
	public SubAccountListAdapter(Context context,ArrayList<SubAccount> subAccounts) {
		// The resource id 0 given to ArrayAdapter is not used, since getView inflates its own
		// layout.
		super(context,0,subAccounts);
		mContext = context;
		mAlertIntentUtils = new AlertIntentUtils(context);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder viewHolder = null;
		// The context must be an Activity, because its layout inflater and startActivity are used
		// below.
		mActivity = (Activity)getContext();
		if(convertView == null){
			LayoutInflater inflater = mActivity.getLayoutInflater();  
			convertView = inflater.inflate(R.layout.zzhgl_activity_item, null);  
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		SubAccount subAccount = getItem(position);
		TextView accountIdTV = viewHolder.getAccountIdTV();
		ImageView deImgV = viewHolder.getDeImgV();
		// Delete icons show only while the static ZzhglActivity.delStatus is on, and are checked
		// again each time a row is drawn.
		if(ZzhglActivity.delStatus){
			deImgV.setVisibility(View.VISIBLE);
		}else{
			deImgV.setVisibility(View.GONE);
		}
		accountIdTV.setText(subAccount.getAccountID());
		deImgV.setTag(subAccount);
		deImgV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SubAccount obj = (SubAccount)v.getTag();
				mSocketPacket.pack(SubAccountRequest.delSubAccount(obj.getAccountID()));
				// The reply handler is set before the request is sent, so the answer to this
				// delete reaches backHandler.
				TCPSocketService.setBackHandler(backHandler);
				Message message = new Message();
				message.what = Constants.BaseInfo.SEND_MSG;
				Bundle bundle = new Bundle();
				bundle.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
				message.setData(bundle);
				TCPSocketService.sendHandler.sendMessage(message);//发送数据
			}
		});
		accountIdTV.setTag(subAccount);
		accountIdTV.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				SubAccount obj = (SubAccount)v.getTag();
				Intent intent = new Intent(mContext, ZzhglXzsbActivity.class);
				intent.putExtra("AccountID", obj.getAccountID());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * 自定义监听器
	 */
	public void setRefreshDataChangeListener(ZzhglActivity.RefreshDataChangeListener lRefreshDataChangeListener) {
        mRefreshDataChangeListener = lRefreshDataChangeListener;
    }
	/**
	 * 自定义监听
	 */
	public void refreshData(){
    	if(mRefreshDataChangeListener != null){  
    		mRefreshDataChangeListener.refreshData();
    	}
    }
	
	/**
	 * Looks up the account id and delete views once on first use and keeps them with the reused
	 * row view.
	 */
	class ViewHolder{
		
		View baseView;
	    TextView accountIdTV;
	    ImageView deImgV;
	    //Constructor
		public ViewHolder(View baseView) {
			super();
			this.baseView = baseView;
		}

		public TextView getAccountIdTV(){
			if(accountIdTV == null){
				accountIdTV = (TextView)baseView.findViewById(R.id.zzhgl_activity_item_accountID);
			}
			return accountIdTV;
		}
		
		public ImageView getDeImgV(){
			if(deImgV == null){
				deImgV = (ImageView)baseView.findViewById(R.id.zzhgl_activity_item_delBtn);
			}
			return deImgV;
		}

	}

}
