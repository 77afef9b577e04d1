/*
 * Holds the endpoint UnionWrapper posts to when downloading the app list.
 */
package com.dalrevex.sdk;

public class UnionConstants {
    public static final String URL_UNION = "http://apps-service.example/api/union/api.php";
}
