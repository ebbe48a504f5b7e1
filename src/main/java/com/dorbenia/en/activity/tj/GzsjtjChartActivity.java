/*
 * Draws a time chart of the records GzsjtjActivity left in its static mOilList, adding it to the
 * barchart layout when initDate runs. GraphicalView turns each record's hour text into a Date on
 * one fixed day and its percentage into a y value. It then builds the renderer through
 * buildRenderer and setRenderer, overrides the axis bounds with setChartSettings, and wraps the
 * points in one TimeSeries from buildDateDataset. The static list must be non-empty when this
 * screen starts, because its first and last entries set the x range.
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

public class GzsjtjChartActivity extends BaseActivity{

	
	private LinearLayout mBarChart;
	/**
	 * Taken from GzsjtjActivity.mOilList when the chart is built, not passed through the intent.
	 */
	private ArrayList<Oil> oilList;


	@Override
	public void initView() {
		setLoadView(R.layout.chart, R.string.gpstj_gzsjtj);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		
		mBarChart = (LinearLayout)findViewById(R.id.barchart);
		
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
	@Override
	public void iSocketResponse(String message) {
		
	}
	
	// 绘制Chart
	private void initChartData() {
		// Built and added once per initDate; the chart fills its container in both directions.
		GraphicalView view = GraphicalView();
		mBarChart.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	
		/**
		 * return Chart
		 */
		public GraphicalView GraphicalView() {
			
			// X轴
			Date[] xXlabelsTimes;
			// Y轴
			double[] yValues;
		
			// Reads the shared static list directly; the previous screen must have stored a
			// non-empty list before starting this one.
			oilList = GzsjtjActivity.mOilList;
			
			xXlabelsTimes = new Date[oilList.size()];
			yValues = new double[oilList.size()];
			
			for (int i = 0; i < oilList.size(); i++) {
				// 只用到小时，日期固定
				xXlabelsTimes[i] = strToDate("2013-09-30 " + oilList.get(i).getHour() + ":00");
					
				// getPercentage must be numeric text; Double.parseDouble throws
				// NumberFormatException otherwise.
				yValues[i] = Double.parseDouble(oilList.get(i).getPercentage());
				
				
			}
			
			// 使用一种标记样式
			XYMultipleSeriesRenderer renderer = buildRenderer(new int[] { Color.GREEN}, new PointStyle[] { PointStyle.CIRCLE});
			
			// Runs after buildRenderer, so these bounds replace the ranges set in setRenderer. X
			// runs from the first to the last record in epoch milliseconds, which assumes the list
			// is in time order; Y runs from 0 to 100. The title and label colour are overwritten
			// too.
			setChartSettings(renderer,
					"",
					getResources().getString(R.string.gpstj_gzsjtj_sj),
					getResources().getString(R.string.gpstj_gzsjtj_fz), 
					xXlabelsTimes[0].getTime(),
					xXlabelsTimes[oilList.size() - 1].getTime(), // X轴开始结束的时间
					0,
					100, // Y轴开始结束值
					Color.LTGRAY, 
					Color.LTGRAY); // 坐标颜色及标签颜色
			
			XYMultipleSeriesDataset dataset = buildDateDataset(xXlabelsTimes, yValues);
			
			// 设定图表上显示的时间格式
			return  ChartFactory.getTimeChartView(mContext,dataset, renderer, "h:mm a");
		}

		protected XYMultipleSeriesDataset buildDateDataset(Date[] xXlabelsTimes, double[] yValues) {
				
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			
			// The legend shows the date from the previous screen followed by a resource string.
			TimeSeries series = new TimeSeries(GzsjtjActivity.mDateStr + getResources().getString(R.string.gpstj_gzsjtj_gzsjqx));
			
			
			int length = xXlabelsTimes.length;

			// Pairs values by index, so yValues must be at least as long as xXlabelsTimes.
			for (int i = 0; i < length; i++) {
				series.add(xXlabelsTimes[i], yValues[i]);
			}



			dataset.addSeries(series);
			return dataset;
		}

		protected void setChartSettings(XYMultipleSeriesRenderer renderer, 
				String title, String xTitle,
				String yTitle, double xMin, double xMax, double yMin,
				double yMax, int axesColor, int labelsColor) {
			renderer.setChartTitle(title);//修改图表title
			renderer.setXTitle(xTitle);
			renderer.setYTitle(yTitle);
			renderer.setXAxisMin(xMin);
			renderer.setXAxisMax(xMax);
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(axesColor);// 坐标颜色
			renderer.setLabelsColor(labelsColor);// 标签颜色
		}

		protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
			setRenderer(renderer, colors, styles);
			return renderer;
		}

		protected void setRenderer( XYMultipleSeriesRenderer renderer, int[] colors,
				PointStyle[] styles) {
			
			renderer.setAxisTitleTextSize(16);
			renderer.setChartTitleTextSize(20);
			renderer.setLabelsTextSize(15);
			renderer.setLegendTextSize(15);
			renderer.setPointSize(5f);
			// Margins are given in top, left, bottom, right order, in pixels.
			renderer.setMargins(new int[] { 30, 30, 25, 0 });
			
			
			// 修改图表参数
			renderer.setXAxisMin(0);
			// These bounds are replaced by setRange below and again by setChartSettings in
			// GraphicalView.
			renderer.setXAxisMax(24);
			renderer.setYAxisMin(0);
			renderer.setYAxisMax(10);
			// Asks for about 12 x ticks and 10 y ticks; the time chart picks the exact label
			// positions.
			renderer.setXLabels(12);// x刻度
			renderer.setYLabels(10);// y刻度
			renderer.setShowGrid(true);
			
			
			renderer.setMarginsColor(Color.WHITE);
			renderer.setBackgroundColor(Color.WHITE);
			
			// 修改x，y轴原点坐标颜色
			renderer.setAxesColor(Color.DKGRAY);
			// 修改轴标签颜色
			renderer.setLabelsColor(Color.LTGRAY);
			// X轴标签居中对齐
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			// Y轴标签右对齐
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			// 隐藏缩放按钮
			renderer.setZoomButtonsVisible(false);
			
			// Repeats the white margin colour set a few lines above.
			renderer.setMarginsColor(Color.WHITE);
			// 设置坐标轴范围
			renderer.setRange(new double[] { 0, 12, 0, 300 });
			
			
			// Adds one series renderer per entry in colors, ignoring the colour and style values
			// themselves.
			int length = colors.length;
			for (int i = 0; i < length; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setPointStyle(PointStyle.CIRCLE);// 点样式
				
				
				r.setColor(Color.GREEN);

				r.setFillPoints(true);
				r.setFillBelowLineColor(Color.CYAN);// 折线下方填充颜色
			
				renderer.addSeriesRenderer(r);
			}
		
			
		}
		
		/**
		 * Returns null for null or empty input, or when the text does not match yyyy-MM-dd
		 * HH:mm:ss; parse errors are printed and swallowed. A new formatter per call avoids
		 * sharing one SimpleDateFormat instance between callers.
		 */
		public static Date strToDate(String pDate) {
			
			if (pDate == null || pDate.equals(""))
				return null;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				return df.parse(pDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
}
