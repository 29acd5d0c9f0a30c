// Stand-in for the iFlytek speech SDK, which no registry serves.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}
