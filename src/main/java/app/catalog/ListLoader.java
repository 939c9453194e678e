package app.catalog;

import android.content.Context;

import java.util.ArrayList;

import v.a_2;

/**
 * Keeps the last list passed through f() so q() can hand it over again.
 */
public abstract class ListLoader<T> extends a_2<ArrayList<T>> {
	private ArrayList<T> items;

	public ListLoader(Context context) {
		super(context);
	}

	@Override
	public void f(ArrayList<T> items) {
		if (j()) {
			return;
		}
		this.items = items;
		if (k())
			super.f(items);
	}

	@Override
	public void E(ArrayList<T> data) {}

	@Override
	protected void p() {
		super.p();
		r();
		// With items cleared, the next q() calls h().
		items = null;
	}

	@Override
	protected void q() {
		if (items != null)
			f(items);
		if (x() || items== null)
			h();
	}

	@Override
	protected void r() {
		b();
	}
}
