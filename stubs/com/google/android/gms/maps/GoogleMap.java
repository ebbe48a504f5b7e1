package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Plain stand-in for Google Maps v2's GoogleMap (old API with OnCameraChangeListener), whose
 * renderer and service can't be had here. It keeps what is added and draws nothing. Taps, long
 * presses and drags on its view become listener calls, mapping pixels linearly around the camera
 * target; a press within 48 px of a marker hits that marker.
 */
public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	final FrameLayout view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Object> shapes = new ArrayList<Object>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private View window;
	private Marker windowMarker, dragged;

	GoogleMap(Context context) {
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				longPress(e.getX(), e.getY());
			}
		});
		view = new FrameLayout(context) {
			@Override
			public boolean onTouchEvent(MotionEvent e) {
				detector.onTouchEvent(e);
				int action = e.getActionMasked();
				if (dragged != null && action != MotionEvent.ACTION_DOWN) {
					Marker marker = dragged;
					marker.setPosition(toLatLng(e.getX(), e.getY()));
					if (action != MotionEvent.ACTION_MOVE) {
						dragged = null;
					}
					if (markerDragListener != null && action == MotionEvent.ACTION_MOVE) {
						markerDragListener.onMarkerDrag(marker);
					} else if (markerDragListener != null) {
						markerDragListener.onMarkerDragEnd(marker);
					}
				}
				return true;
			}
		};
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		shapes.add(circle);
		return circle;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(this, options);
		shapes.add(polygon);
		return polygon;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		shapes.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		shapes.clear();
		infoWindow(windowMarker, false);
	}

	public void animateCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target, update.zoom);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/** Not in the real API: the markers now on the map, for tests. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** Not in the real API: the circles, polygons and polylines now on the map, for tests. */
	public List<Object> getShapes() {
		return shapes;
	}

	/** Not in the real API: Marker, Circle and Polygon call this from remove(). */
	public void remove(Object shape) {
		markers.remove(shape);
		shapes.remove(shape);
		if (shape == windowMarker) {
			infoWindow(windowMarker, false);
		}
	}

	/**
	 * Not in the real API: Marker calls this from showInfoWindow and hideInfoWindow. The adapter's
	 * view is put in the middle of the map view, replacing any earlier one.
	 */
	public void infoWindow(final Marker marker, boolean show) {
		if (!show && marker != windowMarker) {
			return;
		}
		view.removeView(window);
		window = null;
		windowMarker = null;
		if (!show || infoWindowAdapter == null) {
			return;
		}
		View v = infoWindowAdapter.getInfoWindow(marker);
		if (v == null) {
			v = infoWindowAdapter.getInfoContents(marker);
		}
		if (v == null) {
			return;
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		window = v;
		windowMarker = marker;
	}

	private void tap(float x, float y) {
		Marker marker = hit(x, y);
		if (marker == null) {
			// As on the real map, a tap elsewhere closes the info window.
			infoWindow(windowMarker, false);
			if (mapClickListener != null) {
				mapClickListener.onMapClick(toLatLng(x, y));
			}
		} else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			// The default: centre on the marker and show its info window.
			animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
			marker.showInfoWindow();
		}
	}

	private void longPress(float x, float y) {
		Marker marker = hit(x, y);
		if (marker != null && marker.isDraggable()) {
			dragged = marker;
			if (markerDragListener != null) {
				markerDragListener.onMarkerDragStart(marker);
			}
		} else if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(toLatLng(x, y));
		}
	}

	/** The topmost marker within 48 px of the point, or null. */
	private Marker hit(float x, float y) {
		LatLng point = toLatLng(x, y);
		double r = 48 * degreesPerPixel();
		for (int i = markers.size() - 1; i >= 0; i--) {
			LatLng p = markers.get(i).getPosition();
			if (Math.abs(p.latitude - point.latitude) < r && Math.abs(p.longitude - point.longitude) < r) {
				return markers.get(i);
			}
		}
		return null;
	}

	private LatLng toLatLng(float x, float y) {
		double d = degreesPerPixel();
		return new LatLng(camera.target.latitude - (y - view.getHeight() / 2f) * d,
				camera.target.longitude + (x - view.getWidth() / 2f) * d);
	}

	/** 256 px span 360 degrees at zoom 0, and each zoom level halves that. */
	private double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, camera.zoom));
	}
}
