package app.catalog;

import android.content.Context;
import android.database.Cursor;

import v.a_2;

/**
 * Owns the cursor it last passed on and closes it when it is replaced or when p() runs.
 */
public abstract class CursorLoader extends a_2<Cursor> {

	private Cursor cursor;

	public CursorLoader(Context context) {
		super(context);
	}

	@Override
	public void f(Cursor cursor) {
		// When j() is true, an arriving cursor is closed at once instead of kept.
		if (j()) {
			if (cursor != null)
				cursor.close();
			return;
		}
		// The old cursor is closed only after the new one is passed on. It is never closed when
		// q() sends the same cursor again.
		Cursor oldCursor = this.cursor;
		this.cursor = cursor;
		if (k())
			super.f(cursor);
		// The replaced cursor is no longer needed once the new one is delivered
		if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed())
			oldCursor.close();
	}

	@Override
	public void E(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	@Override
	protected void p() {
		super.p();
		r();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		cursor = null;
	}

	@Override
	protected void q() {
		if (cursor != null)
			f(cursor);
		if (x() || cursor == null)
			h();
	}

	@Override
	protected void r() {
		b();
	}
}
