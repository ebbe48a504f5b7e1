/*
 * Draws an hour-by-hour line chart from the oil records in LctjActivity.mOilList and adds it to
 * the layout's container. initView must run first so that the container exists, and initDate then
 * builds the chart through initChartData. GraphicalView() turns each record's hour into a point on
 * the x axis and its percentage into a y value. The renderer is set up in two passes: setRenderer
 * applies fixed styling and default ranges, then setChartSettings replaces the titles, axis limits
 * and colours with values derived from the data.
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

public class LctjChartActivity extends BaseActivity {
	/**
	 * Container that receives the chart view; it is filled in both directions.
	 */
	private LinearLayout mBarChart;
	/**
	 * Points at LctjActivity.mOilList, read each time GraphicalView() runs.
	 */
	private ArrayList<Oil> oilList;

	@Override
	public void iSocketResponse(String result) {
	}

	@Override
	public void initView() {
		// The layout has to be set before findViewById below can find the container.
		setLoadView(R.layout.chart , R.string.gpstj_lctj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		mBarChart = (LinearLayout) findViewById(R.id.barchart);
	}

	@Override
	public void initDate() {
		initChartData();
	}

	@Override
	public void initEvents() {

	}


	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
	}

    private void initChartData() {
		GraphicalView chartView;
		chartView = GraphicalView();
		 
		  ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		   mBarChart.addView(chartView, params);
	}

	/**
	 * Builds the whole time chart. The list must hold at least one record, because dates[0] and
	 * the last date set the x-axis bounds. Records are assumed to be in hour order: with hours 8
	 * to 17 the axis runs from 8:00 to 17:00.
	 */
	public GraphicalView GraphicalView() {
		oilList = LctjActivity.mOilList;
		Date[] dates = new Date[oilList.size()];
		double[] values = new double[oilList.size()];
		
		for (int i = 0; i < oilList.size(); i++) {
			// only the hour is shown on the time axis; the date part is a fixed placeholder
			dates[i] = strToDate("2013-09-30" + " " + oilList.get(i).getHour() +  ":00");
			
			// Percentages arrive as strings, and a non-numeric one throws NumberFormatException.
			values[i] = Double.parseDouble(oilList.get(i).getPercentage());
		}

		// A single colour entry makes setRenderer add exactly one series renderer, which matches
		// the single series built by buildDateDataset.
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// The y range is fixed at 0–100 because the values are percentages; this replaces the 0–10
		// and 0–300 set inside setRenderer. The x limits are the first and last dates in
		// milliseconds.
		setChartSettings(renderer, "", 
				getResources().getString(R.string.gpstj_lctj_sj),
				getResources().getString(R.string.gpstj_lctj_gl),
				dates[0].getTime(), dates[oilList.size() -1 ].getTime(),
				0, 100, Color.LTGRAY, Color.LTGRAY);

		XYMultipleSeriesDataset dataset = buildDateDataset(dates , values);
		// X labels use a 12-hour clock, so a 14:00 point is labelled "2:00 PM".
		return ChartFactory.getTimeChartView(mContext, dataset, renderer,
				"h:mm a");
   }

	/**
	 * Pairs dates[k] with values[k], so the two arrays must be the same length. The legend title
	 * joins LctjActivity.mDateStr with a resource string.
	 */
	protected XYMultipleSeriesDataset buildDateDataset(Date[] dates,
			double[] values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    		TimeSeries series = new TimeSeries(LctjActivity.mDateStr + getResources().getString(R.string.gpstj_lctj_lcqx));
			for (int k = 0; k < dates.length; k++) {
				series.add(dates[k], values[k]);
		}
			dataset.addSeries(series);
		return dataset;
	}

	/**
	 * Runs after buildRenderer, so each value set here wins over the defaults from setRenderer.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
            String title, String xTitle, String yTitle, double xMin,
            double xMax, double yMin, double yMax, int axesColor,
            int labelsColor) {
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

	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Applies the shared look: text sizes, white background, a grid, 12 x labels and 10 y labels.
	 * One series renderer is added for each entry in colors, and each draws filled green circles
	 * with cyan below the line.
	 */
	protected void setRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setPointSize(5f);
        // achartengine reads margins in the order top, left, bottom, right.
        renderer.setMargins(new int[] { 30, 30, 25, 0 });
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(24);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(10);
		
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setMarginsColor(Color.WHITE);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setAxesColor(Color.DKGRAY);
        renderer.setLabelsColor(Color.LTGRAY);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setZoomButtonsVisible(false);
        renderer.setMarginsColor(Color.WHITE);
        // setRange overwrites the min/max pairs set above, giving x 0–12 and y 0–300 until
        // setChartSettings runs.
        renderer.setRange(new double[] { 0, 12, 0, 300 });
		int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setPointStyle(PointStyle.CIRCLE);
            r.setColor(Color.GREEN);
            r.setFillPoints(true);
            r.setFillBelowLineColor(Color.CYAN);
            renderer.addSeriesRenderer(r);
        }
	}

	/**
	 * Returns null instead of throwing when the input is null or empty, or when parsing fails;
	 * parse errors are only printed.
	 */
	public static Date strToDate(String strDate) {
		if(strDate != null && !strDate.equals(""))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				return sdf.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}
}
