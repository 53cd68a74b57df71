/*
 * Drives a media player's now-playing screen. onActivityCreated binds the layout's controls, and
 * refreshAllControls paints them once from the shared controller; after that, updatePlayerValue
 * applies single key/value status changes as the registered observers deliver them. Each update
 * carries a live flag. That flag, together with whether a zones server is configured and whether
 * that server reports no instance, decides which feed may change each control, so the two sources
 * do not overwrite each other. The top panel, the ratings panel and the zone volume list are shown
 * and hidden through shared flags, which keep the top panel down while the zone list is open and
 * restore it afterwards. Observers are registered on creation, re-registered on resume and removed
 * on destroy.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;
import com.valvolio.client.uiobjects.ImageViewAsync;

/**
 * Holds a reference to every now-playing view. All view fields stay null until onActivityCreated
 * has run, so the public update methods reach null views if they are called before then.
 */
public class NowPlayingFragment extends SherlockFragment {

    AppUtils appHelper = new AppUtils();
    final Logger logger = Logger.getLogger(this.getClass().getSimpleName());

    /**
     * Shared by every instance of this fragment and set from AppUtils.getModel() in
     * onActivityCreated. Almost every method reads it and its server without a null check; only
     * onDestroy guards against it being unset.
     */
    static MmsClient playerController;

    private boolean pendingFlag = false;
    /**
     * True while the top and ratings groups are visible. showTopGroup and hideTopGroup test it so
     * that repeated calls do nothing.
     */
    private boolean topGroupShown = false;
    /**
     * True while the zone volume list is open. showTopGroup refuses to show the top group while
     * this is set, so the two overlays are never up together.
     */
    boolean zoneVolumeShown = false;
    /**
     * Records whether showZoneVolume had to hide the top group, so that hideZoneVolume brings it
     * back only in that case.
     */
    private boolean topGroupWasShown = false;
    /**
     * Written only by updateGroupVolumeToggle. It is true only when a configured server has more
     * than one zone.
     */
    private boolean groupVolumeAllowed = false;

    /**
     * Side length in pixels of the square art request and the art view bounds. It is 600 until
     * onActivityCreated replaces it with the smaller screen dimension.
     */
    private int artSize = 600;
    private int screenHeight = 0, screenWidth = 0, zoneCursor = 0;

    // Layout Objects
    private View rootView;
    private TextView trackTimeView, trackDurationView;
    /**
     * Package-private, like muteButton and the main volume views below, so other classes in this
     * package can reach it directly.
     */
    SeekBar trackProgressBar;

    private ListView zoneVolumeList;
    /**
     * Replaced by a new adapter on each refreshZoneVolumeList call. It stays null until a
     * configured server's zones have been rendered while an activity is attached.
     */
    private ZoneVolumeAdapter zoneVolumeAdapter;

    private TextView metaData1View, metaData2View, metaData3View, metaData4View;
    private TextView metaThumb1View, metaThumb2View, metaThumb3View, metaThumb4View;

    private RelativeLayout metaDataGroup, topGroup, bottomGroup, volumeGroup, ratingsGroup;
    private LinearLayout zoneVolumeGroup;

    private ImageViewAsync nowPlayingImage;
    private ImageViewAsync nowPlayingThumbImage;
    private ImageView serviceBadgeView;
    private ImageButton skipPrevButton, skipNextButton, playPauseButton, rateDownButton, rateUpButton;
    private ImageButton shuffleButton, repeatButton, scrobbleButton;
    ImageButton muteButton;
    private RatingBar ratingBar;

    ImageButton mainVolDownButton, mainVolUpButton;
    TextView mainVolValView;

    private ImageButton groupVolToggleButton;

    // Animations
    private TranslateAnimation slideUpAnim, slideDownAnim;
    private AlphaAnimation fadeInAnim, fadeOutAnim;

    // Observers
    PlayerStateObserver playerObserver = new PlayerStateObserver(this);
    /**
     * Each observer is built with this fragment so it can call back into it. They are attached to
     * their sources on the controller in onActivityCreated, attached again in onResume and
     * detached in onDestroy.
     */
    ZoneStateObserver zoneStateObserver = new ZoneStateObserver(this);
    ZoneVolumeChangeObserver volumeObserver = new ZoneVolumeChangeObserver(this);
    ZoneMuteObserver zoneMuteObserver = new ZoneMuteObserver(this);
    PlayerRefreshObserver statusObserver = new PlayerRefreshObserver(this);
    VolumeInitObserver mainVolumeObserver = new VolumeInitObserver(this);

    // Handlers
    public static Handler serverVolumeDownHandler = new ServerVolumeDownRepeatHandler();
    /**
     * These handlers are static, so their queued messages belong to the class rather than to one
     * fragment instance. cancelPendingUpdates clears them when the pager takes over or the page
     * changes.
     */
    public static Handler volumeDownHandler = new VolumeDownRepeatHandler();
    public static Handler serverVolumeUpHandler = new ServerVolumeUpRepeatHandler();
    public static Handler volumeUpHandler = new VolumeUpRepeatHandler();
    public static Handler clearNowPlayingHandler = new ClearNowPlayingHandler();

    /**
     * Removes the queued messages with what code 1 from all five shared handlers. This stops
     * repeating volume steps up or down, on the server or the player, and any pending now-playing
     * clear. Messages with other codes stay queued.
     */
    public void cancelPendingUpdates() {
        serverVolumeDownHandler.removeMessages(1);
        volumeDownHandler.removeMessages(1);
        serverVolumeUpHandler.removeMessages(1);
        volumeUpHandler.removeMessages(1);
        clearNowPlayingHandler.removeMessages(1);
    }

    /**
     * A pager drag takes the touch from a held volume button, which then never sees ACTION_UP, so
     * its repeating steps are stopped here.
     */
    public void onDragStarted() {
        cancelPendingUpdates();
    }

    /**
     * Called when the pager selects another page: stops repeating steps and closes the zone
     * volume list.
     */
    public void onPageLeft() {
        cancelPendingUpdates();
        if (this.zoneVolumeShown) {
            hideZoneVolume();
        }
    }

