/*
 * Backs an expandable list in which each group row shows a device group and each child row shows
 * one device with its online state and an alarm marker. Both row kinds carry delete buttons, shown
 * only while ConsoleActivity.delStatus is set. A delete button packs a request into the shared
 * mSocketPacket, points TCPSocketService at backHandler and posts the text to the send handler.
 * backHandler then reads the reply, broadcasts a result message and calls the refresh listener.
 * Tapping a device name opens GpsDetailActivity and removes that device's pending alarms from the
 * shared list in AlarmCodeUtil.
 */
package com.dorbenia.en.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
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
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.custom.EditImeiDialog;
import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.db.DBManager;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.requset.ConsoleRequest;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.util.DataAsyncTaskObj;
import com.dorbenia.en.util.GPSUtil;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.dorbenia.en.vo.GpsAddress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控列表适配器
 */
public class ConsoleAdapter extends BaseExpandableListAdapter {

	/**
	 * Inflates both row layouts; it is fetched from the system service by its literal name in the
	 * constructor.
	 */
	private LayoutInflater mInflater = null;
	private List<ConsoleGroupVO> mGroupList = null;
	private int groupSize = 0;
	private List<List<ConsoleChildVO>> mChildList = null;
	private Context mContext;
	/**
	 * One packet is reused for every delete request, so each click overwrites the message of the
	 * one before it.
	 */
	public Packet mSocketPacket = new Packet();

    public JsonParser jsonparer = new JsonParser();
    private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	/**
	 * Created on the first delete click and reused until a DelGroup or DelIMEI reply clears it.
	 */
	private LoadingDialog mLoadingDialog = null;
	private AlertIntentUtils mAlertIntentUtils;


	/**
	 * groupSize is computed only here; setData does not update it, and getGroupCount reads the
	 * list size directly.
	 */
	public ConsoleAdapter(Context appContext,List<ConsoleGroupVO> mGroupList,List<List<ConsoleChildVO>> mChildList) {
		mInflater = (LayoutInflater) appContext.getSystemService("layout_inflater");
		mContext = appContext;
		this.mGroupList = mGroupList;
		this.mChildList = mChildList;

		// A null group list makes size() throw, so groupSize falls back to 0 instead of failing
		// construction.
		try{
			groupSize = mGroupList.size();
		} catch(Exception e){
			e.printStackTrace();
			groupSize = 0;
		}

		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}

