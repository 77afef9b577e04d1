/*
 * Holds a replaceable list of Tip objects; getLastTip returns its final element, or null when the
 * list is empty or null, because the failing lookup is caught.
 */
package com.bellatix.sdk.storage;

import java.util.ArrayList;

public class DayTipContainer {

    private ArrayList<Tip> tips = new ArrayList<>();

    public ArrayList<Tip> getTips() {
        return tips;
    }

    public void setTips(ArrayList<Tip> tips) {
        this.tips = tips;
    }

    public Tip getLastTip() {
        Tip active = null;

        try {
            active = getTips().get(getTips().size() - 1);
        } catch (Exception ignored) {
        }

        return active;
    }
}
