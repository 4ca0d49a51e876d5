/*
 * Draws a full-screen lock overlay through the window manager and keeps it current while the
 * service runs. onCreate builds translucent full-screen window parameters, and initViews wires the
 * three-page pager, the wallpaper and its blurred frames, the clock, the sliding control panel and
 * the status row, attaching the window along the way. Afterwards one receiver is registered twice,
 * for power broadcasts and for notification broadcasts, and it updates the shared view fields.
 * Pager scroll callbacks move the clock and swap blur frames, scroll-state changes stop the
 * service or open the camera, and onDestroy detaches the window and unregisters receivers.
 */
package com.zenrera.lockiphone7.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.custom.MyView;
import com.zenrera.lockiphone7.textcustom.PinView;
import com.zenrera.lockiphone7.textcustom.TextIos;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Date;

import unnamed.LockScreenPagerAdapter;
import unnamed.NotificationAdapter;
import unnamed.AppItem;
import unnamed.ControlPanel;
import unnamed.BlurFramesTask;
import unnamed.DeviceUtils;
import unnamed.AppSettings;
import unnamed.ImageLoader;
import unnamed.Transition;
import unnamed.BitmapTarget;

/**
 * The service is its own pager listener, so currentPage and the scroll callbacks follow the pager
 * built in initViews. Page 1 is the starting page, page 0 lies to its left and page 2 to its
 * right.
 */
public class LockService extends Service implements ViewPager.OnPageChangeListener {
    private AppSettings settings;
    private WindowManager.LayoutParams windowParams;
    private ImageView lockImage;
    /**
     * Guards addView and removeView so each runs at most once per attach, because the window
     * manager rejects adding a view that is already attached or removing one that is not.
     */
    private boolean isAttached;
    /**
     * A single params object is reused on every scroll frame. It is created in initViews before
     * any scroll callback can fire.
     */
    private RelativeLayout.LayoutParams clockLayoutParams;
    private View rootView;
    private WindowManager windowManager;
    private ViewPager viewPager;
    private RelativeLayout clockLayout;
    private TextIos clockText;
    private TextIos dateText;
    private LockScreenPagerAdapter pagerAdapter;
    /**
     * Written by onPageSelected and read by onPageScrollStateChanged. It holds 0 until the pager
     * reports a selection.
     */
    private int currentPage;
    /**
     * Stays null until the blur task delivers its frames, so onPageScrolled checks it before
     * indexing. Indices 0 to 25 are read from it.
     */
    private Bitmap[] blurredBitmaps;
    private ControlPanel controlPanel;
    private SlidingUpPanelLayout slidingPanel;

    /**
     * The "Out" views mirror the inner status views, and every status update writes both copies
     * with the same value.
     */
    private TextIos batteryTextOut;
    private PinView batteryViewOut;
    private ImageView chargingIconOut;

    private ImageView openControlIcon;
    private MyView blurView;
    private PinView batteryView;
    private ImageView chargingIcon;
    private TextIos batteryText;
    /**
     * Backs notificationAdapter. Entries are matched by AppItem position, which holds the
     * notification id, so adds skip ids already present and removals look up that id.
     */
    private ArrayList<AppItem> notifications;
    private NotificationAdapter notificationAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new AppSettings(this);
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the root is handed straight to the window manager
        // rather than placed in an existing hierarchy.
        rootView = layoutInflater.inflate(R.layout.service_lock, null);

