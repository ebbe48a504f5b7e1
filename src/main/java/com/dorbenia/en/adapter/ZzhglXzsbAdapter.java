/*
 * Shows device groups and their devices for one sub-account in an expandable list. Group count and
 * child counts come from mChildList, while group headers are drawn from mGroupList at the same
 * position. The two lists must therefore be in the same order, and mGroupList must be at least as
 * long. Each device row shows its online state and name, and tapping the name opens
 * ZzhglXgzzhActivity with the sub-account id given to the constructor and the device IMEI.
 * refreshData passes a device to the listener set by setRefreshDataChangeListener.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.ZzhglXgzzhActivity;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.google.gson.JsonParser;

import java.util.List;

public class ZzhglXzsbAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<ConsoleGroupVO> mGroupList = null;
	private List<List<ConsoleChildVO>> mChildList = null;
	private GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public Packet mSocketPacket = new Packet();
	public JsonParser jsonparer = new JsonParser();
	/**
	 * Sub-account id sent with every device opened from this list, whichever group the device is
	 * in.
	 */
	private String accountID;
	
	@SuppressWarnings("static-access")
	public ZzhglXzsbAdapter(Context context, List<ConsoleGroupVO> groupList,
			List<List<ConsoleChildVO>> childList,String accountID) {

		super();
		
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mGroupList = groupList;
		mChildList = childList;
		this.accountID = accountID;
	}

	@Override
	public ConsoleChildVO getChild(int groupPosition, int childPosition) {

		return mChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return mChildList.get(groupPosition).size();
	}

	@Override
	public List<ConsoleChildVO> getGroup(int groupPosition) {

		return mChildList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		// An empty child list still counts as a group and shows a header with no rows.
		return mChildList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.console_activity_group_gpsdetail, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GroupViewHolder)convertView.getTag();
		}
		
		ConsoleGroupVO group = mGroupList.get(groupPosition);
		Button delBtn = viewHolder.getDelBtn();
		// Hides the delete button for the group whose id, not name, is alldevice.
		if(group.getGroupID().equals("alldevice")){
			delBtn.setVisibility(View.GONE);
		}
		// Only looks up and caches the locate button; nothing is set on it here.
		viewHolder.getLocalBtn();
		viewHolder.getNameTV().setText(group.getGroupName());
		ImageView iconImgV = viewHolder.getIconImgV();
		if(isExpanded){
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
		}else{
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
		};
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.console_activity_child, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChildViewHolder)convertView.getTag();
		}
		
		ConsoleChildVO child = getChild(groupPosition, childPosition);
		Button delBtn = viewHolder.getDelBtn();
		ImageView statusImgV = viewHolder.getStatusImgV();
		// A null online flag is drawn as offline, the same as false.
		if(child.getOnline() != null && child.getOnline()){
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_on);
		}else{
			statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
		}
		TextView nameTV = viewHolder.getNameTV();
		nameTV.setText(child.getName());
		// The tag carries the device to the click listener, so a reused row opens the device it
		// currently shows.
		nameTV.setTag(child);
		nameTV.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				ConsoleChildVO obj = (ConsoleChildVO)v.getTag();
				Intent intent = new Intent(mContext, ZzhglXgzzhActivity.class);
				intent.putExtra("accountID", accountID);
				intent.putExtra("IMEI", obj.getIMEI());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Rows report as selectable, while the name view still handles its own click.
		return true;
	}
	
	/**
	 * 自定义监听器
	 */
	public void setRefreshDataChangeListener(GpsDetailActivity.RefreshDataChangeListener lRefreshDataChangeListener) {
        mRefreshDataChangeListener = lRefreshDataChangeListener;
    }
	/**
	 * 自定义监听
	 */
	public void refreshData(ConsoleChildVO child){
    	if(mRefreshDataChangeListener != null){  
    		// Forwards the device with null and false as the remaining arguments; nothing happens
    		// when no listener is set.
    		mRefreshDataChangeListener.refreshData(child,null,false);
    	}
    }
	
	/**
	 * Looks up each header view once on first use and keeps it for later reuse of the same row.
	 */
	private class GroupViewHolder{

		View baseView;
		TextView nameTV;
		ImageView iconImgV;
		Button delBtn;
		Button localBtn;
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
		
		public Button getLocalBtn(){
			if(localBtn == null){
				localBtn = (Button)baseView.findViewById(R.id.console_activity_group_localBtn);
			}
			return localBtn;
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
	 * Caches the device row's views the same way, finding each one on first request.
	 */
	private class ChildViewHolder{

		View baseView;
		TextView nameTV;
		ImageView statusImgV;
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
		
		public ImageView getStatusImgV(){
			if(statusImgV == null){
				statusImgV = (ImageView)baseView.findViewById(R.id.console_activity_child_statusImgV);
			}
			return statusImgV;
		}
		
		public TextView getNameTV(){
			if(nameTV == null){
				nameTV = (TextView)baseView.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
	}

}
