/*
 * Resets the tools panel for retail demo mode. It acts only on the demo-reset action, and only
 * when the secure "shopdemo" setting is 1. It stores ConstantsHolder.counter as the active panel
 * and pushes that to every cocktail with a retail_reset flag. If a distress signal is active, it
 * stops it.
 */
package com.sec.android.app.telvatra;

import app.telvatra.CocktailUtils;
import app.telvatra.ConstantsHolder;
import app.telvatra.TelvaTraPrefs;
import app.flashlight.DistressSignalController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.sec.android.app.telvatra.torch.DistressSignalService;

public class RetailResetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals("com.samsung.sea.rm.DEMO_RESET_STARTED", intent.getAction()) && Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0) == 1) {
            Log.i("Tools.RetailResetReceiver", "onReceive : RETAIL_MODE_RESET");
            TelvaTraPrefs prefs = TelvaTraPrefs.getInstance(context);
            prefs.setActivePanel(ConstantsHolder.counter);
            Bundle bundle = new Bundle();
            // The value is read back from prefs after setActivePanel, so the bundle carries
            // whatever was actually stored.
            bundle.putInt("selected_panel_from_help_view", prefs.activePanel);
            bundle.putBoolean("retail_reset", true);
            CocktailUtils.updateAllCocktails(context, bundle);
            Log.i("Tools.RetailResetReceiver", "stopDistressSignal");
            DistressSignalController distressController = DistressSignalController.getInstance(context);
            if (distressController.distressActive) {
                // The service is started with the stop action so it can handle it, and then
                // stopService is called right away.
                Intent stopIntent = new Intent(context, DistressSignalService.class);
                stopIntent.setAction("com.sec.android.app.telvatra.action.STOP_DISTRESS");
                context.startService(stopIntent);
                context.stopService(stopIntent);
            }
        }
    }
}