    /**
     * Shows the thumbs-up button only for LASTFM, PANDORA and SPOTIFY and hides it for every other
     * source. Level -1 hides the button. Levels 0 and 1 load that source's levels drawable, set
     * the image level and show the button. Any other level leaves the button exactly as it was.
     * For example, ("pandora", 1) becomes PANDORA after upper-casing, so level 1 of the Pandora
     * drawable is shown.
     */
    public void setThumbsUpLevel(String nowPlayingSource, int levelInt) {
        try {
            // valueOf needs the exact constant name, so upper-casing lets "spotify" match SPOTIFY.
            // A name with no matching constant throws IllegalArgumentException, which the catch
            // below turns into a hidden button. A null source throws NullPointerException here,
            // and that is not caught.
            MusicSource music = MusicSource.valueOf(nowPlayingSource.toUpperCase());

            switch (music) {
                case LASTFM:
                    switch (levelInt) {
                    case -1:
                        rateUpButton.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        rateUpButton.setImageResource(R.drawable.thumbs_up_lastfm_levels);
                        rateUpButton.setImageLevel(levelInt);
                        rateUpButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    break;
                case PANDORA:
                    switch (levelInt) {
                    case -1:
                        rateUpButton.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        rateUpButton.setImageResource(R.drawable.thumbs_up_pandora_levels);
                        rateUpButton.setImageLevel(levelInt);
                        rateUpButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    break;
                case SPOTIFY:
                    switch (levelInt) {
                    case -1:
                        rateUpButton.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        rateUpButton.setImageResource(R.drawable.thumbs_up_spotify_levels);
                        rateUpButton.setImageLevel(levelInt);
                        rateUpButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    rateUpButton.setVisibility(View.GONE);
                    break;
            }
        } catch (IllegalArgumentException iae) {
            logger.warn("Missing TU UI update parse for: " + nowPlayingSource);
            rateUpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one status key/value pair to the matching control. A key that is blank after
     * trimming is ignored. An unknown key, or a numeric value that Integer.parseInt rejects, lands
     * in the outer catch and is only logged, because NumberFormatException is a subclass of
     * IllegalArgumentException. Keys that have no case in the switch change nothing.
     */
    public void updatePlayerValue(boolean liveUpdateFlag, KeyValuePair entry) {

        String keyName, value = "";
        Boolean boolValue = false;

        keyName = entry.getKey();
        value = entry.getValue();

        // The key is trimmed only for this emptiness test. The valueOf lookup below upper-cases
        // the untrimmed key, so surrounding spaces make it fail there.
        boolean isEmpty = keyName.trim().equals("");

        try {
            if (!isEmpty) {
                // Upper-casing lets lowercase or mixed-case keys from the feed match the StatusKey
                // constants, for example "trackTime" becomes TRACKTIME.
                StatusKey key = StatusKey.valueOf(keyName.toUpperCase());
                switch (key) {
                    // The shared options menu may not exist yet, or may lack the actions item. The
                    // resulting NullPointerException is caught and logged at debug level, so the
                    // update is dropped instead of ending the whole method. Boolean.parseBoolean
                    // is true only for "true" in any case.
                    case CONTEXTMENU:
                        boolValue = Boolean.parseBoolean(value);
                        try {
                            AppUtils.optionsMenu.findItem(R.id.actions).setEnabled(boolValue);
                        } catch (NullPointerException npe) {
                            logger.debug(npe.getMessage(), npe);
                        }
                        break;
                    // The volume buttons are disabled only when no zones server is configured and
                    // the gain mode is "Fixed", in any case. Any other mode, or any mode while a
                    // server is configured, re-enables every child of the volume group.
                    // refreshAllControls applies the same rule through isFixedGain.
                    case GAINMODE:
                        if (!playerController.isServerConfigured() && "Fixed".equalsIgnoreCase(value)) {
                            for (int i = 0; i < this.volumeGroup.getChildCount(); i++) {
                                this.volumeGroup.getChildAt(i).setEnabled(false);
                            }
                        } else {
                            for (int i = 0; i < this.volumeGroup.getChildCount(); i++) {
                                this.volumeGroup.getChildAt(i).setEnabled(true);
                            }
                        }
                        break;
                    case MAXVOLUME:
                        if (playerController.isServerConfigured() && liveUpdateFlag) {
                            int maxVol = Integer.parseInt(value);
                        }
                        break;
                    // An empty instance value on a smart-source server forces all three transport
                    // buttons on. A non-empty value, or a server that is not a smart source,
                    // leaves their enabled state alone.
                    case MCSINSTANCE:
                        if (value.length() < 1 && playerController.server.isSmartSource()) {
                            playPauseButton.setEnabled(true);
                            skipNextButton.setEnabled(true);
                            skipPrevButton.setEnabled(true);
                        }
                        break;
                    // Only a "true" value starts a fetch. The image is requested for the
                    // controller's current GUID at artSize on each side, using the controller's
                    // base web URL.
                    case MEDIAARTCHANGED:
                        boolValue = Boolean.parseBoolean(value);
                        if (boolValue) {
                            logger.info("NP Art Updating...");
                            nowPlayingImage.asyncRetrieve(playerController.getNowPlayingGuid(), artSize, artSize, playerController.getBaseWebUrl(), "NP");
                        }
                        break;
                    // The icon shows the action the button will take: a "Play" state gets the
                    // pause icon, while "Pause" or "Stop" gets the play icon; other values leave
                    // it unchanged. A live update passes the gate only when the server reports no
                    // instance. A non-live one passes unless a configured server reports no
                    // instance. For example, with no server configured, every non-live update
                    // passes.
                    case MEDIACONTROL:
                       logger.debug("UUI:MC:" + value);
                       if ((liveUpdateFlag && playerController.server.isNoInstance()) || ((!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance())))) {
                           if ("Play".equalsIgnoreCase(value)) {
                               playPauseButton.setImageResource(R.drawable.pause);
                           } else if ("Pause".equalsIgnoreCase(value) || "Stop".equalsIgnoreCase(value)) {
                               playPauseButton.setImageResource(R.drawable.play);
                           }
                       }
                       break;
                    case METADATA1:
                        // Same gate as MEDIACONTROL, with its two halves written in the opposite
                        // order. The inner test then separates the live no-instance path from the
                        // non-live path.
                        if ((!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance())) || (liveUpdateFlag && playerController.server.isNoInstance())) {
                            // When the server's first meta label is "Chan num", the value goes to
                            // the fourth line and lines one to three are blanked.
                            // refreshAllControls lays out server metadata the same way.
                            if (liveUpdateFlag && playerController.server.isNoInstance()) {
                                String metaDataHeader = playerController.server.getMetaLabel(1);
                                if (metaDataHeader.equalsIgnoreCase("Chan num")
                                        && "MusicPort".equalsIgnoreCase("MusicPort")) {
                                    this.metaData1View.setText("");
                                    this.metaData2View.setText("");
                                    this.metaData3View.setText("");
                                    this.metaData4View.setText(value);
                                } else {
                                    this.metaData1View.setText(value);
                                }
                            } else {
                                if (value.contains(":")) {
                                    // split with limit -1 keeps trailing empty strings, so
                                    // "Title:" still yields a second element instead of an index
                                    // error. With several colons only the text between the first
                                    // and second is kept, so "A: B: C" shows "B".
                                    String[] pair = value.split(":", -1);
                                    // Only the text after the first colon is kept, trimmed. For
                                    // example "Title: Song" is shown as "Song", and "Title:" as
                                    // nothing. refreshAllControls applies the same rule.
                                    this.metaData1View.setText(pair[1].trim());
                                } else {
                                    this.metaData1View.setText(value);
                                }
                            }
                        }
                        break;
                    // The remaining metadata lines use the MEDIACONTROL gate and copy the value
                    // unchanged, without the colon handling used for line one.
                    case METADATA2:
                        if ((liveUpdateFlag && playerController.server.isNoInstance()) || ((!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance())))) {
                            this.metaData2View.setText(value);
                        }
                        break;
                    case METADATA3:
                        if ((liveUpdateFlag && playerController.server.isNoInstance()) || ((!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance())))) {
                            this.metaData3View.setText(value);
                        }
                        break;
                    case METADATA4:
                        if ((liveUpdateFlag && playerController.server.isNoInstance()) || ((!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance())))) {
                            this.metaData4View.setText(value);
                        }
                        break;
                    // Boolean.parseBoolean turns any value other than "true", in any case, into
                    // false, so an unexpected value shows the mute-off icon.
                    case MUTE:
                        boolValue = Boolean.parseBoolean(value);
                        // Unlike the metadata cases, the mute gate checks isServerConfigured() rather
                        // than isNoInstance(): live updates apply only while a zones server is
                        // configured, and non-live ones only while none is.
                        if (playerController.isServerConfigured() && liveUpdateFlag) {
                            if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                                if (boolValue) {
                                    muteButton.setImageResource(R.drawable.mute_on);
                                } else {
                                    muteButton.setImageResource(R.drawable.mute_off);
                                }
                            }
                        } else if (!playerController.isServerConfigured() && !liveUpdateFlag) {
                            if (boolValue) {
                                muteButton.setImageResource(R.drawable.mute_on);
                            } else {
                                muteButton.setImageResource(R.drawable.mute_off);
                            }
                        }
                        break;
                    // Only a GUID that matches this pattern clears the image. Any other GUID
                    // leaves the current art in place, because new art is fetched only when
                    // MEDIAARTCHANGED reports true.
                    case NOWPLAYINGGUID:
                        if (value.matches(".*00000000-0000-0000-0000-000000000000.*")) {
                            logger.info("Clearing current art...");
                            this.nowPlayingImage.setImageBitmap(null);
                        }
                        break;
                    // Picks the service badge and shows the star bar only for NAPSTER and
                    // RHAPSODY. It then redraws both thumbs buttons for the new source, so they
                    // switch to that source's drawables or hide.
                    case NOWPLAYINGSRCE:
                        int resId = 0;

                        // Read before the switch so that the thumbs calls at the end use the
                        // ratings the controller currently holds, not values carried in this
                        // update.
                        int mmsUpRate = playerController.getThumbsUp();
                        int mmsDownRate = playerController.getThumbsDown();

                        try {
                            MusicSource music = MusicSource.valueOf(value.toUpperCase());

                            switch (music) {
                            case ITUNES:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_blank;
                                break;
                            case LASTFM:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_lastfm;
                                break;
                            case NAPSTER:
                                this.ratingBar.setVisibility(View.VISIBLE);
                                resId = R.drawable.service_badge_napster;
                                break;
                            case PANDORA:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_pandora;
                                break;
                            case RADIOTIME:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_tunein;
                                break;
                            case RHAPSODY:
                                this.ratingBar.setVisibility(View.VISIBLE);
                                resId = R.drawable.service_badge_rhapsody;
                                break;
                            case SIRIUS:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_ssr;
                                break;
                            case SPOTIFY:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_spotify;
                                break;
                            default:
                                this.ratingBar.setVisibility(View.INVISIBLE);
                                resId = R.drawable.service_badge_blank;
                                break;
                            }
                        } catch (IllegalArgumentException iae) {
                            // An unknown source gets the blank badge and a hidden star bar. The
                            // two thumbs calls below then hide both buttons, because they fail on
                            // the same valueOf lookup.
                            logger.warn("Missing NPS UI update parse for: " + value);
                            this.ratingBar.setVisibility(View.INVISIBLE);
                            resId = R.drawable.service_badge_blank;
                        }
                        // resId is set on every path above, so the badge is always replaced.
                        // ITUNES and the default case both map to the blank badge.
                        serviceBadgeView.setImageResource(resId);
                        setThumbsDownLevel(value, mmsDownRate);
                        setThumbsUpLevel(value, mmsUpRate);
                        break;
                    // Recognised but changes nothing; the availability keys that follow act on
                    // every update, whatever liveUpdateFlag is.
                    case NUVOSMARTSOURCE:
                        break;
                    case PLAYPAUSEAVAILABLE:
                        this.playPauseButton.setEnabled(Boolean.parseBoolean(value));
                        break;
                    // The icon follows the value only under the MEDIACONTROL gate. Whether the
                    // button can be pressed is set separately by REPEATAVAILABLE, and the same
                    // split applies to SHUFFLE.
                    case REPEAT:
                        boolValue = Boolean.parseBoolean(value);
                        if ((liveUpdateFlag && playerController.server.isNoInstance()) || (!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance()))) {
                            if (boolValue) {
                                this.repeatButton.setImageResource(R.drawable.repeat_on);
                            } else {
                                this.repeatButton.setImageResource(R.drawable.repeat_off);
                            }
                        }
                        break;
                    case REPEATAVAILABLE:
                        this.repeatButton.setEnabled(Boolean.parseBoolean(value));
                        break;
                    // -1 hides the scrobble button. 0 and 1 only swap its image and do not change
                    // its visibility. Other numbers change nothing, and non-numeric text is caught
                    // by the outer handler.
                    case SCROBBLING:
                        int scrobbleInt = Integer.parseInt(value);
                        switch (scrobbleInt) {
                        case -1:
                            this.scrobbleButton.setVisibility(View.INVISIBLE);
                            break;
                        case 0:
                            this.scrobbleButton.setImageResource(R.drawable.scrobble_off);
                            break;
                        case 1:
                            this.scrobbleButton.setImageResource(R.drawable.scrobble_on);
                            break;
                        }
                        break;
                    case SEEKAVAILABLE:
                        this.trackProgressBar.setEnabled(Boolean.parseBoolean(value));
                        break;
                    case SHUFFLE:
                        boolValue = Boolean.parseBoolean(value);
                        if ((liveUpdateFlag && playerController.server.isNoInstance()) || (!liveUpdateFlag && !(playerController.isServerConfigured() && playerController.server.isNoInstance()))) {
                            if (boolValue) {
                                this.shuffleButton.setImageResource(R.drawable.shuffle_on);
                            } else {
                                this.shuffleButton.setImageResource(R.drawable.shuffle_off);
                            }
                        }
                        break;
                    case SHUFFLEAVAILABLE:
                        this.shuffleButton.setEnabled(Boolean.parseBoolean(value));
                        break;
                    case SKIPNEXTAVAILABLE:
                        this.skipNextButton.setEnabled(Boolean.parseBoolean(value));
                        break;
                    case SKIPPREVAVAILABLE:
                        this.skipPrevButton.setEnabled(Boolean.parseBoolean(value));
                        break;
                    // -1 hides the star bar. 0 to 5 show it and set that progress, so "3" sets
                    // progress 3. Any other number leaves the bar unchanged.
                    case STARS:
                        int stars = Integer.parseInt(value);
                        switch (stars) {
                        case -1:
                            this.ratingBar.setVisibility(View.INVISIBLE);
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.ratingBar.setVisibility(View.VISIBLE);
                            this.ratingBar.setProgress(stars);
                            break;
                        }
                        break;
                    // The value carries only the level, so the controller's current source decides
                    // which service's drawable is used, or whether the button is hidden.
                    case THUMBSDOWN:
                        int thumbsD = Integer.parseInt(value);
                        String servicesD = playerController.getNowPlayingSource();
                        setThumbsDownLevel(servicesD, thumbsD);
                        break;
                    case THUMBSUP:
                        int thumbsU = Integer.parseInt(value);
                        String servicesU = playerController.getNowPlayingSource();
                        setThumbsUpLevel(servicesU, thumbsU);
                        break;
                    // On the live no-instance path the value may be text with a colon, parsed by
                    // AppUtils.parseDuration, or a plain number. On the other path it must be a
                    // plain number. A number that fails to parse leaves trackDuration at 0. That
                    // hides the duration view and sets the seek bar max to 0, which later makes
                    // TRACKTIME hold the progress at 0.
                    case TRACKDURATION:
                        int trackDuration = 0;
                        if (liveUpdateFlag && playerController.server.isNoInstance()) {
                            if (value.contains(":")) {
                                trackDuration = AppUtils.parseDuration(value);
                                this.trackDurationView.setText(value);
                            } else {
                                try {
                                    trackDuration = Integer.valueOf(value);
                                } catch (Exception e) {
                                }
                                this.trackDurationView.setText(AppUtils.formatTime(trackDuration));
                            }
                            if (trackDuration == 0) {
                                this.trackDurationView.setText("");
                                this.trackDurationView.setVisibility(View.GONE);
                                this.trackProgressBar.setMax(0);
                            } else {
                                this.trackProgressBar.setMax(trackDuration);
                                // The formatted value replaces the raw text set a few lines above,
                                // so both input forms end up displayed in the same format.
                                this.trackDurationView.setText(AppUtils.formatTime(trackDuration));
                                this.trackDurationView.setVisibility(View.VISIBLE);
                            }
                        } else if ((!liveUpdateFlag && !playerController.server.isNoInstance()) || !playerController.isServerConfigured()) {
                            try {
                                trackDuration = Integer.valueOf(value);
                            } catch (Exception e) {
                            }
                            if (trackDuration == 0) {
                                this.trackDurationView.setText("");
                                this.trackDurationView.setVisibility(View.GONE);
                                this.trackProgressBar.setMax(0);
                            } else {
                                this.trackProgressBar.setMax(trackDuration);
                                this.trackDurationView.setText(AppUtils.formatTime(trackDuration));
                                this.trackDurationView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Parses the value in the same two ways as TRACKDURATION. The outer catch logs
                    // any exception from this case at debug level and drops the update, instead of
                    // letting it reach the warning path.
                    case TRACKTIME:
                        try {
                            int trackTime = 0;
                            if (liveUpdateFlag && playerController.server.isNoInstance()) {
                                if (value.contains(":")) {
                                    trackTime = AppUtils.parseDuration(value);
                                    this.trackTimeView.setText(value);
                                } else {
                                    try {
                                        trackTime = Integer.valueOf(value);
                                    } catch (Exception e) {
                                    }
                                    this.trackTimeView.setText(AppUtils.formatTime(trackTime));
                                }
                                // Progress is set only while the seek bar has a nonzero max, so
                                // the duration must arrive first. A time that arrives while the
                                // max is 0 resets the progress to 0.
                                if (this.trackProgressBar.getMax() != 0) {
                                    this.trackProgressBar.setProgress(trackTime);
                                } else {
                                    this.trackProgressBar.setProgress(0);
                                }
                            } else if ((!liveUpdateFlag && !playerController.server.isNoInstance()) || !playerController.isServerConfigured()) {
                                try {
                                    trackTime = Integer.valueOf(value);
                                } catch (Exception e) {
                                }
                                this.trackTimeView.setText(AppUtils.formatTime(trackTime));
                                if (this.trackProgressBar.getMax() != 0) {
                                    this.trackProgressBar.setProgress(trackTime);
                                } else {
                                    this.trackProgressBar.setProgress(0);
                                }
                            }
                        } catch (Exception npe) {
                            logger.debug(npe.getMessage(), npe);
                        }
                        break;
                    // Like MUTE, live updates count only with a configured server and non-live
                    // ones only without one. Zero shows "0%" directly. Any other value goes
                    // through AppUtils.volumePercent, against a full scale of 50 for the player or
                    // the server's maximum volume when it comes from the server.
                    case VOLUME:
                        int volume = Integer.parseInt(value);
                        if ((playerController.isServerConfigured() && liveUpdateFlag) || (!playerController.isServerConfigured() && !liveUpdateFlag)) {
                            if (volume == 0) {
                                this.mainVolValView.setText("0%");
                            } else {
                                float fixedVal = 50.0F;
                                if (playerController.isServerConfigured() && liveUpdateFlag) {
                                    fixedVal = playerController.server.getMaxVolume();
                                }
                                this.mainVolValView.setText(AppUtils.volumePercent(volume, fixedVal) + "%");
                            }
                        }
                        break;
                }
            }
        } catch (IllegalArgumentException iae) {
            // Reached for unknown keys and for number-format failures in STARS, SCROBBLING,
            // THUMBSUP, THUMBSDOWN and VOLUME. Either way, only the pair is logged and no control
            // changes.
            logger.warn("Missing NPF UI update parse for " + entry.getKey() + ", " + entry.getValue());
        }
    }

