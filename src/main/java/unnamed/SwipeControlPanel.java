/*
 * Implements a swipe-in control panel as a RelativeLayout that inflates one layout, looks up its
 * tiles, seek bars and expandable sub-panels, and registers itself as the listener for all of
 * them, so clicks, long clicks, touches, seeks and swipes land in a switch on the view id here. An
 * idle timer runs on a Handler: most interactions cancel and repost hideRunnable, which dismisses
 * the panel when no input arrives for timeOutDelay milliseconds. Dismissal runs through
 * hideControl, either directly or after one of four exit animations on mainLayout whose end
 * callback calls it; hideControl closes any open sub-panel and then notifies the
 * OnBackKeyPressListener. Opening a sub-panel sets mainLayout GONE and closing one makes it
 * VISIBLE again with a fade. A screen-state receiver is registered in the constructor and on
 * attach and unregistered on detach, while preference changes update the exit animation and the
 * music stub layout.
 */
package unnamed;

import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welveno.activity.ChooseCalculatorSettings;
import com.welveno.activity.ChooseCameraSettings;
import com.welveno.activity.ChooseClockSettings;
import com.welveno.activity.LightActivity;
import com.welveno.activity.RequestPermissionActivity;
import com.welveno.customui.ConstraintLayoutAnimation;
import com.welveno.customui.ConstraintLayoutClickAnimation;
import com.welveno.customui.ConstraintLayoutCollapseExpand;
import com.welveno.customui.ImageViewClickAnimation;
import com.welveno.customui.RelativeLayoutClickAnimation;
import com.welveno.customui.VerticalSeekBar;
import com.welveno.view.AirplaneActionView;
import com.welveno.view.BluetoothActionView;
import com.welveno.view.BrightnessLayoutExpanded;
import com.welveno.view.CalculatorActionView;
import com.welveno.view.CalculatorAnimationListener;
import com.welveno.view.CameraActionView;
import com.welveno.view.CameraAnimationListener;
import com.welveno.view.ClockActionView;
import com.welveno.view.ClockAnimationListener;
import com.welveno.view.CustomActionView1;
import com.welveno.view.CustomActionView2;
import com.welveno.view.CustomActionView3;
import com.welveno.view.CustomActionView4;
import com.welveno.view.FlashActionView;
import com.welveno.view.FlashAnimationListener;
import com.welveno.view.FlashLayoutExpanded;
import com.welveno.view.MusicLayoutExpanded;
import com.welveno.view.MusicPanelLayout;
import com.welveno.view.RotateActionView;
import com.welveno.view.RotateAnimationListener;
import com.welveno.view.ScreenTimeOutLayout;
import com.welveno.view.SilentActionView;
import com.welveno.view.SilentAnimationListener;
import com.welveno.view.SoundModeLayoutExpanded;
import com.welveno.view.SyncActionView;
import com.welveno.view.WifiActionView;
import com.control.center.ios.R;

/**
 * One instance serves as the listener for every child interface it implements; callbacks that
 * several views share tell them apart by getId() in a switch.
 */
