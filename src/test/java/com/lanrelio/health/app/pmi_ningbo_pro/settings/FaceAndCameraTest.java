/*
 * Checks the face liveness screen and the camera scanning screen under Robolectric with native
 * graphics, feeding them preview frames by hand. setUp logs a user in, grants camera and file
 * access, registers a back camera as id 0 and a front camera as id 1, and gives every media file a
 * one-second length. Each test opens a screen, runs showSurface so the screen's surface callbacks
 * fire as they would once it is shown, reaches the opened Camera by reflection, then pushes NV21
 * frames built by frame through the shadow camera's preview callback.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.detect.camera.CameraManager;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CameraActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FaceRecognitionActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face liveness check up to the captured photo it hands back, and the camera screen with its viewfinder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAndCameraTest {

    @Before
    public void setUp() {
        Person.logIn(AppDriver.backend(), "13700000037");
        // With 1 here, opening a screen sends the user to the gesture lock, as GestureLockTest
        // shows, so 0 keeps these camera screens in front.
        Person.prefs().Put("home_power_press", 0);
        Person.allowCameraAndFiles();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // The prompt the screen plays lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** The system creates the preview surface and gives it its size, as it does once the screen is shown. */
    private static SurfaceHolder showSurface(Activity activity, int id) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated and then surfaceChanged with 480 by 640,
        // the order the system uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        return holder;
    }

    /** The camera the screen opened (the device's, which a test can't reach otherwise). */
    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones,
        // which is why the face test passes the superclass; setAccessible lets get read the field
        // even if it is private.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A preview frame in NV21 whose picture has the given brightness. */
    private static byte[] frame(Camera camera, int brightness) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luma plane followed by interleaved chroma at half the size; for a 4
        // by 2 preview that is 8 luma bytes at the brightness plus 4 chroma bytes at 128, 12 in
        // all.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, 0, size.width * size.height, (byte) brightness);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        return nv21;
    }

    @Test
    public void aMovingFaceAfterThePromptGivesBackTheCapturedPhoto() throws Exception {
        Intent intent = new Intent(AppDriver.context(), FaceRecognitionActivity_.class)
                .putExtra("realName", "").putExtra("idCard", "").putExtra("medicareNo", "C0000037").putExtra("fromType", 0);
        Activity face = AppDriver.start(intent);
        assertTrue(AppDriver.texts(face).contains("刷脸"));
        showSurface(face, R.id.suefaceView);
        // The camera field is declared on the face screen's superclass, so the lookup starts
        // there.
        Camera camera = (Camera) field(face.getClass().getSuperclass(), "camera").get(face);
        assertTrue(shadowOf(camera).isPreviewing());

        // One dull frame, then 1.5 seconds on the main looper so the one-second prompt has ended;
        // only after that are up to six frames sent, alternating brightness 80 and 160, and the
        // screen must finish before they run out.
        shadowOf(camera).invokePreviewCallback(frame(camera, 60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (int i = 0; i < 6 && !face.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(frame(camera, i % 2 == 0 ? 80 : 160));
        }

        assertTrue(face.isFinishing());
        // The result carries code 772 and the photo as Base64 text in the result extra; its first
        // two bytes must be the JPEG start-of-image marker.
        assertEquals(772, shadowOf(face).getResultCode());
        byte[] jpeg = Base64.decode(shadowOf(face).getResultIntent().getStringExtra("result"), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void theCameraScreenPreviewsIntoItsViewfinderAndCancelCloses() throws Exception {
        Activity camera = AppDriver.start(new Intent(AppDriver.context(), CameraActivity.class));
        showSurface(camera, R.id.preview_view1);
        // CameraManager keeps the device camera in a field of the instance get returns, read the
        // same way.
        Camera device = (Camera) field(CameraManager.class, "camera").get(CameraManager.get());
        assertTrue(shadowOf(device).isPreviewing());
        android.view.View viewfinder = camera.findViewById(R.id.viewfinder_view1);
        // The invalidated flag is cleared first, so the later check proves the frame itself caused
        // a redraw rather than the screen's first draw.
        shadowOf(viewfinder).clearWasInvalidated();
        shadowOf(device).invokePreviewCallback(frame(device, 90));
        // Runs the main-looper tasks the preview callback posted before the viewfinder is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(viewfinder).wasInvalidated());
        assertNotNull(CameraManager.get().getFramingRect());

        camera.findViewById(R.id.btn_cancel_scan).performClick();
        assertTrue(camera.isFinishing());
    }
}
