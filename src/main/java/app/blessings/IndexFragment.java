/*
 * Shows a list that is either a fixed array of letter strings (type 1) or the tags produced by
 * TagListLoader (type 2), and reports each clicked row to the host activity through IndexListener.
 * newInstance stores the type in the arguments. onCreate reads the type, builds the first adapter
 * and, for type 2, starts loader 0, whose result replaces that adapter in onLoadFinished. Clicks
 * go to the activity between onAttach and onDetach and to a no-op listener at other times.
 */
package app.blessings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.altevan.app.AltevanApp;

import app.catalog.TagListLoader;
import app.db.DatabaseHelper;

import java.util.ArrayList;

public class IndexFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList<String>> {
	
	/**
	 * The host activity must implement this, because onAttach casts the activity to it and a host
	 * without it fails with ClassCastException.
	 */
	public static interface IndexListener {
		public void onItemSelected(int type, String item);
	}
	
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
								             "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "Y", "Z"};
	/**
	 * Used as the listener whenever no activity is attached, so onListItemClick never needs a null
	 * check.
	 */
	private static IndexListener NO_OP_LISTENER = new IndexListener() {
		
		@Override
		public void onItemSelected(int type, String item) {}
	};
	
	private DatabaseHelper dbHelper;
	private IndexListener listener = NO_OP_LISTENER;
	private ArrayAdapter<String> adapter;
	private int type;
	
	/**
	 * Stores the type under "type", the key onCreate requires. 1 gives the letter list and 2 gives
	 * the tag list.
	 */
	public static IndexFragment newInstance(int type) {
		IndexFragment fragment = new IndexFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	public IndexFragment() {}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		String item = null;
		if (type == 1) {
			// The position indexes LETTERS directly, because the type 1 adapter is built from this
			// same array.
			item = LETTERS[position];
		} else if (type == 2) {
			// The row is read from the adapter because onLoadFinished may have swapped in a new
			// adapter holding the loaded tags.
			item = adapter.getItem(position);
		}
		listener.onItemSelected(type, item);
	}
	
	@Override
	public void onLoadFinished(Loader<ArrayList<String>> loader, ArrayList<String> tags) {
		
		// A null result keeps the empty adapter from onCreate. Each non-null result builds a fresh
		// adapter, so the adapter field always matches the rows the user sees.
		if (tags != null) {
			adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, tags);
			setListAdapter(adapter);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<ArrayList<String>> loader) {
		
		// Empties whichever adapter is current, so the list no longer shows data from the reset
		// loader.
		adapter.clear();
	}
	
	@Override
	public Loader<ArrayList<String>> onCreateLoader(int id, Bundle args) {
		
		// Only loader id 0 is ever started here, so id and args are not consulted.
		return new TagListLoader(getActivity(), dbHelper);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		listener = (IndexListener) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		// The application must be an AltevanApp. Its helper is passed to the tag loader.
		dbHelper = ((AltevanApp) activity.getApplication()).getHelper();
		Bundle args = getArguments();
		// The key is missing when the fragment was built without newInstance.
		if (!args.containsKey("type")) {
			throw new IllegalStateException("No type!");
		}
		
		type = args.getInt("type");
		if (type == 1) {
			adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, LETTERS);
		} else if (type == 2){
			adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
			// the tag list is filled by the loader
			getLoaderManager().initLoader(0, null, this);
		}
		setListAdapter(adapter);
	}
	
	@Override
	public void onDetach() {
		
		super.onDetach();
		// Restores the no-op listener so that a late click cannot reach an activity that has gone.
		listener = NO_OP_LISTENER;
	}
}
