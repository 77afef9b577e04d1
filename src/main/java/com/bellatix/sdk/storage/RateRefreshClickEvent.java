/*
 * Declares an empty class; an instance carries no data beyond its type.
 */
package com.bellatix.sdk.storage;

public class RateRefreshClickEvent {
}
