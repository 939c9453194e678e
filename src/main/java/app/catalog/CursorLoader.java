package app.catalog;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Owns the cursor it last passed on and closes it when it is replaced or when onReset() runs.
 */
public abstract class CursorLoader extends AsyncTaskLoader<Cursor> {

	private Cursor cursor;

	public CursorLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Cursor cursor) {
		// When isReset() is true, an arriving cursor is closed at once instead of kept.
		if (isReset()) {
			if (cursor != null)
				cursor.close();
			return;
		}
		// The old cursor is closed only after the new one is passed on. It is never closed when
		// onStartLoading() sends the same cursor again.
		Cursor oldCursor = this.cursor;
		this.cursor = cursor;
		if (isStarted())
			super.deliverResult(cursor);
		// The replaced cursor is no longer needed once the new one is delivered
		if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed())
			oldCursor.close();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		cursor = null;
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null)
			deliverResult(cursor);
		if (takeContentChanged() || cursor == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
