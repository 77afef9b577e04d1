/*
 * Shows a promotional panel with a description that toggles between short and full text, and a
 * list of app cells built from UnionStorage's static fields. onCreateView inflates the layout into
 * rootView, and onActivityCreated then fills it; both helpers read rootView, so they depend on
 * that order. Each cell takes its image, font, text size, spacing and colours from one AppEx
 * entry. A tap on a cell opens either a developer page or the app's store listing.
 */
package com.dalrevex.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverex.app.R;
import com.bellatix.sdk.helpers.AppUtils;
import com.bellatix.sdk.helpers.TTFaces;
import com.bellatix.sdk.ui.base.BaseFragment;
import com.squareup.picasso.Picasso;
import com.dalrevex.sdk.UnionStorage;
import com.dalrevex.sdk.storage.AppEx;

import java.util.ArrayList;

public class UnionAppListFragment extends BaseFragment {

    /**
     * Starts collapsed, matching the short_desc text set in onActivityCreated; each new fragment
     * instance starts again from false.
     */
    boolean expanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.z_union_app_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        ((TextView) rootView.findViewById(R.id.content)).setText(UnionStorage.short_desc);

        // Each tap calls expandCollapse, which swaps both the content text and the button label.
        rootView.findViewById(R.id.btn_expand).setOnClickListener(view -> expandCollapse());


        initApps();

    }


    private void expandCollapse() {
        TextView content = rootView.findViewById(R.id.content);
        TextView btnExpand = rootView.findViewById(R.id.btn_expand);
        // The flag is flipped before the branch, so the first tap (false to true) shows desc and
        // "Read Less", and the second tap returns to short_desc and "Read More".
        expanded = !expanded;
        if (expanded) {
            content.setText(UnionStorage.desc);
            btnExpand.setText("Read Less");
        } else {
            content.setText(UnionStorage.short_desc);
            btnExpand.setText("Read More");

        }


    }


    private void initApps() {

        LinearLayout parentApps = rootView.findViewById(R.id.parent_apps);

        ArrayList<AppEx> btn_arr = UnionStorage.btn_arr;
        // Still null when the download answered other than 200 with nothing cached: no cells then.
        if (btn_arr == null) return;

        // Cells are appended in list order and views are only added, never cleared; an empty list
        // adds nothing to parent_apps.
        for (int i = 0; i < btn_arr.size(); i++) {


            parentApps.addView(getAppView(btn_arr.get(i)));

        }


    }


    private View getAppView(final AppEx app) {
        View cell = View.inflate(getContext(), R.layout.z_union_cell, null);

        ImageView imgItem = cell.findViewById(R.id.union_img_item);
        TextView title = cell.findViewById(R.id.union_txt);
        View parentBg = cell.findViewById(R.id.parent_bg_union);
        TextView getTxt = cell.findViewById(R.id.union_get_txt);


        // Picasso loads the image into the view asynchronously; when img is null, the bundled
        // union_logo drawable is shown instead.
        if (app.img != null) {

            Picasso.get().load(app.img).into(imgItem);

        } else {

            imgItem.setImageResource(R.drawable.union_logo);
        }


        title.setText(app.title);
        // The font asset path is "fonts/" plus app.font; for example, font "a.ttf" gives
        // "fonts/a.ttf", which TTFaces then resolves.
        title.setTypeface(TTFaces.getFont(getContext(), "fonts/" + app.font));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, app.tx_size_sp);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            title.setLetterSpacing(app.letter_spacing);
        }
        // bg_txt colours the title and bg colours the cell background, both parsed as colour
        // strings such as "#RRGGBB".
        title.setTextColor(Color.parseColor(app.bg_txt));
        parentBg.setBackgroundColor(Color.parseColor(app.bg));

        getTxt.setText("GET IT");

        // bgs_get: comma-separated colours for the right panel, button background and button text
        String[] colors = app.bgs_get.split(",");

        // colors must hold at least three entries; fewer makes the indexing below throw, and any
        // entry Color.parseColor cannot read throws IllegalArgumentException, so one bad cell
        // aborts building the whole list.
        cell.findViewById(R.id.parent_right).setBackgroundColor(Color.parseColor(colors[0]));
        getTxt.setBackgroundColor(Color.parseColor(colors[1]));
        getTxt.setTextColor(Color.parseColor(colors[2]));


        parentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A show_dev value of 1 opens the developer page for app.dev; any other value
                // opens the listing for app.pack.
                if (app.show_dev == 1) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=" + app.dev));
                        // Pinning the package targets the Play Store app. If that app is absent,
                        // startActivity throws ActivityNotFoundException, and the catch retries
                        // the same URL without a package so that any other handler can open it.
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + app.dev));
                        startActivity(intent);
                    }

                } else {

                    AppUtils.openMarketIntent(app.pack, getBaseActivity());
                }

            }
        });

        return cell;
    }
}
