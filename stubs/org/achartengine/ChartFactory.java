package org.achartengine;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;

/** Plain stand-in for AChartEngine's ChartFactory, which can't be had here. */
public class ChartFactory {

	private ChartFactory() {
	}

	/** The format would label the time axis; the stand-in draws no labels. */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer);
	}
}
