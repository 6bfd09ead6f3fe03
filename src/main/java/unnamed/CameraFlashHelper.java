package unnamed;

import android.hardware.Camera;

/**
 * Switches the torch before Android 6.0 through the old Camera API: turning on opens the camera
 * and keeps it in torch mode, turning off releases it. The caller keeps flashOn in step. All
 * helpers share the one camera, whose presence means the torch is on.
 */
@SuppressWarnings("deprecation")
public class CameraFlashHelper {
    public boolean flashOn;
    private static Camera camera;

    public static boolean isOn() {
        return camera != null;
    }

    public class TurnOnTask {
        public void execute() {
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
        }
    }

    public class TurnOffTask {
        public void execute() {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
