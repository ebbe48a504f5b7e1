/*
 * Adapts device groups and their devices to an expandable list. Each device row shows an online or
 * offline icon and an alarm icon when the shared AlarmCodeUtil.alarmIsHuLue list holds an entry
 * with its IMEI. Tapping a device name packs a tracker request for that IMEI, registers
 * backHandler with TCPSocketService and posts the packed string to its send handler. It then
 * removes that device's entries from the shared alarm list, sets two static GpsDetailActivity
 * flags and opens GpsDetailActivity with the device and its alarm. Group rows read mGroupList
 * while counts and children read mChildList, so both lists must share the same group order.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:GpsDetailConsoleAdapter 
 * 类描述: 控制台列表数据适配器
 */
public class GpsDetailConsoleAdapter extends BaseExpandableListAdapter{

	/** 执行代码的Context */
	private Context mContext;

	/** 装载控件 */
	private LayoutInflater mInflater = null;
	
	/** 数据对象 */
	private List<ConsoleGroupVO> mGroupList = null;
	/**
	 * Outer index is the group position and must line up with mGroupList; it alone drives
	 * getGroupCount and the child lookups.
	 */
	private List<List<ConsoleChildVO>> mChildList = null;
	/**
	 * One packet is shared by every row; each click repacks it before its message string is read,
	 * so no earlier request carries over.
	 */
	public Packet mSocketPacket = new Packet(); // 发送给服务端的数据包
	/**
	 * Handed to TCPSocketService.setBackHandler on every click, just before the request is posted.
	 */
	private Handler backHandler;
	public JsonParser jsonparer = new JsonParser();

	
	/** 构造方法 */
	public GpsDetailConsoleAdapter(Context context, List<ConsoleGroupVO> groupList, List<List<ConsoleChildVO>> childList,Handler handler) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mGroupList = groupList;
		this.mChildList = childList;
		this.backHandler = handler;
	}
	
	/**
	 * 功能:刷新数据源 
	 */
	public void setData(List<ConsoleGroupVO> groupList, List<List<ConsoleChildVO>> childList){
		// Only swaps the two references; the list view is not notified here, so the caller must
		// trigger the redraw.
		this.mGroupList = groupList;
		this.mChildList = childList;
	}

	@Override
	public int getGroupCount() {
		// Counts mChildList, not mGroupList; if mChildList is null the NullPointerException is
		// caught and 0 groups are reported.
		try{
			return mChildList.size();
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An index outside mChildList throws IndexOutOfBoundsException; the list view only asks
		// for positions below getGroupCount.
		return mChildList.get(groupPosition).size();
	}

	@Override
	public List<ConsoleChildVO> getGroup(int groupPosition) {
		// Returns the group's device list, not its ConsoleGroupVO.
		return mChildList.get(groupPosition);
	}

	@Override
	public ConsoleChildVO getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids repeat across groups, for example (0,1) and (2,1) both give 1; hasStableIds reports
		// false for this reason.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// Standard holder pattern: inflate once, keep the holder in the view's tag, and reuse it
		// when the list recycles the row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.console_activity_group_gpsdetail, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		ConsoleGroupVO vo = mGroupList.get(groupPosition);

		//删除按钮
		Button delBtn = holder.getDelBtn();
		// getGroupID must not be null here; the "alldevice" group gets no delete button.
		if(vo.getGroupID().equals("alldevice")){
			delBtn.setVisibility(View.GONE);

		}
		holder.getNameTV().setText(vo.getGroupName());
		
		//图标
		ImageView iconImgV = holder.getIconImgV();
		// The arrow is picked on every bind, so a recycled row never keeps the icon of its former
		// group.
		if(isExpanded){
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
		}else{
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.console_activity_child, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		
		final ConsoleChildVO vo = getChild(groupPosition, childPosition);

		//删除按钮
		holder.getDelBtn();
		
		//状态图标
		ImageView statusImgV = holder.getStatusImgV();
		Log.i("mc9",vo.getIMEI()+", online:"+vo.getOnline());
		// getOnline is a Boolean, so null counts as offline, the same as false.
		if(vo.getOnline() != null && vo.getOnline()){
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_on);
		}else{
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
		}
		
		//报警图标,该设备有未处理的报警时显示
		ImageView alarmImgV = holder.getAlarmImgV();
		// The icon is hidden first, so it stays hidden when the alarm list is empty. A matching IMEI
		// shows the icon and stops the scan. Each non-matching entry before it hides the icon.
		alarmImgV.setVisibility(View.GONE);
		if(AlarmCodeUtil.alarmIsHuLue.size()>0){
			for(AlarmCodeVO alarmVO:AlarmCodeUtil.alarmIsHuLue) {
				if(alarmVO.getImei().equals(vo.getIMEI())) {
					alarmImgV.setVisibility(View.VISIBLE);
					break;
				}else {
					alarmImgV.setVisibility(View.GONE);
				}
			}
		}

		//标题
		final TextView nameTV = holder.getNameTV();
		nameTV.setText(vo.getName());
		// The row's device travels in the tag, so the listener reads the device bound last even
		// after the view is recycled.
		nameTV.setTag(vo);
		nameTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ConsoleChildVO obj = (ConsoleChildVO)v.getTag();
				
				// Packs the tracker request for the tapped IMEI into the shared packet; getMsg
				// below reads the packed string.
				mSocketPacket.pack(GpsKzRequest.tracker(obj.getIMEI()));
				// The reply handler is set before the send, so any answer to this request reaches
				// backHandler.
				TCPSocketService.setBackHandler(backHandler);				
				Message msg = new Message();
				msg.what = Constants.BaseInfo.SEND_MSG;
				Bundle b = new Bundle();
				// TCPSocketService reads the outgoing text under this bundle key for messages
				// whose what is SEND_MSG.
				b.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
				msg.setData(b);			
				TCPSocketService.sendHandler.sendMessage(msg);		

				//取出并移除该设备的报警记录
				List<AlarmCodeVO> alarmIsHuLue = AlarmCodeUtil.alarmIsHuLue;
				// Matches are gathered first and removed after the loop, because removing while
				// iterating with for-each would throw ConcurrentModificationException.
				List<AlarmCodeVO> delAlarmCodeVO  = new ArrayList<AlarmCodeVO>();
				AlarmCodeVO aVO = null;
				if(alarmIsHuLue.size()>0){
					for(AlarmCodeVO vo:alarmIsHuLue) {
						if(vo.getImei().equals(obj.getIMEI())) {
							delAlarmCodeVO.add(vo);
							// Keeps the last match only; with two alarms for one IMEI the second
							// is passed on, and with none aVO stays null.
							aVO = vo;
						}
					}
				}
				AlarmCodeUtil.alarmIsHuLue.removeAll(delAlarmCodeVO);
				Log.i("mc9", "aaaaaa");
				// Both static flags are set before the activity starts so it can read them when it
				// opens.
				GpsDetailActivity.changeGpsFlag = true;
				GpsDetailActivity.gpslistStatusFlag = true;
				Intent intent = new Intent(mContext,GpsDetailActivity.class);
				intent.putExtra("gpsvo",obj);
				intent.putExtra("alarmCodeVO",aVO);
				mContext.startActivity(intent);
			}
		});


		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * Looks up each child view on its first getter call and caches it, so a recycled row does no
	 * further lookups.
	 */
	private class GroupViewHolder {
		View baseView;
		Button delBtn;
		TextView nameTV;
		ImageView iconImgV;
		
		public GroupViewHolder(View baseView){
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
	
	
	
	
	/**
	 * Same lazy lookup as GroupViewHolder, for the device row's four views.
	 */
	private class ChildViewHolder {
		View baseView;
		Button delBtn;
		TextView nameTV;
		ImageView statusImgV;
		ImageView alarmImgV;
		
		public ChildViewHolder(View baseView){
			this.baseView = baseView;
		}
		
		public Button getDelBtn(){
			if(delBtn == null){
				delBtn = (Button)baseView.findViewById(R.id.console_activity_child_delBtn);
			}
			return delBtn;
		}
		
		public ImageView getStatusImgV(){
			if(statusImgV == null){
				statusImgV = (ImageView)baseView.findViewById(R.id.console_activity_child_statusImgV);
			}
			return statusImgV;
		}
		
		public ImageView getAlarmImgV(){
			if(alarmImgV == null){
				alarmImgV = (ImageView)baseView.findViewById(R.id.console_activity_child_alarmImgV);
			}
			return alarmImgV;
		}
		
		public TextView getNameTV(){
			if(nameTV == null){
				nameTV = (TextView)baseView.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
	}
	
	
	
	/**
	 * 刷新报警数据的界面
	 */
	private GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public void setRefreshDataChangeListener(GpsDetailActivity.RefreshDataChangeListener refreshDataChangeListener) {
		mRefreshDataChangeListener = refreshDataChangeListener;
	}
	/**
	 * Does nothing until setRefreshDataChangeListener has supplied a listener.
	 */
	public void refreshData(ConsoleChildVO vo, AlarmCodeVO alarmCodeVO,boolean flag) {
		if(mRefreshDataChangeListener != null) {
			mRefreshDataChangeListener.refreshData(vo, alarmCodeVO, flag);
		}
	}
}
