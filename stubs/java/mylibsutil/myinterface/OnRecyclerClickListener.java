// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.myinterface;

import android.view.View;

public interface OnRecyclerClickListener<T> {
    void onItemClicked(int position, View view, T item);
}
