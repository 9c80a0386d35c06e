/*
 * Runs an edge-panel provider that hosts five tool panels, numbered 0 to 4: compass, tally
 * counter, torch, surface level and ruler. Broadcasts, visibility and lifecycle callbacks, and
 * torch and location callbacks all end the same way: they update the shared TelvaTraPrefs state in
 * panelState, pack a Bundle and push it through refreshCocktail or CocktailUtils. Compass problems
 * are kept as a bitmask in panelState.compassHelpMsg. setCompassHelpMessage turns that mask into
 * the panel-0 label, and shouldShowCompassButton reads the same mask. panelState must be assigned
 * before any method that reads it. The torch is driven through CameraTorchManager, and SOS
 * flashing through DistressSignalService, with DistressSignalController holding whether it is
 * active.
 */
package com.sec.android.app.telvatra;

import app.telvatra.FeatureUtils;
import app.telvatra.TelvaTraPrefs;
import app.telvatra.ToastLogger;
import app.telvatra.TelvaTraSettingsStore;
import app.telvatra.ToolsUtils;
import app.telvatra.CocktailUtils;
import app.telvatra.ConstantsHolder;
import status.CategoryFormatter;
import app.compass.location.LocationUpdateTarget;
import app.compass.location.CompassLocationManager;
import app.flashlight.CocktailProviderBase;
import app.flashlight.CameraTorchManager;
import app.flashlight.DistressSignalController;
import analytics.SaLogBuilder;
import analytics.SaLogException;
import analytics.SaTracker;
import json.JsonMapper;
import logging.SaLogUtils;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.samsung.android.cocktailbar.SemCocktailProvider;
import com.samsung.android.keyguard.SemKeyguardManager;
import com.sec.android.app.telvatra.torch.DistressSignalService;

import java.util.HashMap;

/**
 * Also receives torch callbacks as a CocktailProviderBase and location callbacks as a
 * LocationUpdateTarget, since it passes itself to both singleton managers.
 */
