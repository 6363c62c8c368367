/*
 * Runs CameraSupport22 against Robolectric's shadow camera list, which each test fills through
 * addCamera. The tests check front-camera detection, the camera count, the direction read from
 * each camera's info, and opening a camera by id.
 */
package jp.co.vellato.android.extension.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * CameraSupport22 on a device whose cameras the test adds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSupport22Test {

	/**
	 * Only facing is set on the info; the index given here is the id that getCameraInfo and
	 * openWithCameraID look up.
	 */
	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Test
	public void frontCameraIsFoundAndEachFacingRead() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		assertTrue(CameraSupport22.isFrontCameraEnable());

		CameraSupport22 support = CameraSupport22.getInstance();
		assertEquals(2, support.getNumberOfCameras());
		// A single info object is reused, and each getCameraInfo call overwrites it with that
		// camera's facing.
		CameraSupport22.CameraInfo22 info = support.createCameraInfo22();
		assertTrue(support.getCameraInfo(0, info));
		assertEquals(CameraSupport22.CAMERA_BACK, support.getDirectionOfCameraInfo(info));
		assertTrue(support.getCameraInfo(1, info));
		assertEquals(CameraSupport22.CAMERA_FRONT, support.getDirectionOfCameraInfo(info));
	}

	@Test
	public void backCameraAloneIsNoFrontCamera() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		// With only a back camera registered, no front camera is reported.
		assertFalse(CameraSupport22.isFrontCameraEnable());
	}

	@Test
	public void opensACameraById() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera camera = CameraSupport22.getInstance().openWithCameraID(0);
		assertNotNull(camera);
		// Released so the opened camera is not left held.
		camera.release();
	}
}
