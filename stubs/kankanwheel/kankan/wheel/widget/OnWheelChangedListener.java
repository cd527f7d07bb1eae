/*
 * Stand-in for the kankan android-wheel library's OnWheelChangedListener. Written from its callers.
 */
package kankan.wheel.widget;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
