/*
 * List adapter that renders Tip rows for a games list, one cell_game layout per tip. getView
 * caches the first-day state of the whole list on first use and reuses recycled views when given.
 * It then fills league, teams, odd, score, stars and a result badge from the Tip. A null item
 * stands for an empty list and shows only the no-games panel. Day labels compare each tip with the
 * one before it, so consecutive tips of the same day share one label.
 */
package com.garverex.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garverex.app.R;
import com.bellatix.sdk.helpers.AppUtils;
import com.bellatix.sdk.helpers.TTFaces;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.Tip;

import java.util.ArrayList;

public class GamesAdapter extends ArrayAdapter<Tip>{
    /**
     * The same list object passed to the ArrayAdapter constructor; count is derived from its size.
     */
    ArrayList<Tip> content;
    /**
     * Height in px for the top spacer of row 0; 0 leaves the spacer as the layout defines it.
     */
    int top_padding_px=0;
    /**
     * -1 means not yet computed; after that it is 1 if the list's first day is validated, else 0.
     * It is computed once per adapter and not refreshed if the list changes later.
     */
    int validated = -1;
    /**
     * Content size plus validated, e.g. 5 tips with a validated first day give 6.
     */
    int count = 0;

    /**
     * Called at the start of every getView; only the first call queries AppUtils, and later calls
     * just recompute count.
     */
    private void initValidatedAndCount(){
        if(validated == -1){
            if(AppUtils.isFirstDayValidated(this.getItems())){
                validated = 1;
            }else{
                validated = 0;
            }
        }
        count = content.size()+validated;
    }
    /**
     * Variant used when a banner sits above the list and row 0 must start below it.
     */
    public GamesAdapter(int top_padding_px,Context context, int resource, ArrayList<Tip> objects) {
        super(context, resource, objects);
        this.content = objects;
        this.top_padding_px = top_padding_px;
    }
    public GamesAdapter(Context context, int resource, ArrayList<Tip> objects) {
        super(context, resource, objects);
        this.content = objects;
    }
    /**
     * Casts to LinearLayout.LayoutParams, so the padding_top view must sit directly inside a
     * LinearLayout in cell_game or this throws.
     */
    private void setHeightPXForLayer(RelativeLayout v,int px){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
        lp.height = px;
        v.setLayoutParams(lp);
    }
    /**
     * Builds a new list through getCount and getItem, so it reflects the adapter's current
     * contents, including any null placeholder.
     */
    public ArrayList<Tip> getItems(){
        ArrayList<Tip> items = new ArrayList<>();
        for (int i=0;i<this.getCount();i++){
            items.add(this.getItem(i));
        }
        return items;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        initValidatedAndCount();
        View v = convertView;
        // Typefaces are set only on freshly inflated views; recycled views keep theirs, so the
        // later steps only set text, images and visibility.
        if(convertView == null) {
            v = View.inflate(getContext(), R.layout.cell_game, null);
            //apply fonts for l,c,r (team worlds,score score2)
            TextView date =  v.findViewById(R.id.date);
            TextView league =  v.findViewById(R.id.league);
            TextView teams =  v.findViewById(R.id.teams);
            TextView prediction =  v.findViewById(R.id.prediction);
            TextView score =  v.findViewById(R.id.score);
            TextView odd =  v.findViewById(R.id.odd);
            TextView teams_2 =  v.findViewById(R.id.teams_2);
            TextView score_2 =  v.findViewById(R.id.score_2);
            date.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W01 Thin.ttf"));
            league.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W01 Thin.ttf"));
            teams.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W04 Bold.ttf"));
            teams_2.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W04 Bold.ttf"));
            score.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W04 Bold.ttf"));
            score_2.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W04 Bold.ttf"));
            odd.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W04 Bold.ttf"));
            prediction.setTypeface(TTFaces.getFont(getContext(),"fonts/Adelle Sans W01 Thin.ttf"));
        }
            RelativeLayout header_p_top = v.findViewById(R.id.padding_top);
            // Row 0 gets the spacer height and every other row is reset to 0, because a recycled
            // row-0 view can reappear lower down. With top_padding_px at 0 the spacer is never
            // touched.
            if(top_padding_px>0) {
                if (position == 0) {
                    setHeightPXForLayer(header_p_top, top_padding_px);
                } else {
                    setHeightPXForLayer(header_p_top, 0);
                }
            }
            GlobalSingleton.activity.initSofaBanners(v);

        final Tip t = getItem(position);

            View no_games = v.findViewById(R.id.no_games);

            // A null tip is the placeholder GamesFragment adds to an empty list; the row hides its
            // content and returns early, before any Tip field is read.
            if (t == null) {
                //return empty row
                v.findViewById(R.id.content).setVisibility(View.GONE);
                no_games.setVisibility(View.VISIBLE);
                return v;
            } else {
                v.findViewById(R.id.content).setVisibility(View.VISIBLE);
                // With a validated first day, row 0 shows the no-games panel above its content.
                if (validated == 1 && position == 0) {
                    no_games.setVisibility(View.VISIBLE);
                } else {
                    no_games.setVisibility(View.GONE);
                }
            }

            TextView date =  v.findViewById(R.id.date);
            TextView league =  v.findViewById(R.id.league);
            TextView teams =  v.findViewById(R.id.teams);
            TextView teams_2 =  v.findViewById(R.id.teams_2);
            TextView prediction =  v.findViewById(R.id.prediction);
            TextView score =  v.findViewById(R.id.score);
            TextView score_2 =  v.findViewById(R.id.score_2);
            TextView odd =  v.findViewById(R.id.odd);
            date.setText("");//date is not here
            // formattedTime is split on '|': index 1 goes here, followed by three spaces and the
            // league, and index 0 becomes date_txt below. A value without '|' throws on index 1.
            league.setText(t.formattedTime.split("\\|")[1].trim()+"   "+t.league);
            // The title must contain '-': "A - B" gives "A" and "B"; without a dash, index 1
            // throws.
            teams.setText(t.title.split("-")[0].trim());
            teams_2.setText(t.title.split("-")[1].trim());
            prediction.setText(t.prediction);
            // pad a single decimal digit to two
            String oddText = t.odd.indexOf(".") >= 0 && t.odd.indexOf(".") == (t.odd.length() - 2)?t.odd+"0":t.odd;
            odd.setText(oddText);

            ImageView matchclub_icon =v.findViewById(R.id.m_icon);
            // A literal "?" score fills both fields with "?"; otherwise Tip supplies the upper and
            // lower score parts.
            if(t.score.equalsIgnoreCase("?")){
                score.setText("?");
                score_2.setText("?");
            }else {
                score.setText(t.getScoreUpper());
                score_2.setText(t.getScoreLower());
            }

            ImageView[] stars = new ImageView[5];
            stars[0] = v.findViewById(R.id.s1);
            stars[1] = v.findViewById(R.id.s2);
            stars[2] = v.findViewById(R.id.s3);
            stars[3] = v.findViewById(R.id.s4);
            stars[4] = v.findViewById(R.id.s5);

            // star is parsed as an int: 3 fills stars 0 to 2 and leaves 3 and 4 empty, values of 5
            // or more fill all five, and 0 or less fill none. A non-numeric string throws here.
            if(t.star != null) {
                int nr_stars = Integer.parseInt(t.star);
                for (int i = 0; i < 5; i++) {
                    if (i >= nr_stars) {
                        stars[i].setImageResource(R.drawable.star_empty);
                    } else {
                        stars[i].setImageResource(R.drawable.star);
                    }
                }
            }else{
                for (int i=0;i<5;i++) {
                    stars[i].setVisibility(View.GONE);
                }
            }

            View sofa_banner_live = v.findViewById(R.id.sofa_banner_live);
            int won = -1;
            // Any odd containing "push", in any case, overwrites t.win with "2" on the Tip itself,
            // so the push badge takes precedence over the stored result.
            if(t.odd.toLowerCase().contains("push")){
                t.win = "2";
            }
            // A missing or non-numeric win parses to -1, and the row is shown as ongoing.
            try {
                won = Integer.parseInt(t.win);
            }catch (Exception e){won = -1;}
            TextView tx_lost =  v.findViewById(R.id.tx_lost);
            TextView tx_won =  v.findViewById(R.id.tx_won);
            View parent_won = v.findViewById(R.id.parent_won);
            // A known result hides the live banner and shows tx_won on black: 1 is WON, 0 is LOST
            // and 2 is PUSH, each with its own icon.
            if(won != -1){
                sofa_banner_live.setVisibility(View.INVISIBLE);
                if(won == 1){
                    matchclub_icon.setImageResource(R.drawable.won);
                    tx_lost.setVisibility(View.GONE);
                    tx_won.setVisibility(View.VISIBLE);
                    tx_won.setText("WON");
                    tx_won.setTextColor(Color.parseColor("#75ff10"));
                    parent_won.setBackgroundColor(Color.BLACK);
                }else if(won == 0){
                    matchclub_icon.setImageResource(R.drawable.fail);
                    tx_won.setVisibility(View.VISIBLE);
                    tx_won.setText("LOST");
                    tx_won.setTextColor(Color.parseColor("#9aa2a0"));
                    tx_lost.setVisibility(View.GONE);
                    parent_won.setBackgroundColor(Color.BLACK);
                }else if(won == 2){
                    matchclub_icon.setImageResource(R.drawable.push);
                    tx_lost.setVisibility(View.GONE);
                    tx_won.setVisibility(View.VISIBLE);
                    tx_won.setText("PUSH");
                    tx_won.setTextColor(Color.parseColor("#75ff10"));
                    parent_won.setBackgroundColor(Color.BLACK);
                }
            }else{//ongoing or unknown
                sofa_banner_live.setVisibility(View.VISIBLE);
                parent_won.setBackgroundColor(Color.TRANSPARENT);
                tx_won.setVisibility(View.GONE);
                tx_lost.setVisibility(View.VISIBLE);
                tx_lost.setText("Ongoing");
                tx_lost.setTextColor(Color.BLACK);
                matchclub_icon.setImageResource(R.drawable.undisputed);
            }

            TextView date_txt = v.findViewById(R.id.date_txt);
            date_txt.setText(t.formattedTime.split("\\|")[0].trim());
            // The day label shows on row 0 and wherever timestamp_day differs from the previous
            // tip's.
            if(position == 0){
                date_txt.setVisibility(View.VISIBLE);
            }else{
                Tip previous = getItem(position-1);
                if(t.timestamp_day != previous.timestamp_day){
                    date_txt.setVisibility(View.VISIBLE);
                }else{
                    date_txt.setVisibility(View.GONE);
                }
            }

            return v;
    }
}
