package org.achartengine.chart;

/** Plain stand-in for AChartEngine's PointStyle, which can't be had here. */
public enum PointStyle {
	CIRCLE
}
