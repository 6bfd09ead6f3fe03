package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Reads and sets stream volumes through its AudioManager, which also switches the ringer mode.
 */
public class SoundModeHelper {
    public Context context;
    public AudioManager audioManager;

    public SoundModeHelper(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Whether the ringer may be silenced: from Android 6.0 that needs notification policy access.
     */
    public boolean hasNotificationPolicyAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    public int getMaxVolume(int stream) {
        return audioManager.getStreamMaxVolume(stream);
    }

    public int getVolume(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    /**
     * Sets the music stream to this index, between 0 and getMaxVolume, without the system's
     * volume panel.
     */
    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
