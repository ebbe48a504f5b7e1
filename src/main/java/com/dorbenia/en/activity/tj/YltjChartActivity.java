/*
 * Draws a line chart over time of the percentage values that YltjActivity leaves in its static
 * mOilList, with one point per entry, and places it in the barchart layout. initDate calls
 * initChartData, which asks GraphicalView() to build the view. That method turns each entry's hour
 * into a Date on one fixed day, parses its percentage, builds a renderer through buildRenderer and
 * setRenderer, and then overrides the axis ranges with setChartSettings.
 */
package com.dorbenia.en.activity.tj;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.vo.Oil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class YltjChartActivity extends BaseActivity
{

	private LinearLayout mBarChart;
	private ArrayList<Oil> oilList;

	@Override
	public void iSocketResponse(String str)
	{

	}

	@Override
	public void initView()
	{

		setLoadView(R.layout.chart, R.string.gpstj_yltj);

		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);

		mBarChart = (LinearLayout) findViewById(R.id.barchart);
	}

	@Override
	public void initDate()
	{
		initChartData();
	}

	@Override
	public void initEvents()
	{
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

	private void initChartData()
	{
		GraphicalView mChartViewc = GraphicalView();
		mBarChart.addView(mChartViewc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public GraphicalView GraphicalView()
	{
		// Requires a non-empty list: with no entries, mTime[0] below throws
		// ArrayIndexOutOfBoundsException.
		oilList = YltjActivity.mOilList;

		Date[]  mTime     = new Date[oilList.size()];
		double[] percentages = new double[oilList.size()];

		for (int i = 0; i < oilList.size(); i++)
		{
			// Every point is placed on the same fixed day, so only the time of day varies.
			// strToDate parses with yyyy-MM-dd HH:mm:ss, so getHour's value must supply hours and
			// minutes (for example 08:30, giving 08:30:00); otherwise the Date is null.
			String time = "2013-09-30" + " " + oilList.get(i).getHour()+":00";
			mTime[i] = strToDate(time);
			// Throws NumberFormatException if a percentage is not numeric text.
			percentages[i] = Double.parseDouble(oilList.get(i).getPercentage()) ;
		}
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// X spans from the first entry's time to the last entry's time in milliseconds, so the
		// list is expected in time order, and Y is fixed at 0 to 100. Because this runs after
		// buildRenderer, these limits replace the ones set in setRenderer.
		setChartSettings(renderer, "", getResources().getString(R.string.gpstj_yltj_sj), getResources().getString(R.string.gpstj_yltj_bfj), mTime[0].getTime(),
				mTime[oilList.size() - 1].getTime(), 0, 100, Color.LTGRAY, Color.LTGRAY);

		XYMultipleSeriesDataset dataset = buildDateDataset(mTime, percentages);

		// Labels the time axis in 12-hour form with AM/PM, for example 1:05 PM.
		return ChartFactory.getTimeChartView(mContext, dataset, renderer, "h:mm a");
	};

	protected XYMultipleSeriesDataset buildDateDataset(Date[] xValues, double[] yValues)
	{
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// The series title joins the date chosen on the previous screen with the curve label.
		TimeSeries series = new TimeSeries(YltjActivity.mDateStr+""+getResources().getString(R.string.gpstj_yltj_ylqx));

		int seriesLength = xValues.length;
		for (int k = 0; k < seriesLength; k++)
		{
			series.add(xValues[k], yValues[k]);
		}
		dataset.addSeries(series);
		return dataset;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
			String xTitle,
			String yTitle,
			double xMin,
			double xMax,
			double yMin,
			double yMax,
			int axesColor,
			int labelsColor)
	{
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles)
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	protected void setRenderer(
			XYMultipleSeriesRenderer renderer,
			int[] colors,
			PointStyle[] styles)
	{
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 30, 30, 25, 0 });
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(24);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(10);
		renderer.setXLabels(12);// 设置x轴上显示的Label个数
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		renderer.setZoomButtonsVisible(false);// 不显示缩放按钮
		renderer.setMarginsColor(Color.WHITE);

		// Define the max and min values for each axis.
		renderer.setRange(new double[] { 0, 12, 0, 100 });

		int length = colors.length;
		// Adds one series renderer per colour entry, and this count must match the single series
		// in the dataset. Each renderer draws filled green circles with cyan fill below the line,
		// whatever the arrays hold.
		for (int i = 0; i < length; i++)
		{
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setPointStyle(PointStyle.CIRCLE);
			r.setColor(Color.GREEN);
			r.setFillPoints(true);
			r.setFillBelowLineColor(Color.CYAN);
			renderer.addSeriesRenderer(r);

		}
	}

	/**
	 * Returns null for null or empty input, and also for text that does not match the pattern
	 * after printing the parse error.
	 */
	public static Date strToDate(String strDate)
	{
		if (strDate == null || strDate.equals(""))
		{
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date returnDate = null;
		try
		{
			returnDate = format.parse(strDate); // 由Style样式转化为时间
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return returnDate;
	}
}
