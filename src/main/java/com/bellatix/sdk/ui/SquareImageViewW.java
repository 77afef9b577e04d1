/*
 * An ImageView measured by the normal ImageView rules and then forced square using the measured
 * width for both sides, so a 200 px wide result becomes 200 by 200 whatever height was measured.
 */
package com.bellatix.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewW extends ImageView
{
	boolean setMeasures=false;

    public SquareImageViewW(Context context)
    {
        super(context);
    }

    public SquareImageViewW(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareImageViewW(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width= getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
