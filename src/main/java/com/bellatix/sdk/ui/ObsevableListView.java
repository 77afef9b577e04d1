/*
 * A ListView that turns scroll callbacks into up and down notifications for one
 * OnScrollStateChanged listener. setListeners installs its own OnScrollListener, replacing any
 * earlier one, which compares the last visible position with the one seen on the previous
 * callback: higher reports down, lower reports up, equal reports nothing. The first downward
 * change after construction or after resetCountObservableFix is not reported.
 */
package com.bellatix.sdk.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

public class ObsevableListView extends ListView {

    private float height = -1;
    /**
     * Shared by the scroll listener and resetCountObservableFix; true means the next downward
     * change is swallowed.
     */
    boolean f_time = true;
    OnScrollStateChanged listeners;

    public void setListeners(OnScrollStateChanged l) {
        listeners = l;

        setOnScrollListener(new OnScrollListener() {
            // Starts at 0 on each setListeners, so a first callback showing rows 0 to 9 gives 9 >
            // 0 and counts as a downward change, which f_time then swallows.
            int last_item;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (last_item < (firstVisibleItem + visibleItemCount - 1)) {
                    //the first downward change after a reset is not reported
                    if (!f_time) {
                        listeners.onScrolledDown();
                    }
                    f_time = false;
                } else if (last_item
                        > (firstVisibleItem + visibleItemCount - 1)) {
                    listeners.onScrolledUp();
                }

                last_item = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    public void resetCountObservableFix() {
        f_time = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return super.onTouchEvent(evt);
    }

    public ObsevableListView(Context context) {
        super(context);
    }

    public ObsevableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObsevableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ObsevableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface OnScrollStateChanged {
        void onScrolledUp();

        void onScrolledDown();
    }
}
