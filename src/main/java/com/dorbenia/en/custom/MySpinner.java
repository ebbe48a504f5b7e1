/*
 * A Spinner whose item-selected listener also fires when the same position is selected again. Both
 * setSelection overloads call the base class first. They then call the listener themselves if the
 * position equals the last one requested, and record it in lastPosition.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MySpinner extends Spinner {
	/**
	 * Holds the last position passed to setSelection. It starts at 0, so a first call with 0 also
	 * notifies the listener directly.
	 */
	private int lastPosition = 0;
	public MySpinner(Context context) {
		super(context);
	}

	public MySpinner(Context context, int mode) {
		super(context, mode);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle,
			int mode) {
		super(context, attrs, defStyle, mode);
	}

	@Override
	public void setSelection(int position, boolean animate) {
		super.setSelection(position, animate);
		// AdapterView does not notify its listener when the selection stays the same. A repeat is
		// therefore reported here with id 0 and getChildAt(position) as the view; for example,
		// calling setSelection(3) twice notifies on the second call.
		if (position == lastPosition && getOnItemSelectedListener() != null) 
			getOnItemSelectedListener().onItemSelected(this, getChildAt(position), position, 0);
		lastPosition = position;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// As above, notify here only on a repeat; the base class reports a changed position.
		if (position == lastPosition && getOnItemSelectedListener() != null) 
			getOnItemSelectedListener().onItemSelected(this, getChildAt(position), position, 0);
		lastPosition = position;
	}
}
