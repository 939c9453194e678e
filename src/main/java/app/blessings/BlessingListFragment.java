/*
 * Shows a fixed, sectioned list of blessings and reports the code of the tapped one to the hosting
 * activity. A static array mixes String section headings with Blessing entries, and the adapter
 * turns each String into a disabled header row and each Blessing into a normal row showing its
 * title. Clicks are resolved by indexing that same array, so list position and array index must
 * stay equal. The activity becomes the listener in onAttach and is replaced by a do-nothing
 * listener in onDetach, so a click always has a target.
 */
package app.blessings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import app.db.DatabaseHelper;
import app.views.ViewHolder;

import com.altevan.app.AltevanApp;
import com.altevan.app.R;

public class BlessingListFragment extends ListFragment
{

    private DatabaseHelper repository;
    private ListAdapter adapter;
    /**
     * Starts as, and returns to, the no-op listener so a click before onAttach or after onDetach
     * is ignored.
     */
    private OnBlessingSelectedListener listener = noOpListener;

    private static OnBlessingSelectedListener noOpListener = new OnBlessingSelectedListener()
    {
        @Override
        public void onBlessingSelected(String dbName, String identifier)
        {
        }
    };

    // @formatter:off
    public interface OnBlessingSelectedListener
    {
        /**
         * From this fragment dbName is always "altevan" and identifier is a blessing's short code
         * such as "hlmh".
         */
        void onBlessingSelected(String dbName, String identifier);
    }

    // @formatter:off
    private static final Object[] items = new Object[]{
        "Before Eating",
            new Blessing("Hamotzi Lechem Min Ha'aretz", "hlmh"),
            new Blessing("Borei Minei Mezonos", "bmm"),
            new Blessing("Borei Pri Hagaphen", "bphg"),
            new Blessing("Borei Pri Ha'eitz", "bphe"),
            new Blessing("Borei Pri Ha'adama", "bphd"),
            new Blessing("Shehakol Ni'yeh Bedvoro", "snb"),
        "After Eating",
            new Blessing("Bentching", "bnt"),
            new Blessing("Me'en Shalosh", "ahm"),
            new Blessing("Borei Nefashos", "bnr"),
        "On Smells",
            new Blessing("Borei Atzei Besamim", "atzei"),
            new Blessing("Borei Isvei Besamim", "isvei"),
            new Blessing("Borei Minei Besamim", "minei"),
    };
    // @formatter:on

    public static BlessingListFragment newInstance()
    {
        BlessingListFragment f = new BlessingListFragment();
        return f;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        // Headers are disabled by the adapter, but this check still keeps a String from being cast
        // to Blessing; e.g. position 1 sends "hlmh" while position 0, "Before Eating", sends
        // nothing.
        if(items[position] instanceof Blessing)
        {
            listener.onBlessingSelected("altevan", ((Blessing) items[position]).code);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // OnBlessingSelectedListener, so every host must.
        listener = (OnBlessingSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        repository = ((AltevanApp) getActivity().getApplication()).getHelper();

        adapter = new BlessingAdapter(getActivity());

        setListAdapter(adapter);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = noOpListener;
    }

    // @formatter:off
    private static class Blessing
    {
        public String title;
        public String code;

        public Blessing(String title, String code)
        {
            this.title = title;
            this.code = code;
        }
    }
    // @formatter:on

    public static class BlessingAdapter extends BaseAdapter
    {

        private LayoutInflater inflater;

        public BlessingAdapter(Context context)
        {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return items.length;
        }

        @Override
        public Object getItem(int position)
        {
            return items[position];
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is just the array index, so it matches position.
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Type 1 marks a String header and 0 a Blessing; getView and isEnabled both branch on
            // this, and both values must stay below the 2 from getViewTypeCount.
            return items[position] instanceof String ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final int type = getItemViewType(position);
            ViewHolder holder;

            // ListView recycles views per view type, so a non-null convertView already has the
            // right layout and a ViewHolder tag.
            if(convertView == null)
            {
                convertView = inflater.inflate(
                        type == 1 ? R.layout.list_siddur_header : R.layout.list_siddur,
                        parent,
                        false);
                holder = new ViewHolder();
                // Both layouts must contain a TextView with id list_ttl, since one ViewHolder
                // shape serves both row types.
                holder.title = (TextView) convertView.findViewById(R.id.list_ttl);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(
                    type == 1 ? ((String) getItem(position)) : ((Blessing) getItem(position)).title);

            return convertView;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Disabled header rows cannot be clicked or selected.
            return getItemViewType(position) != 1;
        }

    }

}
