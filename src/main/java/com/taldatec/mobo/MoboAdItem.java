/*
 * Holds one ad's text, image URLs and link, and can make a root view open that link when clicked.
 */
package com.taldatec.mobo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import ad.mobo.base.LogUtil;

public class MoboAdItem {
    /**
     * The type defaults to "market", so an item whose type is never set opens download_url through
     * LogUtil.openMarket.
     */
    public String type = "market";
    public String app_name;
    public String app_detail_desc;
    public String icon_url;
    public String banner_url;
    public String action;
    public String impression_url;
    public String packagename;
    public String download_url;

    public void registerView(ViewGroup root) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact, so a type that differs only in case takes the
                // ACTION_VIEW path.
                if ("market".equals(type)) {
                    LogUtil.openMarket(v.getContext(), download_url);
                } else {
                    Context context = v.getContext();
                    String url = download_url;
                    // A failure to parse or start, for example when no app handles the link, is
                    // caught and only printed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
