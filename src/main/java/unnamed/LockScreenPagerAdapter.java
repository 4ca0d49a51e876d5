/*
 * Builds three pager pages: a four-digit passcode pad, a list of notifications, and a camera that
 * saves photos to external storage. Taps on every page go to the one onClick, which turns digit
 * keys into handleDigit calls and camera buttons into camera actions. A broadcast receiver is
 * registered in the constructor and removed by stopNotificationReceiver. Once the notification
 * page exists, it keeps that page's list in step with add and delete broadcasts. openCamera opens
 * the camera and closeCamera releases it, both guarded by cameraStarted. A saved photo replaces
 * the preview and the camera stays closed until the close button reopens it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.service.LockService;
import com.zenrera.lockiphone7.service.NLService;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LockScreenPagerAdapter extends ViewPagerAdapter implements SurfaceHolder.Callback, View.OnClickListener{
    /**
     * Used for inflating, resources, broadcasts, services and registering the receiver;
     * stopNotificationReceiver unregisters from this same context.
     */
    private Context context;
    /**
     * Digits typed so far, as text; e.g. taps 7 then 3 give "73". It is cleared after a wrong code
     * and by the clear key.
     */
    private String enteredPassword = "";
    /**
     * Digits typed in the current attempt, from 0 to 4; handleDigit sets it back to 0 once the
     * fourth digit is checked.
     */
    private int enteredCount;
    private AppSettings settings;
    /**
     * Assigned only by setupNumberPad, so updatePasswordDots relies on page 0 having been built.
     */
    private ImageView dot1, dot2, dot3, dot4;
    private RelativeLayout keypadLayout;
    // Camera
    private Camera camera = null;
    /**
     * Shown with the saved photo after a capture, and hidden again when the close button reopens
     * the camera or hideCameraControls runs.
     */
    private ImageView previewImage, closeImage;
    /**
     * Holder of the camera page's surface; openCamera hands it to the camera as the preview
     * display.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Passed to takePicture as the shutter and raw callbacks; both are built as no-ops in
     * instantiateItem, so only pictureTakenCallback does any work.
     */
    private Camera.ShutterCallback shutterCallback;
    private Camera.PictureCallback pictureCallback;
    /**
     * Set at the start of openCamera and cleared by closeCamera; it keeps openCamera from opening
     * twice and closeCamera from releasing a camera that was never started.
     */
    private boolean cameraStarted;
    /**
     * Placeholder that is hidden while the preview runs and shown again by closeCamera.
     */
    private View startView;

    // Notification
    private ArrayList<AppItem> notifications;
    /**
     * Wraps the same notifications list, so the receiver's changes appear after
     * notifyDataSetChanged.
     */
    private NotificationAdapter notificationAdapter;
    /**
     * Receives notification add and remove broadcasts; notifications is only created once page 1
     * is instantiated, so a broadcast before that is dropped: building the page asks for them all.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || notifications == null) {
                return;
            }
            if (action.equals("add_notification")) {
                AppItem appItem = (AppItem) intent.getSerializableExtra("data");
                // An item whose position is already listed is ignored; e.g. with items at
                // positions 3 and 5, another add for 5 is dropped.
                for (AppItem item : notifications) {
                    if (item.getPosition() == appItem.getPosition()) {
                        return;
                    }
                }
                notifications.add(appItem);
                notificationAdapter.notifyDataSetChanged();
            } else if (action.equals("delete_notification_by_system")) {
                // Defaults to 0 when the extra is absent, which then removes an item at position 0
                // if one is listed.
                int pos = intent.getIntExtra("data", 0);
                // Stops at the first item with that position.
                for (int i = 0 ; i < notifications.size(); i ++ ) {
                    if (notifications.get(i).getPosition() == pos) {
                        notifications.remove(i);
                        notificationAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    /**
     * Registers the receiver at once, before any page exists; it keeps receiving until
     * stopNotificationReceiver is called.
     */
    public LockScreenPagerAdapter(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_notification");
        intentFilter.addAction("delete_notification_by_system");
        // From Android 13 on, an exported flag is required; not exported limits delivery to
        // broadcasts from this app, as the permission that only this app holds does on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(notificationReceiver, intentFilter, NLService.PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(notificationReceiver, intentFilter, NLService.PERMISSION, null);
        }
    }

    @Override
    public int getCount() {
        // Fixed at three pages: 0 is the passcode pad, 1 the notifications and 2 the camera;
        // instantiateItem picks the layout by this index.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout;
        if (position == 0) { //number lock screen
            // Inflated without attaching, so the layout is added exactly once below and returned
            // as the page key.
            layout = (ViewGroup) inflater.inflate(R.layout.layout_number, container, false);
            setupNumberPad(layout);
        } else if(position == 1) { // notification
            layout = (ViewGroup) inflater.inflate(R.layout.layout_notification, container, false);
            setupNotificationPage(layout);
        } else { //camera
            // A freshly built camera page has no camera on its new surface, so clearing the flag
            // lets openCamera open one for it.
            cameraStarted = false;
            layout = (ViewGroup) inflater.inflate(R.layout.layout_camera, container, false);
            startView = layout.findViewById(R.id.view_start);
            SurfaceView surfaceView = layout.findViewById(R.id.sf_camera);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // Needed by the camera preview on old platform versions; newer ones set the surface
            // type themselves and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            pictureCallback = new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                }
            };
            shutterCallback = new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            };
            layout.findViewById(R.id.im_action).setOnClickListener(this);
            // closeImage is only assigned here, which is why hideCameraControls checks it for null
            // before page 2 exists.
            closeImage = layout.findViewById(R.id.im_close);
            closeImage.setOnClickListener(this);
            previewImage = layout.findViewById(R.id.im_preview);
        }
        container.addView(layout);
        // The layout itself is the key handed to the pager, so isViewFromObject compares by
        // identity and destroyItem removes it directly.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appends one digit and checks the code once four are in. E.g. with a stored code "1234", taps
     * 1, 2, 3 and 4 fill one more dot each, and the fourth tap compares "1234" with it and
     * matches.
     */
    private void handleDigit(int digit) {
        enteredCount++;
        if (enteredCount < 5) {
            updatePasswordDots(enteredCount);
            // The int is appended as its decimal digit, so 0 adds "0".
            enteredPassword += digit;
            if (enteredCount == 4) {
                // Compared as text, so the stored code must be the same four characters.
                if (enteredPassword.equals(settings.getPass())) {
                    if (settings.isSound()) {
                        // A new player is made for each unlock and freed in its own completion
                        // listener rather than kept in a field.
                        MediaPlayer player = MediaPlayer.create(context, R.raw.un_lock);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        player.start();
                    }
                    Intent intent = new Intent(context, LockService.class);
                    // On a correct code the adapter stops LockService; it does nothing else to the
                    // pages.
                    context.stopService(intent);
                } else {
                    // Only the typed digits are cleared here; the count and dots are reset below
                    // for both outcomes.
                    enteredPassword = "";
                    keypadLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_pass_error));
                    if (settings.isVibration()) {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if(vibrator.hasVibrator()) {
                            // The array holds Vibrator wait and buzz durations in milliseconds,
                            // starting with a wait of 0; -1 plays it once without repeating.
                            vibrator.vibrate(new long[]{
                                    0, 100, 100, 100, 200, 100, 100, 100
                            }, -1);
                        }
                    }
                }
                // Both outcomes end with an empty dot row, ready for the next attempt.
                enteredCount = 0;
                updatePasswordDots(enteredCount);
            }
        }
    }

    /**
     * Wires page 0: all ten digit keys, plus clear and emergency, go to onClick, and the dot and
     * keypad views are kept for handleDigit.
     */
    private void setupNumberPad(ViewGroup layout) {
        RelativeLayout rlVi = layout.findViewById(R.id.rlVi);
        // rlVi follows settings.isLockEnabled() only at the moment the page is built; nothing else
        // changes its visibility.
        if (settings.isLockEnabled()) {
            rlVi.setVisibility(View.VISIBLE);
        } else {
            rlVi.setVisibility(View.GONE);
        }
        int[] listId = new int[]{R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};
        for (int id : listId) {
            layout.findViewById(id).setOnClickListener(this);
        }
        dot1 = layout.findViewById(R.id.imPass1);
        dot2 = layout.findViewById(R.id.imPass2);
        dot3 = layout.findViewById(R.id.imPass3);
        dot4 = layout.findViewById(R.id.imPass4);
        keypadLayout = layout.findViewById(R.id.ll6);
        layout.findViewById(R.id.tvClear).setOnClickListener(this);
        layout.findViewById(R.id.tvEmergency).setOnClickListener(this);
    }

    /**
     * Fills the first count dots and empties the rest; e.g. 2 fills dot1 and dot2. Counts outside
     * 0 to 4 leave the dots as they are.
     */
    private void updatePasswordDots(int count) {
        switch (count) {
            case 1:
                dot1.setImageResource(R.drawable.shape_num);
                dot2.setImageResource(R.drawable.shap_no_num);
                dot3.setImageResource(R.drawable.shap_no_num);
                dot4.setImageResource(R.drawable.shap_no_num);
                break;
            case 2:
                dot1.setImageResource(R.drawable.shape_num);
                dot2.setImageResource(R.drawable.shape_num);
                dot3.setImageResource(R.drawable.shap_no_num);
                dot4.setImageResource(R.drawable.shap_no_num);
                break;
            case 3:
                dot1.setImageResource(R.drawable.shape_num);
                dot2.setImageResource(R.drawable.shape_num);
                dot3.setImageResource(R.drawable.shape_num);
                dot4.setImageResource(R.drawable.shap_no_num);
                break;
            case 4:
                dot1.setImageResource(R.drawable.shape_num);
                dot2.setImageResource(R.drawable.shape_num);
                dot3.setImageResource(R.drawable.shape_num);
                dot4.setImageResource(R.drawable.shape_num);
                break;
            case 0:
                dot1.setImageResource(R.drawable.shap_no_num);
                dot2.setImageResource(R.drawable.shap_no_num);
                dot3.setImageResource(R.drawable.shap_no_num);
                dot4.setImageResource(R.drawable.shap_no_num);
                break;
            default:
                break;
        }
    }

    private void setupNotificationPage(ViewGroup layout) {
        ShimmerTextView tvShimmer = layout.findViewById(R.id.tvShimmer);
        // The string always starts with ">", so trim can only strip trailing whitespace; e.g. "
        // Slide " becomes "> Slide".
        tvShimmer.setText((">" + settings.getTextSlide()).trim());
        // The font is loaded from assets again each time this page is built.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Display-Light.otf");
        tvShimmer.setTypeface(typeface);
        new ShimmerAnimator().startShimmer(tvShimmer);

        // A fresh list on every rebuild, so earlier notifications are dropped and must arrive
        // again.
        notifications = new ArrayList<>();
        ListView lv_notification = layout.findViewById(R.id.lv_notification);
        lv_notification.setDividerHeight(20);
        notificationAdapter = new NotificationAdapter(context, R.layout.item_notification, notifications);
        lv_notification.setAdapter(notificationAdapter);
        // Sent only after the list and adapter exist, so any add broadcast that follows passes the
        // receiver's null check.
        Intent intent = new Intent("request_notification");
        context.sendBroadcast(intent);
    }

    /**
     * Opens the default camera, sets it up and starts the preview on the camera page's surface; it
     * uses surfaceHolder and startView, so the camera page must have been built.
     */
    public void openCamera() {
        if (!cameraStarted) {
            cameraStarted = true;
            try {
                // Camera.open throws RuntimeException when the camera is busy or unavailable; the
                // flag stays true, so further calls do nothing until closeCamera clears it.
                camera = Camera.open();
                camera.setDisplayOrientation(90);
            } catch (RuntimeException ex) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            // Keeps the widest supported size, replacing it only with one strictly wider, so ties
            // keep the earlier size. E.g. 640x480, 1920x1080 and 1280x720 give 1920x1080.
            Camera.Size pictureSize = sizes.get(0);
            for (int i = 0; i < sizes.size(); i++) {
                if (sizes.get(i).width > pictureSize.width) {
                    pictureSize = sizes.get(i);
                }
            }
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            // A mode the camera doesn't support would make setParameters fail, so each is set only
            // where it is listed.
            if (isListed(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            if (isListed(parameters.getSupportedSceneModes(), Camera.Parameters.SCENE_MODE_AUTO)) {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            }
            if (isListed(parameters.getSupportedWhiteBalance(), Camera.Parameters.WHITE_BALANCE_AUTO)) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
            parameters.setExposureCompensation(0);

            parameters.setPictureFormat(ImageFormat.JPEG);
            // JPEG quality runs from 1 to 100, so this asks for the highest.
            parameters.setJpegQuality(100);
            // Asks the camera to rotate the JPEG, or tag its orientation, by 90 degrees, matching
            // the 90 given to the preview.
            parameters.setRotation(90);

            // None of the settings above reach the camera until this call.
            camera.setParameters(parameters);
            try {
                // The preview surface has to be set before startPreview.
                camera.setPreviewDisplay(surfaceHolder);
                startView.setVisibility(View.GONE);
                camera.startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Releases the camera and shows the placeholder again, so settling on the page retries.
                closeCamera();
            }
        }
    }

    /**
     * A camera lists no values at all for a setting that it lacks.
     */
    private static boolean isListed(List<String> supported, String value) {
        return supported != null && supported.contains(value);
    }

    /**
     * Only releases the camera when it was started and opened; afterwards the camera field is null.
     */
    public void closeCamera() {
        if (cameraStarted) {
            // The placeholder comes back even when opening failed and camera is null.
            startView.setVisibility(View.VISIBLE);
            cameraStarted = false;
            if (camera != null) {
                // The preview is stopped before the camera is released.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Hides the close button and photo preview; it does nothing before the camera page is built,
     * while closeImage is null.
     */
    public void hideCameraControls() {
        if(closeImage != null && closeImage.getVisibility() == View.VISIBLE) {
            closeImage.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        }
    }

    public void stopNotificationReceiver() {
        // Must run once per adapter, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(notificationReceiver);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onClick(View view) {
        // -1 marks views that are not digit keys, so handleDigit runs only for tv0 to tv9.
        int digit;
        switch (view.getId()) {
            case R.id.tv0:
                digit = 0;
                break;
            case R.id.tv1:
                digit = 1;
                break;
            case R.id.tv2:
                digit = 2;
                break;
            case R.id.tv3:
                digit = 3;
                break;
            case R.id.tv4:
                digit = 4;
                break;
            case R.id.tv5:
                digit = 5;
                break;
            case R.id.tv6:
                digit = 6;
                break;
            case R.id.tv7:
                digit = 7;
                break;
            case R.id.tv8:
                digit = 8;
                break;
            case R.id.tv9:
                digit = 9;
                break;
            case R.id.tvEmergency: {
                digit = -1;
                break;
            }
            case R.id.tvClear:
                // Clear resets the dot count and the digits already entered.
                enteredCount = 0;
                enteredPassword = "";
                updatePasswordDots(enteredCount);
                digit = -1;
                break;
            case R.id.im_action:
                digit = -1;
                // camera is null before openCamera succeeds and after closeCamera, so taps then
                // are ignored.
                if (camera != null) {
                    // The camera calls the shutter, raw and JPEG callbacks in that order; only the
                    // JPEG one, pictureTakenCallback, saves anything.
                    camera.takePicture(shutterCallback, pictureCallback, pictureTakenCallback);
                }
                break;
            case R.id.im_close:
                digit = -1;
                // Reopens the camera for another shot and hides the last photo and its close
                // button.
                openCamera();
                closeImage.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                break;
            default:
                digit = -1;
                break;
        }
        if (digit != -1) {
            handleDigit(digit);
        }
    }

    /**
     * Saves the JPEG bytes to a folder on external storage, shows the file in previewImage and
     * closes the camera; the preview stays off until the close button reopens it.
     */
    private Camera.PictureCallback pictureTakenCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The folder sits at the top level of the shared external storage root.
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "LockOS10");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // The data is JPEG as set on the camera parameters.
            File imgFile = new File(mediaStorageDir, "Pic" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream whether the write succeeds or throws.
            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                fos.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was saved to show: the live preview goes on for another try.
                camera.startPreview();
                return;
            }
            // The photo and its close button are shown only once the file has been written.
            closeImage.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(imgFile).into(previewImage);
            // Releasing the camera here lets openCamera open it again from the close button.
            closeCamera();
        }
    };
}
