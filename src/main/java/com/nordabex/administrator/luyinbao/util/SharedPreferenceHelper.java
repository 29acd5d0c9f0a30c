/*
 * Wraps a context and opens the private "msg" preferences on the first getInstence call, then
 * returns that same cached object from this helper. Each separate helper instance fetches its own
 * reference.
 */
package com.nordabex.administrator.luyinbao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 帮助获取ShareedPreference,保证我们使用的ShareredPerence是一个
 */

public class SharedPreferenceHelper {

    private SharedPreferences spf;
    private Context context;
    public SharedPreferenceHelper(Context context){
        this.context=context;
    }

    public SharedPreferences getInstence(){
        if(spf==null){
            spf=context.getSharedPreferences("msg",Context.MODE_PRIVATE);
        }

        return spf;
    }

}
