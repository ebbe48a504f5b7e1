/*
 * Shows devices grouped in an expandable list and opens SmsDetailActivity for a device when its
 * name is tapped. getGroupView draws each group header from mGroupList. getChildView draws each
 * device row from mChildList and tags the name view with its GpsInfo, which onClick reads back.
 * getChildView and onClick share the static AlarmCodeUtil.smsAlarmIsHuLue list: a pending entry
 * for a device shows the alarm icon in its row and is consumed on tap, and without one an SMS
 * command goes to the device's number instead. After the activity starts, the listener set by
 * setRefreshDataChangeListener is asked to refresh.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.carsh.CrashApplication;
import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.TimeHelper;

import java.util.List;

/**
 * Sms详情Expan
 */
public class SmsDetailBaiduAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private CrashApplication application;
	private List<GroupInfo> mGroupList = null;
	private List<List<GpsInfo>> mChildList = null;
	
	private SmsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public Packet mSocketPacket = new Packet();
	private LoadingDialog loadingDialog;
	private Handler backHandler;
	/**
	 * Group count captured once in the constructor from groupList, so later changes to that list
	 * do not change what getGroupCount reports.
	 */
	private int groupSize;

	private SmsManager smsManager;

	@SuppressWarnings("static-access")
	public SmsDetailBaiduAdapter(Context mContext, List<GroupInfo> groupList,
			List<List<GpsInfo>> childList,LoadingDialog loadingDialog) {

		super();
		this.mContext = mContext;
		this.mGroupList = groupList;
		this.mChildList = childList;
		this.loadingDialog = loadingDialog;
		groupSize = groupList.size();
		smsManager = smsManager.getDefault();

		application = (CrashApplication) this.mContext
				.getApplicationContext();

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取单个设备配置name
	 */
	@Override
	public GpsInfo getChild(int groupPosition, int childPosition) {

		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        Log.i("mc",groupPosition+"groupPositiongroupPosition");
        // Guards against a group position with no child list, because the group count comes from
        // mGroupList and can exceed mChildList; with 3 groups and 2 child lists, position 2
        // reports 0 children.
        if(mChildList.size()<=groupPosition) return 0;
		return mChildList.get(groupPosition).size();
	}

	/**
	 * 获取群组
	 */
	@Override
	public List<GpsInfo> getGroup(int groupPosition) {

		return mChildList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return groupSize;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	/**
	 * 群组项目
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.console_activity_group_gpsdetail, null);
			viewHolder = new GroupViewHolder(convertView);
			// 将viewHolder存储在View中
			convertView.setTag(viewHolder);
		} else {
			// 重新获取viewHolder
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		GroupInfo mGroupInfo = mGroupList.get(groupPosition);
		Button delBtn = viewHolder.getDelBtn();
		// The group named alldevice gets its delete button hidden.
		if(mGroupInfo.getGroupName().equals("alldevice")){
			delBtn.setVisibility(View.GONE);
		}
		viewHolder.getNameTV().setText(mGroupInfo.getGroupName());
		ImageView iconImgV = viewHolder.getIconImgV();
		// The arrow points down for an expanded group and left for a collapsed one.
		if (isExpanded) {
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
		} else {
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.console_activity_child, null);
			viewHolder = new ChildViewHolder(convertView);
			// 将viewHolder存储在View中
			convertView.setTag(viewHolder);
		} else {
			// 重新获取viewHolder
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		final GpsInfo gpsInfo = mChildList.get(groupPosition).get(
				childPosition);
		Button delBtn = viewHolder.getDelBtn();
		TextView nameTV = viewHolder.getNameTV();
		nameTV.setText(gpsInfo.getGpsName());
		
		ImageView alarmImgV = viewHolder.getAlarmImgV();
		// Reset to hidden first because the row view may be reused from another device; the loop
		// below shows the icon only when an entry in smsAlarmIsHuLue has this device's id.
		alarmImgV.setVisibility(View.GONE);
		if(AlarmCodeUtil.smsAlarmIsHuLue.size()>0){
			for(int i=0;i<AlarmCodeUtil.smsAlarmIsHuLue.size();i++){
				if(AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId()==gpsInfo.getId()){
					alarmImgV.setVisibility(View.VISIBLE);
					break;
				}else{
					alarmImgV.setVisibility(View.GONE);
				}
			}
		}
		// onClick reads this GpsInfo tag, so only the name text reacts to taps, since
		// isChildSelectable returns false for the row itself.
		nameTV.setTag(gpsInfo);
		nameTV.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * 自定义监听器
	 */
	public void setRefreshDataChangeListener(SmsDetailActivity.RefreshDataChangeListener lRefreshDataChangeListener) {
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
	 * Caches the group header's views, looking each one up on first use and reusing it afterwards.
	 */
	private class GroupViewHolder{

		View baseView;
		TextView nameTV;
		ImageView iconImgV;
		Button delBtn;
		//Constructor
		public GroupViewHolder(View baseView) {
			super();
			this.baseView = baseView;
		}
		
		public Button getDelBtn(){
			if(delBtn == null){
				delBtn = (Button)baseView.findViewById(R.id.console_activity_group_delBtn);
			}
			return delBtn;
		}
		
		public TextView getNameTV(){
			if(nameTV == null){
				nameTV = (TextView)baseView.findViewById(R.id.console_activity_group_titleTV);
			}
			return nameTV;
		}
		
		public ImageView getIconImgV(){
			if(iconImgV == null){
				iconImgV = (ImageView)baseView.findViewById(R.id.console_activity_group_iconImgV);
			}
			return iconImgV;
		}
	}
	
	private class ChildViewHolder{

		View baseView;
		TextView nameTV;
		ImageView statusImgV;
		ImageView alarmImgV;
		Button delBtn;
		//Constructor
		public ChildViewHolder(View baseView) {
			super();
			this.baseView = baseView;
		}
		
		public Button getDelBtn(){
			if(delBtn == null){
				delBtn = (Button)baseView.findViewById(R.id.console_activity_child_delBtn);
			}
			return delBtn;
		}
		
		public TextView getNameTV(){
			if(nameTV == null){
				nameTV = (TextView)baseView.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
		
		public ImageView getAlarmImgV(){
			if(alarmImgV == null){
				alarmImgV = (ImageView)baseView.findViewById(R.id.console_activity_child_alarmImgV);
			}
			return alarmImgV;
		}
	}

	/**
	 * 子对象点击事件
	 */
	@Override
	public void onClick(View v) {
		GpsInfo gpsInfo = (GpsInfo) v.getTag();
		String temp = "";
		// SIM2's number is used only when isUseCard2 is exactly "2"; null or any other value falls
		// back to tel1.
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {//使用SIM2
			temp = gpsInfo.getTel2();
		} else {//使用SIM1
			temp = gpsInfo.getTel1();
		}

		// Nothing happens on the tap unless TimeHelper.checkVerify accepts this device together
		// with the loading dialog.
		if(TimeHelper.checkVerify(gpsInfo, loadingDialog)){
			Intent intent = new Intent(mContext, SmsDetailActivity.class);
			intent.putExtra("gpsInfo", gpsInfo.getId());
			boolean flag = false;
			// Consumes every pending entry for this device. Each match puts its alarm code in the
			// intent, so a later match overwrites an earlier one, and is then removed, and i--
			// rechecks the index the next element shifted into. Example: ids [5,5,7] and a tap on
			// 5 removes index 0, i returns to 0, the second 5 is removed, then 7 is checked.
			for(int i=0;i<AlarmCodeUtil.smsAlarmIsHuLue.size();i++){
				Log.i("mc8","i:"+i);
				if(AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId()==gpsInfo.getId()){
					intent.putExtra("alarm_code", AlarmCodeUtil.smsAlarmIsHuLue.get(i).getAlarmCode());
					flag = true;
					AlarmCodeUtil.smsAlarmIsHuLue.remove(i);
					i--;
				}
			}
			// With no pending alarm, a text made of a fixed command prefix plus the device
			// password is sent to the SIM number chosen above.
			if(!flag){
				smsManager.sendTextMessage(temp,null,"fix030s001n"+gpsInfo.getPassWord(), null, null);
			}
			// The selected id is stored both in Cache.User.id and on the application before the
			// detail activity starts.
			Cache.User.id = gpsInfo.getId();
			application.setId(gpsInfo.getId());
			mContext.startActivity(intent);
			// Sets the static flag on SmsDetailActivity, then notifies the refresh listener if one
			// has been set.
			SmsDetailActivity.gpslistStatusFlag = true;
			refreshData();
		}

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; taps reach onClick only through the name view's listener.
		return false;
	}
}
