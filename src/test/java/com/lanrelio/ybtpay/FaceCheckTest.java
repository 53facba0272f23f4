/*
 * Tests of the face check for B0000005, whose account is not face-verified, so starting a payment
 * opens LivingCheckActivity. setUp registers a front camera and gives every media source a short
 * duration, so the screen can open its camera and finish its spoken prompt. showMovingFace then
 * fires the surface callbacks and feeds preview frames whose brightness changes. One test expects
 * a passed check to set userStatus to "0" and open the order. The other expects leaving the check
 * to cancel with code 1002 and keep the status at "1".
 */
package com.lanrelio.ybtpay;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.LivingCheckActivity;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the face check (刷脸) of a payer whose account is not yet face-verified, with the liveness SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @Before
    public void setUp() {
        Pay.setUp();
        // A camera marked front-facing is registered at id 0, so the screen can find a front
        // camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // MediaInfo(50, 0) gives a 50 ms duration with no preparation delay. The 200 ms idle in
        // showMovingFace lets the prompt finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** The surface appears and the camera delivers frames of a face that moves, after the prompt has played. */
    private static void showMovingFace(Activity screen) {
        SurfaceView surface = screen.findViewById(Pay.id("suefaceView"));
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // The system's surfaceCreated is replayed for each registered callback, followed by a
        // 720x1280 size change.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 720, 1280);
        // The camera is read from the screen's private mCamera field.
        Camera camera = ReflectionHelpers.getField(screen, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds width*height*3/2 bytes; at 640x480 that is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        // The main looper is moved 200 ms ahead, past the 50 ms prompt.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 1; i <= 4; i++) {
            // The luma plane is filled with 40, 80, 120 and then 160, so each frame differs from
            // the one before. Each frame is cloned so that no callback shares an array.
            Arrays.fill(frame, 0, size.width * size.height, (byte) (40 * i));
            shadowOf(camera).invokePreviewCallback(frame.clone());
        }
        AppDriver.settle();
    }

    @Test
    public void aLiveFaceVerifiesTheAccountAndOpensTheOrder() {
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("孙八", "B0000005", "330203199505050052"));
        Activity face = AppDriver.next();
        assertTrue(face instanceof LivingCheckActivity);

        showMovingFace(face);

        // A passed check sets userStatus to "0".
        assertEquals("0", PayRoutes.account("B0000005").get("userStatus").getAsString());
        assertEquals("认证成功", Pay.toast());
        assertTrue(AppDriver.next() instanceof YbtPayInfoActivity);
    }

    @Test
    public void leavingTheFaceCheckCancelsThePayment() {
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("孙八", "B0000005", "330203199505050052"));
        Activity face = AppDriver.next();
        Pay.tap(face, "img_to_back");

        // Leaving is answered 1002, and the verification status stays "1".
        assertEquals("1002", Pay.answer().getCode());
        assertTrue(face.isFinishing());
        assertEquals("1", PayRoutes.account("B0000005").get("userStatus").getAsString());
    }
}
