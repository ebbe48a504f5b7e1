/*
 * Sets the over-speed alarm threshold for one device. initView takes a ConsoleChildVO from the
 * "gpsvo" extra and installs a spinner listener that can hide the first shown selection. initDate
 * fills the spinner with fourteen thresholds from "010" to "300" and preselects the one matching
 * the "speed" extra. The submit button sends the chosen key with the device IMEI. iSocketResponse
 * broadcasts a success or failure alert for the reply.
 */
package com.dorbenia.en.activity.kz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.custom.MySpinner;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.SpinnerItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CsbjActivity extends BaseActivity
{

	private MySpinner mSpinner;
	private ArrayAdapter<SpinnerItem> adapter;
	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	private ConsoleChildVO vo;
	private Button submitBTN;
	/**
	 * Stays false until either the first selection callback or a successful preselection in
	 * initDate sets it. While it is false, the next selected row view is hidden.
	 */
	private boolean spinnerFirst = false;

	@Override
	public void initView()
	{
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_kz_csbj_activity, R.string.gpskz_csbj);

		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		mSpinner = (MySpinner) findViewById(R.id.gps_kz_csbj_activity_spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The view passed to the callback can be null, so visibility is only changed when
				// a row view exists.
				if(view != null){
					// The first callback arriving with the flag still false hides the displayed
					// row, so no value appears chosen. Every later callback makes the row visible
					// again.
					if (!spinnerFirst)
					{
						spinnerFirst = true;
						view.setVisibility(View.GONE);
					} else
					{
						view.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		submitBTN = (Button) findViewById(R.id.gps_kz_csbj_activity_submiyBTN);
	}

	@Override
	public void initDate()
	{
		list.add(new SpinnerItem("010", "010"));
		list.add(new SpinnerItem("020", "020"));
		list.add(new SpinnerItem("030", "030"));
		list.add(new SpinnerItem("040", "040"));
		list.add(new SpinnerItem("050", "050"));
		list.add(new SpinnerItem("080", "080"));
		list.add(new SpinnerItem("100", "100"));
		list.add(new SpinnerItem("120", "120"));
		list.add(new SpinnerItem("150", "150"));
		list.add(new SpinnerItem("180", "180"));
		list.add(new SpinnerItem("200", "200"));
		list.add(new SpinnerItem("220", "220"));
		list.add(new SpinnerItem("250", "250"));
		list.add(new SpinnerItem("300", "300"));
		adapter = new ArrayAdapter<SpinnerItem>(
				mContext, R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);
		Intent intent = getIntent();
		// A missing extra defaults to 10, which maps to index 0 ("010").
		int intExtra = intent.getIntExtra("speed", 10);
		int speed=10;
		// Maps the threshold value to its list position. For example, 150 becomes 8, the ninth
		// entry "150". Any value not in the list yields -1.
		switch(intExtra){
		case 10:
			speed=0;
			break;
		case 20:
			speed=1;
			break;
		case 30:
			speed=2;
			break;
		case 40:
			speed=3;
			break;
		case 50:
			speed=4;
			break;
		case 80:
			speed=5;
			break;
		case 100:
			speed=6;
			break;
		case 120:
			speed=7;
			break;
		case 150:
			speed=8;
			break;
		case 180:
			speed=9;
			break;
		case 200:
			speed=10;
			break;
		case 220:
			speed=11;
			break;
		case 250:
			speed=12;
			break;
		case 300:
			speed=13;
			break;
		default:
			speed=-1;
		}
		// With -1, no preselection happens and spinnerFirst stays false, so the automatic first
		// selection is hidden.
		if(speed!=-1){
			// The flag is set before setSelection so that the resulting callback shows the row
			// rather than hiding it.
			spinnerFirst=true;
			mSpinner.setSelection(speed);
		}
	}

	@Override
	public void onClickTopLeftBtn()
	{
		finish();
	}

	@Override
	public void onClickTopRightBtn()
	{
	}

	@Override
	public void initEvents()
	{
		submitBTN.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The key sent is the zero-padded string, for example "080", not the integer.
				mSocketPacket.pack(GpsKzRequest.speed(vo.getIMEI(),
						((SpinnerItem) mSpinner.getSelectedItem()).getKey()));
				sendSocketDataForISocketResponse(mSocketPacket);
			}
		});
	}

	@Override
	public void iSocketResponse(String content)
	{
		try
		{
			// A reply counts as success only when a "Speed" field exists and trims to "OK". A
			// missing field is reported as failure.
			if (CheckMethodUtil.getResult("Spee", content))
			{
				JsonObject json = jsonparer.parse(content).getAsJsonObject();
				if (json.get("Speed") != null
						&& json.get("Speed").getAsString().trim()
								.equals("OK"))
				{
					mContext.sendBroadcast(mAlertIntentUtils.getIntent("over speed alarm setting success"));
				} else
				{
					mContext.sendBroadcast(mAlertIntentUtils.getIntent("over speed alarm setting fail"));
				}
			}
		} catch (JsonSyntaxException e)
		{
			// Parse errors are only logged, and no alert is shown.
			e.printStackTrace();
		}
	}
}
