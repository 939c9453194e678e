/*
 * Loads one resource through ItemLoader (loader id 1), using the type and id taken from saved
 * state or the arguments, and then fills the inflated views in updateViews. updateViews is called
 * from onCreateView and from onLoadFinished. It does nothing until both the views and the item
 * exist, so whichever of the two arrives last draws the content. The selected section id
 * (nusachId) is kept in saved state and also in the default SharedPreferences as the last choice.
 * The reading position inside the CompoundView is saved as a SavedState and reapplied on the first
 * global layout after a restore. Whether the image loads depends on the "loadPictures" preference
 * and on Wi-Fi.
 */
package app.blessings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.altevan.app.AltevanApp;
import com.altevan.app.R;
import com.altevan.app.activity.ItemActivity;
import com.altevan.app.widgets.LoadingWidget;
import com.altevan.hbook.CompoundView;

import app.html.HtmlTagHandler;
import app.catalog.BitmapLoadTask;
import app.catalog.ItemLoader;
import app.db.DatabaseHelper;
import app.model.AltevanResource;
import app.model.Resource;
import app.net.PrefsCommitter;
import app.net.TaskRunner;
import app.text.FontCache;

import java.util.concurrent.RejectedExecutionException;

/**
 * Shows one resource from ItemLoader. It is shown either as HTML text or, for a AltevanResource
 * with sections, in the CompoundView with a spinner to pick a section.
 */
public class ItemFragment extends Fragment implements LoaderManager.LoaderCallbacks<Resource>, LoadingWidget.RetryListener, AdapterView.OnItemSelectedListener, ViewTreeObserver.OnGlobalLayoutListener {
	
	private SharedPreferences prefs;
	private ConnectivityManager connectivityManager;
	private DatabaseHelper dbHelper;
	
	private String itemType;
	private String itemId;
	private Resource item;
	/**
	 * Holds a restored scroll position until a layout pass has given the CompoundView a position.
	 * onGlobalLayout applies it and then clears it.
	 */
	private CompoundView.SavedState pendingScrollState;
	private View rootView;
	private LoadingWidget loadingWidget;
	private TextView titleView;
	private TextView contentView;
	private ScrollView scrollView;
	private TextView updatedView;
	private CompoundView compoundView;
	private Spinner nusachSpinner;
	private ImageView imageView;
	/**
	 * Id of the section shown in the CompoundView. It is null until updateViews picks one, unless
	 * saved state supplied it.
	 */
	private String nusachId;

	public ItemFragment() {}
	
