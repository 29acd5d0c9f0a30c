/*
 * Initializes the speech SDK with its app id, and xUtils, once per process, before any activity
 * creates a recognizer.
 */
package com.nordabex.administrator.luyinbao.app;

import android.app.Application;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;

import org.xutils.x;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        //讯飞
        SpeechUtility.createUtility(this, SpeechConstant.APPID +"=YOUR_IFLYTEK_APPID");
        //Xutils
        x.Ext.init(this);
        super.onCreate();

    }

}
