/*
 * An ImageView measured by the normal ImageView rules and then forced square using the measured
 * height for both sides, so a 120 px tall result becomes 120 by 120 whatever width was measured.
 */
package com.bellatix.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewH extends ImageView
{
    public SquareImageViewH(Context context)
    {
        super(context);
    }

    public SquareImageViewH(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareImageViewH(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(height, height);
    }
}
