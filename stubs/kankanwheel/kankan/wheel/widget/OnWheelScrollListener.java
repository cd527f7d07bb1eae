/*
 * Stand-in for the kankan android-wheel library's OnWheelScrollListener. Written from its callers.
 */
package kankan.wheel.widget;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
