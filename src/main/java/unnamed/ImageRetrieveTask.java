/*
 * Loads one image for an ImageViewAsync. doInBackground first tries the client's mediaCache.
 * Otherwise it opens the URL with a 5 s connect and 10 s read timeout, decodes a Drawable and
 * caches it on success. Any fetch error is logged with the caller tag and yields null.
 * onPostExecute then applies only a non-null result from a task that was not cancelled.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.valvolio.client.uiobjects.ImageViewAsync;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches one image URL off the UI thread and shows it in the view. Fetched images are kept in
 * the client's mediaCache, keyed by URL.
 */
public class ImageRetrieveTask extends AsyncTask<Void, Void, Drawable> {
	private final Logger logger = Logger.getLogger(getClass().getSimpleName());
	
	final ImageViewAsync view;
	final String tag;	// Caller tag, used for logging
	final String url;
	
	public ImageRetrieveTask(ImageViewAsync view, String tag, String url) {
		this.view = view;
		this.tag = tag;
		this.url = url;
	}
	
	@Override
	protected Drawable doInBackground(Void... params) {
		MmsClient client = AppUtils.getModel();
		// Without a model the cache is skipped, both for the lookup and for storing the result.
		if (client != null && client.mediaCache.hasDrawable(url))
			return client.mediaCache.getDrawable(url);
		
		Drawable result = null;
		InputStream in = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			in = connection.getInputStream();
			// createFromStream can return null for undecodable data. In that case nothing is
			// cached and the view is left unchanged.
			result = Drawable.createFromStream(in, url);
			
			if (result != null && client != null)
				client.mediaCache.putDrawable(url, result);
		} catch (Exception ex) {
			logger.error("[" + tag + "] " + url + " - " + ex.getMessage(), ex);
		} finally {
			try {
				// A failure to close is only logged and does not affect the returned result.
				if (in != null)
					in.close();
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Drawable result) {
		if (result != null && !isCancelled())
			view.setImageDrawable(result);
	}
}
