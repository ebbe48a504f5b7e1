package org.achartengine;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Plain stand-in for AChartEngine's GraphicalView, whose chart renderer can't be had here. It draws
 * the background, the two axes and each series as a polyline in its renderer's colour, scaled into
 * the renderer's axis range (bounds left unset come from the data) inside the margins.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Not in the real API: the data it draws, for tests. */
	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double[] range = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int k = 0; k < s.getItemCount(); k++) {
				range[0] = Math.min(range[0], s.getX(k));
				range[1] = Math.max(range[1], s.getX(k));
				range[2] = Math.min(range[2], s.getY(k));
				range[3] = Math.max(range[3], s.getY(k));
			}
		}
		double[] axes = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax() };
		for (int j = 0; j < 4; j++) {
			if (!Double.isNaN(axes[j])) {
				range[j] = axes[j];
			}
		}
		int[] m = renderer.getMargins();
		float left = m[1], bottom = getHeight() - m[2];
		float width = getWidth() - m[1] - m[3], height = bottom - m[0];
		double xSpan = range[1] > range[0] ? range[1] - range[0] : 1;
		double ySpan = range[3] > range[2] ? range[3] - range[2] : 1;

		canvas.drawColor(renderer.getBackgroundColor());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, left + width, bottom, paint);
		canvas.drawLine(left, bottom, left, m[0], paint);
		paint.setStrokeWidth(2);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			Path path = new Path();
			for (int k = 0; k < s.getItemCount(); k++) {
				float x = left + (float) ((s.getX(k) - range[0]) / xSpan * width);
				float y = bottom - (float) ((s.getY(k) - range[2]) / ySpan * height);
				if (k == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			if (i < renderer.getSeriesRendererCount()) {
				paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			}
			canvas.drawPath(path, paint);
		}
	}
}
