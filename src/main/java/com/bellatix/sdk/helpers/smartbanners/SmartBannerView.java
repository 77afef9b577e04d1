package com.bellatix.sdk.helpers.smartbanners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellatix.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.squareup.picasso.Picasso;

/**
 * An image banner sized from its settings: the screen's width less the margins, and that width
 * divided by the ratio high.
 */
public class SmartBannerView {

    private final ImageView view;

    private SmartBannerView(ImageView view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Adds the banner to the container; without settings nothing is added and null is returned.
     */
    public static SmartBannerView buildBannerWithSettings(Activity activity, SmartBannerData data, RelativeLayout container) {
        if (data == null) {
            return null;
        }
        // The margin is in dp. For example, 8 dp at density 2 gives 16 px; the int cast truncates
        // any fraction.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, data.margin,
                activity.getResources().getDisplayMetrics());
        // The margin is taken off both sides: a 1080 px screen with a 16 px margin leaves 1048 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        // Height follows the ratio: 1048 / 2.0 gives 524 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) (width / data.ratio));
        // The top and bottom margins are also counted by
        // calculateListPaddingTop_PX_BasedOnBannerRatioMargins_DP.
        lp.setMargins(margin, margin, margin, margin);

        ImageView image = new ImageView(activity);
        // Stretches the image to the box, so an image whose shape differs from the ratio is
        // distorted.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url))));
        container.addView(image, lp);
        // Picasso loads asynchronously. The view already has its final size, so nothing shifts
        // when the image arrives.
        Picasso.get().load(data.img).into(image);
        return new SmartBannerView(image);
    }
}
