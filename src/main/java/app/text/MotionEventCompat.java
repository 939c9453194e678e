/*
 * Forwards getActionMasked to MotionActions, adding nothing of its own.
 */
package app.text;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int getActionMasked(MotionEvent me) {
        return MotionActions.getActionMasked(me);
    }
}
