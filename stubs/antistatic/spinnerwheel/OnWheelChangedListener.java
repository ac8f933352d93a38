// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel.OnWheelChangedListener):
// hears the wheel's current item change.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
