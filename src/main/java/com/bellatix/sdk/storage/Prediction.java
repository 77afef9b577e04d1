/*
 * Holds two public string fields that start null, with no behaviour.
 */
package com.bellatix.sdk.storage;

public class Prediction {
	public String c,p;
}