	/**
	 * Only swaps the list references and does not call notifyDataSetChanged, so the rows redraw
	 * only when the caller asks for it.
	 */
	public void setData(List<ConsoleGroupVO> mGroupList,List<List<ConsoleChildVO>> mChildList) {
		this.mGroupList = mGroupList;
		this.mChildList = mChildList;
	}


	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes mChildList by group position, so the outer list must hold one child list per
		// group, in the same order as mGroupList.
		return mChildList.get(groupPosition).size();
	}

	@Override
	public List<ConsoleChildVO> getGroup(int groupPosition) {
		// Returns the child list for that position, not the ConsoleGroupVO from mGroupList.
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
		// Child ids repeat across groups, for example child 0 of group 0 and of group 1;
		// hasStableIds returning false lets the list accept that.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated without a parent, so layout parameters on the layout's root are
			// not applied, and a recycled row reuses its GroupViewHolder from the tag.
			convertView = mInflater.inflate(R.layout.console_activity_group, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final ConsoleGroupVO cgvo = mGroupList.get(groupPosition);

		Button delBtn = holder.getDelBtn();
		// The group is stored on the button so the listener reads whichever group the recycled row
		// shows when it is clicked.
		delBtn.setTag(cgvo);
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLoadingDialog == null){
					mLoadingDialog = new LoadingDialog(mContext);
				}
				mLoadingDialog.show();
				ConsoleGroupVO vo = (ConsoleGroupVO) v.getTag();
				mSocketPacket.pack(ConsoleRequest.delGroup(vo.getGroupID()));
				// The back handler is set just before the request is posted, so the reply is
				// delivered to this adapter's backHandler.
				TCPSocketService.setBackHandler(backHandler);

				Message message = new Message();
				message.what = Constants.BaseInfo.SEND_MSG;
				Bundle bundle = new Bundle();
				bundle.putString("TCPSocketHandlerSendFlag",
						mSocketPacket.getMsg());
				message.setData(bundle);
				TCPSocketService.sendHandler.sendMessage(message);
				Log.i("mc5", mSocketPacket.getMsg());
			}
		});

		// Visibility is set on every bind because recycled rows keep whatever state the row they
		// came from left behind.
		if(ConsoleActivity.delStatus){
			delBtn.setVisibility(View.VISIBLE);
		}else{
			delBtn.setVisibility(View.GONE);
		}

		/** 默认分组不显示删除按钮 */
		if(cgvo.getGroupID().equals("alldevice")){
			// The group with ID "alldevice" never shows a delete button, even in delete mode.
			delBtn.setVisibility(View.GONE);
		}


		holder.getLocalBtn();
		holder.getNameTV().setText(cgvo.getGroupName());

		ImageView iconImgV = holder.getIconImgV();
		// The arrow image follows the expanded state passed in by the list on every bind.
		if (isExpanded) {
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_down);
		} else {
			iconImgV.setBackgroundResource(R.drawable.base_icon_arrow_left);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.console_activity_child,
					null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Child rows follow the same pattern as group rows: a cached holder, and the row's data
		// stored as the tag of each clickable view.
		final ConsoleChildVO vo = getChild(groupPosition, childPosition);

		Button delBtn = holder.getDelBtn();
		delBtn.setTag(vo);
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLoadingDialog == null){
					mLoadingDialog = new LoadingDialog(mContext);
				}
				mLoadingDialog.show();
				ConsoleChildVO vo = (ConsoleChildVO) v.getTag();
				// Sends a DelIMEI request for this device; the reply's IMEI field then goes to
				// refreshData with false.
				mSocketPacket.pack(ConsoleRequest.delIMEI(vo.getIMEI()));
				TCPSocketService.setBackHandler(backHandler);

				Message message = new Message();
				message.what = Constants.BaseInfo.SEND_MSG;
				Bundle bundle = new Bundle();
				bundle.putString("TCPSocketHandlerSendFlag",
						mSocketPacket.getMsg());
				message.setData(bundle);
				TCPSocketService.sendHandler.sendMessage(message);
				Log.i("mc5", mSocketPacket.getMsg());
			}
		});

		if(ConsoleActivity.delStatus){
			delBtn.setVisibility(View.VISIBLE);
		}else{
			delBtn.setVisibility(View.GONE);
		}

		ImageView statusImgV = holder.getStatusImgV();
        Log.i("mc8",vo.getIMEI()+", online:"+vo.getOnline());
        // A null online flag counts as offline.
        if(vo.getOnline() != null && vo.getOnline()){
            //在线
            statusImgV.setBackgroundResource(R.drawable.base_icon_status_on);
        }else{
            //离线
            statusImgV.setBackgroundResource(R.drawable.base_icon_status_off);
        }

        // 该设备有未处理的报警时显示报警图标
        ImageView alarmImgV = holder.getAlarmImgV();
        // Reset first so a recycled row that showed an alarm does not keep the icon when this
        // device has none.
        alarmImgV.setVisibility(View.GONE);
        ArrayList<AlarmCodeVO> alarmIsHuLUe = AlarmCodeUtil.alarmIsHuLue;
        if (alarmIsHuLUe.size() > 0) {

            // The first entry whose IMEI matches shows the icon and ends the loop; for example,
            // with alarms for devices A, B and A, row B becomes visible on the second entry.
            for (AlarmCodeVO avo : alarmIsHuLUe) {
                if (avo.getImei().equals(vo.getIMEI())) {

                    alarmImgV.setVisibility(View.VISIBLE);
                    break;
                } else {
                    alarmImgV.setVisibility(View.GONE);
                }
            }

        }

		TextView nameTV = holder.getNameTV();
		nameTV.setText(vo.getName());
		nameTV.setTag(vo);
		nameTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In delete mode, tapping a name does nothing, so a tap cannot open the detail
				// screen while rows are being removed.
				if (!ConsoleActivity.delStatus) {
					ConsoleChildVO vo = (ConsoleChildVO) v.getTag();

					Intent intent = new Intent(mContext, GpsDetailActivity.class);
					intent.putExtra("gpsvo", vo);
					intent.putExtra("needLocation",true);
					ArrayList<AlarmCodeVO> alarmIsHuLUe = AlarmCodeUtil.alarmIsHuLue;
					List<AlarmCodeVO> alarmCodeVOIsHuLueList = new ArrayList<>();
					if (alarmIsHuLUe.size() > 0) {

						// Every alarm matching this IMEI is collected, but the "alarmCodeVO" extra
						// is overwritten on each match, so only the last match reaches the detail
						// screen.
						for (AlarmCodeVO avo : alarmIsHuLUe) {
							if (avo.getImei().equals(vo.getIMEI())) {
								intent.putExtra("alarmCodeVO", avo);
								alarmCodeVOIsHuLueList.add(avo);
							}
						}
					}
					// Removing the matched alarms from the shared list means the alarm icon for
					// this device is gone on the next bind.
					AlarmCodeUtil.alarmIsHuLue.removeAll(alarmCodeVOIsHuLueList);
					// Stored GPS records are cleared and both static flags on GpsDetailActivity
					// are set before the activity starts, so it sees them on launch.
					DBManager mDBManager=DBManager.getInstance(mContext);
					if (mDBManager != null){
						mDBManager.deleteGpsRecord();
					}
					GpsDetailActivity.changeGpsFlag = true;
					GpsDetailActivity.gpslistStatusFlag = true;
					mContext.startActivity(intent);

				}
			}
		});

		/** edittext弹框 **/
		nameTV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ConsoleChildVO vo = (ConsoleChildVO) v.getTag();
				EditImeiDialog dialog = new EditImeiDialog(mContext,vo);
				dialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
				dialog.show();
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Resolves a street address for a device off the UI thread, then opens GpsDetailActivity with
	 * the address placed on the device object.
	 */
	private class GetGpsAddressTask extends DataAsyncTaskObj<GpsAddress> {

		private ConsoleChildVO vo;

		public GetGpsAddressTask(Context context, ConsoleChildVO vo) {
			super(context);
			this.vo = vo;
		}

		@Override
		protected GpsAddress getDataList(String... params) throws Exception {
			// A lat or lng string that is not a number throws NumberFormatException, which
			// propagates out of getDataList like any other exception here.
			double lat = Double.parseDouble(vo.getLat());
			double lng = Double.parseDouble(vo.getLng());
            // When GPSUtil.outOfChina returns false, both coordinates are replaced by the
            // two-element result of gcj02_To_Gps84 before geocoding.
            if(!GPSUtil.outOfChina(lat,lng)) {
                double[] gcj = GPSUtil.gcj02_To_Gps84(lat, lng);
                lat = gcj[0];
                lng = gcj[1];
            }
			Geocoder coder = new Geocoder(mContext);
			// Geocoder.getFromLocation may return an empty list or throw IOException when no
			// geocoding backend can answer.
			List<Address> locations = coder.getFromLocation(lat, lng, 1); // 返回1个地址
			if(locations!=null && locations.size()>0){
				GpsAddress address = new GpsAddress();
				// Only the first address line of the single result is kept.
				address.setFormatted_address(locations.get(0).getAddressLine(0));
				return address;
			}
			return null;
		}

		@Override
		protected void FillingData(GpsAddress result) throws Exception {
			// A null result, meaning no address was found, stores the console_getaddress_wfhqwz
			// resource string in the device's address.
			if(result != null){
				vo.setGpsAddress(result.getFormatted_address());
			}else{
				vo.setGpsAddress(mContext.getResources().getString(R.string.console_getaddress_wfhqwz));
			}

			// This intent carries no "needLocation" extra, unlike the one built in the name click
			// handler.
			Intent intent = new Intent(mContext, GpsDetailActivity.class);
			intent.putExtra("gpsvo", vo);
			ArrayList<AlarmCodeVO> alarmIsHuLUe = AlarmCodeUtil.alarmIsHuLue;
			List<AlarmCodeVO> alarmCodeVOIsHuLueList = new ArrayList<>();

			if (alarmIsHuLUe.size() > 0) {

				for (AlarmCodeVO avo : alarmIsHuLUe) {
					if (avo.getImei().equals(vo.getIMEI())) {
						intent.putExtra("alarmCodeVO", avo);
						alarmCodeVOIsHuLueList.add(avo);
					}
				}
			}
			AlarmCodeUtil.alarmIsHuLue.removeAll(alarmCodeVOIsHuLueList);


			mContext.startActivity(intent);
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {
		}

	}

	/**
	 * Looks up each child view with findViewById on first access and caches it, so recycled rows
	 * skip repeated lookups.
	 */
	private class ChildViewHolder {

		View baseView;
		Button delBtn;
		ImageView statusImgV;
		ImageView alarmImgV;
		TextView nameTV;

		public ChildViewHolder(View view) {
			baseView = view;
		}

		public Button getDelBtn() {
			if (delBtn == null) {
				delBtn = (Button) baseView.findViewById(R.id.console_activity_child_delBtn);
			}
			return delBtn;
		}

		public ImageView getStatusImgV() {
			if (statusImgV == null) {
				statusImgV = (ImageView) baseView.findViewById(R.id.console_activity_child_statusImgV);
			}
			return statusImgV;
		}

		public ImageView getAlarmImgV() {
			if (alarmImgV == null) {
				alarmImgV = (ImageView) baseView.findViewById(R.id.console_activity_child_alarmImgV);
			}
			return alarmImgV;
		}

		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView.findViewById(R.id.console_activity_child_titleTV);
			}
			return nameTV;
		}
	}

	/**
	 * Group-row counterpart of ChildViewHolder, with the same lazy lookup and caching.
	 */
	private class GroupViewHolder {
		
		View baseView;
		Button delBtn;
		Button localBtn;
		TextView nameTV;
		ImageView iconImgV;
		
		public GroupViewHolder(View view) {
			baseView = view;
		}
		
		public Button getDelBtn(){
			if(delBtn == null){
				delBtn = (Button) baseView.findViewById(R.id.console_activity_group_delBtn);
			}
			return delBtn;
		}
		
		public Button getLocalBtn() {
			if (localBtn == null) {
				localBtn = (Button) baseView.findViewById(R.id.console_activity_group_localBtn);
			}
			return localBtn;
		}
		
		public TextView getNameTV() {
			if (nameTV == null) {
				nameTV = (TextView) baseView.findViewById(R.id.console_activity_group_titleTV);
			}
			return nameTV;
		}
		
		public ImageView getIconImgV() {
			if (iconImgV == null) {
				iconImgV = (ImageView) baseView.findViewById(R.id.console_activity_group_iconImgV);
			}
			return iconImgV;
		}
		
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates the adapter.
	 */
	private Handler backHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case Constants.BaseInfo.BACK_MSG:
				String result = msg.getData().getString("TCPSocketHandlerBackFlag");
				// Empty or missing reply text is ignored, and the loading dialog stays on screen.
				if(result != null && !result.equals("")){

					// CheckMethodUtil decides which request the reply answers; a reply matching
					// neither method leaves the dialog open.
					if(CheckMethodUtil.getResultForMethod("DelGroup", result)==true) {
						if(mLoadingDialog != null){
							mLoadingDialog.dismiss();
						}
						// Clearing the field makes the next delete click build a new dialog.
						mLoadingDialog = null;

						Log.i("mc5",result);
						JsonObject jsonObj = jsonparer.parse(result).getAsJsonObject();

						// Success means the DelGroup field, once trimmed, equals "OK"; for example
						// " OK " passes and "FAIL" broadcasts the failure string.
						if (jsonObj.get("DelGroup") != null && jsonObj.get("DelGroup").getAsString().trim().equals("OK")) {//删除成功

							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
							if(mRefreshDataChangeListener != null){
								// true marks a group deletion, and the GroupID from the reply
								// tells the listener which group to drop.
								mRefreshDataChangeListener.refreshData(true, jsonObj.get("GroupID").getAsString());
							}
						}else{
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb)));
						}

					}else if(CheckMethodUtil.getResultForMethod("DelIMEI", result)==true) {
						if(mLoadingDialog != null){
							mLoadingDialog.dismiss();
						}
						mLoadingDialog = null;

						Log.i("mc5",result);
						JsonObject jsonObj = jsonparer.parse(result).getAsJsonObject();

						// This branch reads the DelIMEI field directly; only a trimmed value of
						// exactly "OK" counts as success.
						if (jsonObj.get("DelIMEI").getAsString().trim().equals("OK")) {//删除成功

							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
							if(mRefreshDataChangeListener != null){
								mRefreshDataChangeListener.refreshData(false, jsonObj.get("IMEI").getAsString());
							}
						}else{
							// The failure message appends the trimmed MSG field after a colon; for
							// example, an MSG of " busy " gives the comm_del_sb text followed by
							// ":busy".
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb) + ":"+jsonObj.get("MSG").getAsString().trim()));
						}
					}

				}
			break;
			}
		}

	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The listener is used both by the delete replies in backHandler and by the edit dialog opened
	 * on a long press.
	 */
	public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener listener){
		this.mRefreshDataChangeListener = listener;
	}

}
