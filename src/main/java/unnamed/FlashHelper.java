package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the torch from Android 6.0 on: CameraManager.setTorchMode on the first camera that
 * has a flash. Use `helper.new TurnOnTask().execute()` and TurnOffTask the same way.
 */
public class FlashHelper {
    private Context context;

    public FlashHelper(Context context) {
        this.context = context;
    }

    private void setTorch(boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public class TurnOnTask {
        public void execute() {
            setTorch(true);
        }
    }

    public class TurnOffTask {
        public void execute() {
            setTorch(false);
        }
    }
}
