/*
 * Feeds an expandable list of locally stored GPS devices grouped by GroupInfo, with the device
 * lists held in a parallel list indexed by group position. Group rows and device rows both carry
 * delete buttons, shown only while SmsConsoleActivity.delStatus is set. Deletes go straight to the
 * LitePal database and then call refreshData, so the registered RefreshListener reloads the list.
 * Tapping a device name talks to the device by SMS: if its last verification is still accepted, it
 * sends a command and opens SmsDetailActivity; otherwise it texts a fresh six-digit verification
 * code and shows the loading dialog. Long-pressing a name opens SmsEditDeviceDialog.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.carsh.CrashApplication;
import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.custom.SmsEditDeviceDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.TimeHelper;

import java.security.SecureRandom;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @category 短信管理设备列表数据适配器
 */
public class SmsConsoleAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private List<GroupInfo> mGroupList = null;
	/**
	 * Captured once in the constructor, so getGroupCount does not follow later changes to the size
	 * of the group list.
	 */
	private int groupSize = 0;
	/**
	 * Entry i holds the devices of mGroupList entry i; this list may be shorter than the group
	 * list.
	 */
	private List<List<GpsInfo>> mChildList = null;
	private LayoutInflater mInflater = null;
	private SmsConsoleActivity.RefreshListener mRefreshListener;
	private SmsManager smsManager;
	/**
	 * Set to the last tapped device by the name click handler and read by the rest of that
	 * handler.
	 */
	private GpsInfo gpsInfo;
	private  String speed;
	private  String lngString;
	private  String latString;
	private CrashApplication application;
	private LoadingDialog loadingDialog;
	private String address;
	private AlertIntentUtils mAlertIntentUtils;
	private String alarm_code;


	/**
	 * @category 构造方法
	 */
	public SmsConsoleAdapter(Context context, List<GroupInfo> groupList,
							 List<List<GpsInfo>> childList, LoadingDialog loadingDialog) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupList = groupList;
		mChildList = childList;
		this.loadingDialog = loadingDialog;
		groupSize = mGroupList.size();
		smsManager = SmsManager.getDefault();
		application = (CrashApplication) mContext.getApplicationContext();
		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}

	/**
	 * @category 获取组项数量
	 */
	@Override
	public int getGroupCount() {
		return groupSize;
	}

	/**
	 * @category 获取指定组项下的子项数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Log.i("mc", groupPosition +"groupPositiongroupPosition");
		// A group with no matching entry in mChildList reports no children instead of failing the
		// lookup; for example, 3 groups and 2 child lists give 0 for position 2.
		if (mChildList.size() <= groupPosition) {
			return 0;
		}
		return mChildList.get(groupPosition).size();
	}

	/**
	 * @category 获取指定组项下的数据信息
	 */
	@Override
	public List<GpsInfo> getGroup(int groupPosition) {
		// Returns the group's device list, not its GroupInfo; the header view reads GroupInfo from
		// mGroupList directly.
		return mChildList.get(groupPosition);
	}

	/**
	 * @category 获取指定组下的指定子项数据
	 */
	@Override
	public GpsInfo getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	/**
	 * @category 获取组id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * @category 获取指定组下的子项id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * @category 是否拥有稳定的id
	 */
	@Override
	public boolean hasStableIds() {
		// Ids are plain positions from getGroupId and getChildId, so they change whenever rows
		// shift.
		return false;
	}

	/**
	 * @category 为组项的创建视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.console_activity_group, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GroupViewHolder)convertView.getTag();
		}

		final GroupInfo vo = mGroupList.get(groupPosition);
		Button delBtn = viewHolder.getDelBtn();
		delBtn.setTag(vo);
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除本地分组
				DataSupport.deleteAll(GroupInfo.class, "groupname = ?", vo.getGroupName());
				// The delete above removes every stored group whose name matches, not only this
				// row; the reload then rebuilds the lists.
				refreshData();
			}
		});
		if (SmsConsoleActivity.delStatus) {
			delBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
		}

		// The group named by the console_sysb string never shows a delete button, even in edit
		// mode; this check runs after the delStatus one, so it wins.
		if (vo.getGroupName().equals(mContext.getResources().getString(R.string.console_sysb))) {
			delBtn.setVisibility(View.GONE);
		}

		viewHolder.getLocalBtn();

		TextView nameTV = viewHolder.getNameTV();
		nameTV.setText(vo.getGroupName());

		ImageView iconImgV = viewHolder.getIconImgV();
		if(isExpanded){
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
		}else{
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}

		return convertView;
	}

	/**
	 * @category 为每个子项创建视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.console_activity_child, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChildViewHolder)convertView.getTag();
		}

		final GpsInfo vo = getChild(groupPosition, childPosition);
		Button delBtn = viewHolder.getDelBtn();
		delBtn.setTag(vo);
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GpsInfo gpsInfo_click = (GpsInfo)v.getTag();
				// 删除本地数据
				DataSupport.delete(GpsInfo.class, gpsInfo_click.getId());
				// 刷新列表
				refreshData();
			}
		});
		// 当前是否为编辑状态
		if (SmsConsoleActivity.delStatus) {
			delBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
		}
		ImageView alarmImgV = viewHolder.getAlarmImgV();
		// Both icons start hidden because the row may be recycled from one that showed them.
		alarmImgV.setVisibility(View.GONE);
		ImageView statusImgV = viewHolder.getStatusImgV();
		statusImgV.setVisibility(View.GONE);
		//判断是否存在报警状态
		if (AlarmCodeUtil.smsAlarmIsHuLue.size()>0){
			for (int i = 0;i < AlarmCodeUtil.smsAlarmIsHuLue.size();i++){
				if (AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId()==vo.getId()){
					alarmImgV.setVisibility(View.VISIBLE);
					break;
				}else {
					alarmImgV.setVisibility(View.GONE);
				}
			}
		}
		TextView nameTV = viewHolder.getNameTV();
		nameTV.setText(vo.getGpsName());
		nameTV.setTag(vo);

		nameTV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				GpsInfo gpsInfo_click = (GpsInfo)v.getTag();
				SmsEditDeviceDialog editDialog = new SmsEditDeviceDialog(mContext,gpsInfo_click);
				// The dialog gets the same listener, so an edit can trigger the list reload.
				editDialog.setRefreshListener(mRefreshListener);
				editDialog.show();
				return true;
			}
		});
		nameTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GpsInfo gpsInfo_click = (GpsInfo)v.getTag();
				gpsInfo = gpsInfo_click;
				final String tel;
				// A device whose isUseCard2 is "2" is reached on tel2; a null or any other value
				// uses tel1.
				if (gpsInfo.getIsUseCard2() != null&&gpsInfo.getIsUseCard2().equals("2")){
					tel = gpsInfo.getTel2();
				}else {
					tel = gpsInfo.getTel1();
				}
				Log.d("Automy Tracker","click 1");
				// A stored verify time that TimeHelper.checkLastVeritfyTime accepts skips
				// re-verification; a null time always takes the verification branch.
				if (gpsInfo.getLastVerifyTime() != null &&  TimeHelper.checkLastVeritfyTime(gpsInfo.getLastVerifyTime())) {
					Intent intent = new Intent(mContext, SmsDetailActivity.class);
					intent.putExtra("gpsInfo", gpsInfo.getId());
					application.setId(gpsInfo.getId());
					// Removes every pending alarm entry for this device. When several match, each
					// putExtra overwrites the one before, so the Intent carries the code of the
					// last match.
					for (int i = 0,size = AlarmCodeUtil.smsAlarmIsHuLue.size();i < size;i++){
						Log.i("mc8", "i:"+i);
						if (AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId()==gpsInfo.getId()){
							intent.putExtra("alarm_code",AlarmCodeUtil.smsAlarmIsHuLue.get(i).getAlarmCode());
							AlarmCodeUtil.smsAlarmIsHuLue.remove(i);
							// stay on the same index after removal
							i--;
							// Shrinks the bound to match the list. For example, with ids [5,5,7]
							// and device 5: at i=0 the first entry is removed, i drops to -1 and
							// returns to 0, and size becomes 2, so the second 5 is still checked.
							size--;
						}
					}
					// The device password is appended to a fixed command string and sent to the
					// chosen number before the detail screen opens.
					smsManager.sendTextMessage(tel, null, "fix030s001n"+gpsInfo.getPassWord(), null, null);
					Cache.User.id = gpsInfo.getId();
					mContext.startActivity(intent);
				} else {
					// six-digit verification code
					int number = new SecureRandom().nextInt(900000) + 100000;
					// nextInt(900000) gives 0 to 899999, so the code lies in 100000 to 999999 and
					// always has six digits; it follows the password after one space.
					String msg = "coban"+gpsInfo.getPassWord()+" "+number;
					smsManager.sendTextMessage(tel, null, msg, null, null);
					// The code is stored on the record and written to the database under the
					// device's id.
					gpsInfo.setVerifyCode(number+"");
					gpsInfo.update(gpsInfo.getId());
					Log.i("mc13", gpsInfo.getVerifyCode());
					loadingDialog.show();
					loadingDialog.setMsg("Validating,please wait...");
				}
			}
		});
		return convertView;
	}

	/**
	 * @category 指定在childPosition位置的子项是否可选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false leaves taps to the listeners set on each row's name view.
		return false;
	}

	private class ChildViewHolder{
		View baseView;
		public ChildViewHolder(View baseView){this.baseView = baseView;}
		Button delBtn;
		ImageView statusImgV;
		ImageView alarmImgV;
		TextView nameTV;

		public Button getDelBtn(){
			if(delBtn==null){
				delBtn = (Button)baseView.findViewById(R.id.console_activity_child_delBtn);
			}
			return delBtn;
		}

		public ImageView getStatusImgV(){
			if(statusImgV==null){
				statusImgV = (ImageView)baseView.findViewById(R.id.console_activity_child_statusImgV);
			}
			return statusImgV;
		}

		public ImageView getAlarmImgV(){
			if(alarmImgV==null){
				alarmImgV = (ImageView)baseView.findViewById(R.id.console_activity_child_alarmImgV);
			}
			return alarmImgV;
		}

		public TextView getNameTV(){
			if(nameTV==null){
				nameTV = (TextView)baseView.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
	}

	private class GroupViewHolder{
		View baseView;
		public GroupViewHolder(View baseView){this.baseView = baseView;}
		Button delBtn;
		Button localBtn;
		TextView nameTV;
		ImageView iconImgV;

		public Button getDelBtn(){
			if(delBtn==null){
				delBtn = (Button)baseView.findViewById(R.id.console_activity_group_delBtn);
			}
			return delBtn;
		}

		public Button getLocalBtn(){
			if(localBtn==null){
				localBtn = (Button)baseView.findViewById(R.id.console_activity_group_localBtn);
			}
			return localBtn;
		}

		public TextView getNameTV(){
			if(nameTV==null){
				nameTV = (TextView)baseView.findViewById(R.id.console_activity_group_titleTV);
			}
			return nameTV;
		}

		public ImageView getIconImgV(){
			if(iconImgV==null){
				iconImgV = (ImageView)baseView.findViewById(R.id.console_activity_group_iconImgV);
			}
			return iconImgV;
		}
	}

	/**
	 * @category 设置刷新数据监听器
	 */
	public void setRefreshListener(SmsConsoleActivity.RefreshListener listener){
		this.mRefreshListener = listener;
	}

	/**
	 * @category 刷新数据方法
	 */
	public void refreshData(){
		// Without a listener from setRefreshListener, deletes still reach the database but the
		// list is not reloaded.
		if(mRefreshListener!=null){
			mRefreshListener.refreshData();
		}
	}
}
