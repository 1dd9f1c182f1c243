/*
 * Handles star taps in the rating dialog: picks the page for the chosen rating, sends ratings
 * above three to the rating URL, and logs one event per whole-star value.
 */
package com.norvenor.live.wallpapers.dialog;

import android.widget.RatingBar;

import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.pixel3d.livng.wallpapers.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingDialog dialog;

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes made from code, such as resetAndDismiss setting the bar to 0, arrive with
        // fromUser false, so a reset does not rerun this logic.
        if (!fromUser) {
            return;
        }
        dialog.updatePage(rating);
        // Example: a 4-star tap opens the URL, which resets and dismisses the dialog, and then
        // logs the four-star event.
        if (rating > 3.0f) {
            dialog.openUrl(dialog.activity, dialog.activity.getString(R.string.rating_url));
        }
        if (rating == 1.0f) {
            Analytics.log("rate_us_page_one_click");
        } else if (rating == 2.0f) {
            Analytics.log("rate_us_page_two_click");
        } else if (rating == 3.0f) {
            Analytics.log("rate_us_page_three_click");
        } else if (rating == 4.0f) {
            Analytics.log("rate_us_page_four_click");
        } else if (rating == 5.0f) {
            Analytics.log("rate_us_page_five_click");
        }
    }

    public RatingChangeListener(RatingDialog dialog) {
        this.dialog = dialog;
    }
}
