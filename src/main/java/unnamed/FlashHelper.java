package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

/**
 * Switches the torch from Android 6.0 on: CameraManager.setTorchMode on the first camera that
 * has a flash. Use `helper.new TurnOnTask().execute()` and TurnOffTask the same way.
 * followTorch reports that torch's state at once and after every switch.
 */
public class FlashHelper {
    private Context context;

    public FlashHelper(Context context) {
        this.context = context;
    }

    private CameraManager cameraManager() {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The first camera that has a flash, or null. */
    private String torchCameraId() {
        CameraManager cameraManager = cameraManager();
        try {
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setTorch(boolean on) {
        String id = torchCameraId();
        try {
            if (id != null) {
                cameraManager().setTorchMode(id, on);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /** While view is attached, tells listener the torch's state at once and after every switch. */
    public void followTorch(View view, final OnTorchChangedListener listener) {
        final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (cameraId.equals(torchCameraId())) {
                    listener.onTorchChanged(enabled);
                }
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                cameraManager().registerTorchCallback(torchCallback, null);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                cameraManager().unregisterTorchCallback(torchCallback);
            }
        });
    }

    public interface OnTorchChangedListener {
        void onTorchChanged(boolean on);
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
