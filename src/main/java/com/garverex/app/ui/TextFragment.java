/*
 * Displays a title and body as HTML in an inflated layout, with a close button. The caller sets
 * the public title and content fields before the view is set up. When content starts with "http",
 * the body is fetched with Volley and rendered when the response arrives. Otherwise content is
 * rendered directly.
 */
package com.garverex.app.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garverex.app.R;
import com.bellatix.sdk.ui.base.BaseFragment;

/**
 * Fragment showing a title and an HTML text; the text is loaded from the web when the content is a URL
 */
public class TextFragment extends BaseFragment {

    /**
     * Both must be non-null by the time onActivityCreated runs, because initData reads them
     * straight away.
     */
    public String title, content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        TextView titleTextView = rootView.findViewById(R.id.title);
        TextView contentTextView = rootView.findViewById(R.id.content);
        titleTextView.setText(Html.fromHtml(title));


        // Lower-casing first lets "HTTP" and "https" URLs match as well.
        if (content.toLowerCase().startsWith("http")){
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            // With a null error listener, a failed request leaves the content view as inflated.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, content, response -> {
                contentTextView.setText(Html.fromHtml(response));
            }, null);
            queue.add(stringRequest);
        }else{
            contentTextView.setText(Html.fromHtml(content));
        }

        rootView.findViewById(R.id.close).setOnClickListener(v -> {
            // Closing delegates to the activity's back handling, which pops this fragment or
            // finishes the activity.
            getActivity().onBackPressed();
        });
    }
}
