// Stand-in for the android-spinnerwheel library
// (antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter): wheel items that show a text, in a
// plain TextView or in a layout (itemResource) holding a TextView (itemTextResource; 0 when the
// layout's root is the TextView).
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** itemResource value for a plain TextView built in code. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(18);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                text.setPadding(0, pad, 0, pad);
                convertView = text;
            } else {
                convertView = inflater.inflate(itemResourceId, parent, false);
            }
        }
        View text = itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId);
        // A view that is not a TextView is skipped here, while the library's adapter throws
        // IllegalStateException for it.
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return convertView;
    }
}