        //Khởi tạo wm
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);//WM hỗ trợ vẽ view
        windowParams = new WindowManager.LayoutParams();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A system window type, so the overlay is drawn above ordinary app windows.
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // NOT_FOCUSABLE leaves key input to the windows behind. KEEP_SCREEN_ON holds the display
        // on while the overlay is attached. The two LAYOUT flags let the window extend over the
        // status bar area and past screen decorations.
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // A translucent format is needed so the semi-transparent pager background set during
        // scrolling blends with what lies beneath.
        windowParams.format = PixelFormat.TRANSLUCENT;

        // Must follow the window parameter setup, because initViews calls showWindow, which uses
        // windowParams.
        initViews();
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level right
        // after registration and the battery text fills in without waiting for a change.
        powerFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(statusReceiver, powerFilter);
        // The notification actions come from NLService alone; the power ones only the system sends.
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction("add_notification");
        notificationFilter.addAction("delete_notification_by_system");
        // Registering the same receiver object a second time, now with a permission, means the
        // single unregisterReceiver in onDestroy drops both filters.
        registerReceiver(statusReceiver, notificationFilter, NLService.PERMISSION, null);
    }

    private void initViews() {
        clockText = rootView.findViewById(R.id.tvClock);
        dateText = rootView.findViewById(R.id.tvDate);
        clockLayout = rootView.findViewById(R.id.rlClock);

        viewPager = rootView.findViewById(R.id.vpLock);
        pagerAdapter = new LockScreenPagerAdapter(this, settings);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        lockImage = rootView.findViewById(R.id.imLock);
        // The wallpaper loads asynchronously. Once ready, it is shown sharp and then fed to the
        // blur task, which produces the frame array.
        ImageLoader.with(this).load(settings.getWallpaper()).asBitmap().into(new BitmapTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                lockImage.setImageBitmap(resource);
                BlurFramesTask blurFramesTask = new BlurFramesTask() {
                    // Stores the frames and hands the same array to blurView, so the pager
                    // background and the sliding panel share one set of bitmaps.
                    protected void applyBlurFrames(Bitmap[] result) {
                        super.onPostExecute(result);
                        blurredBitmaps = result;
                        blurView.setFrames(result);
                    }

                    @Override
                    protected void onPostExecute(Bitmap[] bitmaps) {
                        applyBlurFrames(bitmaps);
                    }
                };
                blurFramesTask.execute(resource);
            }
        });
        // Starts on the middle page so the user can swipe toward page 0 or page 2.
        viewPager.setCurrentItem(1);

        clockLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The window is attached here, and the clock, panel and status views that follow are
        // filled in on the already attached hierarchy.
        showWindow();
        updateClock();
        initSlidingPanel();
        openControlIcon = rootView.findViewById(R.id.im_open);
        controlPanel = new ControlPanel(this);
        controlPanel.bindViews(rootView);
        initStatusViews();
    }

    private void initStatusViews() {
        // Each status value is written to two copies, an inner view and an "_out" view.
        TextIos phoneName = rootView.findViewById(R.id.tv_phone_name);
        TextIos outPhoneName = rootView.findViewById(R.id.tv_phone_name_out);
        phoneName.setText(settings.getTextName());
        outPhoneName.setText(settings.getTextName());
        batteryText = rootView.findViewById(R.id.tv_per_pin);
        batteryTextOut = rootView.findViewById(R.id.tv_per_pin_out);
        //----------------------Icon-------------------------
        ImageView statusNet = rootView.findViewById(R.id.im_net);
        ImageView statusNetOut = rootView.findViewById(R.id.im_net_out);
        chargingIcon = rootView.findViewById(R.id.im_set);
        chargingIconOut = rootView.findViewById(R.id.im_set_out);
        //----------------------------------Battery view---------------------
        batteryView = rootView.findViewById(R.id.view_pin);
        batteryViewOut = rootView.findViewById(R.id.view_pin_out);
        WifiManager manager = (WifiManager) getSystemService(WIFI_SERVICE);
        statusNet.setVisibility(View.VISIBLE);
        statusNetOut.setVisibility(View.VISIBLE);
        // Wi-Fi takes precedence over mobile data. When neither is on, both icons become GONE,
        // which frees their space. The network state is read only once, at creation.
        if (manager.isWifiEnabled()) {
            statusNet.setImageResource(R.drawable.wifi);
            statusNetOut.setImageResource(R.drawable.wifi);
        } else if (DeviceUtils.isMobileDataEnabled(this)) {
            statusNet.setImageResource(R.drawable.netword);
            statusNetOut.setImageResource(R.drawable.netword);
        } else {
            statusNet.setVisibility(View.GONE);
            statusNetOut.setVisibility(View.GONE);
        }

        // This sets the charging state at creation only. Later changes arrive through the power
        // broadcasts in statusReceiver. INVISIBLE, unlike GONE, keeps the icon's space so
        // neighbouring views don't shift.
        if (DeviceUtils.isCharging(this)) {
            chargingIcon.setVisibility(View.VISIBLE);
            chargingIconOut.setVisibility(View.VISIBLE);
            batteryView.setHighlighted(true);
            batteryViewOut.setHighlighted(true);
        } else {
            chargingIcon.setVisibility(View.INVISIBLE);
            chargingIconOut.setVisibility(View.INVISIBLE);
            batteryView.setHighlighted(false);
            batteryViewOut.setHighlighted(false);
        }
        //---------------------------------------Notification------------------------------
        rootView.findViewById(R.id.im_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value -1 is the marker that NLService's CommandReceiver treats as "cancel
                // all". setPackage keeps the broadcast inside this app.
                Intent intent = new Intent("delete_notification_by_user");
                intent.setPackage(getPackageName());
                intent.putExtra("data", -1);
                sendBroadcast(intent);
            }
        });
        // The list starts empty and is filled only by add_notification broadcasts handled in
        // statusReceiver.
        notifications = new ArrayList<>();
        ListView listView = rootView.findViewById(R.id.lv_noti);
        notificationAdapter = new NotificationAdapter(this, R.layout.item_notification, notifications);
        listView.setAdapter(notificationAdapter);
    }

    private void showWindow() {
        if (!isAttached) {
            isAttached = true;
            windowManager.addView(rootView, windowParams);
        }
    }

    private void hideWindow() {
        if (isAttached) {
            isAttached = false;
            windowManager.removeView(rootView);
        }
    }

    /**
     * isFormat true selects a 24-hour clock, otherwise a 12-hour clock with an AM/PM marker, so
     * 14:05 shows as "14:05" or "02:05 PM". The clock only changes when this is called, from
     * initViews or a "time" start command.
     */
    private void updateClock() {
        long currentTime = System.currentTimeMillis();
        String format = "hh:mm aaa";
        if (settings.isFormat()) format = "HH:mm";
        String time = DateFormat.format(format, new Date(currentTime)).toString();
        clockText.setText(time);
        String strDate = DateFormat.format("EEE, dd MMM yyyy", new Date(currentTime)).toString();
        dateText.setText(strDate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Any other action, or a null intent on a restart, leaves the clock unchanged.
                if (action.equals("time")) {
                    updateClock();
                }
            }
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The window is removed first so the overlay disappears before receivers and the pager
        // adapter are torn down.
        hideWindow();
        super.onDestroy();
        pagerAdapter.stopNotificationReceiver();
        unregisterReceiver(statusReceiver);
        // controlPanel's stateReceiver is unregistered here by the service, alongside its own
        // statusReceiver.
        unregisterReceiver(controlPanel.stateReceiver);
    }

    // Pager scroll callback: moves the clock and fades the blurred background
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With position 0, positionOffset runs from 0 (page 0 fully shown) to 1 (page 1 fully
        // shown). A zero width means the clock is not yet laid out, so its margin is skipped.
        if (position == 0) {
            if (clockLayout.getWidth() != 0) {
                int marginText = (int) getResources().getDimension(R.dimen.d40dp);
                // This is the left margin that centres the clock, less 10 px. For example, a 1080
                // px screen and a 400 px clock give (1080-400)/2-10 = 330.
                int margin = (getResources().getDisplayMetrics().widthPixels - clockLayout.getWidth()) / 2 - 10;
                // Slides the clock from 2*margin at offset 0 to the centred margin at offset 1.
                // With margin 330 and offset 0.5, that is 165+330 = 495.
                clockLayoutParams.setMargins((int) (margin * (1 - positionOffset) + margin), marginText, 0, 0);
                clockLayout.setLayoutParams(clockLayoutParams);
            }
            // The black dim fades from alpha 100 (out of 255) at page 0 to 0 at page 1.
            int alpha = (int) (100 - 100 * positionOffset);
            viewPager.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            if (blurredBitmaps != null) {
                // Picks frame 25-index. Offset 0 shows frame 25, offset 0.5 gives index 12 and
                // frame 13, and any offset above 0.95 snaps to frame 0, so page 1 always lands on
                // the first frame.
                int index = positionOffset > 0.95f ? 25 : (int) (25 * positionOffset);
                lockImage.setImageBitmap(blurredBitmaps[25 - index]);
            }
        } else if (position == 1) {
            if (clockLayout.getWidth() != 0) {
                int marginText = (int) getResources().getDimension(R.dimen.d40dp);
                int margin = (getResources().getDisplayMetrics().widthPixels - clockLayout.getWidth()) / 2 - 10;
                // Between pages 1 and 2, the clock moves from the centred margin at offset 0 to
                // the left edge at offset 1.
                clockLayoutParams.setMargins((int) (margin * (1 - positionOffset)), marginText, 0, 0);
                clockLayout.setLayoutParams(clockLayoutParams);
            }
        }
    }

    /**
     * The panel is collapsed before the page changes. false goes to page 0 and true to page 2.
     */
    public void switchPage(boolean isToRight) {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        if (!isToRight) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(2);
        }
    }

    // Pager page selected callback
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    // Pager scroll state callback
    @Override
    public void onPageScrollStateChanged(int state) {
        // The first branch wins: with the lock disabled, settling on page 0 stops the service, and
        // onDestroy then removes the overlay. Settling on page 2 opens the camera. Every other
        // case, including dragging or resting on page 1, closes the camera and hides its controls.
        if (!settings.isLockEnabled() && state == ViewPager.SCROLL_STATE_IDLE && currentPage == 0) {
            stopSelf();
        } else if (state == ViewPager.SCROLL_STATE_IDLE && currentPage == 2) {
            pagerAdapter.openCamera();
        } else {
            pagerAdapter.closeCamera();
            pagerAdapter.hideCameraControls();
        }
    }

    private void initSlidingPanel() {
        blurView = rootView.findViewById(R.id.my_view);
        // Setting a listener makes this view clickable, so taps on it are consumed here instead of
        // reaching views beneath. The listener itself does nothing.
        rootView.findViewById(R.id.drag_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        slidingPanel = rootView.findViewById(R.id.sliding_bottom);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Forwards the panel's slide offset straight to blurView on every slide step.
                blurView.setSlideOffset(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case EXPANDED:
                        // The panel's full-screen size during a drag stays in place once it is
                        // expanded.
                        openControlIcon.setImageResource(R.drawable.ic_close_control);
                        break;
                    case COLLAPSED:
                        openControlIcon.setImageResource(R.drawable.ic_open_control);
                        // Once collapsed, the panel shrinks to size_bottom at the screen bottom,
                        // so the rest of the screen goes back to the pager.
                        blurView.setVisibility(View.GONE);
                        int height = (int) getResources().getDimension(R.dimen.size_bottom);
                        RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                        bParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        slidingPanel.setLayoutParams(bParams);
                        break;
                    case ANCHORED:
                        // An anchored panel is pushed straight to collapsed, so the panel only
                        // rests collapsed or expanded.
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        break;
                    case DRAGGING:
                        // The panel grows to full screen while dragging, since at its collapsed
                        // height it could not be pulled up across the screen.
                        openControlIcon.setImageResource(R.drawable.ic_drag_control);
                        blurView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        slidingPanel.setLayoutParams(params);
                        break;
                }
            }
        });
    }

    /**
     * Lets other components stop the panel from reacting to touch, for example while another
     * gesture is in progress.
     */
    public void setPanelTouchEnabled(boolean isEnabled) {
        slidingPanel.setTouchEnabled(isEnabled);
    }

    /**
     * Handles both registrations, so power, battery and notification actions all run on the main
     * thread against the same view and list fields.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case Intent.ACTION_POWER_CONNECTED:
                        chargingIcon.setVisibility(View.VISIBLE);
                        chargingIconOut.setVisibility(View.VISIBLE);
                        batteryView.setHighlighted(true);
                        batteryViewOut.setHighlighted(true);
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        chargingIcon.setVisibility(View.INVISIBLE);
                        chargingIconOut.setVisibility(View.INVISIBLE);
                        batteryView.setHighlighted(false);
                        batteryViewOut.setHighlighted(false);
                        break;
                    case Intent.ACTION_BATTERY_CHANGED:
                        int level = intent.getIntExtra("level", -1);
                        int scale = intent.getIntExtra("scale", -1);
                        // Multiplying before dividing keeps integer precision: level 2 with scale
                        // 3 gives 200/3 = 66, whereas 2/3*100 would give 0.
                        int percent = level * 100 / scale;
                        batteryText.setText(percent + "%");
                        batteryTextOut.setText(percent + "%");
                        batteryView.setPercent(percent);
                        batteryViewOut.setPercent(percent);
                        break;
                    case "add_notification":
                        // Items are deduplicated by position, so a repost under an id already
                        // listed keeps the first content. Two posts with id 7 leave one row.
                        AppItem item = (AppItem) intent.getSerializableExtra("data");
                        boolean isExist = false;
                        for (AppItem n : notifications) {
                            if (n.getPosition() == item.getPosition()) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            notifications.add(item);
                            notificationAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "delete_notification_by_system":
                        // A missing extra defaults to 0. The loop stops at the first match,
                        // because the add path keeps ids unique in the list.
                        int position = intent.getIntExtra("data", 0);
                        for (int i = 0; i < notifications.size(); i++) {
                            if (notifications.get(i).getPosition() == position) {
                                notifications.remove(i);
                                notificationAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                }
            }
        }
    };
}
