/*
 * Sends star ratings set by the user to the player controller as whole numbers.
 */
package unnamed;

import android.widget.RatingBar;

class StarsRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final NowPlayingFragment player;

    StarsRatingChangeListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes made in code are ignored, so setting the bar from player state does not send a
        // rating back.
        if (fromUser) {
            // Math.round turns a 3.5 rating into 4 stars.
            NowPlayingFragment.playerController.setStars(Math.round(rating));
        }
    }
}
