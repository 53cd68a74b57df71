/*
 * Builds album-art request URLs and hands them, with a fallback art name, to an ImageRetrieveTask
 * that loads the image into this view. The two sizing overloads turn a media item or a GUID into a
 * URL with height and width parameters. They pass it to the URL overload, which adjusts the URL
 * and starts the task. The most recently started task is kept so that cancel() can stop it.
 */
package com.valvolio.client.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.MirageItemMetaBase;
import com.valvolio.client.R;

import unnamed.AppUtils;
import unnamed.ImageRetrieveTask;
import unnamed.Logger;

/**
 * Asynchronous Image Loader
 * 
 * Load images off the UI thread as not to block progress.
 */
public class ImageViewAsync extends ImageView {

    /** Default Constructor */
    public ImageViewAsync(Context context) {
        super(context);
        mContext = context;
    }

    /** Default Constructor */
    public ImageViewAsync(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /** Default Constructor */
    public ImageViewAsync(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public final Logger logger = Logger.getLogger(this.getClass().getSimpleName());
    /**
     * Holds the task from the latest accepted request. Each new start overwrites it, so cancel()
     * reaches only that task, and it stays null until the first task starts.
     */
    private ImageRetrieveTask asyncRetriever;
    private Context mContext;

    public void asyncRetrieve(MirageItemBase item, int height, int width, String avArt, String noArt) {
        String artUrl = "";
        // An item that carries its own non-empty art URL uses that URL with the size appended. Any
        // other item falls back to the server art endpoint, keyed by its GUID.
        if ((item instanceof MirageItemMetaBase) && ((MirageItemMetaBase) item).getMArt().length() > 0) {
            artUrl = ((MirageItemMetaBase) item).getMArt() + "&h=" + height + "&w=" + width;
        } else {
            // For example, avArt A, height 100, width 120 and GUID G give A +
            // "getart?&h=100&w=120&c=1&fmt=png&guid=G".
            artUrl = avArt + "getart?&h=" + height + "&w=" + width + "&c=1&fmt=png&guid=" + item.getGUID();
        }

        asyncRetrieve(artUrl, noArt);
    }

    public void asyncRetrieve(String guid, int height, int width, String avArt, String noArt) {
        String artUrl = avArt + "getart?&h=" + height + "&w=" + width + "&c=1&fmt=png&guid=" + guid;

        asyncRetrieve(artUrl, noArt);
    }

    /**
     * Every ":80" in url is rewritten to the configured web port. "&nolabel=1" is always
     * appended last.
     */
    public void asyncRetrieve(String url, String defaultArt) {
        // Replace the default HTTP port with the configured web port
        String requestUrl = url.replace(":80", ":" + AppUtils.model.getServerConfig().getWebPort());
        // A fallback name containing "NP" gets the current time in milliseconds added, so each
        // such request URL differs from the one before.
        if (defaultArt.contains("NP")) {
            requestUrl += "&ms=" + System.currentTimeMillis();
        }
        requestUrl += "&nolabel=1";
        // A task starts only while AppUtils.lastVolume is below 15. Otherwise the art_fail toast
        // is shown, no request is made, and asyncRetriever keeps its previous task.
        if (AppUtils.lastVolume < 15) {
            asyncRetriever = new ImageRetrieveTask(this, defaultArt, requestUrl);
            asyncRetriever.execute();
        } else {
            Toast.makeText(mContext, mContext.getText(R.string.art_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 
     * Cancel Image Asynchronous reload.
     * 
     */
    public void cancel() {
        // If no task has started yet, this does nothing.
        if (this.asyncRetriever != null) {
            this.asyncRetriever.cancel(true);
        }
    }
}
