package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Plain stand-in for AChartEngine's XYSeriesRenderer, which can't be had here. The stand-in
 * GraphicalView draws only the line, so these values are kept but not drawn.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle pointStyle;
	private boolean fillPoints;
	private int fillBelowLineColor;

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setFillBelowLineColor(int color) {
		fillBelowLineColor = color;
	}
}
