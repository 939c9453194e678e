/*
 * Lets the user submit an item request with an email and details, then shows progress, failure or
 * thanks in place of the form. An int state decides what updateView shows; sendRequest moves it to
 * sending, packs the three fields into a Bundle and restarts a loader whose Boolean result moves
 * it to sent or failed. The state and the last request's fields are saved across recreation, and
 * onCreate reconnects to or rebuilds the loader when the fragment was left sending. updateView
 * does nothing until onCreateView has found the views, and onCreateView calls it once they exist.
 */
package app.blessings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import app.catalog.RequestLoader;

import com.altevan.app.R;

public class RequestFragment
    extends Fragment
    implements OnClickListener, LoaderCallbacks<Boolean>
{
    /**
     * The same id is used by restartLoader and initLoader, so a resend replaces the earlier
     * request and a recreated fragment finds the running one.
     */
    private static final int LOADER_ID = 1;
    /**
     * Argument key for text put into the item field by onCreateView.
     */
    private static final String INITIAL_ITEM = "initialItem";

    private EditText itemInput;
    private EditText emailInput;
    private EditText detailsInput;
    private Button sendButton;

    private View contactPart;
    private View loadingPart;
    private View loadingSpinner;
    private TextView errorText;
    private Button retryButton;

    // 0 = not initialized, 1 = form shown, 2 = sending, 3 = failed, 4 = sent
    private int state;
    // The fields of the last request sent, saved with the state
    private Bundle requestArgs;

    private void sendRequest()
    {
        // The sending panel is shown before the fields are read, hiding the form while the loader
        // starts.
        state = 2;
        updateView();

        String item = itemInput.getText().toString();
        String email = emailInput.getText().toString();
        String details = detailsInput.getText().toString();

        Bundle args = new Bundle(3);
        args.putString("item", item);
        args.putString("email", email);
        args.putString("details", details);
        // Kept so onSaveInstanceState can store the fields and onCreate can rebuild the loader
        // from them.
        requestArgs = args;

        // restartLoader drops any earlier loader with this id, so a retry sends the current fields
        // instead of reusing an old result.
        getLoaderManager().restartLoader(LOADER_ID, args, this);
    }

    public static RequestFragment newInstance(String initialItem)
    {
        RequestFragment f = new RequestFragment();
        // With null no arguments are set, and onCreateView leaves the item field as the layout has
        // it.
        if(initialItem != null)
        {
            Bundle args = new Bundle();
            args.putString(INITIAL_ITEM, initialItem);
            f.setArguments(args);
        }
        return f;
    }

    private void clearFields()
    {
        itemInput.setText("");
        emailInput.setText("");
        detailsInput.setText("");
    }

    private void updateView()
    {
        // contactPart is set in onCreateView, so null means the views don't exist yet, e.g. when
        // onCreate reconnects in state 2; onCreateView calls this again once they do.
        if(contactPart == null)
            return;

        switch(state)
        {
            case 2: // sending
                contactPart.setVisibility(View.GONE);
                loadingPart.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.VISIBLE);
                errorText.setText("Sending Request...");
                errorText.setTextColor(
                        getResources().getColor(R.color.GrayLoader));
                retryButton.setVisibility(Button.GONE);
                break;
            case 3: // failed
                contactPart.setVisibility(View.GONE);
                loadingPart.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.GONE);
                errorText.setText("Sending Request Failed");
                errorText.setTextColor(
                        getResources().getColor(R.color.red_dark));
                // One button serves both as retry here and as "Send Another" when sent; onClick
                // tells them apart by state.
                retryButton.setVisibility(Button.VISIBLE);
                retryButton.setText("(retry)");
                break;
            case 4: // sent
                contactPart.setVisibility(View.GONE);
                loadingPart.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.GONE);
                errorText.setText("Thank you!");
                errorText.setTextColor(
                        getResources().getColor(R.color.green_dark));
                retryButton.setVisibility(Button.VISIBLE);
                retryButton.setText("Send Another");

                break;
            // Only the two containers swap; the loading panel's children keep their last settings
            // while hidden.
            case 1: // form shown
                contactPart.setVisibility(View.VISIBLE);
                loadingPart.setVisibility(View.GONE);
                break;
            // State 0 needs no view, since onCreate turns it into 1 before any view exists.
            default:
                break;
        }
    }

    /**
     * Stores state under "mState", the key onCreate reads back; the two must stay in step.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("mState", state);
        // requestArgs is null until a request has been sent, and onCreate then reads back null.
        outState.putBundle("mArgs", requestArgs);
    }

    // Implementation of LoaderCallbacks<Boolean>

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean success)
    {
        // A null result counts as failure, the same as false.
        state = (success != null && success) ? 4 : 3;
        updateView();
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args)
    {
        // sendRequest passes the fields; so does onCreate in state 2 when no loader is left to
        // reconnect to, as after the process was killed. With null args no loader is built here.
        if(args == null)
            return null;
        String item = args.getString("item");
        String email = args.getString("email");
        String details = args.getString("details");
        return new RequestLoader(getActivity().getApplicationContext(), item, email, details);
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader)
    {
    }

    // Implementation of OnClickListener

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.requestSend:
                sendRequest();
                break;

            case R.id.retryButton:
                // Other states do nothing here, as the button is shown only when failed or sent.
                switch(state)
                {
                    case 3: // failed: send again
                        sendRequest();
                        break;
                    case 4: // sent: back to an empty form
                        // clearFields also wipes any item text filled in from the arguments.
                        state = 1;
                        clearFields();
                        updateView();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
        {
            // getInt gives 0 when the key is absent, which the switch below treats as a fresh
            // start.
            state = savedInstanceState.getInt("mState");
            requestArgs = savedInstanceState.getBundle("mArgs");
        }

        switch(state)
        {
            case 0:
                // A fresh fragment starts with the form shown.
                state = 1;
                break;

            // A loader still running takes no args; without one the saved fields send again.
            case 2: // reconnect to the running request
                // initLoader hands back a surviving loader with this id and delivers its result;
                // only without one does it call onCreateLoader.
                getLoaderManager().initLoader(LOADER_ID, requestArgs, this);
                break;

            // States 1, 3 and 4 need no loader; updateView restores their panel from onCreateView.
            default:
                break;
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {

        ViewGroup v = (ViewGroup) inflater.inflate(
                R.layout.fragment_request,
                container,
                false);

        contactPart = v.findViewById(R.id.request_contactPart);
        itemInput = (EditText) v.findViewById(R.id.requestItem);
        if(getArguments() != null)
            itemInput.setText(getArguments().getString(INITIAL_ITEM));
        emailInput = (EditText) v.findViewById(R.id.requestEmail);
        detailsInput = (EditText) v.findViewById(R.id.requestDetails);

        sendButton = (Button) v.findViewById(R.id.requestSend);
        sendButton.setOnClickListener(this);

        loadingPart = v.findViewById(R.id.request_loadingPart);
        loadingSpinner = v.findViewById(R.id.loadingSpinner);
        errorText = (TextView) v.findViewById(R.id.errorText);

        retryButton = (Button) v.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);

        // Applies the state restored or set in onCreate now that the views exist.
        updateView();

        return v;
    }
}
