/*
 * Downloads an image over HTTP on a background thread, decodes it into a Bitmap, stores it in an
 * LruCache keyed by URL when one is given, and sets it on an ImageView held only through a weak
 * reference. The view is tied to its task by an AsyncDrawable placeholder that points back to the
 * task. cancelPotentialLoad and onPostExecute follow that link to stop, or to ignore, a load for a
 * URL the view no longer wants.
 */
package app.catalog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import android.util.LruCache;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	
	private LruCache<String, Bitmap> cache;
	private String url;
	private final WeakReference<ImageView> imageViewRef;
	/**
	 * When false, a finished bitmap is shown in the view even if the view's placeholder now
	 * belongs to another task or to none.
	 */
	private boolean strictTarget;
	
	public BitmapLoadTask(ImageView view, LruCache<String, Bitmap> cache,
			boolean strictTarget) {
		imageViewRef = new WeakReference<ImageView>(view);
		this.cache = cache;
		this.strictTarget = strictTarget;
	}
	
	/**
	 * Returns true when a new load for url should start: either no task is tied to view, or the
	 * tied task was cancelled because its URL differs. Returns false when the tied task already
	 * loads the same url. The url field is set only once doInBackground runs, so a tied task that
	 * has not started yet is always cancelled.
	 */
	public static boolean cancelPotentialLoad(String url, ImageView view) {
		final BitmapLoadTask loadTask = getLoaderTask(view);
		if (loadTask != null) {
			final String loadUrl = loadTask.url;
			if (loadUrl == null || !loadUrl.equals(url))
				loadTask.cancel(true);
			else
				return false;
		}
		return true;
	}
	
	/**
	 * Gets the {@link BitmapLoadTask} associated with an image view
	 * */
	private static BitmapLoadTask getLoaderTask(ImageView view) {
		if (view != null) {
			final Drawable drawable = view.getDrawable();
			if (drawable instanceof AsyncDrawable)
				return ((AsyncDrawable) drawable).getTask();
		}	
		return null;
	}
	
	private void storeInCache(String url, Bitmap bitmap) {
		if (cache != null)
			cache.put(url, bitmap);
	}
	
	@Override
	protected Bitmap doInBackground(String... args) {
		url = args[0];
		
		if (isCancelled())
			return null;
		
		Bitmap bitmap = null;

		try {
			final HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpProtocolParams.setUserAgent(params, "CatalogApp/1.2.0-B");

			final HttpGet get = new HttpGet(url);
			final HttpClient client = new DefaultHttpClient(params);

			if (isCancelled())
				return null;

			final HttpResponse response = client.execute(get);

			if (isCancelled())
				return null;

			// Only a 200 reply is decoded. Any other status, or an IOException, leaves bitmap
			// null, so nothing is cached and null is returned.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final byte[] bytes = EntityUtils.toByteArray(response
						.getEntity());
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} catch (IOException ignore) {}
		if (bitmap != null)
			this.storeInCache(url, bitmap);
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled())
			bitmap = null;
		if (imageViewRef == null)
			return;
		if (bitmap != null) {
			final ImageView view = imageViewRef.get();
			if ((this == getLoaderTask(view) && view != null) ||
					(!this.strictTarget && view != null)) {
                    view.setImageBitmap(bitmap);
			}
		}	
	}

	/**
	 * A special Drawable that will be attached to the ImageView while the
	 * download is in progress. It keeps a reference to the task that is
	 * currently loading.
	 */
	public static class AsyncDrawable extends ColorDrawable {
		/**
		 * Weak, so getTask() returns null once the task has been collected.
		 */
		private final WeakReference<BitmapLoadTask> taskRef;
		
		public AsyncDrawable(Resources res, int color, BitmapLoadTask task) {
			super(color);
			taskRef = new WeakReference<BitmapLoadTask>(task);
		}

		public BitmapLoadTask getTask() {
			return taskRef.get();
		}
	}
}
