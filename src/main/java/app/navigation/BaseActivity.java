package app.navigation;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.altevan.app.R;
import com.altevan.app.activity.PrefActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled items return true to stop further dispatch; anything else goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menuSearch:
                onSearchRequested();
                return true;

            case R.id.menuSettings:
                startActivity(new Intent(this, PrefActivity.class));
                return true;

            case android.R.id.home:
                navigateUp();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Subclasses override this to choose their own up target; returning null falls back to the
     * parent activity declared in the manifest. When a source activity was passed in as "src",
     * up navigates to that activity, reusing it if it is already running instead of starting a
     * new one.
     */
    protected Intent getUpIntent() {
        String src = getIntent().getStringExtra("src");
        if (src == null) {
            return null;
        }
        // src holds a fully qualified class name, as passed to createIntent; it is resolved within
        // this app's package.
        Intent intent = new Intent().setComponent(new ComponentName(this, src));
        // CLEAR_TOP with SINGLE_TOP reuses a running instance and hands it this intent instead of
        // recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /*
     * Navigate "up" the application activity hierarchy and finish the activity, creating a new task
     * with a synthesized back stack where needed.
     */
    protected void navigateUp() {
        // The source "finish" (an item opened from a search suggestion) has no screen to go up to.
        if ("finish".equals(getIntent().getStringExtra("src"))) {
            finish();
            return;
        }
        Intent upIntent = getUpIntent();
        if (upIntent == null) {
            upIntent = NavUtils.getParentActivityIntent(this);
        }

        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task when navigating up,
            // with a synthesized back stack.
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            // This activity is part of this app's task, so simply navigate up to the logical parent activity.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This code adds the extra only when staying in the current task, so the parent can
            // tell it was reached by up navigation; the synthesized stack does not get it from
            // here.
            upIntent.putExtra("backnav", true);
            startActivity(upIntent);
            // Finishing after the start removes this activity, so back does not return to it.
            finish();
        }
    }
}
