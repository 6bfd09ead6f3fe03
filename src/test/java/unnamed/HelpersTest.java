/*
 * Checks three helpers against Robolectric's shadowed system services. The sound and brightness
 * helpers write values that are read back from the audio manager and system settings. The flash
 * helper's tasks switch the torch on the camera that reports a flash unit. The screen-state
 * helper's receiver forwards screen broadcasts to a callback. The test class is that callback, and
 * it records each call so the order of delivery can be asserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest implements ScreenStateReceiverHelper.ScreenStateCallback {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds "on" and "off" in the order the callbacks ran; each test gets a new instance, so the
     * list starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    public void onScreenOn() {
        calls.add("on");
    }

    public void onScreenOff() {
        calls.add("off");
    }

    @Test
    public void musicVolumeAndBrightnessWithItsMode() {
        SoundModeHelper sound = new SoundModeHelper(context);
        sound.setVolume(7);
        assertEquals(7, sound.getVolume(AudioManager.STREAM_MUSIC));
        BrightnessHelper brightness = new BrightnessHelper(context);
        brightness.setBrightness(200);
        assertEquals(200, brightness.getBrightness());
        // Runs mode 0 and then mode 1, so setAutoBrightness(false) must store 0 and
        // setAutoBrightness(true) must store 1; the default of -1 makes a missing setting fail the
        // check.
        for (int mode = 0; mode < 2; mode++) {
            brightness.setAutoBrightness(mode == 1);
            assertEquals(mode, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        }
    }

    @Test
    public void torchOnAndOffOnTheFirstCameraWithAFlash() {
        ShadowCameraManager cameras = shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        // Camera "0" has no flash and camera "1" has one, so the torch checks on "1" pass only if
        // the helper skips cameras without a flash rather than taking the first id.
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id.equals("1"));
            cameras.addCamera(id, camera);
        }
        FlashHelper helper = new FlashHelper(context);
        // The torch state is asserted right after execute, with no looper idling in between.
        helper.new TurnOnTask().execute();
        assertTrue(cameras.getTorchMode("1"));
        helper.new TurnOffTask().execute();
        assertFalse(cameras.getTorchMode("1"));
    }

    @Test
    public void screenBroadcastsReachTheCallback() {
        ScreenStateReceiverHelper helper = new ScreenStateReceiverHelper(context);
        helper.callback = this;
        // The receiver is an inner class of the helper, so it reaches the callback set above; it
        // is registered with the helper's own filter.
        context.registerReceiver(helper.new ScreenStateReceiver(), helper.intentFilter);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so it must be idled before the list is
        // read; the expected order is off then on, the order they were sent.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("off", "on"), calls);
    }
}
