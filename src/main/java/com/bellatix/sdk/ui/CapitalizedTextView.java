/*
 * A TextView that upper-cases, in the default locale, every text handed to setText(CharSequence,
 * BufferType) before storing it. The text goes through toString first, so any styling spans in the
 * incoming text are lost.
 */
package com.bellatix.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class CapitalizedTextView extends TextView implements ViewTreeObserver.OnPreDrawListener
{

    public CapitalizedTextView(Context context)
    {
        super(context);
    }

    public CapitalizedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CapitalizedTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        // A null text is handed on as it is, which clears the view.
        CharSequence capitalizedText = text == null ? null : text.toString().toUpperCase();
        super.setText(capitalizedText, type);
    }
}
