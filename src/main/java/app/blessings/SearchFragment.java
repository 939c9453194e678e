/*
 * Lists catalog items for one of five query modes chosen by the "type" argument and reports the
 * tapped item's id to the hosting activity. onCreate reads the type and query text and builds a
 * cursor adapter; onActivityCreated starts a loader whose id is the type, and onCreateLoader picks
 * the loader class for it while the loading widget shows progress. onLoadFinished swaps the cursor
 * in and hides the widget, or shows an error whose retry restarts the same loader. A button opens
 * the request screen, and the host activity is the item listener between onAttach and onDetach.
 */
package app.blessings;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import app.catalog.BrowseItemsLoader;
import app.catalog.NewItemsLoader;
import app.catalog.PopularItemsLoader;
import app.catalog.SearchLoader;
import app.catalog.TagItemsLoader;
import app.db.DatabaseHelper;

import com.altevan.app.AltevanApp;
import com.altevan.app.R;
import com.altevan.app.activity.RequestActivity;
import com.altevan.app.widgets.LoadingWidget;

import java.util.Locale;

public class SearchFragment
    extends ListFragment
    implements
        LoaderCallbacks<Cursor>,
        LoadingWidget.RetryListener,
        OnClickListener
{
    /**
     * Selects the loader class in onCreateLoader and also serves as the loader id.
     */
    private int searchType;
    /**
     * Query text used by types 1 to 3; types 4 and 5 pass null instead.
     */
    private String query;
    private DatabaseHelper repository;
    /**
     * Starts, and after onDetach returns to, a no-op listener so item clicks outside attachment do
     * nothing.
     */
    private OnSearchItemListener listener = noOpListener;
    private SimpleCursorAdapter adapter;
    private LoadingWidget loadingWidget;

    private static OnSearchItemListener noOpListener       = new OnSearchItemListener() {
        @Override
        public void onItemSelected(String itemId)
        {
        }
    };

    public interface OnSearchItemListener
    {
        void onItemSelected(String itemId);
    }

    public static SearchFragment newInstance(int type, String data)
    {
        SearchFragment f = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("data", data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The id is the cursor row's _id as supplied by the cursor adapter, sent as a decimal
        // string, e.g. 42 becomes "42".
        listener.onItemSelected(Long.toString(id));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor results)
    {
        // swapCursor does not close the old cursor; the loader manages the cursors it delivers.
        adapter.swapCursor(results);

        // A null cursor is treated as a failed load and brings up the error view with its retry
        // option.
        if(results != null)
            loadingWidget.hide();
        else
            loadingWidget.showDefaultError();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        adapter.swapCursor(null);
    }

    @Override
    public void onRetry()
    {
        // Discards the failed loader and calls onCreateLoader again for the same type; no args are
        // needed.
        getLoaderManager().restartLoader(searchType, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Called here so both the first load and each retry show progress; loadingWidget already
        // exists, as onCreateView runs before onActivityCreated starts the loader.
        loadingWidget.showLoading();

        switch(searchType)
        {
            case 1:
                return new SearchLoader(getActivity(), repository, query);
            case 2:
                // Browse and tag text is lowercased with a fixed locale so the result does not
                // vary with the device language, e.g. "Dairy" becomes "dairy".
                return new BrowseItemsLoader(getActivity(), repository, query.toLowerCase(Locale.US));
            case 3:
                return new TagItemsLoader(getActivity(), repository, query.toLowerCase(Locale.US));
            case 4:
                return new PopularItemsLoader(getActivity(), repository, null);
            case 5:
                return new NewItemsLoader(getActivity(), repository, null);
            default:
                return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // With the type as id, initLoader reuses a loader surviving recreation and its cursor
        // instead of querying again.
        getLoaderManager().initLoader(searchType, null, this);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // OnSearchItemListener.
        listener = (OnSearchItemListener) activity;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.requestButton)
        {
            startActivity(RequestActivity.createIntent(getActivity()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        repository = ((AltevanApp) getActivity().getApplication()).getHelper();

        Bundle args = getArguments();
        // A missing "type" is fatal here, while a missing "data" simply reads as null.
        if(!args.containsKey("type"))
        {
            throw new IllegalStateException("No type!");
        }
        searchType = args.getInt("type");
        query = args.getString("data");

        adapter = new SimpleCursorAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                null,
                new String[]{"name"},
                new int[]{android.R.id.text1},
                0);

        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder()
        {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex)
            {
                // Returning false leaves any other view to the adapter's default binding.
                if(view.getId() != android.R.id.text1)
                    return false;

                TextView textView = (TextView) view;
                // With company "X" and name "Y" the row shows "X - Y"; a null company shows just
                // the name.
                String org = DatabaseHelper.getCursorString(cursor, "company");
                String text = cursor.getString(columnIndex);
                if(org != null)
                {
                    text = org + " - " + text;
                }

                textView.setText(text);
                return true;
            }
        });

        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(
                R.layout.fragment_search,
                container,
                false);

        // Must be set up before the loader starts, since onCreateLoader calls showLoading on it
        // and onRetry is wired through it.
        loadingWidget = (LoadingWidget) v.findViewById(R.id.loadingWidget);
        loadingWidget.setOnRetryListener(this);

        ((Button) v.findViewById(R.id.requestButton))
                .setOnClickListener(this);

        return v;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = noOpListener;
    }
}
