/*
 * Seeks the current track when the user releases the seek bar. The progress-change and
 * start-tracking callbacks do nothing.
 */
package unnamed;

import android.widget.SeekBar;

class TrackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NowPlayingFragment player;

    TrackSeekBarListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeking happens once on release, not on each progress change while dragging.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // While the fragment's track bar is disabled, releasing it sends no seek.
        if (player.trackProgressBar.isEnabled()) {
            int updatedValue = seekBar.getProgress();
            seekBar.setProgress(updatedValue);
            NowPlayingFragment.playerController.seek(updatedValue);
        }
    }
}
