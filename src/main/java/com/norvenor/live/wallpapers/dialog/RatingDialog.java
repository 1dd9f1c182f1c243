/*
 * Two-page rate-us dialog: a star page for ratings above three and a feedback page for three or
 * fewer. onCreate finds the views and attaches RatingChangeListener and RatingClickListener
 * instances, which read this dialog's public fields and call back into updatePage, openUrl and
 * resetAndDismiss. Every exit goes through resetAndDismiss, which restores the star page before
 * dismissing.
 */
package com.norvenor.live.wallpapers.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class RatingDialog extends BaseDialog {
    /**
     * Used for string lookups and as the context that launches the URL intent.
     */
    public Activity activity;
    public EditText emailInput;
    public ImageView closeButton;
    public TextView titleView;
    public TextView contentView;
    public ImageView handImage;
    public AppCompatRatingBar ratingBar;
    public EditText suggestionInput;
    public Button submitButton;

    public void resetAndDismiss() {
        ratingBar.setRating(0);
        // Passing 5 brings back the star page so the next show opens on it; as a side effect it
        // also logs the page-show event.
        updatePage(5);
        dismiss();
    }


    /**
     * A rating above 3 picks the star page, and 3 or less, including 0, picks the feedback page.
     * The feedback branch never touches the email field, so that field keeps whatever visibility
     * it had.
     */
    public void updatePage(float rating) {
        if (rating > 3) {
            titleView.setText(activity.getResources().getString(R.string.rating_dialog_title1));
            contentView.setText(activity.getResources().getString(R.string.rating_dialog_content));
            emailInput.setVisibility(View.GONE);
            suggestionInput.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            handImage.setVisibility(View.VISIBLE);
            EventTracker.logEvent("rate_us_page_show");
        } else {
            titleView.setText(activity.getResources().getString(R.string.rating_dialog_title2));
            contentView.setText(activity.getResources().getString(R.string.rating_dialog_feedback));
            suggestionInput.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            handImage.setVisibility(View.GONE);
            EventTracker.logEvent("feed_back_page_show");
        }
    }

    public void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // The flag is written and the dialog closed before the activity starts, so both have
            // already happened when no app can open the URL and the exception is caught.
            SPManager.getInstance().setBoolean("RATING_VALUE", true);
            resetAndDismiss();
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public RatingDialog(Activity activity) {
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_anim_style);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For these four package names the window keeps its default gravity and size; every other
        // package gets a full-width sheet pinned to the bottom.
        if (getContext().getPackageName().equals("com.depth.visual.wallpaper4d") || getContext().getPackageName().equals("com.wallpapers.free.fictions") || getContext().getPackageName().equals("com.marvels.heroes.background") || getContext().getPackageName().equals("com.legend.sience.pictures")) {
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        this.titleView = this.findViewById(R.id.tv_title);
        this.contentView = this.findViewById(R.id.tv_content);
        // Tapping the five-star label opens the rating URL directly (action 0); the close button
        // is action 1 and the submit button is action 2.
        this.findViewById(R.id.tv_star_5).setOnClickListener(new RatingClickListener(this, 0));
        this.closeButton = this.findViewById(R.id.iv_close);
        this.handImage = this.findViewById(R.id.iv_hand);
        this.ratingBar = this.findViewById(R.id.ratingBar);
        this.emailInput = this.findViewById(R.id.et_email);
        this.suggestionInput = this.findViewById(R.id.et_suggestion);
        this.submitButton = this.findViewById(R.id.btn_submit);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        this.closeButton.setOnClickListener(new RatingClickListener(this, 1));
        this.submitButton.setOnClickListener(new RatingClickListener(this, 2));
    }

    @Override
    public void show() {
        super.show();
        Analytics.log("rate_popup_show");
    }

    @Override
    public void onBackPressed() {
        EventTracker.logEvent("rate_popupclose_click");
        resetAndDismiss();
    }

}
