package app.views;

import android.widget.TextView;

/**
 * Holds a list row's views, kept as the row's tag so a recycled row needs no new lookup.
 */
public class ViewHolder {

    public TextView title;
}
