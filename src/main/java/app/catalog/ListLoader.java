package app.catalog;

import android.content.Context;

import java.util.ArrayList;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Keeps the last list passed through deliverResult() so onStartLoading() can hand it over again.
 */
public abstract class ListLoader<T> extends AsyncTaskLoader<ArrayList<T>> {
	private ArrayList<T> items;

	public ListLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(ArrayList<T> items) {
		if (isReset()) {
			return;
		}
		this.items = items;
		if (isStarted())
			super.deliverResult(items);
	}

	@Override
	public void onCanceled(ArrayList<T> data) {}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// With items cleared, the next onStartLoading() calls forceLoad().
		items = null;
	}

	@Override
	protected void onStartLoading() {
		if (items != null)
			deliverResult(items);
		if (takeContentChanged() || items== null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
