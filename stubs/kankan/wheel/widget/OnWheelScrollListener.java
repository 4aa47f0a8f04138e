/*
 * Stand-in for the kankan.wheel.widget wheel picker (not served by any registry): told when the
 * user starts dragging a WheelView and when the wheel has come to rest on an item again.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
