/*
 * Holds constant ids for building ad views; TransActivity passes APPID and POSID to its banner.
 */
package com.nordabex.administrator.luyinbao.util;

public class AdHelper {
    /**
     * 广点通APPID
     */
    public static final String APPID = "YOUR_GDT_APPID";
    /**
     * Banner广告的posid
     */
    public static final String POSID = "YOUR_BANNER_POSID";
    /**
     * 开屏广告的posid
     */
    public static final String KAIPINGPOSID = "YOUR_SPLASH_POSID";
}
