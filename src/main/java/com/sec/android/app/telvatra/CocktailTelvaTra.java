/*
 * Sets up process-wide services when the application starts, in a fixed order. A diagnostics
 * configuration is built and stored in RulerSettings, but only if none exists yet and the
 * diagnostics agent package is installed. An uncaught-exception handler is then installed from
 * that stored configuration. After that, the analytics tracker is configured. Last, a
 * preference-name-to-keys map is handed to a background task through the tracker's ConfigHolder.
 * Failures in each stage are caught and logged so the later stages still run.
 */
package com.sec.android.app.telvatra;

import app.telvatra.ToastLogger;
import app.telvatra.CompatHelper;
import agreement.AgreementInfo;
import analytics.AnalyticsException;
import analytics.AnalyticsTracker;
import analytics.TrackerConfig;
import analyticslog.AnalyticsLog;
import diaglog.DiagLog;
import diagnostics.DiagConfiguration;
import diagnostics.DiagExceptionHandler;
import diagnostics.RulerSettings;
import diagsupport.DiagSupport;
import format.TypeNames;
import identity.DeviceIdentity;
import tasks.TrackerTask;
import tracker.ConfigHolder;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

public class CocktailTelvaTra extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("Tools.CocktailTelvaTra", "onCreate: ");
        Context applicationContext = getApplicationContext();
        // DiagLog gets a context before the checks below, because their warnings and errors go
        // through DiagLog.
        DiagLog.setup(applicationContext, "YOUR_DIAGMON_SERVICE_ID");
        // Three outcomes: configuration type 3 blocks a default configuration, an existing
        // configuration is left in place, and only the remaining case builds a new one.
        if (RulerSettings.configurationType == 3) {
            DiagLog.warn("setDefaultConfiguration can't be used because CustomLogging is using");
        } else if (RulerSettings.configuration != null) {
            DiagLog.warn("setDefaultConfiguration is already set");
        } else {
            int versionCode;
            try {
                // A missing agent package is mapped to version code 0. That skips configuration
                // entirely and leaves RulerSettings.configuration null, so the exception-handler
                // step below only logs a warning.
                versionCode = applicationContext.getPackageManager().getPackageInfo("com.sec.android.diagmonagent", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                DiagLog.error("DMA Client is not exist");
                versionCode = 0;
            }
            if (versionCode == 0) {
                Log.w(DiagSupport.TAG, "It is not supported : NO_DMA");
            } else {
                DiagConfiguration configuration = new DiagConfiguration();
                configuration.serviceId = "";
                configuration.deviceId = "";
                configuration.agreement = "";
                configuration.context = applicationContext;
                configuration.agreed = false;
                configuration.deviceId = DeviceIdentity.getDeviceId(applicationContext);
                // agreementInfo is created only for DMA type 1, and the same check at the next use
                // dereferences it. The two checks must stay identical.
                if (DiagSupport.getDmaType(applicationContext) == 1) {
                    AgreementInfo newAgreementInfo = new AgreementInfo();
                    newAgreementInfo.agreed = false;
                    newAgreementInfo.agreement = "";
                    configuration.agreementInfo = newAgreementInfo;
                }
                configuration.serviceId = "YOUR_DIAGMON_SERVICE_ID";
                configuration.agreement = "D";
                if (DiagSupport.getDmaType(applicationContext) == 1) {
                    String agreement = configuration.agreement;
                    AgreementInfo agreementInfo = configuration.agreementInfo;
                    agreementInfo.agreement = agreement;
                    // The agreement is normalised: "S" becomes "Y", then "Y" or "D" count as
                    // agreed, any other non-empty value is logged as wrong, and an empty value is
                    // logged separately. With the "D" set above, agreed ends up true.
                    if ("S".equals(agreementInfo.agreement)) {
                        agreementInfo.agreement = "Y";
                    }
                    if (!((String) agreementInfo.agreement).isEmpty()) {
                        if ("Y".equals((String) agreementInfo.agreement) || "D".equals((String) agreementInfo.agreement)) {
                            agreementInfo.agreed = true;
                        } else {
                            Log.w(DiagSupport.TAG, "Wrong agreement : " + agreement);
                            agreementInfo.agreed = false;
                        }
                    } else {
                        Log.w(DiagSupport.TAG, "Empty agreement");
                        agreementInfo.agreed = false;
                    }
                } else if ("D".equals(configuration.agreement) || "S".equals(configuration.agreement)) {
                    configuration.agreed = true;
                } else {
                    configuration.agreed = false;
                }
                // The configuration is published before its type is set and before onConfigured
                // runs, so listeners see a complete configuration.
                RulerSettings.configuration = configuration;
                RulerSettings.configurationType = 2;
                DiagLog.info("setConfiguration type : ".concat(TypeNames.getTypeName(2)));
                RulerSettings.onConfigured();
            }
        }
        try {
            // This reads back whatever configuration exists, whether it was built just above or
            // set earlier.
            DiagConfiguration currentConfiguration = RulerSettings.configuration;
            if (currentConfiguration == null) {
                Log.w(DiagSupport.TAG, "UncaughtExceptionLogging can't be enabled because Configuration is null");
            } else {
                DiagLog.setup(currentConfiguration.context, currentConfiguration.serviceId);
                if (RulerSettings.configurationType == 1) {
                    DiagLog.warn("You first have to call configuration method");
                } else if (RulerSettings.uncaughtExceptionLoggingEnabled) {
                    DiagLog.warn("UncaughtExceptionLogging is already enabled");
                } else {
                    RulerSettings.uncaughtExceptionLoggingEnabled = true;
                    // The previous default handler is stored in RulerSettings and passed to the
                    // new handler.
                    RulerSettings.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new DiagExceptionHandler(applicationContext, RulerSettings.previousHandler, RulerSettings.configuration));
                }
            }
        } catch (Exception exception) {
            DiagLog.error("failed to enableUncaughtExceptionLogging" + exception);
        }
        String sessionTag = ToastLogger.sessionTag;
        try {
            Log.d("Tools.SAUtils", "setConfiguration: ");
            TrackerConfig trackerConfig = new TrackerConfig();
            trackerConfig.mode = -1;
            trackerConfig.trackingId = "YOUR_SA_TRACKING_ID";
            trackerConfig.sessionTag = ToastLogger.sessionTag;
            trackerConfig.enabled = true;
            AnalyticsTracker.configure(this, trackerConfig);
        } catch (AnalyticsException analyticsException) {
            Log.e("Tools.SAUtils", "Exception occurred while SA logging");
            analyticsException.printStackTrace();
        }
        // The ToastLogger singleton is created lazily, here on first start.
        if (ToastLogger.instance == null) {
            ToastLogger.instance = new ToastLogger();
        }
        ToastLogger.instance.getClass();
        // The map goes from a preference name to a set of setting keys. It ends up as
        // {"quick_tool_sa_status_pref" -> {"2301"}}, since the put creates the set before the key
        // is added.
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty("2301")) {
            RulerSettings.reportFailure("Failure to build logs [setting preference] : Setting key cannot be null.");
        }
        if (hashMap.containsKey("quick_tool_sa_status_pref") || TextUtils.isEmpty("quick_tool_sa_status_pref")) {
            if (TextUtils.isEmpty("quick_tool_sa_status_pref")) {
                RulerSettings.reportFailure("Failure to build logs [setting preference] : Preference name cannot be null.");
            }
        } else {
            hashMap.put("quick_tool_sa_status_pref", new HashSet());
        }
        ((HashSet) hashMap.get("quick_tool_sa_status_pref")).add("2301");
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsLog.debug(hashMap.toString());
        // The task receives a separate HashMap holding the same entries. The sets inside it are
        // shared with hashMap.
        HashMap prefsCopy = new HashMap(hashMap);
        tracker.getClass();
        try {
            // getClass() on a null ConfigHolder throws NullPointerException. The catch below logs
            // it instead of submitting the task.
            ConfigHolder configHolder = tracker.configHolder;
            configHolder.getClass();
            // The async trace section uses the same name and cookie at begin and end. It covers
            // only the submission, not the task's run.
            Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429);
            CompatHelper.getInstance().execute(new TrackerTask(configHolder, prefsCopy, 1));
            Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429);
        } catch (NullPointerException e) {
            AnalyticsLog.error(AnalyticsTracker.class, e);
        }
    }
}
