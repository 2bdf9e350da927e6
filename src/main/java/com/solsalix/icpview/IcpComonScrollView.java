package com.solsalix.icpview;

import android.content.Context;
import android.support.v4.app.A;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that, after normal measurement, clamps its measured height between the values A.a
 * returns for 40 and 100.
 */
public class IcpComonScrollView extends ScrollView {

	public IcpComonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int maxHeight =  A.a(getContext(), 100);
		int minHeight =  A.a(getContext(), 40);
		// When clamping, the width comes from the incoming spec size; a height already within
		// range keeps the first measurement.
		if(getMeasuredHeight()>maxHeight){
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight);
		}else if(getMeasuredHeight()<minHeight){
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), minHeight);
		}
	}

}
