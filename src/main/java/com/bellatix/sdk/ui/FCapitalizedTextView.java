/*
 * A TextView that upper-cases only the first character of each text handed to setText and keeps
 * the rest unchanged, so "hello world" is shown as "Hello world".
 */
package com.bellatix.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class FCapitalizedTextView extends TextView implements ViewTreeObserver.OnPreDrawListener
{

    public FCapitalizedTextView(Context context)
    {
        super(context);
    }

    public FCapitalizedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FCapitalizedTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        //nothing to capitalize in an empty text
        if (text == null || text.length() == 0)
        {
            super.setText(text, type);
            return;
        }

        // Joining with a String turns the result into plain text, so styling spans in the incoming
        // text are dropped.
        CharSequence capitalizedText = text.subSequence(0,1).toString().toUpperCase() +
                text.subSequence(1,text.length());

        super.setText(capitalizedText, type);
    }
}
