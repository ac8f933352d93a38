// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel.adapters.WheelViewAdapter):
// the items a wheel shows.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index (convertView may be reused), or null outside the items. */
    View getItem(int index, View convertView, ViewGroup parent);
}
