package com;

/** A listener to receive camera motion updates. */
public interface CameraMotionListener {

	/**
	 * Called when camera motion events occur.
	 *
	 * @param timeUs The time of the motion, in microseconds.
	 * @param referenceRotationRadians The rotation of the camera.
	 */
	void onCameraMotion(long timeUs, float[] referenceRotationRadians);

	/** Called when the camera motion state is reset. */
	void onCameraMotionReset();
}
