/*
 * Returns a MotionEvent's action with the pointer-index bits masked off.
 */
package app.text;

import android.view.MotionEvent;

public class MotionActions {

    public static int getActionMasked(MotionEvent motionEvent) {
        return motionEvent.getActionMasked();
    }
}
