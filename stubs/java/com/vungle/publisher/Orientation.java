package com.vungle.publisher;

/**
 * Stand-in for Vungle's ad orientations.
 */
public enum Orientation {
	autoRotate
}
