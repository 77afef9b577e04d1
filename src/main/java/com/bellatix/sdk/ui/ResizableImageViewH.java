package com.bellatix.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageViewH extends ImageView 
{

    public ResizableImageViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the height from the spec and derives the width as
     * height*intrinsicWidth/intrinsicHeight, rounded up, keeping the drawable's aspect ratio. For
     * 100 px high with a 200x50 drawable, that gives 400. A drawable with no intrinsic height
     * divides by a non-positive number.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	
        Drawable d = getDrawable();

        if(d!=null)
        {

            int height = View.MeasureSpec.getSize(heightMeasureSpec);

			
            int width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth()/ (float) d.getIntrinsicHeight());
            
            setMeasuredDimension(width, height);       
        }
        else
        {
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
