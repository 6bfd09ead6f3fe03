package com.welveno.view;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.control.center.ios.R;
import com.welveno.service.NotificationListener;

import java.util.List;

/**
 * The larger music controls (layout music_layout_expanded_view_stub): the playing track's title
 * and artist when shown, read through the app's notification-listener access (Android 5.0 on),
 * over the buttons, which call resetTimer(). A tap on the title or artist opens the music app
 * and calls onClose().
 */
public class MusicLayoutExpanded extends ExpandedLayout {
    private final MusicControls controls;
    private final TextView artist;
    private OnStartActivityListener onStartActivityListener;
    private OnControlMusicListener onControlMusicListener;

    public MusicLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        controls = new MusicControls(context, 64) {
            @Override
            void onControl() {
                if (onControlMusicListener != null) onControlMusicListener.resetTimer();
            }

            @Override
            void onOpen() {
                if (onStartActivityListener != null) onStartActivityListener.onClose();
            }
        };
        OnClickListener open = new OnClickListener() {
            @Override
            public void onClick(View view) {
                controls.openMusicApp();
            }
        };
        controls.title.setOnClickListener(open);
        artist = text(context, null, 16, open);
        controls.layout.addView(artist, 1);
        card.addView(controls.layout);
        refresh();
    }

    @Override
    void refresh() {
        CharSequence title = getResources().getText(R.string.music_title);
        String artistName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaSessionManager manager = (MediaSessionManager) getContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                List<MediaController> sessions = manager.getActiveSessions(
                        new ComponentName(getContext(), NotificationListener.class));
                MediaMetadata metadata = sessions.isEmpty() ? null : sessions.get(0).getMetadata();
                if (metadata != null) {
                    title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    artistName = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                }
            } catch (SecurityException e) {
                // No notification-listener access.
            }
        }
        controls.title.setText(title);
        artist.setText(artistName);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public void setOnControlMusicListener(OnControlMusicListener listener) {
        onControlMusicListener = listener;
    }

    public interface OnStartActivityListener {
        void onClose();
    }

    public interface OnControlMusicListener {
        void resetTimer();
    }
}
