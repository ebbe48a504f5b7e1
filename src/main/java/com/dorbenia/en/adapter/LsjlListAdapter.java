/*
 * Shows a list of ReportHistory records, one row per record, with the IMEI, the date and time cut
 * from the alarm time, and an alarm name looked up by alarm code. getView stamps each record with
 * the IMEI and name of the ConsoleChildVO given at construction, and with the resolved alarm
 * description. A tap on a row then hands the whole record to LsjlGpsDetailActivity. Separately,
 * backHandler reacts to DelSubAccount replies: on "OK" it broadcasts an alert and asks the
 * registered RefreshDataChangeListener to reload, and otherwise it broadcasts a failure alert.
 */
package com.dorbenia.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ZzhglActivity;
import com.dorbenia.en.activity.tj.LsjlGpsDetailActivity;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ReportHistory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class LsjlListAdapter extends ArrayAdapter<ReportHistory> {

	private Activity mActivity;
	private ConsoleChildVO mConsoleChildVO;
	private Context mContext;
	public JsonParser jsonparer = new JsonParser();
	public Packet mSocketPacket = new Packet();
	private AlertIntentUtils mAlertIntentUtils;
	private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener;

	/**
	 * The list goes to ArrayAdapter with resource id 0, so getView must inflate rows itself;
	 * consoleChildVO supplies the IMEI and name written into every row.
	 */
	public LsjlListAdapter(Context context, ArrayList<ReportHistory> histories, ConsoleChildVO consoleChildVO) {
		super(context, 0, histories);
		mContext = context;
		mConsoleChildVO = consoleChildVO;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// getContext() must be an Activity, because its layout inflater builds new rows; any other
		// Context fails this cast.
		mActivity = (Activity) getContext();
		ViewHolder viewHolder;
		// A null contentView means there is no row to recycle, so one is inflated and its
		// ViewHolder is stored as the tag; recycled rows get their holder back from that tag.
		if (contentView == null) {
			contentView = mActivity.getLayoutInflater().inflate(R.layout.gps_tj_lsjl_list_activity_item, null);
			viewHolder = new ViewHolder(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		ReportHistory vo = getItem(position);
		// The record itself is changed here, so these values travel with it when it is put into
		// the detail Intent.
		vo.setImei(mConsoleChildVO.getIMEI());
		vo.setName(mConsoleChildVO.getName());
		TextView imeiTV = viewHolder.getImeiTV();
		TextView dateTV = viewHolder.getDateTV();
		TextView alareNameTV = viewHolder.getAlareNameTV();
		TextView timeTV = viewHolder.getTimeTV();
		viewHolder.getImgIMV();
		TableLayout boxTL = viewHolder.getBoxTL();

		imeiTV.setText(vo.getImei());
		// alarmTime must hold at least 19 characters: characters 0 to 9 are shown as the date and
		// 11 to 18 as the time, and a shorter value throws here.
		dateTV.setText(vo.getAlarmTime().substring(0, 10));
		timeTV.setText(vo.getAlarmTime().substring(11, 19));

		Log.i("mc8","vo.getAlarmCode():"+vo.getAlarmCode());
		AlarmCodeVO alarmCodeVO = AlarmCodeUtil.searchAlarmCode(vo.getAlarmCode());
		// A code that searchAlarmCode does not resolve falls back to the label "Track", and the
		// same label is stored on the record.
		if (alarmCodeVO == null) {
			alareNameTV.setText("Track");
			vo.setAlarmDescription("Track");
		} else {
			alareNameTV.setText(alarmCodeVO.getDescription());
			vo.setAlarmDescription(alarmCodeVO.getDescription());
		}
		// The record rides on the view's tag, so the click handler reads the record bound last to
		// this row, even after recycling.
		boxTL.setTag(vo);
		boxTL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportHistory reportHistory = (ReportHistory) v.getTag();
				Intent intent = new Intent(mContext,LsjlGpsDetailActivity.class);
				intent.putExtra("ReportHistory",reportHistory);
				mContext.startActivity(intent);
			}
		});
		return contentView;
	}

	public void setRefreshDataChangeListener(ZzhglActivity.RefreshDataChangeListener listener) {
		mRefreshDataChangeListener = listener;
	}
	/**
	 * Does nothing until setRefreshDataChangeListener has supplied a listener.
	 */
	public void refreshData() {
		if (mRefreshDataChangeListener != null) {
			mRefreshDataChangeListener.refreshData();
		}
	}



	/**
	 * Caches each child view the first time it is asked for, so findViewById runs at most once per
	 * view in an inflated row.
	 */
	class ViewHolder {
		View baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		TextView imeiTV;
		TextView dateTV;
		TextView alareNameTV;
		TextView timeTV;
		ImageView imgIMV;
		TableLayout boxTL;

		public TextView getImeiTV() {
			if (imeiTV == null) {
				imeiTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_imeiTV);
			}
			return imeiTV;
		}

		public TextView getDateTV() {
			if (dateTV == null) {
				dateTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_dateTV);
			}
			return dateTV;
		}

		public TextView getAlareNameTV() {
			if (alareNameTV == null) {
				alareNameTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_alarmNameTV);
			}
			return alareNameTV;
		}

		public TextView getTimeTV() {
			if (timeTV == null) {
				timeTV = (TextView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_timeTV);
			}
			return timeTV;
		}

		public ImageView getImgIMV() {
			if (imgIMV == null) {
				imgIMV = (ImageView) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_imgIMV);
			}
			return imgIMV;
		}

		public TableLayout getBoxTL() {
			if (boxTL == null) {
				boxTL = (TableLayout) baseView.findViewById(R.id.gps_tj_lsjl_list_activity_item_boxTL);
			}
			return boxTL;
		}
	}

	/**
	 * Built with no Looper argument, so it binds to the thread that creates the adapter. Messages
	 * other than BACK_MSG are ignored. The JSON reply is read from the "TCPSocketHandlerBackFlag"
	 * bundle entry, and a null or empty reply does nothing.
	 */
	public Handler backHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Constants.BaseInfo.BACK_MSG:
					Bundle backBundle = msg.getData();
					String respJsonStr = backBundle.getString("TCPSocketHandlerBackFlag");
					if (respJsonStr != null && !respJsonStr.equals("")) {
						// Goes on only when CheckMethodUtil.getResultForMethod accepts the reply
						// for DelSubAccount; the value under that key is then trimmed and compared
						// with "OK".
						if (CheckMethodUtil.getResultForMethod("DelSubAccount", respJsonStr)) {
							JsonObject respObject = jsonparer.parse(respJsonStr).getAsJsonObject();
							String result = respObject.get("DelSubAccount").getAsString().trim();
							if (result.equals("OK")) {
								mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_cg)));
								// The reload follows only a successful delete, so a failed one
								// leaves the list as it was.
								refreshData();
							} else {
								mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_del_sb)));
							}
						}
					}
					break;
			}
		}
	};

}
