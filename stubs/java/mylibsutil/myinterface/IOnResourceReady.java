// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.myinterface;

import android.graphics.Bitmap;

/** Result of ExtraUtils.displayImage (called on the main thread). */
public interface IOnResourceReady {
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();
}
