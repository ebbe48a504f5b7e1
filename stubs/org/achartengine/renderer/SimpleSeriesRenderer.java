package org.achartengine.renderer;

import android.graphics.Color;

/** Plain stand-in for AChartEngine's SimpleSeriesRenderer, which can't be had here. */
public class SimpleSeriesRenderer {

	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