    /**
     * Flips the top and ratings groups between shown and hidden. It does nothing when the server
     * reports no instance and is a smart source, because in that case onActivityCreated shows the
     * top group and keeps it up. showTopGroup still refuses while the zone list is open.
     */
    public void updatePanelVisibility() {
        if (!"MusicPort".equalsIgnoreCase("MusicPort") || !playerController.server.isNoInstance() || !playerController.server
                .isSmartSource()) {
            if (topGroupShown) {
                hideTopGroup();
            } else {
                showTopGroup();
            }
        }
    }

    /**
     * Mirror of setThumbsUpLevel for rateDownButton. The same three sources, the same levels -1, 0
     * and 1, and the same hide-on-failure rule apply.
     */
    public void setThumbsDownLevel(String nowPlayingSource, int levelInt) {
        try {
            MusicSource music = MusicSource.valueOf(nowPlayingSource.toUpperCase());

            switch (music) {
                case LASTFM:
                    switch (levelInt) {
                    case -1:
                        rateDownButton.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        rateDownButton.setImageResource(R.drawable.thumbs_down_lastfm_levels);
                        rateDownButton.setImageLevel(levelInt);
                        rateDownButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    break;
                case PANDORA:
                    switch (levelInt) {
                    case -1:
                        rateDownButton.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        rateDownButton.setImageResource(R.drawable.thumbs_down_pandora_levels);
                        rateDownButton.setImageLevel(levelInt);
                        rateDownButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    break;
                case SPOTIFY:
                    switch (levelInt) {
                    case -1:
                        rateDownButton.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        rateDownButton.setImageResource(R.drawable.thumbs_down_spotify_levels);
                        rateDownButton.setImageLevel(levelInt);
                        rateDownButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    rateDownButton.setVisibility(View.GONE);
                    break;
            }
        } catch (IllegalArgumentException iae) {
            logger.warn("Missing TD UI update parse for: " + nowPlayingSource);
            rateDownButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fades in the top and ratings groups together. It does nothing if they are already shown or
     * the zone volume list is open, which keeps the two overlays apart.
     */
    public void showTopGroup() {
        if ((!this.topGroupShown) && (!this.zoneVolumeShown)) {
            this.topGroup.startAnimation(this.fadeInAnim);
            this.ratingsGroup.startAnimation(this.fadeInAnim);

            this.topGroup.setVisibility(View.VISIBLE);
            this.ratingsGroup.setVisibility(View.VISIBLE);
            this.topGroupShown = true;
        }
    }

    /**
     * Fades out and hides both groups together. It does nothing when they are already hidden, so
     * callers need not check first.
     */
    public void hideTopGroup() {
        if (this.topGroupShown) {
            this.topGroup.startAnimation(this.fadeOutAnim);
            this.ratingsGroup.startAnimation(this.fadeOutAnim);

            this.topGroup.setVisibility(View.GONE);
            this.ratingsGroup.setVisibility(View.GONE);
            this.topGroupShown = false;
        }
    }

    /**
     * Only toggles on zoneVolumeShown. The top group is saved and restored by the show and hide
     * methods.
     */
    public void toggleZoneVolume() {
        if (this.zoneVolumeShown) {
            hideZoneVolume();
        } else {
            showZoneVolume();
        }
    }

    /**
     * The top group is hidden first, and the flag records whether it had been up, so
     * hideZoneVolume can restore it. Only then is the zone list slid in.
     */
    public void showZoneVolume() {
        if (this.topGroupShown) {
            hideTopGroup();
            this.topGroupWasShown = true;
        } else {
            this.topGroupWasShown = false;
        }

        this.zoneVolumeGroup.startAnimation(this.slideUpAnim);
        this.zoneVolumeGroup.setVisibility(View.VISIBLE);
        this.zoneVolumeShown = true;
    }

    /**
     * The flag is cleared before showTopGroup is called, because showTopGroup refuses to run while
     * zoneVolumeShown is true. Reversing the order would leave the top group hidden after the list
     * closes.
     */
    public void hideZoneVolume() {
        this.zoneVolumeShown = false;
        if (this.topGroupWasShown) {
              showTopGroup();
              this.topGroupWasShown = false;
        }

        this.zoneVolumeGroup.startAnimation(this.slideDownAnim);
        this.zoneVolumeGroup.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the zone volume list from server.items and sizes its container to fit. The
     * container is aligned to the parent bottom, with 25dp margins on the sides and bottom.
     */
    public void refreshZoneVolumeList() {
        // At most four rows of 35dp are shown
        int listHeightDp = (playerController.server.items.size() > 4) ? 140 : playerController.server.items.size() * 35;

        // For example, 3 zones give 105dp and 6 zones give 140dp; after conversion, 5 extra pixels
        // are added. Nothing is rebuilt while no activity is attached, since both the pixel
        // conversion and the adapter need it.
        if (this.getActivity() != null) {
            int listHeightFitPx = AppUtils.dpToPixels(this.getActivity(), listHeightDp) + 5;

            // Save zoneVolumeList position before re-rendering (scrolls to top otherwise)
            int index = zoneVolumeList.getFirstVisiblePosition();
            // The offset of the first visible row's top edge. It is 0 when the list has no
            // children yet, for example on the first render.
            View child = zoneVolumeList.getChildAt(0);
            int savedPosition = (child == null) ? 0 : child.getTop();

            // Re-render the list with fresh volume data
            zoneVolumeAdapter = new ZoneVolumeAdapter(this.getActivity(),
                    R.layout.zone_volume_control, playerController.server.items);
            // Setting a new adapter resets the scroll position, which is why the index and offset
            // are saved just before this call and restored just after it.
            this.zoneVolumeList.setAdapter(zoneVolumeAdapter);

            // Return zoneVolumeList position to expected location
            zoneVolumeList.setSelectionFromTop(index, savedPosition);

            int margin_dp = 25;
            int px_margin = AppUtils.dpToPixels(this.getActivity(), margin_dp);

            // These params replace whatever the layout file gave the group, so the bottom
            // alignment and margins must be set again on every refresh.
            RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, listHeightFitPx);
            listLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            listLayout.setMargins(px_margin, 0, px_margin, px_margin);
            this.zoneVolumeGroup.setLayoutParams(listLayout);
        }
    }

    /**
     * The group volume toggle is shown only for a configured server with more than one zone.
     * Otherwise the zone list is closed and the toggle is made invisible, which keeps its layout
     * space. groupVolumeAllowed follows the same rule.
     */
    public void updateGroupVolumeToggle() {
        logger.verbose("CVGS - " + playerController.server.zones.size());
        if (playerController.isServerConfigured()) {
            if (playerController.server.zones.size() <= 1) {
                logger.verbose("SMOT - Disallow group volume because there is only one zone");
                hideZoneVolume();
                this.groupVolToggleButton.setVisibility(View.INVISIBLE);

                 logger.verbose("SMOT - Allow main mute");
                 this.groupVolumeAllowed = false;
            } else {
                 logger.verbose("SMOT - Allow group volume");
                 this.groupVolToggleButton.setVisibility(View.VISIBLE);

                 logger.verbose("SMOT - Disallow main mute because toggles the whole group");
                 this.groupVolumeAllowed = true;
           }
       } else {
           this.hideZoneVolume();
           this.groupVolToggleButton.setVisibility(View.INVISIBLE);
           this.groupVolumeAllowed = false;
       }
    }

    /**
     * Runs once the view exists, so getView returns the inflated now-playing layout. Views are
     * looked up, listeners attached and observers registered before refreshAllControls paints
     * them. Animations are loaded before the final showTopGroup call, which uses fadeInAnim.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        playerController = AppUtils.getModel();
        rootView = this.getView();

        this.screenHeight = AppUtils.getScreenHeight(this.getActivity());
        this.screenWidth = AppUtils.getScreenWidth(this.getActivity());
        // The smaller of the two screen sizes is used, so for example a 720 by 1280 screen gives
        // 720 in either orientation and the square art always fits.
        this.artSize = (this.screenWidth < this.screenHeight) ? this.screenWidth : this.screenHeight;

        this.metaData1View = (TextView) rootView.findViewById(R.id.metaData1);
        this.metaData2View = (TextView) rootView.findViewById(R.id.metaData2);
        this.metaData3View = (TextView) rootView.findViewById(R.id.metaData3);
        this.metaData4View = (TextView) rootView.findViewById(R.id.metaData4);
        this.metaThumb1View = (TextView) rootView.findViewById(R.id.metaData1_thumb);
        this.metaThumb2View = (TextView) rootView.findViewById(R.id.metaData2_thumb);
        this.metaThumb3View = (TextView) rootView.findViewById(R.id.metaData3_thumb);
        this.metaThumb4View = (TextView) rootView.findViewById(R.id.metaData4_thumb);
        this.trackTimeView = (TextView) rootView.findViewById(R.id.trackTime);
        this.trackDurationView = (TextView) rootView.findViewById(R.id.trackDuration);
        this.trackProgressBar = (SeekBar) rootView.findViewById(R.id.trackProgress);
        this.nowPlayingImage = (ImageViewAsync) rootView.findViewById(R.id.nowPlayingImage);
        this.nowPlayingThumbImage = (ImageViewAsync) rootView.findViewById(R.id.nowPlayingImage_thumb);
        this.serviceBadgeView = (ImageView) rootView.findViewById(R.id.serviceBadge);

        // Fixes the art view to an artSize square before any image arrives, so the layout does not
        // jump when the art loads.
        this.nowPlayingImage.setMaxWidth(this.artSize);
        this.nowPlayingImage.setMinimumWidth(this.artSize);
        this.nowPlayingImage.setMaxHeight(this.artSize);
        this.nowPlayingImage.setMinimumHeight(this.artSize);

        this.skipPrevButton = (ImageButton) rootView.findViewById(R.id.skipPrev);
        this.skipNextButton = (ImageButton) rootView.findViewById(R.id.skipNext);
        this.playPauseButton = (ImageButton) rootView.findViewById(R.id.PlayPause);
        this.rateDownButton = (ImageButton) rootView.findViewById(R.id.rateDown);
        this.rateUpButton = (ImageButton) rootView.findViewById(R.id.rateUp);
        this.shuffleButton = (ImageButton) rootView.findViewById(R.id.shuffle);
        this.repeatButton = (ImageButton) rootView.findViewById(R.id.repeat);
        this.muteButton = (ImageButton) rootView.findViewById(R.id.volMute);
        this.scrobbleButton = (ImageButton) rootView.findViewById(R.id.scrobble);
        this.ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);

        this.mainVolValView = (TextView) rootView.findViewById(R.id.mainVolVal);
        this.mainVolDownButton = (ImageButton) rootView.findViewById(R.id.mainVolDown);
        this.mainVolUpButton = (ImageButton) rootView.findViewById(R.id.mainVolUp);

        this.groupVolToggleButton = (ImageButton) rootView.findViewById(R.id.volGroupToggle);

        this.zoneVolumeList = (ListView) rootView.findViewById(R.id.zgVolList);

        this.metaDataGroup = (RelativeLayout) rootView.findViewById(R.id.metaDataGroup);
        this.topGroup = (RelativeLayout) rootView.findViewById(R.id.topGroup);
        this.bottomGroup = (RelativeLayout) rootView.findViewById(R.id.bottomGroup);
        this.volumeGroup = (RelativeLayout) rootView.findViewById(R.id.volumeGroup);
        this.ratingsGroup = (RelativeLayout) rootView.findViewById(R.id.ratingsGroup);
        this.zoneVolumeGroup = (LinearLayout) rootView.findViewById(R.id.zgVolGroup);

        // Now resize for mobile layout
        int screenSize = this.getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        DisplayMetrics metrics = AppUtils.getDisplayMetrics(this.getActivity());
        float density = metrics.density;
        // Only small and normal screen size classes with density up to 1.5 get the tighter margins
        // on the ratings and top groups. Larger or denser screens keep the margins from the
        // layout.
        if (density <= 1.5f && (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)) {
            RelativeLayout.LayoutParams ratingsParams = (RelativeLayout.LayoutParams) this.ratingsGroup.getLayoutParams();
            ratingsParams.setMargins(AppUtils.pixelsToDp(this.getActivity(), 15), 0,
                    AppUtils.pixelsToDp(this.getActivity(), 15), AppUtils.pixelsToDp(this.getActivity(), 15));
            this.ratingsGroup.setLayoutParams(ratingsParams);

            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) this.topGroup.getLayoutParams();
            topParams.setMargins(AppUtils.pixelsToDp(this.getActivity(), 20), 20,
                    AppUtils.pixelsToDp(this.getActivity(), 20), AppUtils.pixelsToDp(this.getActivity(), 20));
            this.topGroup.setLayoutParams(topParams);
        }

        // TextView marquee scrolling runs only while the view is selected, so each metadata line
        // is selected to let long text scroll.
        this.metaData1View.setSelected(true);
        this.metaData2View.setSelected(true);
        this.metaData3View.setSelected(true);
        this.metaData4View.setSelected(true);

        // Each listener is handed this fragment so it can reach the controls and the shared
        // controller.
        this.skipPrevButton.setOnClickListener(new SkipPrevClickListener(this));
        this.skipNextButton.setOnClickListener(new SkipNextClickListener(this));
        this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        this.shuffleButton.setOnClickListener(new ShuffleClickListener(this));
        this.repeatButton.setOnClickListener(new RepeatClickListener(this));
        this.muteButton.setOnClickListener(new MuteClickListener(this));

        this.rateDownButton.setOnClickListener(new ThumbsDownClickListener(this));
        this.rateUpButton.setOnClickListener(new ThumbsUpClickListener(this));
        this.ratingBar.setOnRatingBarChangeListener(new StarsRatingChangeListener(this));
        this.scrobbleButton.setOnClickListener(new ScrobbleClickListener(this));

        this.nowPlayingImage.setOnTouchListener(new NowPlayingArtTouchListener(this));

        this.trackProgressBar.setOnSeekBarChangeListener(new TrackSeekBarListener(this));

        this.mainVolUpButton.setOnTouchListener(new MainVolumeUpTouchListener(this));
        this.mainVolDownButton.setOnTouchListener(new MainVolumeDownTouchListener(this));

        this.groupVolToggleButton.setOnClickListener(new GroupVolumeToggleClickListener(this));

        // Each observer is attached to one source on the controller or its server. onDestroy
        // detaches the same six.
        playerController.stateStore.addObserver(playerObserver);
        playerController.server.state.addObserver(zoneStateObserver);
        playerController.server.volumeAttr.addObserver(volumeObserver);
        playerController.server.muteAttr.addObserver(zoneMuteObserver);
        playerController.server.statusListeners.addObserver(statusObserver);
        playerController.server.errorListeners.addObserver(mainVolumeObserver);

        this.slideUpAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_up);
        this.slideDownAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_down);
        this.fadeInAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_in);
        this.fadeOutAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_out);
        // Both groups start hidden, matching topGroupShown being false, so that showTopGroup can
        // fade them in later.
        this.topGroup.setVisibility(View.GONE);
        this.ratingsGroup.setVisibility(View.GONE);

        this.refreshAllControls();

        // For a server that reports no instance and is a smart source, the top group is shown from
        // the start. updatePanelVisibility then never hides it.
        if ("MusicPort".equalsIgnoreCase("MusicPort") && playerController.server.isNoInstance() && playerController.server.isSmartSource()) {
            this.showTopGroup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.queue_np_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.nowplaying2, container, false);
    }

    /**
     * Cancels any art fetch still in progress and detaches the observers, so the controller stops
     * calling back into a destroyed fragment. The null checks cover a fragment destroyed before
     * onActivityCreated set the controller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("NP was destroyed");

        if (this.nowPlayingImage != null) {
            this.nowPlayingImage.cancel();
        }

        if (playerController != null) {
            playerController.stateStore.deleteObserver(playerObserver);
            if (playerController.server != null) {
                playerController.server.state.deleteObserver(zoneStateObserver);
                playerController.server.volumeAttr.deleteObserver(volumeObserver);
                playerController.server.muteAttr.deleteObserver(zoneMuteObserver);
                playerController.server.statusListeners.deleteObserver(statusObserver);
                playerController.server.errorListeners.deleteObserver(mainVolumeObserver);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each observer is removed before it is added again, so it stays registered once however
        // often onResume runs, including right after onActivityCreated registered it. This assumes
        // the controller and its server are already set.
        playerController.stateStore.deleteObserver(playerObserver);
        playerController.server.state.deleteObserver(zoneStateObserver);

        playerController.stateStore.addObserver(playerObserver);
        playerController.server.state.addObserver(zoneStateObserver);

        playerController.server.volumeAttr.deleteObserver(volumeObserver);
        playerController.server.muteAttr.deleteObserver(zoneMuteObserver);

        playerController.server.volumeAttr.addObserver(volumeObserver);
        playerController.server.muteAttr.addObserver(zoneMuteObserver);

        playerController.server.statusListeners.deleteObserver(statusObserver);
        playerController.server.statusListeners.addObserver(statusObserver);

        playerController.server.errorListeners.deleteObserver(mainVolumeObserver);
        playerController.server.errorListeners.addObserver(mainVolumeObserver);
    }

    /**
     * Repaints every control from the controller's stored state. It chooses between the player's
     * own values and the server's values with the same no-instance and configured tests that
     * updatePlayerValue uses. It is called at the end of onActivityCreated.
     */
    public void refreshAllControls() {
        String serviceSource = "";
        int thumbsUp = 0, thumbsDown = 0, stars = -1;
        int scrobbleMode = -1, trackTime = 0, trackDuration = 0;

        thumbsUp = playerController.getThumbsUp();
        thumbsDown = playerController.getThumbsDown();
        stars = playerController.getStars();
        serviceSource = playerController.getNowPlayingSource();

        // A configured server that reports no instance gets -1, the hidden state. Every other case
        // takes the player's scrobbling mode.
        if (playerController.isServerConfigured()) {
            if (playerController.server.isNoInstance()) {
                scrobbleMode = -1;
            } else {
                scrobbleMode = playerController.getScrobbling();
            }
        } else {
            scrobbleMode = playerController.getScrobbling();
        }

       // With a server that reports no instance, timings come from the server as strings. Text
       // with a colon is parsed by parseDuration, a plain number is read directly, and anything
       // else gives 0.
       if (playerController.isServerConfigured()) {
            if (!playerController.server.isNoInstance()) {
                trackDuration = playerController.getTrackDuration();
                trackTime = playerController.getTrackTime();
            } else {
                String duration = playerController.server.getTrackDuration();
                if (duration.contains(":")) {
                    trackDuration = AppUtils.parseDuration(duration);
                } else {
                    try {
                        trackDuration = Integer.valueOf(duration);
                    } catch (NumberFormatException nfe) {
                        trackDuration = 0;
                    }
                }

                duration = playerController.server.getTrackTime();
                if (duration.contains(":")) {
                    trackTime = AppUtils.parseDuration(duration);
                } else {
                    try {
                        trackTime = Integer.valueOf(duration);
                    } catch (NumberFormatException npe) {
                        trackTime = 0;
                    }
                }
            }
        } else {
            trackDuration = playerController.getTrackDuration();
            trackTime = playerController.getTrackTime();
        }

        // Requests the art for the current GUID at artSize on each side. The ImageViewAsync view
        // performs the fetch, and onDestroy can cancel it.
        this.nowPlayingImage.asyncRetrieve(playerController.getNowPlayingGuid(), this.artSize, this.artSize,
                playerController.getBaseWebUrl(), "NPI");

        // Any media control state other than "Play" shows the play icon here, whereas MEDIACONTROL
        // updates leave the icon alone for unrecognised values.
        if ("Play".equalsIgnoreCase(playerController.getMediaControl())) {
            this.playPauseButton.setImageResource(R.drawable.pause);
        } else {
            this.playPauseButton.setImageResource(R.drawable.play);
        }

        // Without a server, availability comes from the player. With a server, the buttons are
        // forced on only for a no-instance smart source; otherwise their enabled state is left as
        // it was.
        if (!playerController.isServerConfigured()) {
            this.skipNextButton.setEnabled(playerController.isSkipNextAvailable());
            this.skipPrevButton.setEnabled(playerController.isSkipPrevAvailable());
            this.playPauseButton.setEnabled(playerController.isPlayPauseAvailable());
        } else {
            if (playerController.server.isNoInstance() && playerController.server.isSmartSource()) {
                this.skipNextButton.setEnabled(true);
                this.skipPrevButton.setEnabled(true);
                this.playPauseButton.setEnabled(true);
            }
        }

        // A configured server that reports no instance disables shuffle, repeat and seeking and
        // leaves their icons untouched. In every other case both enabled state and icons come from
        // the player.
        if (playerController.isServerConfigured() && playerController.server.isNoInstance()) {
            this.shuffleButton.setEnabled(false);
            this.repeatButton.setEnabled(false);
            this.trackProgressBar.setEnabled(false);
        } else {
            this.shuffleButton.setEnabled(playerController.isShuffleAvailable());
            this.repeatButton.setEnabled(playerController.isRepeatAvailable());
            this.trackProgressBar.setEnabled(playerController.isSeekAvailable());

            if (playerController.isRepeating()) {
                this.repeatButton.setImageResource(R.drawable.repeat_on);
            } else {
                this.repeatButton.setImageResource(R.drawable.repeat_off);
            }

            if (playerController.isShuffling()) {
                this.shuffleButton.setImageResource(R.drawable.shuffle_on);
            } else {
                this.shuffleButton.setImageResource(R.drawable.shuffle_off);
            }
        }

        // Player metadata is used unless a configured server reports no instance. The first line
        // keeps only the text after the first colon, so "Artist: Name" shows "Name".
        if (!playerController.isServerConfigured() || !playerController.server.isNoInstance()) {
            String metaData = playerController.getMetaData(1);
            if (metaData.contains(":")) {
                // As in updatePlayerValue, the -1 limit keeps an empty second part for "Label:",
                // and only the text between the first and second colons is used.
                String[] pair = metaData.split(":", -1);
                this.metaData1View.setText(pair[1].trim());
            } else {
                this.metaData1View.setText(metaData);
            }
            this.metaData2View.setText(playerController.getMetaData(2));
            this.metaData3View.setText(playerController.getMetaData(3));
            this.metaData4View.setText(playerController.getMetaData(4));
        } else {
            // A first server label of "Chan num" moves the server's first metadata value to line
            // four and blanks lines one to three, as in METADATA1 updates.
            String metaDataHeader = playerController.server.getMetaLabel(1);
            if (metaDataHeader.equalsIgnoreCase("Chan num")
                    && "MusicPort".equalsIgnoreCase("MusicPort")) {
                this.metaData1View.setText("");
                this.metaData2View.setText("");
                this.metaData3View.setText("");
                this.metaData4View.setText(playerController.server.getMetaData(1));
            } else {
                this.metaData1View.setText(playerController.server.getMetaData(1));
                this.metaData2View.setText(playerController.server.getMetaData(2));
                this.metaData3View.setText(playerController.server.getMetaData(3));
                this.metaData4View.setText(playerController.server.getMetaData(4));
            }
        }

        // Equivalent to "not a configured server that reports no instance". In that excluded case
        // the badge, stars, thumbs and scrobble button keep whatever they last showed.
        if (!playerController.isServerConfigured() || (playerController.isServerConfigured() && !playerController.server.isNoInstance())) {
            try {
                MusicSource music = MusicSource.valueOf(serviceSource.toUpperCase());

                switch (music) {
                case LASTFM:
                    this.ratingBar.setVisibility(View.INVISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_lastfm);
                    break;
                case NAPSTER:
                    this.ratingBar.setVisibility(View.VISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_napster);
                    break;
                case PANDORA:
                    this.ratingBar.setVisibility(View.INVISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_pandora);
                    break;
                case RADIOTIME:
                    this.ratingBar.setVisibility(View.INVISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_tunein);
                    break;
                case RHAPSODY:
                    this.ratingBar.setVisibility(View.VISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_rhapsody);
                    break;
                case SIRIUS:
                    this.ratingBar.setVisibility(View.INVISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_ssr);
                    break;
                case SPOTIFY:
                    this.ratingBar.setVisibility(View.INVISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_spotify);
                    break;
                default:
                    this.ratingBar.setVisibility(View.INVISIBLE);
                    this.serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
                    break;
                }
            } catch (IllegalArgumentException iae) {
                logger.warn("Missing NPS IUI update parse for: " + serviceSource);
                this.ratingBar.setVisibility(View.INVISIBLE);
                this.serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
            }
            // These use the ratings read at the top. An unknown source hides both buttons, just as
            // it blanks the badge above.
            setThumbsDownLevel(serviceSource, thumbsDown);
            setThumbsUpLevel(serviceSource, thumbsUp);

            // stars starts at -1 but is always replaced by the controller's value. The mapping
            // matches the STARS update: -1 hides the bar, 0 to 5 show it, and anything else leaves
            // it.
            switch (stars) {
            case -1:
                this.ratingBar.setVisibility(View.INVISIBLE);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                this.ratingBar.setVisibility(View.VISIBLE);
                this.ratingBar.setProgress(stars);
                break;
            }

            // The scrobble mode follows the SCROBBLING mapping; 0 and 1 only swap the image.
            switch (scrobbleMode) {
            case -1:
                this.scrobbleButton.setVisibility(View.INVISIBLE);
                break;
            case 0:
                this.scrobbleButton.setImageResource(R.drawable.scrobble_off);
                break;
            case 1:
                this.scrobbleButton.setImageResource(R.drawable.scrobble_on);
                break;
            }
        }

        // A duration of 0 resets the seek bar to max 0 and progress 0 and hides the duration text.
        // Otherwise, for example, a duration of 240 and a time of 30 set max 240 and progress 30,
        // and the duration is shown through formatTime.
        if (trackDuration == 0) {
            this.trackDurationView.setText("");
            this.trackDurationView.setVisibility(View.GONE);
            this.trackProgressBar.setMax(0);
            this.trackProgressBar.setProgress(0);
        } else {
            this.trackProgressBar.setMax(trackDuration);
            this.trackProgressBar.setProgress(trackTime);
            this.trackDurationView.setText(AppUtils.formatTime(trackDuration));
            this.trackDurationView.setVisibility(View.VISIBLE);
        }

        // The elapsed time text is set even when there is no duration, so it still reads as
        // formatted zero or the last time.
        this.trackTimeView.setText(AppUtils.formatTime(trackTime));

        // Same rule as the GAINMODE update: only an unconfigured player with fixed gain disables
        // the volume group's children.
        if (playerController.isServerConfigured() || !playerController.isFixedGain()) {
            for (int i = 0; i < this.volumeGroup.getChildCount(); i++) {
                this.volumeGroup.getChildAt(i).setEnabled(true);
            }
        } else {
            for (int i = 0; i < this.volumeGroup.getChildCount(); i++) {
                this.volumeGroup.getChildAt(i).setEnabled(false);
            }
        }

        // Without a server, the player's volume is shown against a full scale of 50 and its own
        // mute flag drives the icon. With a server, the server's volume is shown against the
        // server's maximum and the server's mute flag is used.
        if (!playerController.isServerConfigured()) {
            logger.debug("VOLINIT - init with MMS volume: " + playerController.getVolume());
            this.mainVolValView.setText(AppUtils.volumePercent(playerController.getVolume(), 50.0F) + "%");

            if (playerController.isMuted()) {
                this.muteButton.setImageResource(R.drawable.mute_on);
            } else {
                this.muteButton.setImageResource(R.drawable.mute_off);
            }
        } else {
            if ("MusicPort".equalsIgnoreCase("Mirage")) {
                String mradStatus = playerController.server.state.get("Volume");
                int mradVol = playerController.server.getVolume();
                if ("".equalsIgnoreCase(mradStatus)) {
                    playerController.server.volumeUnknown = true;
                }

                logger.debug("VOLINIT - init with MRAD volume: " + mradVol + " / " + playerController.server.getMaxVolume());
                this.mainVolValView.setText(AppUtils.volumePercent(mradVol, playerController.server.getMaxVolume()) + "%");
                if (playerController.server.isMuted()) {
                    this.muteButton.setImageResource(R.drawable.mute_on);
                } else {
                    this.muteButton.setImageResource(R.drawable.mute_off);
                }
            } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                int mradVol = playerController.server.getVolume();

                logger.debug("VOLINIT - init with MRAD volume: " + mradVol + " / " + playerController.server.getMaxVolume());
                this.mainVolValView.setText(AppUtils.volumePercent(mradVol, playerController.server.getMaxVolume()) + "%");
                if (playerController.server.isMuted()) {
                    this.muteButton.setImageResource(R.drawable.mute_on);
                } else {
                    this.muteButton.setImageResource(R.drawable.mute_off);
                }
            }
        }

        // The zone list and group toggle are refreshed only when a server is configured and its
        // zone list exists. Otherwise both are left as they were.
        if (playerController.isServerConfigured() && (playerController.server.zones != null)) {
            logger.info("need zvc");
            refreshZoneVolumeList();
            updateGroupVolumeToggle();
        }

        // The adapter is still null when the block above did not run or no activity was attached
        // during refreshZoneVolumeList; that is only logged.
        if (this.zoneVolumeAdapter == null) {
            logger.info("zvc is null");
        }
    }
}
