/*
 * Manages sub-accounts fetched over the socket connection: initDate requests the list and
 * iSocketResponse builds the adapter from the reply. The add dialog and the adapter call
 * RefreshDataChangeListener, which sends the list request again. The top-right button toggles a
 * static delete flag and redraws the existing rows.
 */
package com.dorbenia.en.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.SubAccountListAdapter;
import com.dorbenia.en.custom.AddSubAccountDialog;
import com.dorbenia.en.parser.SubAccountParser;
import com.dorbenia.en.requset.SubAccountRequest;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.SubAccount;

import java.util.ArrayList;

public class ZzhglActivity extends BaseActivity {
    /**
     * Static and separate from SmsConsoleActivity's flag of the same name.
     */
    public static boolean delStatus;
    private Button addBtn;
    private ListView listView;
    private SubAccountListAdapter adapter;
    private ArrayList<SubAccount> list = new ArrayList<SubAccount>();

    //定义接口
    public static interface RefreshDataChangeListener{
        public void refreshData();
    }

    /**
     * Re-packs the list request into the shared mSocketPacket and resends it, so the list
     * refreshes only when the reply comes back.
     */
    private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener = new ZzhglActivity.RefreshDataChangeListener(){
        @Override
        public void refreshData(){
            mSocketPacket.pack(SubAccountRequest.subAccountList());
            sendSocketData(mSocketPacket, true);
        }
    };

    @Override
    public void initView() {
        setLoadView(R.layout.zzhgl_activity, R.string.toptitle_zzhgl);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
        addBtn = (Button)findViewById(R.id.zzhgl_activity_addBtn);
        listView = (ListView) findViewById(R.id.zzhgl_activity_listview);
    }

    @Override
    public void initDate() {
        // Nothing is shown until a reply handled by iSocketResponse arrives.
        mSocketPacket.pack(SubAccountRequest.subAccountList());
        sendSocketDataForISocketResponse(mSocketPacket);
    }

    @Override
    public void initEvents() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSubAccountDialog subAccountDialog = new AddSubAccountDialog(mContext);
                subAccountDialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
                subAccountDialog.show();
            }
        });
    }

    @Override
    public void onClickTopLeftBtn() {
        finish();
    }

    @Override
    public void onClickTopRightBtn() {
        switchDelStatus();
    }

    /**
     * 14 is the length of "SubAccountList". Each matching reply replaces the adapter; a null parse
     * result broadcasts an alert instead and keeps the old list.
     */
    @Override
    public void iSocketResponse(String result) {
        if (CheckMethodUtil.getResultForLength("SubAccountList", result, 14)) {
            list = SubAccountParser.getSubAccountList(result);
            if(list != null){
                adapter = new SubAccountListAdapter(mContext, list);
                adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                listView.setAdapter(adapter);
            }else {
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.zzhgl_zwsj)));
        }
        } else if (CheckMethodUtil.getResultForLength("SubAccountList", result,14)) {
            list = SubAccountParser.getSubAccountList(result);
            if(list != null){
                adapter = new SubAccountListAdapter(mContext, list);
                adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                listView.setAdapter(adapter);
            }else {
                mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.zzhgl_zwsj)));
            }
        }
    }

    /**
     * The redraw needs a list reply first, because adapter is only assigned in iSocketResponse.
     * notifyDataSetChanged redraws the rows with the new flag.
     */
    private void switchDelStatus() {
        if (!delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
            // Only the back button is disabled in delete mode; addBtn stays enabled.
            topLeftBtn.setEnabled(false);
            delStatus = true;
        } else if (delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
            topLeftBtn.setEnabled(true);
            delStatus = false;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
