// Stand-in for the GDT banner ad SDK (no registry serves it): there is no ad network here, so a
// loaded banner is a plain grey strip with the word 广告.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerView extends TextView {

    private AbstractBannerADListener listener;

    /**
     * size, appId and posId are ignored in this stub, while the GDT SDK uses them to request the
     * ad.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        setBackgroundColor(Color.LTGRAY);
        setText("广告");
        listener.onADReceiv();
    }
}
