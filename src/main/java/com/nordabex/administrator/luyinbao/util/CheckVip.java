/*
 * Decides the banner's fate once per doCheck call. The device ID from TelephonyManager is appended
 * to HttpUtil.CHECK_URL, and xUtils sends the GET off the calling thread. The callback then either
 * hides the given BannerView or calls its loadAD.
 */
package com.nordabex.administrator.luyinbao.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.qq.e.ads.banner.BannerView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 检查是否是VIP: asks the VIP server for this device's code. A device with a code is VIP and sees
 * no banner; without one (or when the server can't be asked) the banner loads.
 */
public class CheckVip {

    private Context context;

    public CheckVip(Context context) {
        this.context = context;
    }

    public void doCheck(final BannerView ad) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // CHECK_URL must end where the ID goes: "/vip/" plus 861234567890123 asks for
        // /vip/861234567890123, and a null ID is appended as the text null.
        RequestParams params = new RequestParams(HttpUtil.CHECK_URL + tm.getDeviceId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String code) {
                if (code != null && !code.equals("")) {
                    ad.setVisibility(View.GONE);
                } else {
                    ad.loadAD();
                }
            }

            // A failed request, for example one where nothing listens on the port, still loads the
            // ad, so only a code actually received hides it.
            @Override
            public void onError(Throwable throwable, boolean b) {
                ad.loadAD();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
