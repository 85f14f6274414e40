// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/** Reported by UtilLib.setOnCustomTouchViewScale* when a press is released inside the view. */
public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}
