/*
 * Holds static endpoint strings for content list and detail requests, a list id, a base URL and
 * two VIP-code endpoints. These fields are public and non-final, so any code can reassign them.
 */
package com.nordabex.administrator.luyinbao.util;

public class HttpUtil {
    /**
     * 列表页的Url
     */
    public static String LIST_URL = "http://content.example/index.php/Api-getList";

    /**
     * 内容的Url
     */
    public static String CONTENT_URL = "http://content.example/index.php/Api-getContent";

    /**
     * 列表id
     */
    public static String LIST_ID = "210";


    /**
     * URL的头
     */
    public static String URL_HEAD = "http://content.example/";

    /**
     * 验证码的路径
     */
    public static String CHECK_URL = "http://vip-api.example/Home/Index/getCodeByImei/";
    public static String PAY_URL = "http://vip-api.example/Home/Index/getCode";
}
