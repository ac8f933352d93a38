// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel.WheelVerticalView): the
// vertical wheel used in layouts.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
