/*
 * A RelativeLayout forced square using its measured width for both sides. Children keep the sizes
 * from the first measuring pass; only this layout's own size changes.
 */
package com.bellatix.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayoutW extends RelativeLayout
{

    public SquareRelativeLayoutW(Context context) {
        super(context);
    }

    public SquareRelativeLayoutW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayoutW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
		setMeasuredDimension(width,width);
    }
}
