/*
 * Lists servers read from a remote text file and saves the tapped one's IP, port and name to
 * preferences. It also sets "ip_port" to "1" so SetipActivity treats the saved values as
 * remembered. GetServerTask downloads and parses the list in getDataList, then FillingData binds
 * it to the list view. A tap updates LoginActivity's static server label and closes the screen.
 */
package com.dorbenia.en.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.LoginActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.SelectServerAdapter;
import com.dorbenia.en.net.HttpRequest;
import com.dorbenia.en.parser.GetServerParser;
import com.dorbenia.en.util.DataAsyncTask;
import com.dorbenia.en.util.store.SystemSharedPreferences;
import com.dorbenia.en.vo.Server;

import java.util.ArrayList;

public class SelectServerActivity extends BaseActivity{
	private ListView listView;
	
	private SelectServerAdapter adapter;
	private SystemSharedPreferences perfer;
	
	@Override
	public void initView() {
		setLoadView(R.layout.select_server_activity, R.string.toptitle_select_server);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		listView = (ListView)findViewById(R.id.select_server_activity_listview);
	}

	@Override
	public void initDate() {
		// Preferences are created here, before the task starts, so the click handler has them
		// ready.
		perfer = new SystemSharedPreferences(this);
		new GetServerTask(mContext).execute("");
	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView lv = (ListView) parent;
				Server server = (Server) lv.getItemAtPosition(position);
				// "1" is the flag that SetipActivity.isRememberPassword checks before loading
				// rem_ip and rem_port.
				perfer.setParams("ip_port", "1");
				perfer.setParams("rem_ip", server.getServerip().toString().trim());
				perfer.setParams("rem_port", server.getPort().toString().trim());
				perfer.setParams("rem_server_name",server.getServername().toString().trim());
				// Writes straight into LoginActivity's static text view so the login screen shows
				// the choice on return.
				LoginActivity.selectServerTV.setText(server.getServername());
				finish();
			}
		});
	}

	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
		
	}
	
	private class GetServerTask extends DataAsyncTask<Server> {
		public GetServerTask(Context context) {
			super(context);
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {
		}

		@Override
		protected ArrayList<Server> getDataList(String... params) throws Exception {

			String url_param = "";
			String text = "";
			// The list file is chosen by comparing the localized comm_language string with the
			// simplified Chinese label; any other language gets the English list.
			if (SelectServerActivity.this.mContext.getResources().getString(R.string.comm_language).equals("中文简体")) {
				text = url_param + "http://www.vendor.example/serverlist.txt";
			} else {
				text = url_param + "http://www.vendor.example/serverlist_en.txt";
			}
			// The parser receives the body of a plain HTTP GET on the chosen address.
			return GetServerParser.getServerList(HttpRequest.getResForGet(text, null));
		}

		@Override
		protected void FillingData(ArrayList<Server> list) {
			// A null list leaves the view empty, and a new adapter is built on each fill.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					Server out = list.get(i);
					Log.i("mc5","ip:"+out.getServerip());
					Log.i("mc5","port:"+out.getPort());
				}
				adapter = new SelectServerAdapter(SelectServerActivity.this.mContext, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void iSocketResponse(String result) {
		
	}
}