public class TelvaTraCocktailProvider extends SemCocktailProvider implements
        LocationUpdateTarget, CocktailProviderBase {

    /**
     * Static, so its value is kept across instances of this class. It is set only from the
     * ACTION_COMPASS_PERMISSION_NOT_GRANTED extras. While permission is missing and it is true,
     * setCompassHelpMessage blanks the compass label. updateActivePanel also sends it as
     * update_value_compass_permission_granted.
     */
    public static boolean locationPrefChanged = false;
    /**
     * Null until a callback assigns it. onCocktailUpdate, onReceive, onCocktailDisabled,
     * onCameraManagerAvailableChanged and onLocationError fetch the TelvaTraPrefs singleton into
     * it. updateFlashLightScreen, setCompassHelpMessage, shouldShowCompassButton,
     * updateActivePanel and the visible branch of onCocktailVisibilityChanged only read it, so
     * they depend on an earlier assignment on this same instance.
     */
    public TelvaTraPrefs panelState;
    /**
     * The compass location classes' name for panelState: they set it to the same TelvaTraPrefs
     * singleton before they read it, and updateCompassHelpMessage hands it on to panelState.
     */
    public TelvaTraPrefs prefs;

    /** The compass location classes' names for setCompassHelpMessage, shouldShowCompassButton and refreshCocktail. */
    public final void updateCompassHelpMessage(Context context, int msg) {
        // Needed because setCompassHelpMessage reads and writes panelState, never prefs; without
        // this copy it would work on whatever panelState held before, or on null.
        panelState = prefs;
        setCompassHelpMessage(context, msg);
    }

    public final boolean shouldDisplayCompassButton() {
        return shouldShowCompassButton();
    }

    /**
     * Static pass-through; the message argument is only logged by refreshCocktail.
     */
    public static void sendPanelUpdate(Context context, Bundle useBundle, String message) {
        refreshCocktail(context, useBundle, message);
    }

    @Override
    public final void onCocktailEnabled(Context context) {
        Log.i("Tools.TelvaTraCocktailProvider", "onCocktailEnabled");
        super.onCocktailEnabled(context);
        CameraTorchManager.getInstance(context, this).registerListeners();
    }

    @Override
    public final void onCameraManagerTorchChanged(int newBrightnessValue, Context context, boolean enabled) {
        Log.i("Tools.TelvaTraCocktailProvider", "onCameraManagerTorchChanged enabled: "
                + enabled + ", torchLevel: " + newBrightnessValue);
        if (!enabled || newBrightnessValue <= 0) {
            stopDistressSignal(context);
        }
        updateFlashLightScreen(context, true, enabled, newBrightnessValue, enabled && isSosEnabled(context));
    }

    /**
     * Publishes the torch panel (panel 2) state as a single Bundle to every cocktail. The panel-2
     * label is written first, so later reads of the label array within this call see the new
     * value. Example: sosEnabled=false, enabled=true, level 4 leaves the label null; level 5 would
     * make it empty.
     */
    public final void updateFlashLightScreen(Context context, boolean flashLightStatusFromWidget,
                                        boolean enabled, int newBrightnessValue, boolean sosEnabled) {
        Log.i("Tools.TelvaTraCocktailProvider", "updateFlashLightScreen torchEnabled="
                + enabled + " torchLevel=" + newBrightnessValue
                + " sosEnabled=" + sosEnabled);
        // Empty label only for the full-brightness torch without SOS, otherwise null
        String messageToDisplay = null;
        if(!sosEnabled && enabled && newBrightnessValue==5){
            messageToDisplay = "";
        }
        panelState.panelLabels[2] = messageToDisplay;
        int selectedPanel = panelState.activePanel;
        Bundle torchBundle = new Bundle();
        torchBundle.putBoolean("torch_enabled", enabled);
        torchBundle.putInt("torch_level", newBrightnessValue);
        torchBundle.putBoolean("torch_enabled_from_widget", flashLightStatusFromWidget);
        torchBundle.putBoolean("sos_enabled", sosEnabled);
        torchBundle.putInt("selected_panel", selectedPanel);
        torchBundle.putInt("update_value_set_compass_help_message_bit", panelState.compassHelpMsg);
        torchBundle.putString("update_value_set_compass_help_message", panelState.getPanelLabel(panelState.activePanel));
        torchBundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
        torchBundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
        // Tells the receiving views to refresh panel 2, regardless of which panel selected_panel
        // names.
        torchBundle.putInt("which_panel_to_update", 2);

        refreshCocktail(context, torchBundle, panelState.getPanelLabel(panelState.activePanel));
    }

    @Override
    public final void onCocktailUpdate(Context context, SemCocktailBarManager cocktailBarManager, int[] cocktailIds) {

        Log.i("Tools.TelvaTraCocktailProvider", "onCocktailUpdate");
        super.onCocktailUpdate(context, cocktailBarManager, cocktailIds);
        //init managers
        CompassLocationManager.getInstance(context, this);
        panelState = TelvaTraPrefs.getInstance(context);

        panelState.setNoBroadcastDelay(false);
        panelState.setTimestamp(-1L);
        TelvaTraSettingsStore.getInstance(context).setCategory(
                CategoryFormatter.format(CategoryFormatter.currentStatus()));
        updateActivePanel(context, cocktailBarManager, cocktailIds);
    }

    @Override
    public final void onCocktailVisibilityChanged(Context context, int number, int category) {
        super.onCocktailVisibilityChanged(context, number, category);
        CameraTorchManager.getInstance(context, this).registerListeners();
        switch (category) {
            case 2:
                Log.i("Tools.TelvaTraCocktailProvider", "onVisibilityChanged: hide");
                // Hiding the panel stops location updates, whichever panel is active.
                CompassLocationManager.getInstance(context, this).stopLocationUpdates();
                break;

            case 1:
                Log.i("Tools.TelvaTraCocktailProvider", "onVisibilityChanged: visible");
                int selectedPanel = panelState.activePanel;
                if (selectedPanel == 0) { // compass
                    // Location updates restart only when the compass is the active panel. A
                    // refresh is then pushed unless bit 0x10 is set in the help mask.
                    CompassLocationManager.getInstance(context, this).startLocationUpdates();
                    // No refresh while help bit 0x10 is set
                    if ((panelState.compassHelpMsg & 0x10) == 0) {
                        Bundle notifyIconsBundle = new Bundle();
                        notifyIconsBundle.putBoolean("help_layout_should_update_panel", false);
                        notifyIconsBundle.putInt("which_panel_to_update", 0);
                        notifyIconsBundle.putInt("selected_panel", panelState.activePanel);
                        notifyIconsBundle.putInt("update_value_set_compass_help_message_bit", panelState.compassHelpMsg);
                        notifyIconsBundle.putString("update_value_set_compass_help_message", panelState.getPanelLabel(panelState.activePanel));
                        notifyIconsBundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
                        notifyIconsBundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
                        refreshCocktail(context, notifyIconsBundle, panelState.getPanelLabel(panelState.activePanel));
                    }
                } else if (selectedPanel == 2) { // FlashLight
                    // Replays the torch state saved in the torch_pref preferences, which sends two
                    // refreshes, so the torch panel redraws from stored values.
                    restoreTorchPrefs(context);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCocktailDisabled(Context context) {
        Log.i("Tools.TelvaTraCocktailProvider", "onCocktailDisabled");
        CameraTorchManager.getInstance(context, this).unregisterListeners();
        panelState = TelvaTraPrefs.getInstance(context);
        panelState.setActivePanel(ConstantsHolder.counter);
        panelState.setNoBroadcastDelay(false);
        stopDistressSignal(context);

        super.onCocktailDisabled(context);
    }

    @Override
    public final void onCameraManagerAvailableChanged(Context context, boolean available) {
        Log.i("Tools.TelvaTraCocktailProvider", "onCameraManagerAvailableChanged enabled: " + available);
        Bundle bundle = new Bundle();
        bundle.putBoolean("torch_disabled_by_camera", !available);
        bundle.putBoolean("torch_enabled", false);
        bundle.putBoolean("torch_enabled_from_widget",false);
        bundle.putInt("which_panel_to_update", 2);
        bundle.putBoolean("sos_enabled", isSosEnabled(context));
        panelState = TelvaTraPrefs.getInstance(context);
        int selectedPanel = panelState.activePanel;
        bundle.putInt("selected_panel", selectedPanel);
        refreshCocktail(context, bundle, panelState.getPanelLabel(panelState.activePanel));
    }

    /**
     * Reads the saved torch state with these defaults: unavailable false, enabled false, level 1.
     * With empty preferences it reports the camera as available, then calls
     * onCameraManagerTorchChanged(1, context, false). That second call stops SOS and redraws level
     * 1 as off. The order matters: the availability refresh always sends torch_enabled false, so
     * the saved enabled state and level must come second to be the last values sent.
     */
    public final void restoreTorchPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("torch_pref", Context.MODE_PRIVATE);
        boolean torchDisabled = prefs.getBoolean("torch_unavailable", false);
        boolean torchEnabled = prefs.getBoolean("torch_enabled", false);
        int newBrightnessValue = prefs.getInt("torch_level", 1);
        onCameraManagerAvailableChanged(context, !torchDisabled);
        onCameraManagerTorchChanged(newBrightnessValue, context, torchEnabled);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Log.i("Tools.TelvaTraCocktailProvider", "onReceive : action = " + action);
        panelState = TelvaTraPrefs.getInstance(context);
        // Every handled broadcast resets the stored timestamp to 0, while onCocktailUpdate sets it
        // to -1.
        panelState.setTimestamp(0L);
        switch (action) {
            case "com.sec.android.app.telvatra.ACTION_REQUEST_HELP_MESSAGE":
                // A locale change is handled before any help-message bits, so with localeChanged
                // true the help_layout_msg extra is ignored.
                boolean localeChanged = intent.getBooleanExtra("locale_change_help_msg", false);
                Log.i("Tools.TelvaTraCocktailProvider", "onReceive : ACTION_REQUEST_HELP_MESSAGE localeChanged: " + localeChanged);
                boolean shouldNotUpdatePanel = intent.getBooleanExtra("help_layout_should_update_panel",true);
                int whichPanelToUpdate = intent.getIntExtra("which_panel_to_update",-1);
                // Only panel indexes 0 to 4 are accepted. A missing extra gives -1, so the whole
                // request is dropped, including the refresh.
                if (whichPanelToUpdate >= 0 && whichPanelToUpdate < 5) {
                    if (localeChanged) {
                        // Drop the cached address and look it up again
                        CompassLocationManager locationManager = CompassLocationManager.getInstance(context, this);
                        // The cached address is cleared. If a location is known, an address lookup
                        // for it is requested again; otherwise the address stays null until a
                        // later lookup.
                        locationManager.address = null;
                        if (locationManager.hasLocation) {
                            locationManager.requestAddress(locationManager.lastLocation);
                        }
                        panelState.setNoBroadcastDelay(false);
                    }else if (whichPanelToUpdate == 0) {
                        // A missing extra gives -1. Since -1 has every bit set, the AND in
                        // setCompassHelpMessage leaves the mask unchanged, and only the label is
                        // rebuilt.
                        int msg = intent.getIntExtra("help_layout_msg", -1);
                        Log.i("Tools.TelvaTraCocktailProvider", "onReceive : ACTION_REQUEST_HELP_MESSAGE msg: " + msg);
                        setCompassHelpMessage(context,msg);
                    }
                    int selectedPanel = panelState.activePanel;
                    Bundle currentPanelBundle = new Bundle();
                    currentPanelBundle.putBoolean("help_layout_should_update_panel", shouldNotUpdatePanel);
                    currentPanelBundle.putInt("which_panel_to_update", whichPanelToUpdate);
                    currentPanelBundle.putInt("selected_panel", selectedPanel);
                    currentPanelBundle.putInt("update_value_set_compass_help_message_bit", panelState.compassHelpMsg);
                    currentPanelBundle.putString("update_value_set_compass_help_message", panelState.getPanelLabel(panelState.activePanel));
                    currentPanelBundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
                    currentPanelBundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
                    // The label passed here belongs to the requested panel rather than the active
                    // one; refreshCocktail only logs it.
                    refreshCocktail(context, currentPanelBundle, panelState.getPanelLabel(whichPanelToUpdate));
                }
                break;
            case "com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_NOT_GRANTED":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionCompassPermissionNotGranted: ");
                panelState.setLocationPermissionGranted(false);
                Bundle currentPanelBundle  = intent.getExtras();
                // Missing extras skip both the label update and the refresh. The permission flag
                // has already been cleared above by then.
                if(currentPanelBundle == null){break;}
                locationPrefChanged = currentPanelBundle.getBoolean("location_pref_changed");
                // Passing the current mask back leaves it unchanged, because x|x and x&x both
                // equal x. The call only rebuilds the compass label, which now takes the
                // permission text, or the empty string when locationPrefChanged is true.
                setCompassHelpMessage(context,panelState.compassHelpMsg);
                Bundle notifyIconsBundle = new Bundle();
                notifyIconsBundle.putInt("which_panel_to_update", 0);
                notifyIconsBundle.putBoolean("update_value_location_permission_granted", false);
                notifyIconsBundle.putBoolean("update_value_compass_permission_granted", true);
                notifyIconsBundle.putString("update_value_set_compass_help_message", panelState.getPanelLabel(panelState.activePanel));
                notifyIconsBundle.putBoolean("should_compass_button_displayed", false);
                notifyIconsBundle.putInt("selected_panel", panelState.activePanel);
                refreshCocktail(context, notifyIconsBundle, panelState.getPanelLabel(0));
                break;
            case "com.samsung.intent.action.ACTION_COMPASS_PERMISSION_GRANTED_LOCKED":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionCompassPermissionGrantedLocked: ");
                // Forwards the grant as ACTION_COMPASS_PERMISSION_GRANTED, restricted to this
                // package. On a locked screen it is wrapped in a PendingIntent (request code 101,
                // update-current and immutable) that runs after unlock, with need_to_show_cocktail
                // true. On an unlocked screen it is broadcast at once with false.
                Intent permisIntent = new Intent("com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_GRANTED");
                permisIntent.setPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(
                        Context.KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardLocked()) {
                    permisIntent.putExtra("need_to_show_cocktail", true);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101, permisIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                    setPendingIntentAfterUnlock(context, keyguardManager, pendingIntent);
                } else {
                    permisIntent.putExtra("need_to_show_cocktail", false);
                    context.sendBroadcast(permisIntent);
                }
                break;
            case "com.sec.android.app.telvatra.ACTION_COMPASS_PERMISSION_GRANTED":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionCompassPermissionGranted: ");
                // Marks permission granted and rebuilds the compass label from the unchanged mask.
                // Then it refreshes panel 0 with the button decision taken against the new
                // permission state.
                panelState.setLocationPermissionGranted(true);
                setCompassHelpMessage(context, panelState.getCompassHelpMsg());
                Bundle compassPermissionGrantedBundle = new Bundle();
                compassPermissionGrantedBundle.putInt("which_panel_to_update",0);
                compassPermissionGrantedBundle.putBoolean("update_value_location_permission_granted",true);
                compassPermissionGrantedBundle.putInt("update_value_set_compass_help_message_bit",panelState.getCompassHelpMsg());
                compassPermissionGrantedBundle.putString("update_value_set_compass_help_message", panelState.getActiveLabel());
                compassPermissionGrantedBundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
                compassPermissionGrantedBundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
                compassPermissionGrantedBundle.putInt("selected_panel", panelState.getActivePanel());
                refreshCocktail(context, compassPermissionGrantedBundle, panelState.getPanelLabel(0));
                boolean needToShowCocktail = intent.getBooleanExtra("need_to_show_cocktail", false);
                if (needToShowCocktail) {
                    SemCocktailBarManager barManager = SemCocktailBarManager.getInstance(context);
                    ComponentName shownWidget = new ComponentName(context, TelvaTraCocktailProvider.class);
                    // Uses the first cocktail id registered for this provider. When none is
                    // registered, -1 is passed to showCocktail.
                    int shownCocktailId = -1;
                    int[] shownCocktailIds = barManager.getCocktailIds(shownWidget);
                    if (shownCocktailIds.length > 0) {
                        shownCocktailId = shownCocktailIds[0];
                    }
                    barManager.showCocktail(shownCocktailId);
                }
                break;
            case "com.samsung.intent.action.ACTION_LOCATION_SOURCE_SETTINGS":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionLocationSourceSettings: ");
                // Opens the system location-source settings only after unlock, in a new task that
                // clears any existing one. It goes through setPendingIntentAfterUnlock, which may
                // close this panel first.
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                setPendingIntentAfterUnlock(context, manager, pendingIntent);
                break;
            case "com.sec.android.app.telvatra.PANEL_CHANGE":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionPanelChange: ");
                // The previous panel is read before the new one is stored, so the compass stop
                // check below can compare the two. A missing extra gives -1: no case matches,
                // nothing is logged, and the -1 is stored as the active panel.
                int newPanel = intent.getIntExtra("selected_panel", -1);
                int previousPanel = panelState.activePanel;
                panelState.setActivePanel(newPanel);
                long mUpdateRequestTime = intent.getLongExtra("panel_change_time", 0);
                Log.i("Tools.TelvaTraCocktailProvider", "onReceive : ACTION_PANEL_CHANGE activePanel: " + newPanel + " mUpdateRequestTime: " + mUpdateRequestTime);
                switch (newPanel) {
                    case 0:
                        CompassLocationManager.getInstance(context, this).startLocationUpdates();
                        setCompassHelpMessage(context, panelState.compassHelpMsg);
                        ToolsUtils.sendSaLogging(context, "232", "2374", "Compass",null);
                        break;
                    case 1:
                        ToolsUtils.sendSaLogging(context, "235", "2374", "Tally counter",null);
                        break;
                    case 2:
                        // Sends the torch manager's live state first, then restoreTorchPrefs
                        // replays the saved preferences. The saved values are therefore the last
                        // ones the views receive.
                        CameraTorchManager flashLightManager = CameraTorchManager.getInstance(context, this);
                        int currentTorchLevel = flashLightManager.getCurrentTorchLevel();
                        boolean flashEnabled = flashLightManager.torchEnabled;

                        updateFlashLightScreen(context, false, flashEnabled, currentTorchLevel, flashEnabled && isSosEnabled(context));
                        restoreTorchPrefs(context);
                        ToolsUtils.sendSaLogging(context, "233", "2374", "Torch",null);
                        break;
                    case 4:
                        ToolsUtils.sendSaLogging(context, "231", "2374", "Ruler",null);
                        break;
                    case 3:
                        ToolsUtils.sendSaLogging(context, "234", "2374", "Surface level",null);
                        break;
                }

                // Leaving the compass panel stops location updates
                if (previousPanel == 0 && newPanel != 0) {
                    CompassLocationManager.getInstance(context, this).stopLocationUpdates();
                }

                // A delay over 500 ms clears the no-delay flag, and anything else sets it.
                // Example: sent at 1000 and received at 1700 gives 700, so false; received at 1300
                // gives 300, so true. A time of 0 or less, including a missing extra, leaves the
                // flag as it was.
                if (mUpdateRequestTime > 0) {
                    long currentTime = System.currentTimeMillis();
                    long receivedDelay = currentTime - mUpdateRequestTime;
                    Log.i("Tools.TelvaTraCocktailProvider", "Broadcast was sent at: " + mUpdateRequestTime + " delay is: " + receivedDelay);
                    if (receivedDelay > 500) {
                        Log.e("Tools.TelvaTraCocktailProvider", "There are delays in processing Broadcast request probably due to device reboot. Block Help message showing");
                        panelState.setNoBroadcastDelay(false);
                    } else {
                        Log.e("Tools.TelvaTraCocktailProvider", "NO DELAYS ");
                        panelState.setNoBroadcastDelay(true);
                    }
                }
                // Stored even when it is 0, then sent as panel_change_time by updateActivePanel.
                // The null arguments make it refresh every cocktail.
                panelState.panelChangeTime = mUpdateRequestTime;
                updateActivePanel(context, null, null);
                break;
            case "com.sec.android.app.telvatra.PANEL_CLOSE":
                Log.i("Tools.TelvaTraCocktailProvider", "closeCocktailPanel: ");
                // Closes the first cocktail id registered for this provider, or -1 when there is
                // none.
                SemCocktailBarManager jmanager = SemCocktailBarManager.getInstance(context);
                ComponentName thisWidget = new ComponentName(context, TelvaTraCocktailProvider.class);
                int cocktailId = -1;
                int[] cocktailIds = jmanager.getCocktailIds(thisWidget);
                if (cocktailIds.length > 0) {
                    cocktailId = cocktailIds[0];
                }
                jmanager.closeCocktail(cocktailId);
                break;
            case "com.sec.android.app.telvatra.counter_SET_MAX_GOAL":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionCounterSetMaxGoal: ");
                // Stores the counter state only, without a refresh. Missing extras default to a
                // max of 100 and a value of 0, and the two strings become null.
                int counterMaxValue = intent.getIntExtra("counter_max_value", 100);
                String counterStatusValue = intent.getStringExtra("counter_status_value");
                int counterValue = intent.getIntExtra("counter_value", 0);
                String counterVibrationValue = intent.getStringExtra("counter_vibration_status_value");
                panelState.setCounterMaxValue(counterMaxValue);
                panelState.setCounterModeStatus(counterStatusValue);
                panelState.setCounterValue(counterValue);
                panelState.setCounterVibrationStatus(counterVibrationValue);
                break;
            case "com.sec.android.app.telvatra.PANEL_CHANGE_FROM_HELP_VIEW":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionPanelChangeFromHelpView: ");
                int activePanel = intent.getIntExtra("selected_panel_from_help_view", -1);
                Log.i("Tools.TelvaTraCocktailProvider", "onReceive: activePanel" + activePanel);
                String selectedCategory = intent.getStringExtra("selected_category");
                // The selected category is written unless it is null, or any_screen_running is 1
                // while the requested panel is 4. Example: any_screen_running 1 with panel 4 skips
                // the write; 0 with panel 4 writes it.
                int anyScreenState = Settings.System.getInt(context.getContentResolver(), "any_screen_running", 0);
                if (selectedCategory != null && (anyScreenState != 1 || activePanel != 4)) {
                    TelvaTraSettingsStore.getInstance(context).setCategory(selectedCategory);
                }
                Bundle updateHelpTextBundle = new Bundle();
                // Sends both the panel requested from the help view and the stored active panel,
                // together with the ruler calibration and the compass help state.
                updateHelpTextBundle.putInt("selected_panel_from_help_view", activePanel);
                int localActivePanel = panelState.activePanel;
                int localRulerMode = panelState.rulerMode;
                float localRulerCmCalibration = panelState.calibrationCm;
                float localRulerInCalibration = panelState.calibrationIn;
                int localRulerCalibrationFirstLaunch = panelState.firstLaunch;
                updateHelpTextBundle.putInt("ruler_mode", localRulerMode);
                updateHelpTextBundle.putFloat("ruler_cm", localRulerCmCalibration);
                updateHelpTextBundle.putFloat("ruler_in", localRulerInCalibration);
                updateHelpTextBundle.putInt("ruler_launch", localRulerCalibrationFirstLaunch);
                updateHelpTextBundle.putInt("selected_panel", localActivePanel);
                updateHelpTextBundle.putInt("update_value_set_compass_help_message_bit", panelState.compassHelpMsg);
                updateHelpTextBundle.putString("update_value_set_compass_help_message", panelState.getPanelLabel(panelState.activePanel));
                updateHelpTextBundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
                updateHelpTextBundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
                refreshCocktail(context, updateHelpTextBundle, panelState.getPanelLabel(panelState.activePanel));
                break;
            case "com.sec.android.app.telvatra.RULER_MODE":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionRulerMode: ");
                // Stored without a refresh; a missing extra stores -1.
                int rulerMode = intent.getIntExtra("selected_ruler_mode", -1);
                panelState.setRulerMode(rulerMode);
                break;
            case "com.sec.android.app.telvatra.RULER_CALIBRATION_MODE":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionRulerCalibrationMode: ");
                // Stored without a refresh. Missing extras give 0 for both calibrations and -1 for
                // the first-launch value.
                float calibrationCmValue = intent.getFloatExtra("selected_ruler_calibrate_cm_value", 0);
                float calibrationInValue = intent.getFloatExtra("selected_ruler_calibrate_in_value", 0);
                int counterCalibrationFirstLaunch = intent.getIntExtra("selected_ruler_calibrate_first_launch", -1);
                panelState.setCalibration(calibrationCmValue, calibrationInValue, counterCalibrationFirstLaunch);

                break;
            case "com.sec.android.app.telvatra.ONE_HAND_MODE_CHANGED":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionOneHandModeChanged: ");
                int activePanelPos = panelState.activePanel;
                // Recomputes the category only while panel 4 is active, then re-pushes the active
                // panel to every cocktail.
                if (activePanelPos == 4) {
                    TelvaTraSettingsStore.getInstance(context).setCategory(CategoryFormatter.format(CategoryFormatter.currentStatus()));
                }
                updateActivePanel(context, null, null);
                break;
            case "com.sec.android.app.telvatra.torch.TORCH_ONOFF":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionFlashLightOnOff: ");
                CameraTorchManager cameraTorchManager = CameraTorchManager.getInstance(context, this);
                // A missing extra gives 0, which means off. Zero or less stops SOS before the
                // torch mode changes.
                int brightnessValue = intent.getIntExtra("torch_brightness_value", 0);
                if (brightnessValue <= 0) {
                    // To turn off before setting flashlight mode
                    stopDistressSignal(context);
                }
                boolean flashSOSEnabled = false;
                boolean enabled = brightnessValue > 0;
                Log.i("Tools.CameraTorchManager", "setFlashlight: enabled=" + enabled);
                // Captured before the change, so listeners are notified only when the final torch
                // state differs from this value.
                boolean wasTorchEnabled = cameraTorchManager.torchEnabled;
                synchronized (cameraTorchManager) {
                    String cameraId = cameraTorchManager.cameraId;
                    // The torch mode is changed only when a camera id is known and the requested
                    // state differs. If setTorchMode throws, the stored state is forced back to
                    // off. Example: the torch is off, brightness 3 is requested and setTorchMode
                    // throws; the state returns to off, equals the earlier state, and no
                    // notification is sent.
                    if (cameraId != null && cameraTorchManager.torchEnabled != enabled) {
                        cameraTorchManager.torchEnabled = enabled;
                        try {
                            cameraTorchManager.cameraManager.setTorchMode(cameraId, enabled);
                        } catch (CameraAccessException | IllegalArgumentException ex) {
                            Log.e("Tools.CameraTorchManager", "Couldn't set torch mode", ex);
                            cameraTorchManager.torchEnabled = false;
                        }
                    } else {
                        Log.i("Tools.CameraTorchManager",
                                "Camera id is null or no torch mode changed mCameraId: " + cameraTorchManager.cameraId);
                    }
                    boolean torchNowEnabled = cameraTorchManager.torchEnabled;
                    if (wasTorchEnabled != torchNowEnabled) {
                        if (torchNowEnabled) {
                            cameraTorchManager.notifyTorchOn();
                        } else {
                            cameraTorchManager.notifyTorchOff();
                        }
                    }
                }
                DistressSignalController distressSignalController =
                        DistressSignalController.getInstance(context);
                // While SOS is active, the requested level is converted with levelToValue and
                // saved instead of applied. Without SOS a positive level is applied directly, and
                // zero leaves the level untouched.
                if (distressSignalController.distressActive) {
                    cameraTorchManager.saveTorchLevel(
                            cameraTorchManager.levelToValue(brightnessValue));
                } else if (brightnessValue > 0) {
                    cameraTorchManager.setTorchLevel(brightnessValue);
                }
                int newBrightnessValue = cameraTorchManager.getCurrentTorchLevel();
                // The screen shows the requested on/off state, not the manager's state after a
                // possible failure. SOS is reported only for a positive brightness.
                boolean flashEnabled = brightnessValue > 0;
                if (brightnessValue > 0) {
                    flashSOSEnabled = isSosEnabled(context);
                }
                updateFlashLightScreen(context, false, flashEnabled, newBrightnessValue, flashSOSEnabled);
                break;
            case "com.sec.android.app.telvatra.torch.SOS_ONOFF":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionFlashLightOnOffSOS: ");
                boolean sosEnabled = false;
                CameraTorchManager torchManager = CameraTorchManager.getInstance(context, this);
                boolean flashLightStatus = intent.getBooleanExtra("sos_enabled", false);
                // SOS starts only when it is requested and the torch is already on. Example:
                // requested with the torch off takes the stop path and redraws with sosEnabled
                // false.
                if (flashLightStatus && torchManager.torchEnabled) {
                    sosEnabled = true;
                }
                if (sosEnabled) {
                    Log.i("Tools.TelvaTraCocktailProvider", "startDistressSignal: ");
                    Intent startIntent = new Intent(context, DistressSignalService.class);
                    startIntent.setAction("com.sec.android.app.telvatra.action.START_DISTRESS");
                    context.startService(startIntent);
                } else {
                    stopDistressSignal(context);
                }
                int currentValue = torchManager.getCurrentTorchLevel();
                updateFlashLightScreen(context, false, torchManager.torchEnabled, currentValue, sosEnabled);
                break;
            case "com.samsung.intent.action.SETTINGS_SOFT_RESET":
                Log.i("Tools.TelvaTraCocktailProvider", "performActionSettingsSoftReset: ");
                // Carries no panel index. The two flags ask the views to restore and update every
                // panel.
                Bundle restoreDataBundle = new Bundle();
                restoreDataBundle.putBoolean("soft_reset_extra", true);
                restoreDataBundle.putBoolean("all_panels_to_update", true);
                refreshCocktail(context, restoreDataBundle, panelState.getPanelLabel(panelState.activePanel));
                break;

            case "com.sec.android.app.telvatra.SA_LOGGING":
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    break;
                }
                // An event_id extra, even an empty one, selects an event log built with type 0.
                // Without it a screen-view log with type 1 is sent.
                if (bundle.getString("event_id") != null) {
                    String screenID = bundle.getString("screen_id");
                    String eventID = bundle.getString("event_id");
                    String detail = bundle.getString("detail");
                    // Bundle.getLong returns 0 when the key is missing, so ev is sent as "0" in
                    // that case.
                    Long value = bundle.getLong("long");
                    try {
                        Log.i("Tools.SAUtils", "insertEventLog... screenID:" + screenID + ", eventID:" + eventID
                                + ", detail:" + detail + ", value:" + value);
                        SaLogBuilder logBuilder = new SaLogBuilder(0);
                        HashMap<String, String> detailMap = new HashMap<>();
                        if (screenID != null && !TextUtils.isEmpty(screenID)) {
                            logBuilder.set("pn", screenID);
                        }
                        if (eventID != null) {
                            // An empty event id reports an error but is still set as en, and the
                            // log is still sent.
                            if (TextUtils.isEmpty(eventID)) {
                                SaLogUtils.reportError("Failure to build Log : Event id cannot be null");
                            }
                            logBuilder.set("en", eventID);
                        }
                        if (detail != null) {
                            detailMap.put("det", detail);
                        }
                        logBuilder.set("ev", String.valueOf(value));
                        if (!detailMap.isEmpty()) {
                            // Detail is added only when present. It is written as a JSON map under
                            // det and encoded before being set as cd.
                            logBuilder.set("cd", SaLogUtils.encode(JsonMapper.toJson(detailMap), 2));
                        }
                        SaTracker.getInstance().sendLog(logBuilder.build());
                        ToastLogger.logEvent(context, screenID, eventID, detail, value);
                    } catch (SaLogException ex) {
                        Log.e("Tools.SAUtils", "Exception occurred while SA logging");
                        ex.printStackTrace();
                    }
                } else {
                    String screenID = bundle.getString("screen_id");
                    try {
                        Log.i("Tools.SAUtils", "insertScreenLog... screenID:" + screenID);
                        SaLogBuilder screenLogBuilder = new SaLogBuilder(1);
                        // An empty or missing screen id reports an error and leaves pn unset, but
                        // the screen log is still sent.
                        if (TextUtils.isEmpty(screenID)) {
                            SaLogUtils.reportError("Failure to set Screen View : Screen name cannot be null.");
                        } else {
                            screenLogBuilder.set("pn", screenID);
                        }
                        SaTracker.getInstance().sendLog(screenLogBuilder.build());
                        ToastLogger.logEvent(context, screenID, null, null, null);
                    } catch (SaLogException ex) {
                        Log.e("Tools.SAUtils", "Exception occurred while SA logging");
                        ex.printStackTrace();
                    }
                }
                break;
            case "com.sec.android.app.telvatra.SA_LOGGING_STATUS":
                Bundle statusBundle = intent.getExtras();
                // Stores the status_value extra under key "2301" in quick_tool_sa_status_pref;
                // apply writes the change to disk asynchronously.
                SharedPreferences prefs = context.getSharedPreferences("quick_tool_sa_status_pref", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("2301", statusBundle.getString("status_value"));
                editor.apply();
                break;
            default:
                break;
        }
        super.onReceive(context, intent);
    }

    /**
     * Merges msg into the help mask, then picks the panel-0 label from the merged mask. Example:
     * the mask is 0x14 and msg is ~0x10 (-17), giving 0x04, and the label becomes
     * gps_signal_not_found. Bit 2 never selects a label, so a mask holding only bit 2 keeps
     * compass_calibration_title. The label is written to slot 0 whichever panel is active.
     */
    public final void setCompassHelpMessage(Context context, int msg) {
        Log.i("Tools.TelvaTraCocktailProvider", "setCompassHelpMessage msg: " + msg + " mCompassHelpMsg: " + panelState.compassHelpMsg);
        // Set Help message for any compass failure here
        String message = context.getResources().getString(R.string.compass_calibration_title);
        // Non-negative values add bits, negative values act as a mask
        if(msg >= 0) {
            panelState.compassHelpMsg = msg | panelState.compassHelpMsg;

        }else{
            panelState.compassHelpMsg = msg & panelState.compassHelpMsg;
        }
        // Decide which message to display with the highest priority
        int localMsg = panelState.compassHelpMsg;
        Log.i("Tools.TelvaTraCocktailProvider", "setCompassHelpMessage AFTER mCompassHelpMsg: " + localMsg);
        // Missing permission overrides every bit; the mask is still updated above. Example: mask
        // 0x0C gives location_layout_nw_title, because bit 8 is checked before bit 4.
        if(!panelState.locationGranted){
            message = context.getResources().getString(R.string.helpview_provide_permission_title);
            if(locationPrefChanged) message = "";
        }else {
            if ((localMsg & 0x20) != 0) {
                message = context.getResources().getString(R.string.location_off_text);
            } else if ((localMsg & 0x10) != 0) {
                message = context.getResources().getString(R.string.helpview_turn_on_location);
            } else if ((localMsg & 8) != 0) {
                message = context.getResources().getString(R.string.location_layout_nw_title);
            } else if ((localMsg & 4) != 0) {
                message = context.getResources().getString(R.string.gps_signal_not_found);
            } else if ((localMsg & 1) != 0) {
                message = context.getResources().getString(R.string.compass_calibration_title);
            }
        }
        Log.i("Tools.TelvaTraCocktailProvider", "setCompassHelpMessage message: " + message);
        panelState.panelLabels[0] = message;
    }

    /**
     * Static helper that registers pendingIntent to run after the keyguard is dismissed. When
     * FeatureUtils.blocksDoubleTapOnLockScreen() is true, it sets dismissIfInsecure false and
     * closes this provider's first cocktail, or -1, first. Otherwise it sets dismissIfInsecure
     * true and afterKeyguardGone false and leaves the panel open.
     */
    public static void setPendingIntentAfterUnlock(Context context, KeyguardManager keyguardManager, PendingIntent pendingIntent) {
        Log.i("Tools.TelvaTraCocktailProvider", "setPendingIntentAfterUnlock: ");
        Intent intent = new Intent();
        if (FeatureUtils.blocksDoubleTapOnLockScreen()) {
            intent.putExtra("dismissIfInsecure", false);
            Log.i("Tools.TelvaTraCocktailProvider", "closeCocktailPanel: ");
            SemCocktailBarManager jmanager = SemCocktailBarManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, TelvaTraCocktailProvider.class);
            int cocktailId = -1;
            int[] cocktailIds = jmanager.getCocktailIds(thisWidget);
            if (cocktailIds.length > 0) {
                cocktailId = cocktailIds[0];
            }
            jmanager.closeCocktail(cocktailId);
        } else {
            intent.putExtra("dismissIfInsecure", true);
            intent.putExtra("afterKeyguardGone", false);
        }
        SemKeyguardManager.setPendingIntentAfterUnlock(context, keyguardManager, pendingIntent, intent);
    }

    /**
     * Builds a Bundle with the full state of the active panel. Panel 3, and any value outside 0 to
     * 4, falls to the default branch, which carries only selected_panel and panel_change_time.
     * When both cocktailBarManager and cocktailIds are given, only those ids are updated; the
     * manager itself is used only in that null check. Otherwise every cocktail is refreshed.
     */
    public final void updateActivePanel(Context context, SemCocktailBarManager cocktailBarManager, int[] cocktailIds) {
        Log.i("Tools.TelvaTraCocktailProvider", "updateActivePanel: ");
        Bundle bundle = new Bundle();
        int selectedPanel = panelState.activePanel;
        bundle.putInt("selected_panel", selectedPanel);
        bundle.putLong("panel_change_time", panelState.panelChangeTime);
        switch (selectedPanel) {
            case 0:
                boolean isLocationPermissionGranted = panelState.locationGranted;
                boolean locationPrefChanged = TelvaTraCocktailProvider.locationPrefChanged;
                CompassLocationManager compassLocationManager = CompassLocationManager.getInstance(context, this);
                bundle.putInt("update_status", 3);
                // Location and address come from the compass manager's current values.
                bundle.putParcelable("update_value_location", compassLocationManager.getLocation());
                bundle.putString("update_value_address", compassLocationManager.getAddress());
                bundle.putBoolean("update_value_location_permission_granted", isLocationPermissionGranted);
                bundle.putInt("update_value_set_compass_help_message_bit",panelState.compassHelpMsg);
                bundle.putString("update_value_set_compass_help_message", panelState.getPanelLabel(panelState.activePanel));
                bundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
                bundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
                bundle.putBoolean("update_value_compass_permission_granted", locationPrefChanged);
                break;
            case 1:
                bundle.putInt("counter_max_value", panelState.counterMaxValue);
                bundle.putString("counter_status_value", panelState.counterStatus);
                bundle.putInt("counter_value", panelState.counterValue);
                bundle.putString("counter_vibration_status_value", panelState.vibrationStatus);
                break;
            case 2:
                // Reads torch state from the manager and SOS state from the controller, not from
                // the saved torch preferences.
                boolean torchEnabled = CameraTorchManager.getInstance(context, this).torchEnabled;
                int currentTorchLevel = CameraTorchManager.getInstance(context, this).getCurrentTorchLevel();
                bundle.putBoolean("torch_enabled", torchEnabled);
                bundle.putInt("torch_level", currentTorchLevel);
                bundle.putBoolean("sos_enabled", isSosEnabled(context));
                break;
            case 4:
                int rulerMode = panelState.rulerMode;
                float calibrationValueCm = panelState.calibrationCm;
                float calibrationValueIn = panelState.calibrationIn;
                int mFirstLaunch = panelState.firstLaunch;
                bundle.putInt("ruler_mode", rulerMode);
                bundle.putFloat("ruler_cm", calibrationValueCm);
                bundle.putFloat("ruler_in", calibrationValueIn);
                bundle.putInt("ruler_launch", mFirstLaunch);
                break;
            default:
                Log.i("Tools.TelvaTraCocktailProvider", "updateActivePanel no or wrong panel selected activePanel: " + selectedPanel);
                break;
        }

        if (cocktailBarManager != null && cocktailIds != null) {
            String helpMessage = panelState.getPanelLabel(panelState.activePanel);
            Log.i("Tools.TelvaTraCocktailProvider", "refreshCocktail cocktailIds: " + cocktailIds.length + " helpMessage: " + helpMessage + " bundle: " + bundle);
            CocktailUtils.updateCocktails(context, bundle, cocktailIds);
        } else {
            refreshCocktail(context, bundle, panelState.getPanelLabel(panelState.activePanel));
        }
    }

    @Override
    public final void onLocationError(Context context, int errorMessage) {
        Log.i("Tools.TelvaTraCocktailProvider", "onLocationError errorMsg: " + errorMessage);
        panelState = TelvaTraPrefs.getInstance(context);
        if(!panelState.isBroadcastEnabled()){return;}
        CompassLocationManager compassLocationManager = CompassLocationManager.getInstance(context, this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("help_layout_should_update_panel",false);
        bundle.putInt("which_panel_to_update",0);
        bundle.putInt("update_status", 3);

        if ((errorMessage & 0x20) != 0
                || (errorMessage & 0x10) != 0) {
            bundle.putParcelable("update_value_location", null);
            bundle.putString("update_value_address", null);
        } else if ((errorMessage & 8) != 0
                || (errorMessage & 4) != 0) {
            bundle.putParcelable("update_value_location", compassLocationManager.getLocation());
            bundle.putString("update_value_address", null);
            if ((errorMessage & 8) != 0) {
                bundle.putBoolean("update_no_network", true);
            }
            if ((errorMessage & 4) != 0) {
                bundle.putBoolean("update_no_service", true);
            }
        } else {
            bundle.putParcelable("update_value_location", compassLocationManager.getLocation());
            bundle.putString("update_value_address", compassLocationManager.getAddress());
        }
        bundle.putInt("selected_panel",panelState.activePanel);
        // Clear the location error bits before applying the new ones
        panelState.compassHelpMsg &= ~0x3c;
        setCompassHelpMessage(context,errorMessage);
        bundle.putInt("update_value_set_compass_help_message_bit",panelState.compassHelpMsg);
        bundle.putString("update_value_set_compass_help_message",panelState.getPanelLabel(panelState.activePanel));
        bundle.putBoolean("should_compass_button_displayed", shouldShowCompassButton());
        bundle.putBoolean("isNoBroadcastDelay", panelState.isBroadcastEnabled());
        refreshCocktail(context, bundle,panelState.getPanelLabel(panelState.activePanel));
    }

    /**
     * Always false off the compass panel, and always true when location permission is missing.
     * Example: a mask of 0x12 gives false, because bit 2 is checked before 0x10; 0x11 gives true.
     */
    public final boolean shouldShowCompassButton() {
        if(panelState.activePanel!=0) return false;
        if(!panelState.locationGranted){return true;}
        // Shown only when bit 0x10 is set and neither bit 2 nor bit 0x20 is
        boolean shouldDisplay = false;
        int mCompassMsg = panelState.compassHelpMsg;
        if ((mCompassMsg & 2) != 0) {
            shouldDisplay = false;
        } else if ((mCompassMsg & 0x20) != 0) {
            shouldDisplay = false;
        } else if ((mCompassMsg & 0x10) != 0) {
            shouldDisplay = true;
        } else {
            shouldDisplay = false;
        }
        return shouldDisplay;
    }

    /**
     * Hands the Bundle to CocktailUtils.updateAllCocktails with no target ids. The message is used
     * only in the log line.
     */
    public static void refreshCocktail(Context context, Bundle useBundle, String message) {
        Log.i("Tools.TelvaTraCocktailProvider", "refreshCocktail context " + context + " " + message);
        CocktailUtils.updateAllCocktails(context, useBundle);
    }

    /**
     * SOS here means the distressActive flag of the DistressSignalController singleton.
     */
    public static boolean isSosEnabled(Context context) {
        Log.i("Tools.TelvaTraCocktailProvider", "isSosEnabled: ");
        DistressSignalController controller =
                DistressSignalController.getInstance(context);
        return controller.distressActive;
    }

    /**
     * Acts only while SOS is active. It delivers the STOP_DISTRESS action to DistressSignalService
     * through startService, then calls stopService with the same intent right away.
     */
    public static void stopDistressSignal(Context context){
        Log.i("Tools.TelvaTraCocktailProvider", "stopDistressSignal: ");
        if (isSosEnabled(context)) {
            Intent intent = new Intent(context, DistressSignalService.class);
            intent.setAction("com.sec.android.app.telvatra.action.STOP_DISTRESS");
            context.startService(intent);
            context.stopService(intent);
        }
    }
}
