package org.achartengine.model;

import java.util.Date;

/** Plain stand-in for AChartEngine's TimeSeries, which can't be had here: x is the time in milliseconds. */
public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
