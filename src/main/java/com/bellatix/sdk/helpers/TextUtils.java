/*
 * Pads a number to at least two digits with a leading zero: 7 becomes "07", 12 stays "12".
 */
package com.bellatix.sdk.helpers;

public class TextUtils {

    public static String intToDate(int num) {
        String padded = "";
        if (num >= 10) {
            padded = num + "";
        } else {
            padded = "0" + num;
        }
        return padded;
    }
}
