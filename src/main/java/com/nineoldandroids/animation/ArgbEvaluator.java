/*
 * Blends two packed ARGB colours by interpolating each 8-bit channel linearly by fraction and
 * packing the channels back into one int.
 */
package com.nineoldandroids.animation;

public final class ArgbEvaluator {

	public static Integer evaluate(float fraction, Object startValue, Integer endValue) {
		// startValue must be an Integer, or this cast throws ClassCastException.
		int startInt = ((Integer) startValue).intValue();
		int startA = 0xFF & startInt >> 24;
		int startR = 0xFF & startInt >> 16;
		int startG = 0xFF & startInt >> 8;
		int startB = startInt & 0xFF;
		int endInt = endValue.intValue();
		int endA = 0xFF & endInt >> 24;
		int endR = 0xFF & endInt >> 16;
		int endG = 0xFF & endInt >> 8;
		int endB = endInt & 0xFF;
		// Example: fraction 0.5 from 0xFF000000 to 0xFFFFFFFF keeps alpha 255 and gives each
		// colour channel 0 + (int)(0.5 * 255) = 127, so the result is 0xFF7F7F7F.
		return Integer.valueOf(startB + (int) (fraction * (endB - startB)) | startA + (int) (fraction * (endA - startA)) << 24
				| startR + (int) (fraction * (endR - startR)) << 16
				| startG + (int) (fraction * (endG - startG)) << 8);
	}
}
