/*
 * Handles the rating dialog's buttons according to the actionType given at construction: 0 opens
 * the rating URL, 1 closes the dialog, and any other value submits feedback.
 */
package com.norvenor.live.wallpapers.dialog;

import android.view.View;
import android.widget.Toast;

import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class RatingClickListener implements View.OnClickListener {
    public final int actionType;
    public final RatingDialog dialog;

    @Override
    public void onClick(View v) {
        switch (this.actionType) {
            case 1:
                EventTracker.logEvent("rate_popupclose_click");
                // Closing resets the stars and the page, so the next show starts fresh.
                dialog.resetAndDismiss();
                return;
            default:
                // Submitting sets RATING_VALUE to true, the same flag openUrl sets, and clears
                // both text fields before the dialog is reset and closed.
                Toast.makeText(dialog.activity, "We have received your feedback , thanks !", Toast.LENGTH_SHORT).show();
                SPManager.getInstance().setBoolean("RATING_VALUE", true);
                dialog.submitButton.setEnabled(true);
                dialog.emailInput.setText(null);
                dialog.suggestionInput.setText(null);
                dialog.resetAndDismiss();
                return;
            case 0:
                dialog.openUrl(dialog.activity, dialog.activity.getString(R.string.rating_url));
        }
    }

    public RatingClickListener(RatingDialog dialog, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
    }
}
