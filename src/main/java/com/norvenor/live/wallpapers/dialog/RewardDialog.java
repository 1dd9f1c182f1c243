/*
 * A dialog that gates unlocking content behind a rewarded video ad. Tapping the confirm button
 * either shows a ready ad from the RewardAdManager singleton, or disables the button and asks the
 * manager to load one. The ad listener built in the constructor then finishes that pending
 * request: on load it shows the ad and dismisses the dialog, and on failure it offers a reload.
 * Reward and close callbacks are forwarded to rewardListener, and analytics events are logged per
 * adType along the way.
 */
package com.norvenor.live.wallpapers.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class RewardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives onRewardGranted when the ad pays out and onRewardClosed when the ad is closed; each
     * call is wrapped so a throwing listener cannot break the ad callback.
     */
    public RewardListener rewardListener;

    public CancelListener cancelListener;

    public BackPressListener backPressListener;

    /**
     * Ad event handler. A disabled confirm button on a showing dialog marks a pending load started
     * by onClick.
     */
    public ATRewardVideoListener rewardVideoListener;

    public Activity activity;

    public ImageView headerImage;

    public TextView infoText, confirmButton;

    /**
     * message is kept outside the view so text set before onCreate still reaches infoText when the
     * layout is inflated; itemType selects the camera-specific layout in showForItem and click
     * events in onClick.
     */
    public String message, itemType;

    /**
     * Category key such as "3d", "4k", "lighting", "camera" or "clock"; other values log only the
     * shared events.
     */
    public final String adType;

    /**
     * Set by any load failure, even while no request is pending, so a later confirm click can be
     * logged as a retry after failure.
     */
    public boolean loadFailed = false;

    public RewardDialog(@NonNull Activity context, String adType) {
        super(context);
        this.rewardVideoListener = new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("ad-request", "onRewardedAdLoaded");
                // Only react while the dialog waits for a load (confirm button disabled)
                if (!isShowing() || (confirmButton != null && confirmButton.isEnabled())) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ATRewardVideoAd loadedAd = RewardAdManager.getInstance().rewardAd;
                if (loadedAd != null && loadedAd.isAdReady()) {
                    try {
                        // The dismiss is guarded because the window may already be detached from a
                        // finishing activity.
                        dismiss();
                    } catch (Throwable ignored) {
                    }
                }
                // The manager's ad is read again rather than reused, so the show only happens if
                // it is still ready at this point.
                ATRewardVideoAd readyAd = RewardAdManager.getInstance().rewardAd;
                if (readyAd != null && readyAd.isAdReady()) {
                    ATRewardVideoAd rewardVideoAd = RewardAdManager.getInstance().rewardAd;
                    if (rewardVideoAd != null && activity != null) {
                        rewardVideoAd.show(activity);
                        EventTracker.getInstance().logEvent("video_unlock_reward_ad_show");
                    }
                    Analytics.log("reward_ad_show");
                    if ("3d".equals(adType)) {
                        Analytics.log("getit_ad_show_3d");
                    } else if ("4k".equals(adType)) {
                        Analytics.log("getit_ad_show_4k");
                    } else if ("lighting".equals(adType)) {
                        Analytics.log("getit_ad_show_live");
                    } else if ("camera".equals(adType)) {
                        Analytics.log("camera_rewards_ads_show");
                    }
                    dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // activity is dereferenced here without a null check, so this relies on the
                // constructor having set it.
                if (null != rewardListener && !activity.isFinishing()) {
                    try {
                        rewardListener.onRewardClosed();
                        EventTracker.getInstance().logEvent("reward_ad_request");
                    } catch (Throwable ignored) {
                    }
                }
                // Clears the manager's listener reference once the ad is closed, so later ad
                // events do not reach a stale callback.
                RewardAdManager.getInstance().rewardListener = null;
            }


            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // onReward is separate from onRewardedVideoAdClosed, so a viewer who closes early
                // gets onRewardClosed without onRewardGranted.
                if (rewardListener != null && !activity.isFinishing()) {
                    try {
                        rewardListener.onRewardGranted();
                    } catch (Throwable ignored) {
                    }
                }
                if (activity != null) {
                    String eventDescription = activity.getString(R.string.fb_unlock_event_decription);
                    AppEventTracker.getInstance().logUnlockEvent(eventDescription);
                }
                if ("3d".equals(adType)) {
                    Analytics.log("wp3d_reward_complete");
                } else if ("4k".equals(adType)) {
                    Analytics.log("wp4k_reward_complete");
                } else if ("lighting".equals(adType)) {
                    Analytics.log("wplive_reward_complete");
                } else if ("camera".equals(adType)) {
                    Analytics.log("camera_rewards_ads_complete");
                } else if ("clock".equals(adType)) {
                    Analytics.log("CLOCK_REWARDS_ADS_COMPLETE");
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d("ad-request", "onRewardedAdFailedToLoad: code" + adError.getCode() + " " + adError.getDesc());
                // The flag is set before the pending-request check below, so it records failures
                // even when nobody is waiting.
                loadFailed = true;
                if (!isShowing() || (confirmButton != null && confirmButton.isEnabled())) {
                    return;
                }
                // Turns the waiting state into a retry: the button is re-enabled with a reload
                // label, and the next click goes back through onClick's load branch.
                setInfoText(R.string.ads_load_failed_please_check_net_setting);
                setConfirmText(R.string.reload);
                if (confirmButton != null) {
                    confirmButton.setEnabled(true);
                }

            }
        };
        activity = context;
        message = context.getString(R.string.add_this_wallpaper_to_phone);
        this.adType = adType;
        // DialogShowListener receives this dialog and runs whenever it is shown.
        setOnShowListener(new DialogShowListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this point; until then the setters below find null fields and
        // only message is updated.
        setContentView(R.layout.dialog_rewarded_ad);
        headerImage = findViewById(R.id.iv_image);
        infoText = findViewById(R.id.tv_info);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        infoText.setText(message);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public final void setConfirmText(@StringRes int resId) {
        if (confirmButton != null) {
            confirmButton.setText(resId);
        }
    }

    public final void setInfoText(@StringRes int resId) {
        if (infoText != null) {
            // The resolved string is stored in message as well, so the text survives if the layout
            // is rebuilt by onCreate.
            message = infoText.getContext().getString(resId);
            infoText.setText(message);
        }
    }

    /**
     * Sets text and button state before show(), relying on onCreate to copy message into the view
     * on the first showing.
     */
    public final void showPopup(String message) {
        if (activity != null) {
            String eventDescription = activity.getString(R.string.fb_content_event_decription);
            AppEventTracker.getInstance().logContentEvent(eventDescription);
        }
        Analytics.log("pop_up_show");
        this.message = message;
        if (infoText != null) {
            infoText.setText(message);
        }
        setConfirmText(R.string.get_it);
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
        // The button is enabled before showing so the dialog does not look like a pending load to
        // the ad listener.
        show();
    }

    public final void showForItem(String message, String itemType) {
        // show() runs first so that on the first call onCreate has inflated the views before they
        // are styled below; itemType must be non-null because equals is called on it.
        show();
        this.itemType = itemType;
        if (activity != null) {
            String eventDescription = activity.getString(R.string.fb_content_event_decription);
            AppEventTracker.getInstance().logContentEvent(eventDescription);
        }
        EventTracker.getInstance().logEvent("pop_up_show");
        // For the two camera items the message argument is ignored and replaced by a fixed unlock
        // text and header image.
        if (itemType.equals("item_transparent")) {
            if (headerImage != null) {
                headerImage.setBackgroundResource(R.drawable.ic_bg_camera_back);
            }
            setConfirmText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.dialog_confirm_selector_new);
            }
        } else if (itemType.equals("item_mirror")) {
            if (headerImage != null) {
                headerImage.setBackgroundResource(R.drawable.ic_bg_camera_fronts);
            }
            setConfirmText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.dialog_confirm_selector_new);
            }
        } else {
            this.message = message;
            if (infoText != null) {
                infoText.setText(message);
            }
            setConfirmText(R.string.get_it);
            if (headerImage != null) {
                headerImage.setBackgroundResource(R.drawable.bg_prompt_header);
            }
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.dialog_confirm_selector);
            }
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public final void onBackPressed() {
        // super first lets the Dialog base class handle the back key before the close events and
        // backPressListener run.
        super.onBackPressed();
        Analytics.log("close_popup_all");
        if ("3d".equals(adType)) {
            Analytics.log("close_popup_3d_all");
        } else if ("4k".equals(adType)) {
            Analytics.log("close_popup_4k_all");
        } else if ("lighting".equals(adType)) {
            Analytics.log("close_popup_live_all");
        } else if ("clock".equals(adType)) {
            Analytics.log("close_popup_clock_all");
        }
        if (null != backPressListener)
            backPressListener.onBackPressed();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                EventTracker.getInstance().logEvent("close_popup");
                EventTracker.getInstance().logEvent("close_popup_all");
                if ("3d".equals(adType)) {
                    EventTracker.getInstance().logEvent("close_popup_3d");
                    EventTracker.getInstance().logEvent("close_popup_3d_all");
                } else if ("4k".equals(adType)) {
                    EventTracker.getInstance().logEvent("close_popup_4k");
                    EventTracker.getInstance().logEvent("close_popup_4k_all");
                } else if ("lighting".equals(adType)) {
                    EventTracker.getInstance().logEvent("close_popup_live");
                    EventTracker.getInstance().logEvent("close_popup_live_all");
                } else if ("clock".equals(adType)) {
                    EventTracker.getInstance().logEvent("close_popup_clock");
                    EventTracker.getInstance().logEvent("close_popup_clock_all");
                }
                // Dismisses before calling cancelListener, so the callback sees the dialog already
                // closed.
                dismiss();
                if (null != cancelListener) cancelListener.onCancel();
                break;
            case R.id.tv_confirm:
                if ("3d".equals(adType)) {
                    Analytics.log("click_getit_3d");
                } else if ("4k".equals(adType)) {
                    Analytics.log("click_getit_4k");
                } else if ("lighting".equals(adType)) {
                    Analytics.log("click_getit_live");
                } else if ("clock".equals(adType)) {
                    Analytics.log("clock_getit_click");
                }
                EventTracker.getInstance().logEvent("get_it_click");
                // If an ad is ready it is shown at once and the dialog dismissed; otherwise the
                // else branch enters the waiting state that the ad listener checks.
                ATRewardVideoAd readyAd = RewardAdManager.getInstance().rewardAd;
                if (readyAd != null && readyAd.isAdReady()) {
                    ATRewardVideoAd rewardVideoAd = RewardAdManager.getInstance().rewardAd;
                    if (rewardVideoAd != null && activity != null) {
                        rewardVideoAd.show(activity);
                        EventTracker.getInstance().logEvent("video_unlock_reward_ad_show");
                    }
                    EventTracker.getInstance().logEvent("reward_ad_show");
                    dismiss();
                    if ("3d".equals(adType)) {
                        Analytics.log("getit_ad_show_3d");
                    } else if ("4k".equals(adType)) {
                        Analytics.log("getit_ad_show_4k");
                    } else if ("lighting".equals(adType)) {
                        Analytics.log("getit_ad_show_live");
                    }
                } else {
                    // Disabling the button both blocks repeat clicks and signals a pending
                    // request, so onRewardedVideoAdLoaded will show the ad and
                    // onRewardedVideoAdFailed will offer a reload.
                    setConfirmText(R.string.ads_is_loading);
                    if (confirmButton != null) {
                        confirmButton.setEnabled(false);
                    }
                    // Asks the manager to load, as the method name suggests, only when no load is
                    // already running; the result arrives through the ad listener.
                    RewardAdManager.getInstance().loadIfIdle();
                    if (loadFailed) {
                        Analytics.log("incentive_ads_page_loading_fail_click");
                    }
                }
                // Only item dialogs opened through showForItem carry an itemType; others stop here
                // without item click events.
                if (itemType == null) return;
                if ("item_transparent".equals(itemType)) {
                    EventTracker.getInstance().logEvent("transparent_ads_page_click");
                    AppEventTracker.getInstance().logEvent("transparent_ads_page_click");
                } else if ("item_mirror".equals(itemType)) {
                    EventTracker.getInstance().logEvent("mirror_ads_page_click");
                    AppEventTracker.getInstance().logEvent("mirror_ads_page_click");
                }
                break;
        }
    }

    /**
     * Callback for the ad outcome; both methods are invoked only while the activity is not
     * finishing.
     */
    public interface RewardListener {

        void onRewardGranted();

        void onRewardClosed();
    }

    public interface CancelListener {

        void onCancel();

    }

    public interface BackPressListener {

        void onBackPressed();

    }
}
