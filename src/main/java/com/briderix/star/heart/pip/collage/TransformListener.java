package com.briderix.star.heart.pip.collage;

/**
 * Receives the callbacks of a {@link TransformGestureHandler}: it picks the item under a touch,
 * reports the item's current transform and applies the transforms the gesture produces.
 */
public interface TransformListener {

	/**
	 * Returns the item under the touch centre, or null when the touch misses every item.
	 */
	Object findTarget(TouchState state);

	/**
	 * Called with the new target when a gesture grabs an item, and with null when it lets go.
	 */
	void onTargetChanged(Object target, TouchState state);

	/**
	 * Called when the last finger lifts from a target without the touch having moved.
	 */
	void onTargetTapped(Object target, TouchState state);

	/**
	 * Fills transform with the target's current position, scale and angle, and with which of
	 * them the gesture may change.
	 */
	void prepareTransform(Object target, ItemTransform transform);

	/**
	 * Applies transform to the target; returns whether the target accepted it.
	 */
	boolean applyTransform(Object target, ItemTransform transform, TouchState state);
}
