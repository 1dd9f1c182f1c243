/*
 * Settings screen with seek bars for moving range and speed, a version label, a privacy link, a
 * rating entry and an optional native ad. onActivityCreated binds the views, loads stored range
 * and speed, sets the bars, and only then attaches MovingRangeListener and MovingSpeedListener,
 * which write back through prefs and update rangeText and speedText. When GrayStatus.isAdOn() is
 * true a one-ad native request is built and its result goes to nativeAdView through
 * NativeAdListener. Clicks on the privacy link and the rating layout are handled in onClick.
 */
package com.norvenor.live.wallpapers.fragment;

import ad.mobo.base.NativeAdAdapter;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.AdItemList;
import ad.mobo.base.request.AdLoader;
import ad.mobo.base.view.NativeNoControllView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvenor.live.wallpapers.adapter.ItemClickListener;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SensorUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;

public final class SettingsFragment extends BaseFeedFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public SeekBar rangeSeekBar;
    public SeekBar speedSeekBar;
    public TextView rangeText;
    public TextView speedText;
    public TextView versionText;
    public TextView privacyText;
    public FrameLayout ratingLayout;
    /**
     * Must be set before the seek bar listeners are attached, since both listener classes write
     * through this field.
     */
    public SPManager prefs;
    public NativeNoControllView nativeAdView;

    public static SettingsFragment newInstance(boolean isVipUser) {
        Bundle args = new Bundle();
        args.putBoolean("is_vip_user", isVipUser);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventTracker.getInstance().trackEvent("setting_page_show");
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getBoolean("is_vip_user");
        }
        rangeSeekBar = findChildView(R.id.sb_range);
        speedSeekBar = findChildView(R.id.sb_speed);
        rangeText = findChildView(R.id.tv_range);
        speedText = findChildView(R.id.tv_speed);
        versionText = findChildView(R.id.tv_version);
        privacyText = findChildView(R.id.tv_privacy);
        ratingLayout = findChildView(R.id.rating_layout);
        ratingLayout.setOnClickListener(this);
        nativeAdView = findChildView(R.id.fl_native_ad_container);

        // The back button lives in the host activity's layout, not in this fragment's view, so it
        // is looked up on the activity.
        getActivity().findViewById(R.id.iv_setting_back).setOnClickListener(new ItemClickListener(this,9));

        // For a fixed set of package names the settings title row is hidden.
        String pkg = getContext().getPackageName();
        if (pkg.equals("com.wallpapers.free.fictions")
                || pkg.equals("com.marvels.heroes.background")
                || pkg.equals("com.parallax.live3d.wallpapers.hd.game.android")) {
            findChildView(R.id.ll_setting_title).setVisibility(View.GONE);
        }

        // The rating entry is hidden on devices without a rotation vector sensor.
        if (!SensorUtils.hasRotationVectorSensor()) {
            ratingLayout.setVisibility(View.GONE);
        }
        prefs = SPManager.getInstance();
        versionText.setText(getText(R.string.app_name) + " V " + NetworkUtils.getVersionName(getContext()));
        privacyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(this);

        // Default range is 20 for one package and 10 for all others, and speed defaults to 10; on
        // a fresh install of any other package both bars and labels show 10.
        int range = prefs.getInt("moving_range", getContext().getPackageName().equals("com.hotwallpaper3d.hd.light") ? 20 : 10);
        int speed = prefs.getInt("moving_speed", 10);
        rangeSeekBar.setProgress(range);
        speedSeekBar.setProgress(speed);
        rangeText.setText(String.valueOf(range));
        speedText.setText(String.valueOf(speed));

        // Listeners are attached after the initial setProgress calls, and they ignore non-user
        // changes anyway, so loading values never triggers a save.
        rangeSeekBar.setOnSeekBarChangeListener(new MovingRangeListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new MovingSpeedListener(this));

        //setting_native
        if (GrayStatus.isAdOn()) {
            nativeAdView = findChildView(R.id.fl_native_ad_container);
            nativeAdView.setAdapter(new NativeAdAdapter());

            AdLoader adRequest = new AdLoader();
            Context context = getContext();
            ArrayList<AdItem> adItems = new ArrayList<>();
            String admobKey = context.getString(R.string.Admob_native_setting);
            adItems.add(new AdItem("admob", admobKey));
            adItems.add(new AdItem("moboapps", "1001"));
            AdItemList adItemList = new AdItemList();
            adItemList.count = 1;
            adItemList.items = adItems;
            adRequest.data = adItemList;
            adRequest.listener = new NativeAdListener(this);
            adRequest.load(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy: {
                // Opens the privacy URL from string resources with a VIEW intent; if no app can
                // handle it the exception is only printed and nothing else happens.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(getString(R.string.privacy_url));
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.rating_layout: {
                EventTracker.getInstance().trackEvent("setting_page_rate_us_cilck");
                ((FourDActivity)getActivity()).showRatingDialog(false);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_settings_admob, container, false);
    }
}
