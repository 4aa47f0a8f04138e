/*
 * Stand-in for the kankan.wheel.widget wheel picker (not served by any registry): told when a
 * WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