	private void updateViews() {
		
		// The views exist only after onCreateView. onLoadFinished can arrive before that, and
		// onCreateView then calls this method again.
		if (rootView == null) {
			return;
		}
		
		if (item != null) {
			titleView.setText(item.getTitle());
			// An item whose isEmpty returns true is shown as its subtitle, rendered from HTML into
			// the plain TextView, instead of in the CompoundView.
			if (item.isEmpty()) {
				Spanned spanned = Html.fromHtml(item.getSubtitle(), null, new HtmlTagHandler());
				SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
				URLSpan[] urlSpans = builder.getSpans(0, spanned.length(), URLSpan.class);
				// relative links open inside the app
				for (int i = 0, len = urlSpans.length; i < len; i++) {
					String url = urlSpans[i].getURL();
					// Absolute http and https links keep their default span. Any other link, for
					// example "foo/bar", gets a span that opens ItemActivity inside this app with
					// that Uri.
					if (url.startsWith("http://") || url.startsWith("https://")) {
						continue;
					}

					URLSpan span = new URLSpan(url) {

						@Override
						public void onClick(View widget) {
							Uri uri = Uri.parse(this.getURL());
							Intent intent = ItemActivity.createIntent(widget.getContext(), ItemActivity.class.getName(), uri);
							ItemFragment.this.startActivity(intent);
						}
					};

					// Start and end are read before removeSpan, because a detached span reports
					// -1. The replacement span covers the same range as the original.
					int start = builder.getSpanStart(urlSpans[i]);
					int end = builder.getSpanEnd(urlSpans[i]);
					builder.removeSpan(urlSpans[i]);
					builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// drop the trailing newline
				int len = builder.length();
				if (len > 0 && builder.charAt(len - 1) == '\n') {
					builder.delete(len - 1, len);
				}

				contentView.setVisibility(View.VISIBLE);
				compoundView.setVisibility(View.GONE);
				contentView.setText(builder);
				// LinkMovementMethod is what makes the spans in the TextView respond to clicks.
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (item instanceof AltevanResource) {
				AltevanResource bItem = (AltevanResource) item;
				if (bItem.sections != null) {
					contentView.setVisibility(View.GONE);
					compoundView.setVisibility(View.VISIBLE);
					compoundView.setFont(FontCache.getFont(getActivity(), R.drawable.fb, R.raw.fb), true);
					// With more than one section, a spinner offers the choice. With exactly one,
					// that section is shown directly. With zero, no text is set and the spinner is
					// hidden.
					if (bItem.sections.length > 1) {
						ArrayAdapter<AltevanResource.Section> adapter = new ArrayAdapter<AltevanResource.Section>(getActivity(), android.R.layout.simple_spinner_item, bItem.sections);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						nusachSpinner.setAdapter(adapter);
						nusachSpinner.setOnItemSelectedListener(this);
						nusachSpinner.setVisibility(View.VISIBLE);
						// A nusachId from saved state wins. Otherwise the last section saved in
						// preferences is used if this item has it, and failing that the first
						// section. The spinner starts at index 0, so the first-section case needs
						// no setSelection call.
						if (nusachId == null) {
							String nusach = getSavedNusachId();
							if (nusach != null && bItem.hasSection(nusach)) {
								nusachId = nusach;
								int index = bItem.indexOf(nusach);
								nusachSpinner.setSelection(index);
							} else {
								nusachId = bItem.sections[0].id;
							}
						} else {
							int index = bItem.indexOf(nusachId);
							nusachSpinner.setSelection(index);
						}
						showNusach(bItem);
					} else {
						if (bItem.sections.length == 1) {
							nusachId = bItem.sections[0].id;
							showNusach(bItem);
						}
						nusachSpinner.setVisibility(View.GONE);
					}
				}
			}
			
			// lastUpdated is in seconds and DateFormat expects milliseconds, so 1500000000 becomes
			// 1500000000000.
			CharSequence time = DateFormat.format("MM/dd/yyyy", item.lastUpdated * 1000L);
			updatedView.setText("Last updated: "+ time);
			if (item.imageUrl != null) {
				// "3" loads the image always, and "2" (the default) only on a connected Wi-Fi
				// network. The returns skip the GONE line below. Any other value, or a missing
				// imageUrl, hides the image.
				String setting = prefs.getString("loadPictures", "2");
				if (setting.equals("3")) {
					loadImage(item.imageUrl, imageView);
					imageView.setVisibility(View.VISIBLE);
					return;
				} else if (setting.equals("2")) {
					NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (info != null && info.isConnected()) {		
						loadImage(item.imageUrl, imageView);
						imageView.setVisibility(View.VISIBLE);
						return;
					}
					return;
				}
			}
			imageView.setVisibility(View.GONE);
		}
	}
	
	private void showNusach(AltevanResource item) {
		
		// When resolveText returns null, the CompoundView keeps whatever text it showed before.
		String text = item.resolveText(nusachId);
		if (text != null) {
			compoundView.setText(text);
		}
	}
	
	private String getSavedNusachId() {
		
		return prefs.getString("lastNusachId", null);
	}
	
	private void loadImage(String url, ImageView imageView) {
		
		// request the image scaled to size 175
		url += "=s175";
		// A new task is started only when cancelPotentialLoad returns true. The suffixed URL is
		// used both for that check and for the download.
		if (BitmapLoadTask.cancelPotentialLoad(url, imageView)) {
			BitmapLoadTask task = new BitmapLoadTask(imageView, null, true);
			// The placeholder drawable holds the task, which ties the ImageView to the load that
			// will fill it.
			BitmapLoadTask.AsyncDrawable drawable = new BitmapLoadTask.AsyncDrawable(getResources(), 0xFFFFFACD, task);
			imageView.setImageDrawable(drawable);
			try {
				TaskRunner.executeStringTask(task, url);
			} catch (RejectedExecutionException e) {}
		}
	}

	/**
	 * The "type" and "id" keys must match the ones read back in onCreate.
	 */
	public static ItemFragment newInstance(String type, String id) {
		ItemFragment fragment = new ItemFragment();

		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("id", id);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	private void saveNusachId(String nusachId) {
		
		SharedPreferences.Editor editor = prefs.edit();
		// The key must match the one getSavedNusachId reads.
		editor.putString("lastNusachId", nusachId);
		PrefsCommitter.applyEdits(editor);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menuShare:
	        // Before the item has loaded, Share does nothing, but the menu event is still reported
	        // as handled.
	        if (this.item != null) {
	        	Intent intent = new Intent(Intent.ACTION_SEND);
	        	intent.setType("text/plain");
	        	intent.putExtra(Intent.EXTRA_SUBJECT, "Blessings.example");
	        	intent.putExtra(Intent.EXTRA_TEXT, this.item.getTitle() +" "+ this.item.getUrl());
	        	startActivity(Intent.createChooser(intent, "Share"));
	        }
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// onCreate reads id and type back before looking at the arguments. That way the id of the
		// loaded resource survives recreation.
		outState.putString("id", itemId);
		outState.putString("type", itemType);
		if (nusachId != null) {
			outState.putString("nusach", nusachId);
		}
		// Position is saved only while the CompoundView is visible and the top of the scroll view
		// falls inside it. For example, with the view spanning 300 to 2300 and scrollY at 800,
		// localY is 500, and positionAt(500) produces the saved state.
		if (scrollView != null && compoundView != null && compoundView.getVisibility() == View.VISIBLE) {
			int scrollY = scrollView.getScrollY();
			if (scrollY > compoundView.getTop() && scrollY < compoundView.getBottom()) {
				int localY = scrollY - compoundView.getTop();
				CompoundView.SavedState state = compoundView.positionAt(localY);
				compoundView.offsetOf(state);
				outState.putParcelable("hViewScrollState", state);
			}
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		
		super.onViewStateRestored(savedInstanceState);
		
		if (savedInstanceState != null) {
			CompoundView.SavedState state = savedInstanceState.getParcelable("hViewScrollState");
			if (state != null) {
				// The state is kept until layout, because the CompoundView has no top position
				// before layout runs.
				pendingScrollState = state;
			}
		}
	}

	@Override
	public void onLoadFinished(Loader<Resource> loader, Resource item) {
		
		// A null result shows the error state, from which onRetry can reload.
		this.item = item;
		if (item != null) {
			loadingWidget.hide();
		} else {
			loadingWidget.showDefaultError();
		}
		
		if (this.item != null) {
			// itemId is replaced by the id of the loaded resource, so that is the id written in
			// onSaveInstanceState.
			itemId = this.item.id;
		}
		
		updateViews();
	}

	@Override
	public void onLoaderReset(Loader<Resource> loader) {}

	/**
	 * restartLoader is used instead of initLoader, so the failed result is discarded and
	 * ItemLoader runs again with the current itemType and itemId.
	 */
	@Override
	public void onRetry() {
		
		// restart the item loader
		getLoaderManager().restartLoader(1, null, this);
	}

	@Override
	public Loader<Resource> onCreateLoader(int id, Bundle args) {
		
		// loadingWidget is null when the loader is created before onCreateView has run.
		if (loadingWidget != null) {
			loadingWidget.showLoading();
		}
		
		// The application context is passed so that the loader holds no reference to the activity.
		return new ItemLoader(getActivity().getApplicationContext(), dbHelper, itemType, itemId);
	}
	
	/**
	 * The loader starts here, after onCreate has set the itemType and itemId that onCreateLoader
	 * reads.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// start the item loader
		getLoaderManager().initLoader(1, null, this);
	}
	
	@Override
	public void onGlobalLayout() {
		
		// This runs on every layout pass until a pending state has been applied. After that the
		// listener is removed and the state cleared, so later layouts do not scroll back. Example:
		// offsetOf returns 500 and the CompoundView top is 300, so the scroll view moves to 800.
		if (pendingScrollState != null && compoundView != null && scrollView != null) {
			int localY = compoundView.offsetOf(pendingScrollState);
			int scrollY = localY + compoundView.getTop();
			scrollView.scrollTo(0, scrollY);
			scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			pendingScrollState = null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// Spinner positions index sections directly, because the spinner's adapter is built from
		// the same array.
		if (item != null && item instanceof AltevanResource) {
			AltevanResource bItem = (AltevanResource) item;
			AltevanResource.Section section = bItem.sections[position];
			nusachId = section.id;
			// Each selection is stored as the last choice, and updateViews uses it for other items
			// that have a section with the same id.
			saveNusachId(nusachId);
			showNusach(bItem);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Activity activity = getActivity();
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		dbHelper = ((AltevanApp) activity.getApplication()).getHelper();
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Saved state is read first. The arguments supply the type and id only when no saved id
		// exists, which relies on the fragment having been created with newInstance.
		if (savedInstanceState != null) {
			itemId = savedInstanceState.getString("id");
			itemType = savedInstanceState.getString("type");
			nusachId = savedInstanceState.getString("nusach");
			Log.e("GOT HERE", "NOW - "+ nusachId);
		}
		
		Bundle args = getArguments();
		if (itemId == null && args.containsKey("id")) {
			itemType = args.getString("type");
			itemId = args.getString("id");
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	 	 inflater.inflate(R.menu.menuitem, menu);
	     super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_item, container, false);
		
		loadingWidget = (LoadingWidget) rootView.findViewById(R.id.loadingWidget);
		loadingWidget.setOnRetryListener(this);
		titleView = (TextView) rootView.findViewById(R.id.itemTitle);
		contentView = (TextView) rootView.findViewById(R.id.itemContent);
		scrollView = (ScrollView) rootView.findViewById(R.id.itemScroll);
		// Registered before any data arrives, so that onGlobalLayout can apply a restored scroll
		// position once the content has been laid out.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		updatedView = (TextView) rootView.findViewById(R.id.itemUpdated);
		nusachSpinner = (Spinner) rootView.findViewById(R.id.itemSpinner);
		compoundView = (CompoundView) rootView.findViewById(R.id.itemHView);
		imageView = (ImageView) rootView.findViewById(R.id.itemImage);
		
		// Draws the item right away if the loader delivered it before this view existed.
		updateViews();
		return rootView;
	}
}
