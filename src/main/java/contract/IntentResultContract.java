/*
 * Wraps a result code and an optional intent into an ActivityResult without checking either.
 */
package contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import runtime.ConstructorMarker;

public final class IntentResultContract extends ResultContract<Intent, ActivityResult> {

    public static final Companion INSTANCE = new Companion(null);

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * Ignores the marker and delegates to the private constructor; INSTANCE is built through
         * it.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