public final class SwipeControlPanel extends RelativeLayout implements
        View.OnClickListener,
        View.OnLongClickListener,
        View.OnTouchListener,
        Animation.AnimationListener,
        PreferenceStore.OnPreferenceChangeListener,
        ConstraintLayoutAnimation.OnSwipeListener,
        ConstraintLayoutClickAnimation.OnSwipeListener,
        ImageViewClickAnimation.OnSwipeListener,
        RelativeLayoutClickAnimation.OnSwipeListener,
        VerticalSeekBar.OnSeekBarTouchListener,
        BrightnessLayoutExpanded.OnStartPermissionBrightnessListener,
        CalculatorActionView.OnStartActivityListener,
        CameraActionView.OnStartActivityListener,
        ClockActionView.OnStartActivityListener,
        CustomActionView1.OnStartActivityListener,
        CustomActionView2.OnStartActivityListener,
        CustomActionView3.OnStartActivityListener,
        CustomActionView4.OnStartActivityListener,
        FlashActionView.OnStartActivityListener,
        MusicLayoutExpanded.OnStartActivityListener,
        MusicLayoutExpanded.OnControlMusicListener,
        MusicPanelLayout.OnStartActivityListener,
        MusicPanelLayout.OnControlMusicListener,
        ScreenTimeOutLayout.OnFinishedSetTimeoutListener {
    /**
     * Its int value becomes animationType in onPreferenceChanged; getIntPref falls back to 2
     * (ANIMATION_TYPE_DOWN) if the key is missing or cannot be read.
     */
    private static final String PREF_POSITION = "position";
    /**
     * When true and this app is an enabled notification listener, the music ViewStub is pointed at
     * the expanded music layout; otherwise it gets an empty layout, which disables the long-press
     * expansion.
     */
    private static final String PREF_MUSIC_LAYOUT_EXPAND = "music_layout_expand";

    /**
     * Exit animation codes used by onSwipe, hideWhenIdle and mainLayout.setAnimationType; both
     * onSwipe and hideWhenIdle map any other value to the fade animation.
     */
    private static final int ANIMATION_TYPE_LEFT_OUT = 0;
    private static final int ANIMATION_TYPE_RIGHT_OUT = 1;
    private static final int ANIMATION_TYPE_DOWN = 2;
    private static final int ANIMATION_TYPE_FADE = 3;

    private String tag;

    /**
     * True while the panel should start transparent: initViews then sets alpha 0 and
     * onAttachedToWindow fades to 1. Configuration changes and detaching clear it so a rebuilt
     * layout is not blanked.
     */
    private boolean animateOnAttach;

    /**
     * Exit animation code; starts from the constructor argument and is replaced whenever the
     * position preference changes.
     */
    private int animationType;
    /**
     * Idle timeout in milliseconds (60 s) before hideRunnable dismisses the panel; handled
     * interactions repost the runnable with this delay.
     */
    private int timeOutDelay;
    /**
     * Holds the maximum music stream index once initViews has run, and the 10 here applies only
     * until then; it converts between stream index and the 0..progressMax seek bar scale.
     */
    private int volumeStep;
    /**
     * Seek bar scale shared by brightness and volume; brightness values are used unscaled on it,
     * while volume indices are mapped onto it.
     */
    private int progressMax;
    /**
     * Longer idle timeout (300 s) posted after the flash sub-panel is closed.
     */
    private int flashHideDelay;

    /**
     * Orientation the current view tree was inflated for; onAttachedToWindow rebuilds the views
     * when the device orientation no longer matches.
     */
    private int lastOrientation;

    /**
     * Posted on handler as the idle timer; when it fires it calls hideControl directly, with no
     * exit animation.
     */
    private Runnable hideRunnable;
    private Handler handler;
    private PreferenceStore preferences;

    /**
     * Host callback run at the end of hideControl, on each path that dismisses the panel, not only
     * on the back key.
     */
    private OnBackKeyPressListener backKeyListener;

    /**
     * Both helpers are created in initViews and stay null if their constructors throw; the seek
     * bar callbacks and setIconVolume check for null before using them.
     */
    private SoundModeHelper volumeHelper;
    private BrightnessHelper brightnessHelper;

    private Context context;

    private ScreenTimeOutLayout screenTimeOutLayout;
    private RelativeLayoutClickAnimation timeOutAction;
    private ConstraintLayoutCollapseExpand timeOutExpanded;
    private AppCompatImageView brightnessIcon;
    private RelativeLayout brightnessLayout;
    private VerticalSeekBar brightnessSeekBar;
    private BrightnessLayoutExpanded brightnessExpanded;
    private ConstraintLayoutClickAnimation connectionsLayout;
    private AppCompatImageView volumeIcon;
    private RelativeLayout volumeLayout;
    private VerticalSeekBar volumeSeekBar;
    private SoundModeLayoutExpanded soundModeExpanded;
    private FlashLayoutExpanded flashExpanded;

    /**
     * Exit animations shared by onSwipe and hideWhenIdle; initViews reloads them and sets this
     * panel as their listener, so the end of any of them calls hideControl.
     */
    private Animation slideLeftOutAnim;
    private Animation slideRightOutAnim;
    private Animation slideDownAnim;
    private Animation fadeOutAnim;

    /**
     * ViewStub for the expanded music panel; its layout resource decides whether a long press on
     * the music panel can expand it.
     */
    private ViewStub musicExpandedStub;
    private ConstraintLayoutAnimation mainLayout;
    private MusicPanelLayout musicPanel;
    private AirplaneActionView airplaneAction;
    private SyncActionView syncAction;
    private WifiActionView wifiAction;
    private BluetoothActionView bluetoothAction;
    private RotateActionView rotateAction;
    private SilentActionView silentAction;
    private FlashActionView flashAction;
    private CustomActionView1 customAction1;
    private CustomActionView2 customAction2;
    private CustomActionView3 customAction3;
    private CustomActionView4 customAction4;
    private ClockActionView clockAction;
    private CalculatorActionView calculatorAction;
    private CameraActionView cameraAction;
    /**
     * Its receiver field is set to null after detaching, which onAttachedToWindow uses to decide
     * whether to register a new receiver.
     */
    private ScreenStateReceiverHelper screenStateReceiverHelper;


    /**
     * Constructor
     *
     * @param context   current context
     * @param animType  type of animation
     */
    public SwipeControlPanel(final Context context, final int animType) {
        super(context);

        tag = "RelativeLayoutEvent";
        animateOnAttach = true;

        // Defaults; animationType is overwritten by animType below and volumeStep by initViews
        // once the sound helper exists.
        volumeStep = 10;
        progressMax = 255;
        animationType = ANIMATION_TYPE_FADE;

        lastOrientation = Configuration.ORIENTATION_PORTRAIT;
        timeOutDelay = 60000;
        flashHideDelay = 300000;

        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideControl();
            }
        };

        // The no-argument Handler binds to the looper of the calling thread, so the panel has to
        // be built on the UI thread for hideRunnable to run there.
        handler = new Handler();

        animationType = animType;
        this.context = context;

        // Preference changes can arrive before the views exist; onPreferenceChanged null-checks
        // the music stub, so such a change only updates animationType.
        preferences = PreferenceStoreProvider.getPreferenceStore(this.context);
        preferences.addOnPreferenceChangeListener(this);

        // The idle timer starts before inflation; hideControl null-checks every view it touches,
        // so it can run even if initViews failed.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, timeOutDelay);

        // Inflation happens here while animateOnAttach is still true, so the panel starts with
        // alpha 0 and fades in once attached.
        initViews();

        //...hide control when screen turns on or off
        screenStateReceiverHelper = new ScreenStateReceiverHelper(context);
        // Both screen events go through hideWhenIdle, which closes an open sub-panel at once or
        // plays the configured exit animation.
        screenStateReceiverHelper.callback = new ScreenStateReceiverHelper.ScreenStateCallback() {
            @Override
            public void onScreenOn() {
                hideWhenIdle();
            }

            @Override
            public void onScreenOff() {
                hideWhenIdle();
            }
        };
        screenStateReceiverHelper.receiver = screenStateReceiverHelper.new ScreenStateReceiver();
        // Registration is skipped when no receiver was created. Detaching unregisters it and
        // attaching registers it again.
        if (screenStateReceiverHelper.receiver != null) {
            screenStateReceiverHelper.context.registerReceiver(screenStateReceiverHelper.receiver,
                    screenStateReceiverHelper.intentFilter);
        }
    }

    /**
     * Open permission activity
     *
     * @param extra  extra of intent
     */
    private void startPermissionActivity(final String extra) {
        // Dismisses the panel before opening the permission screen. The request is passed as the
        // intent action, not as an extra; callers send EXTRA_SETTINGS_PERMISSION or
        // EXTRA_CAMERA_PERMISSION. FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
        // Activity.
        hideControl();
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(extra);
        context.startActivity(intent);
    }

    /**
     * Get int preference
     *
     * @param pref  key for preference
     */
    private int getIntPref(final String pref) {
        // The default 2 is returned both when the key is missing and when reading throws, for
        // example if a value of another type is stored under the key.
        int result = 2;
        try {
            result = preferences.getInt(pref, result);
        } catch (Throwable e) {
            result = 2;
        }
        return result;
    }

    /**
     * Get boolean preference
     *
     * @param pref  key for preference
     */
    private boolean getBooleanPref(final String pref) {
        // False on a missing key or on any read failure, which keeps the expanded music layout
        // off.
        boolean result = false;
        try {
            result = preferences.getBoolean(pref, result);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * Init views and references to UI view objects
     */
    private void initViews() {
        // The whole setup sits in one try; if a lookup returns null, a later listener call throws
        // and the remaining wiring is skipped with nothing reported.
        try {
            //store current orientation of device
            lastOrientation = getResources().getConfiguration().orientation;
            try {
                //...inflate layout with control views of center
                removeAllViews();
                // removeAllViews above makes a second call, after rotation, replace the old tree
                // instead of adding a copy, and all view fields are looked up again below. If
                // inflation fails, those lookups return null.
                LayoutInflater.from(context).inflate(R.layout.control_layout, this, true);
            } catch (Throwable e) {
            }
            try {
                //...init all views in current layout
                setId(R.id.root_layout);
                // Only the first build starts transparent; rebuilds from onConfigurationChanged
                // run with animateOnAttach false and stay visible.
                if (animateOnAttach) setAlpha(0);
                // Taps on the root outside the clickable children reach onClick with
                // R.id.root_layout and act as a backdrop tap.
                setOnClickListener(this);
                mainLayout = findViewById(R.id.main_layout_control);
                musicPanel = findViewById(R.id.music_control_panel);
                airplaneAction = findViewById(R.id.airplane_action);
                syncAction = findViewById(R.id.sync_action);
                wifiAction = findViewById(R.id.wifi_action);
                bluetoothAction = findViewById(R.id.bluetooth_action);
                rotateAction = findViewById(R.id.action_rotate);
                silentAction = findViewById(R.id.action_silent);
                timeOutAction = findViewById(R.id.action_time_out);
                timeOutExpanded = findViewById(R.id.layout_timeout_expanded);
                screenTimeOutLayout = findViewById(R.id.screen_timeout_layout);
                flashAction = findViewById(R.id.action_flash);
                clockAction = findViewById(R.id.action_clock);
                calculatorAction = findViewById(R.id.action_calculator);
                cameraAction = findViewById(R.id.action_camera);
                brightnessLayout = findViewById(R.id.layout_brightness);
                brightnessExpanded = findViewById(R.id.layout_brightness_expanded);
                brightnessSeekBar = findViewById(R.id.seekbar_brightness);
                connectionsLayout = findViewById(R.id.connections_control_layout);
                volumeLayout = findViewById(R.id.layout_volume);
                volumeSeekBar = findViewById(R.id.seekbar_volume);
                soundModeExpanded = findViewById(R.id.layout_sound_mode_expanded);
                flashExpanded = findViewById(R.id.layout_flash_expanded);
                brightnessIcon = findViewById(R.id.icon_brightness);
                volumeIcon = findViewById(R.id.icon_volume);
                customAction1 = findViewById(R.id.action_custom_1);
                customAction2 = findViewById(R.id.action_custom_2);
                customAction3 = findViewById(R.id.action_custom_3);
                customAction4 = findViewById(R.id.action_custom_4);
                musicExpandedStub = findViewById(R.id.layout_music_expanded);

                //...get resource id from preferences of music panel layout
                boolean musicLayout = getBooleanPref(PREF_MUSIC_LAYOUT_EXPAND);
                // Both conditions are needed: without notification listener access the stub gets
                // the empty layout, so a long press on the music panel cannot open it.
                if (musicLayout && isNotificationListenerEnabled()) {
                    musicExpandedStub.setLayoutResource(R.layout.music_layout_expanded_view_stub);
                } else {
                    musicExpandedStub.setLayoutResource(R.layout.empty_view_stub);
                }

                //...link to resources with animation files
                slideLeftOutAnim = AnimationUtils.loadAnimation(context, R.anim.control_view_slide_left_out);
                slideRightOutAnim = AnimationUtils.loadAnimation(context, R.anim.control_view_slide_right_out);
                slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.control_view_slide_down);
                fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out_0);

                //...if main layout from control view gone...
                if (mainLayout != null && mainLayout.getVisibility() == GONE) {
                    //...we set type of animation and make visible
                    mainLayout.setAnimationType(animationType);
                    // A main layout left GONE, for example by onDetachedFromWindow, is shown again
                    // with the current animationType.
                    mainLayout.setVisibility(VISIBLE);
                }
            } catch (Throwable e) {
            }
            try {
                //...init helpers for brightness and volume
                brightnessHelper = new BrightnessHelper(context);

                // volumeStep becomes the stream's maximum index, e.g. 15, so seek bar progress
                // 0..255 maps onto indices 0..15.
                volumeHelper = new SoundModeHelper(context);
                volumeStep = volumeHelper.getMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Throwable e) {
            }

            //init view listeners for UI interaction
            mainLayout.setOnSwipeListener(this);
            // Swipes on the main and connections layouts and on several tiles all go to onSwipe,
            // which picks the exit animation from the swipe type.
            connectionsLayout.setOnSwipeListener(this);

            // Seek bars get both touch callbacks (press scaling in onTouch) and seek callbacks;
            // brightness also gets a long-click listener, which has no case in onLongClick and
            // only resets the timer there.
            brightnessSeekBar.setOnTouchListener(this);
            brightnessSeekBar.setOnLongClickListener(this);
            brightnessSeekBar.setOnSeekBarChangeListener(this);
            brightnessExpanded.setOnStartPermissionBrightnessListener(this);
            volumeSeekBar.setOnTouchListener(this);
            volumeSeekBar.setOnSeekBarChangeListener(this);

            rotateAction.setOnClickListener(this);
            rotateAction.setOnSwipeListener(this);
            silentAction.setOnClickListener(this);
            silentAction.setOnSwipeListener(this);
            timeOutAction.setOnClickListener(this);
            timeOutAction.setOnSwipeListener(this);
            timeOutExpanded.setOnClickListener(this);

            screenTimeOutLayout.setOnFinishedSetTimeoutListener(this);

            // The four connection tiles share one touch effect: pressing any of them scales
            // connectionsLayout, not the tile itself.
            airplaneAction.setOnClickListener(this);
            airplaneAction.setOnTouchListener(this);
            airplaneAction.setOnSwipeListener(this);

            syncAction.setOnClickListener(this);
            syncAction.setOnTouchListener(this);
            syncAction.setOnSwipeListener(this);

            wifiAction.setOnClickListener(this);
            wifiAction.setOnTouchListener(this);
            wifiAction.setOnSwipeListener(this);

            bluetoothAction.setOnClickListener(this);
            bluetoothAction.setOnTouchListener(this);
            bluetoothAction.setOnSwipeListener(this);

            // Flash, clock, calculator and camera react to both click and long click, and report
            // to this panel through their start-activity listener.
            flashAction.setOnClickListener(this);
            flashAction.setOnLongClickListener(this);
            flashAction.setOnStartActivityListener(this);

            clockAction.setOnClickListener(this);
            clockAction.setOnLongClickListener(this);
            clockAction.setOnStartActivityListener(this);

            calculatorAction.setOnClickListener(this);
            calculatorAction.setOnLongClickListener(this);
            calculatorAction.setOnStartActivityListener(this);

            cameraAction.setOnClickListener(this);
            cameraAction.setOnLongClickListener(this);
            cameraAction.setOnStartActivityListener(this);

            // The music panel's own controls report back through the start-activity and
            // control-music listeners; its long press opens the expanded music layout.
            musicPanel.setOnStartActivityListener(this);
            musicPanel.setOnTouchListener(this);
            musicPanel.setOnControlMusicListener(this);
            musicPanel.setOnLongClickListener(this);
            musicPanel.setOnSwipeListener(this);

            customAction1.setOnStartActivityListener(this);
            customAction2.setOnStartActivityListener(this);
            customAction3.setOnStartActivityListener(this);
            customAction4.setOnStartActivityListener(this);

            //...set listeners for animations
            slideLeftOutAnim.setAnimationListener(this);
            slideRightOutAnim.setAnimationListener(this);
            slideDownAnim.setAnimationListener(this);
            fadeOutAnim.setAnimationListener(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Set current values for seekbars
     */
    private void refreshValues() {
        // Run on attach and after a configuration change, so the seek bars show system values that
        // changed while the panel was hidden.
        updateBrightness();
        updateVolume();
    }

    /**
     * Set system brightness as current value
     */
    private void updateBrightness() {
        // The helper's brightness is used unscaled as seek bar progress and as the icon threshold
        // input, both on the 0..255 scale.
        int value = brightnessHelper.getBrightness();
        setIconBrightness(value);
        brightnessSeekBar.setProgress(value);
    }

    /**
     * Set current volume as current value
     */
    private void updateVolume() {
        int streamValue = volumeHelper.getVolume(AudioManager.STREAM_MUSIC);
        // The compound assignment multiplies in float and truncates back to int: with volumeStep
        // 15, stream index 7 gives 7 * 17.0 = 119, which selects ic_volume_1.
        streamValue *= (float) progressMax / volumeStep;
        setIconVolume(streamValue);
        volumeSeekBar.setProgress(streamValue);
    }

    @Override
    public void resetTimer() {
        // Restarts the idle countdown when a child view asks; removing first leaves only one
        // pending hideRunnable.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, timeOutDelay);
    }

    @Override
    public void onSwipe(final int type) {
        // Unlike hideWhenIdle, a swipe plays the exit animation even while a sub-panel is open;
        // the animation's end then calls hideControl, which closes that sub-panel. Without
        // mainLayout the panel is dismissed at once.
        if (mainLayout != null) {
            switch (type) {
                case ANIMATION_TYPE_LEFT_OUT:
                    mainLayout.startAnimation(slideLeftOutAnim);
                    break;

                case ANIMATION_TYPE_RIGHT_OUT:
                    mainLayout.startAnimation(slideRightOutAnim);
                    break;

                case ANIMATION_TYPE_DOWN:
                    mainLayout.startAnimation(slideDownAnim);
                    break;

                default:
                    mainLayout.startAnimation(fadeOutAnim);
                    break;
            }
        } else {
            hideControl();
        }
    }

    /**
     * Check permission to write system settings
     */
    private boolean canWriteSettings() {
        // Below API 23 WRITE_SETTINGS is granted at install time, so no runtime check is made and
        // the result stays true.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.System.canWrite(context);
        }
        return result;
    }

    /**
     * Check notification policy access
     */
    private boolean isNotificationPolicyAccess() {
        // Notification policy access is only checked from API 23; earlier versions report true.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = notificationManager.isNotificationPolicyAccessGranted();
        }
        return result;
    }

    /**
     * Hide control view
     */
    private void hideControl() {
        // Cancelling the timer first keeps a pending hideRunnable from running hideControl a
        // second time after dismissal.
        if (handler != null && hideRunnable != null) handler.removeCallbacks(hideRunnable);
        // Each open sub-panel is set GONE so the next showing starts on the main layout;
        // mainLayout itself is not touched here and is made visible again by onAttachedToWindow or
        // onVisibilityChanged.
        if (timeOutExpanded != null && timeOutExpanded.getVisibility() == VISIBLE)
            timeOutExpanded.setVisibility(GONE);
        if (brightnessExpanded != null && brightnessExpanded.getVisibility() == VISIBLE)
            brightnessExpanded.setVisibility(GONE);
        if (soundModeExpanded != null && soundModeExpanded.getVisibility() == VISIBLE)
            soundModeExpanded.setVisibility(GONE);
        if (flashExpanded != null && flashExpanded.getVisibility() == VISIBLE)
            flashExpanded.setVisibility(GONE);
        if (musicExpandedStub != null && musicExpandedStub.getVisibility() == VISIBLE)
            musicExpandedStub.setVisibility(GONE);
        // Last step: the host is told to dismiss the panel; with no listener set, nothing else
        // happens.
        if (backKeyListener != null) backKeyListener.onBackKeyPressed();
    }

    /**
     * Check state of control views and hide layout when all detect are idle
     */
    private void hideWhenIdle() {
        // An open sub-panel is closed at once through hideControl; otherwise the exit animation
        // for animationType runs and its end calls hideControl. Exceptions, such as a missing
        // view, are swallowed and leave the panel as it is.
        try {
            // && binds tighter than ||, so the music part counts only when the stub and the
            // inflated music layout are both visible.
            if (timeOutExpanded.getVisibility() == VISIBLE || brightnessExpanded.getVisibility() == VISIBLE
                    || soundModeExpanded.getVisibility() == VISIBLE || flashExpanded.getVisibility() == VISIBLE
                    // Once inflated, the stub stays VISIBLE and passes visibility on to the music layout.
                    || musicExpandedStub.getVisibility() == VISIBLE
                    && findViewById(R.id.music_layout_expanded_on_view_stub).getVisibility() == VISIBLE) {
                hideControl();
            } else {
                if (mainLayout != null) {
                    switch (animationType) {
                        case ANIMATION_TYPE_LEFT_OUT:
                            mainLayout.startAnimation(slideLeftOutAnim);
                            break;
                        case ANIMATION_TYPE_RIGHT_OUT:
                            mainLayout.startAnimation(slideRightOutAnim);
                            break;
                        case ANIMATION_TYPE_DOWN:
                            mainLayout.startAnimation(slideDownAnim);
                            break;
                        case ANIMATION_TYPE_FADE:
                            mainLayout.startAnimation(fadeOutAnim);
                            break;
                        default:
                            mainLayout.startAnimation(fadeOutAnim);
                            break;
                    }
                } else {
                    hideControl();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Check notification listener on/off
     */
    private boolean isNotificationListenerEnabled() {
        // The secure setting holds flattened component names joined by ':', e.g.
        // "pkg.a/pkg.a.Listener:pkg.b/.Other". Each entry is unflattened and the result is true if
        // any has this app's package name; an empty or missing setting counts as not enabled, and
        // an entry that cannot be parsed is skipped.
        boolean enabled = false;
        try {
            String pkgName = context.getPackageName();
            final String flat = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (String name : names) {
                    final ComponentName componentName = ComponentName.unflattenFromString(name);
                    if (componentName != null) {
                        if (TextUtils.equals(pkgName, componentName.getPackageName())) {
                            enabled = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return enabled;
    }

    /**
     * Set icon of brightness
     *
     * @param value  current value of brightness
     */
    private void setIconBrightness(final int value) {
        //if brightness value less than 60, set first icon state...
        if (value < 60) {
            // Thresholds on the 0..255 scale pick one of four icons: e.g. 100 falls in 60..129 and
            // shows ic_brightness_1, while 200 shows the full icon.
            brightnessIcon.setImageResource(R.drawable.ic_brightness_0);
            //...if brightness value less than 130, set second icon state...
        } else if (value < 130) {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_1);
            //...if brightness value less than 180, set third icon state...
        } else if (value < 180) {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_2);
            //...otherwise, set fourth icon state
        } else {
            brightnessIcon.setImageResource(R.drawable.ic_brightness);
        }
    }

    /**
     * Set icon of volume
     *
     * @param value  current value of volume
     */
    private void setIconVolume(final int value){
        // Takes seek bar progress (0..255), not the stream index. Below 20 the mute icon shows, so
        // with volumeStep 15 index 1 (progress 17) already shows it. Nothing changes while
        // volumeHelper is null.
        if (volumeHelper != null) {
            if (value < 20) {
                volumeIcon.setImageResource(R.drawable.ic_volume_mute);
            } else if (value < 60) {
                volumeIcon.setImageResource(R.drawable.ic_volume_0);
            } else if (value < 130) {
                volumeIcon.setImageResource(R.drawable.ic_volume_1);
            } else if (value < 180) {
                volumeIcon.setImageResource(R.drawable.ic_volume_2);
            } else {
                volumeIcon.setImageResource(R.drawable.ic_volume);
            }
        }
    }

    /**
     * Set back key listener for this layout
     *
     * @param listener  back key listener
     */
    public void setOnBackKeyPressListener(final OnBackKeyPressListener listener) {
        // Replaces any earlier listener; only one host is notified.
        backKeyListener = listener;
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
        // Starting a drag swaps the main layout for the matching expanded panel; the fade type is
        // set before hiding mainLayout, as at every other sub-panel switch.
        if (verticalSeekBar != null) {
            switch (verticalSeekBar.getId()) {
                case R.id.seekbar_brightness:
                    brightnessExpanded.setVisibility(VISIBLE);
                    mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                    mainLayout.setVisibility(GONE);
                    break;

                case R.id.seekbar_volume:
                    soundModeExpanded.setVisibility(VISIBLE);
                    mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                    mainLayout.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
        // fromUser keeps programmatic setProgress calls from updateBrightness and updateVolume
        // from writing the same value back to the system.
        if (verticalSeekBar != null) {
            switch (verticalSeekBar.getId()) {
                case R.id.seekbar_brightness:
                    // Writing brightness needs WRITE_SETTINGS. Without it, each change by the user
                    // hides the panel and opens the permission screen.
                    if (canWriteSettings()) {
                        if (brightnessHelper != null && fromUser) {
                            setIconBrightness(progress);
                            brightnessHelper.setBrightness(progress);
                        }
                    } else if (fromUser) {
                        startPermissionActivity("EXTRA_SETTINGS_PERMISSION");
                    }
                    break;

                case R.id.seekbar_volume:
                    if (volumeHelper != null && fromUser) {
                        // Integer math maps progress back to a stream index: 15 * 119 / 255 = 7,
                        // and 120 also gives 7 because the division truncates. The icon uses the
                        // raw progress.
                        volumeHelper.setVolume(volumeStep * progress / progressMax);
                        setIconVolume(progress);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
        // When a brightness drag ends, setAutoBrightness(false) is called whether or not the write
        // permission was granted; the volume bar needs nothing here.
        if (verticalSeekBar != null) {
            switch (verticalSeekBar.getId()) {
                case R.id.seekbar_brightness:
                    if (brightnessHelper != null) brightnessHelper.setAutoBrightness(false);
                    break;
                case R.id.seekbar_volume:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        //...hide control on back key press
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the ACTION_DOWN of the back key is consumed and handled like an idle timeout;
            // its ACTION_UP and all other keys go to the default dispatch.
            hideWhenIdle();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // All four exit animations end here, which turns an exit animation into an actual
        // dismissal.
        hideControl();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onHide() {
        // Child-view callbacks for closing; both dismiss at once, without an exit animation.
        hideControl();
    }

    @Override
    public void onClose() {
        hideControl();
    }

    @Override
    public void onPreferenceChanged(final String key) {
        // Null keys are ignored and unrelated keys fall through the switch.
        if (key != null) {
            switch (key) {
                case PREF_POSITION:
                    // Only stored; it takes effect on the next exit animation and the next time
                    // mainLayout is shown.
                    animationType = getIntPref(key);
                    break;

                case PREF_MUSIC_LAYOUT_EXPAND:
                    if (getBooleanPref(key) && isNotificationListenerEnabled()) {
                        if (musicExpandedStub != null) {
                            int id = musicExpandedStub.getLayoutResource();
                            // The stub is switched to the music layout only when it holds no
                            // layout or the empty one, so a resource already set is left as it is.
                            if (id == 0 || id == R.layout.empty_view_stub) {
                                musicExpandedStub.setLayoutResource(R.layout.music_layout_expanded_view_stub);
                            }
                        }
                    } else {
                        if (musicExpandedStub != null) {
                            // Turning the preference off, or lacking listener access, points the
                            // stub at the empty layout, which onLongClick refuses to expand.
                            musicExpandedStub.setLayoutResource(R.layout.empty_view_stub);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void showExpandedPanel() {
        // Closes the timeout panel and brings the main layout back with a fade, matching the
        // backdrop-click and timeout-panel-click paths.
        timeOutExpanded.collapse();
        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
        mainLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Each attach starts a 400 ms fade to full opacity from the alpha 0 that initViews set
            // on first build.
            animateOnAttach = true;
            animate().alpha(1).setDuration(400).start();
            if (mainLayout != null && mainLayout.getVisibility() == GONE) {
                mainLayout.setAnimationType(animationType);
                mainLayout.setVisibility(VISIBLE);
            }
            // The receiver is null after onDetachedFromWindow, so registration here pairs with the
            // unregister there.
            if (screenStateReceiverHelper.receiver == null) {
                screenStateReceiverHelper.receiver = screenStateReceiverHelper.new ScreenStateReceiver();
                context.registerReceiver(screenStateReceiverHelper.receiver, screenStateReceiverHelper.intentFilter);
            }
            // Values refresh and the idle timer restarts on each attach; an orientation change
            // while detached triggers a full rebuild as the last step.
            refreshValues();
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, timeOutDelay);
            if (lastOrientation != getResources().getConfiguration().orientation) initViews();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(final View view) {
        // Exceptions anywhere in the handling are swallowed, which also skips the timer reset at
        // the end.
        try {
            if (view != null) {
                switch (view.getId()) {
                    // A backdrop tap dismisses when the main layout is showing; otherwise it
                    // closes whichever sub-panels are open and restores the main layout.
                    case R.id.root_layout:
                        if (mainLayout.getVisibility() == VISIBLE) {
                            hideWhenIdle();
                        } else {
                            if (timeOutExpanded.getVisibility() == VISIBLE) {
                                timeOutExpanded.collapse();
                                mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                                mainLayout.setVisibility(VISIBLE);
                            }
                            // Brightness and volume are re-read from the system before their
                            // panels close, so the main seek bars match what was applied inside
                            // the expanded panels.
                            if (brightnessExpanded.getVisibility() == VISIBLE) {
                                updateBrightness();
                                brightnessExpanded.setVisibility(GONE);
                                mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                                mainLayout.setVisibility(VISIBLE);
                            }
                            if (soundModeExpanded.getVisibility() == VISIBLE) {
                                updateVolume();
                                soundModeExpanded.setVisibility(GONE);
                                mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                                mainLayout.setVisibility(VISIBLE);
                            }
                            if (flashExpanded.getVisibility() == VISIBLE) {
                                flashExpanded.setVisibility(GONE);
                                mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                                mainLayout.setVisibility(VISIBLE);
                            }
                            if (musicExpandedStub.getVisibility() == VISIBLE) {
                                musicExpandedStub.setVisibility(GONE);
                                mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                                mainLayout.setVisibility(VISIBLE);
                            }
                        }
                        break;

                    // Tapping an expanded panel's own background closes it the same way the
                    // backdrop tap above does.
                    case R.id.layout_timeout_expanded:
                        timeOutExpanded.collapse();
                        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                        mainLayout.setVisibility(VISIBLE);
                        break;

                    case R.id.layout_brightness_expanded:
                        updateBrightness();
                        brightnessExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                        mainLayout.setVisibility(VISIBLE);
                        break;

                    case R.id.layout_sound_mode_expanded:
                        updateVolume();
                        soundModeExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                        mainLayout.setVisibility(VISIBLE);
                        break;

                    case R.id.layout_flash_expanded:
                        flashExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                        mainLayout.setVisibility(VISIBLE);
                        // The flash panel gets the longer 300 s timeout; returning here skips the
                        // 60 s reset below, which would otherwise replace it.
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, flashHideDelay);
                        return;

                    case R.id.layout_music_expanded:
                        musicExpandedStub.setVisibility(GONE);
                        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                        mainLayout.setVisibility(VISIBLE);
                        break;

                    // The tile's enabled flag and alpha (1 on, 0.3 off) flip, then the system
                    // airplane-mode settings open and the panel hides so they can be seen; if no
                    // settings screen exists, a toast shows instead.
                    case R.id.airplane_action: {
                        //...toggle state and open airplane mode settings
                        airplaneAction.enabled = !airplaneAction.enabled;
                        if (airplaneAction.enabled) {
                            airplaneAction.animate().setDuration(300).alpha(1).start();
                        } else {
                            airplaneAction.animate().setDuration(300).alpha(0.3f).start();
                        }
                        if (airplaneAction.airplaneModeHelper != null) {
                            AirplaneModeHelper airplaneModeHelper = airplaneAction.airplaneModeHelper;
                            try {
                                Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                airplaneModeHelper.context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(airplaneModeHelper.context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                        hideControl();
                        break;
                    }

                    // Master auto-sync is set to the tile's new flag, so tile and setting change
                    // together.
                    case R.id.sync_action: {
                        syncAction.enabled = !syncAction.enabled;
                        if (syncAction.enabled) {
                            syncAction.animate().setDuration(300).alpha(1).start();
                        } else {
                            syncAction.animate().setDuration(300).alpha(0.3f).start();
                        }
                        if (syncAction.syncHelper != null) {
                            try {
                                ContentResolver.setMasterSyncAutomatically(syncAction.enabled);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(syncAction.syncHelper.context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }

                    case R.id.wifi_action: {
                        wifiAction.enabled = !wifiAction.enabled;
                        if (wifiAction.enabled) {
                            wifiAction.animate().setDuration(300).alpha(1).start();
                        } else {
                            wifiAction.animate().setDuration(300).alpha(0.3f).start();
                        }
                        if (wifiAction.wifiHelper != null) {
                            WifiHelper wifiHelper = wifiAction.wifiHelper;
                            // The radio is switched from WifiManager's own current state, not from
                            // the tile flag, so repeated taps keep toggling it even when the two
                            // disagree.
                            if (wifiHelper.wifiManager.isWifiEnabled()) {
                                wifiHelper.wifiManager.setWifiEnabled(false);
                            } else {
                                wifiHelper.wifiManager.setWifiEnabled(true);
                            }
                        }
                        break;
                    }

                    case R.id.bluetooth_action: {
                        bluetoothAction.enabled = !bluetoothAction.enabled;
                        if (bluetoothAction.enabled) {
                            bluetoothAction.animate().setDuration(300).alpha(1).start();
                        } else {
                            bluetoothAction.animate().setDuration(300).alpha(0.3f).start();
                        }
                        if (bluetoothAction.bluetoothHelper != null) {
                            BluetoothHelper bluetoothHelper = bluetoothAction.bluetoothHelper;
                            try {
                                // The adapter is fetched on first use; getDefaultAdapter returns
                                // null on hardware without Bluetooth, in which case the call below
                                // throws and the exception is only printed.
                                if (bluetoothHelper.bluetoothAdapter == null) {
                                    bluetoothHelper.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                }
                                if (bluetoothAction.enabled) {
                                    bluetoothHelper.bluetoothAdapter.enable();
                                } else {
                                    bluetoothHelper.bluetoothAdapter.disable();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }

                    case R.id.action_rotate:
                        // Without WRITE_SETTINGS the rotate tile opens the permission screen
                        // instead of toggling.
                        if (canWriteSettings()) {
                            rotateAction.enabled = !rotateAction.enabled;
                            if (rotateAction.rotationHelper != null) {
                                // accelerometer_rotation 1 lets the screen follow the sensor and 0
                                // locks it; the value follows the tile's new flag.
                                Settings.System.putInt(rotateAction.rotationHelper.context.getContentResolver(),
                                        "accelerometer_rotation", rotateAction.enabled ? 1 : 0);
                            }
                            Animation fadeOut = AnimationUtils.loadAnimation(rotateAction.context, R.anim.fade_out);
                            Animation fadeIn = AnimationUtils.loadAnimation(rotateAction.context, R.anim.fade_in);
                            fadeOut.setAnimationListener(new RotateAnimationListener(rotateAction, fadeIn));
                            rotateAction.startAnimation(fadeOut);
                        } else {
                            startPermissionActivity("EXTRA_SETTINGS_PERMISSION");
                        }
                        break;

                    case R.id.action_silent:
                        // Silent mode is toggled only with notification policy access. With it,
                        // the flag flips and the ringer is set to silent or normal; without it,
                        // the panel hides and, on API 23 and later, the policy access settings
                        // open, with a toast if they cannot.
                        if (isNotificationPolicyAccess()) {
                            silentAction.enabled = !silentAction.enabled;
                            if (silentAction.soundModeHelper != null) {
                                SoundModeHelper soundModeHelper = silentAction.soundModeHelper;
                                if (silentAction.enabled) {
                                    if (soundModeHelper.hasNotificationPolicyAccess()) {
                                        if (soundModeHelper.audioManager != null) {
                                            soundModeHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                        }
                                    } else {
                                        try {
                                            if (!soundModeHelper.hasNotificationPolicyAccess()) {
                                                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                soundModeHelper.context.startActivity(intent);
                                            }
                                        } catch (Throwable e) {
                                            Toast.makeText(soundModeHelper.context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (soundModeHelper.audioManager != null) {
                                        soundModeHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                    }
                                }
                            }
                            Animation fadeOut = AnimationUtils.loadAnimation(silentAction.context, R.anim.fade_out);
                            Animation fadeIn = AnimationUtils.loadAnimation(silentAction.context, R.anim.fade_in);
                            fadeOut.setAnimationListener(new SilentAnimationListener(silentAction, fadeIn));
                            silentAction.startAnimation(fadeOut);
                        } else {
                            hideControl();
                            try {
                                if (!isNotificationPolicyAccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Throwable e) {
                                Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    // The timeout tile calls collapse() on the timeout panel and hides the main
                    // layout; any of the closing paths above brings the main layout back.
                    case R.id.action_time_out:
                        timeOutExpanded.collapse();
                        mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                        mainLayout.setVisibility(GONE);
                        break;

                    case R.id.action_flash:
                        // CAMERA is a runtime permission only from API 23; below that this branch
                        // is always taken.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                || flashAction.context.checkSelfPermission(Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            // Without flash hardware the tile opens a full-screen light activity
                            // instead and calls its listener's onClose.
                            if (!flashAction.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                                //...no camera flash, open screen light instead
                                Intent intent = new Intent(flashAction.context, LightActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                flashAction.context.startActivity(intent);
                                if (flashAction.onStartActivityListener != null) {
                                    flashAction.onStartActivityListener.onClose();
                                }
                                // Both the light path and the toggle path return early and skip
                                // the idle timer reset below.
                                return;
                            }
                            flashAction.enabled = !flashAction.enabled;
                            // API 23 and later toggle the torch through flashHelper; older
                            // versions use cameraFlashHelper, whose flashOn flag is set before its
                            // task starts.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (flashAction.flashHelper != null) {
                                    FlashHelper flashHelper = flashAction.flashHelper;
                                    if (flashAction.enabled) {
                                        flashHelper.new TurnOnTask().execute();
                                    } else {
                                        flashHelper.new TurnOffTask().execute();
                                    }
                                }
                            } else if (flashAction.cameraFlashHelper != null) {
                                CameraFlashHelper cameraFlashHelper = flashAction.cameraFlashHelper;
                                if (flashAction.enabled) {
                                    cameraFlashHelper.flashOn = true;
                                    cameraFlashHelper.new TurnOnTask().execute();
                                } else {
                                    cameraFlashHelper.flashOn = false;
                                    cameraFlashHelper.new TurnOffTask().execute();
                                }
                            }
                            flashAction.clickAnimation.setAnimationListener(new FlashAnimationListener(flashAction));
                            flashAction.startAnimation(flashAction.clickAnimation);
                            return;
                        } else {
                            // Without the camera permission the permission screen opens, requested
                            // through the EXTRA_CAMERA_PERMISSION action.
                            startPermissionActivity("EXTRA_CAMERA_PERMISSION");
                        }
                        break;

                    // Calculator, clock and camera taps only start a fade-out on the tile here,
                    // with a listener built from the tile and a fade-in animation.
                    case R.id.action_calculator: {
                        Animation fadeOut = AnimationUtils.loadAnimation(calculatorAction.context, R.anim.fade_out);
                        Animation fadeIn = AnimationUtils.loadAnimation(calculatorAction.context, R.anim.fade_in);
                        fadeOut.setAnimationListener(new CalculatorAnimationListener(calculatorAction, fadeIn));
                        calculatorAction.startAnimation(fadeOut);
                        break;
                    }

                    case R.id.action_clock: {
                        Animation fadeOut = AnimationUtils.loadAnimation(clockAction.context, R.anim.fade_out);
                        Animation fadeIn = AnimationUtils.loadAnimation(clockAction.context, R.anim.fade_in);
                        fadeOut.setAnimationListener(new ClockAnimationListener(clockAction, fadeIn));
                        clockAction.startAnimation(fadeOut);
                        break;
                    }

                    case R.id.action_camera: {
                        Animation fadeOut = AnimationUtils.loadAnimation(cameraAction.context, R.anim.fade_out);
                        Animation fadeIn = AnimationUtils.loadAnimation(cameraAction.context, R.anim.fade_in);
                        fadeOut.setAnimationListener(new CameraAnimationListener(cameraAction, fadeIn));
                        cameraAction.startAnimation(fadeOut);
                        break;
                    }
                }
            }
            // Reached by each case that breaks, including ids without a case, so any such click
            // restarts the 60 s countdown.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, timeOutDelay);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // A rebuild after rotation must not start transparent, so animateOnAttach is cleared
            // before initViews; storing the new orientation keeps onAttachedToWindow from
            // rebuilding again.
            animateOnAttach = false;
            lastOrientation = newConfig.orientation;
            initViews();
            // The new seek bars are filled with the current system values.
            refreshValues();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering comes first and outside the try, and the receiver is cleared so the next
        // attach registers a new one.
        context.unregisterReceiver(screenStateReceiverHelper.receiver);
        screenStateReceiverHelper.receiver = null;
        try {
            // Hiding mainLayout here means the next attach or visibility change shows it again
            // with the current animationType.
            animateOnAttach = false;
            animate().alpha(0).setDuration(200).start();
            mainLayout.setVisibility(GONE);
            setBackgroundResource(0);
        } catch (Throwable e) {
            // If clearing the background resource throws, the background is set to color 0, which
            // is fully transparent.
            setBackgroundColor(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returns true for every view, so no click follows a handled long press; each long press
        // also restarts the idle timer.
        if (view != null) {
            switch (view.getId()) {
                case R.id.music_control_panel:
                    if (musicExpandedStub != null) {
                        int id = musicExpandedStub.getLayoutResource();
                        // Expands only if the stub holds a real layout. Making a ViewStub visible
                        // inflates it the first time, so the MusicLayoutExpanded is looked up only
                        // afterwards and gets this panel as its listeners.
                        if (id != 0 && id != R.layout.empty_view_stub) {
                            musicExpandedStub.setVisibility(VISIBLE);
                            mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                            mainLayout.setVisibility(GONE);
                            try {
                                MusicLayoutExpanded layout = findViewById(R.id.music_layout_expanded_on_view_stub);
                                layout.setOnStartActivityListener(this);
                                layout.setOnControlMusicListener(this);
                            } catch (Throwable e) {
                            }
                        }
                    }
                    break;

                case R.id.action_flash:
                    try {
                        // The flash settings panel opens only on devices with flash hardware;
                        // otherwise the long press just resets the timer.
                        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            flashExpanded.setVisibility(VISIBLE);
                            mainLayout.setAnimationType(ANIMATION_TYPE_FADE);
                            mainLayout.setVisibility(GONE);
                        }
                    } catch (Throwable e) {
                    }
                    break;

                // Calculator, clock and camera long presses open their settings screens in a new
                // task and dismiss the panel.
                case R.id.action_calculator:
                    Intent calcIntent = new Intent(context, ChooseCalculatorSettings.class);
                    calcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(calcIntent);
                    hideControl();
                    break;

                case R.id.action_clock:
                    Intent clockIntent = new Intent(context, ChooseClockSettings.class);
                    clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(clockIntent);
                    hideControl();
                    break;

                case R.id.action_camera:
                    Intent cameraIntent = new Intent(context, ChooseCameraSettings.class);
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(cameraIntent);
                    hideControl();
                    break;
            }
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, timeOutDelay);
        return true;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Touch feedback only: a press scales the owning block to 110% over 150 ms and a release
        // scales it back. Returning false leaves the event to the view's own click and seek
        // handling.
        if (event != null && view != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (view.getId()) {
                        case R.id.airplane_action:
                            connectionsLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                            break;
                        case R.id.sync_action:
                            connectionsLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                            break;
                        case R.id.wifi_action:
                            connectionsLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                            break;
                        case R.id.bluetooth_action:
                            connectionsLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                            break;
                        case R.id.seekbar_brightness:
                            brightnessLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                            break;
                        case R.id.seekbar_volume:
                            volumeLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                            break;
                    }
                    // Only the press restarts the idle timer; releases do not.
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, timeOutDelay);
                    break;

                case MotionEvent.ACTION_UP:
                    switch (view.getId()) {
                        case R.id.airplane_action:
                            connectionsLayout.animate().scaleX(1).scaleY(1).setDuration(150);
                            break;
                        case R.id.sync_action:
                            connectionsLayout.animate().scaleX(1).scaleY(1).setDuration(150);
                            break;
                        case R.id.wifi_action:
                            connectionsLayout.animate().scaleX(1).scaleY(1).setDuration(150);
                            break;
                        case R.id.bluetooth_action:
                            connectionsLayout.animate().scaleX(1).scaleY(1).setDuration(150);
                            break;
                        case R.id.seekbar_brightness:
                            brightnessLayout.animate().scaleX(1).scaleY(1).setDuration(150);
                            break;
                        case R.id.seekbar_volume:
                            volumeLayout.animate().scaleX(1).scaleY(1).setDuration(150);
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Whenever this view becomes visible, mainLayout is shown with the current animationType,
        // undoing the GONE set on detach.
        if (mainLayout != null && visibility == VISIBLE) {
            mainLayout.setAnimationType(animationType);
            mainLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the host; hideControl calls it as the last step of each dismissal.
     */
    public interface OnBackKeyPressListener {
        void onBackKeyPressed();
    }
}
