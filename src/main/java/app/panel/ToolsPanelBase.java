/*
 * Defines the lifecycle hooks shared by tool panels and inflates their views lazily. attachLayout
 * calls initView only while initialized is false, and subclasses set the flag once their views
 * exist. requestReInitView clears the flag so that the next attach rebuilds the views.
 */
package app.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

public abstract class ToolsPanelBase {

    public Context context;
    /** The same application context, under the name the counter and the panel shell use. */
    public Context mContext;
    public final Context themedContext;

    /**
     * Read by attachLayout to decide whether initView must run. It is cleared by
     * requestReInitView.
     */
    public boolean initialized;

    public ToolsPanelBase(Context appContext, Context themedContext) {
        this.context = appContext;
        this.mContext = appContext;
        this.themedContext = themedContext;
    }

    public void attachLayout(RelativeLayout panelLayout) {
        if (!initialized) {
            initView();
        }
    }

    public abstract void initView();

    public abstract void onCreate();

    public void onClosePanel() {
    }

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onHideQuickToolsPanel();

    public void onPanelStateChanged(int modeType) {
    }

    public void onPanelVisibilityChanged(int visibility) {
    }

    public void onShowPanel() {
    }

    public abstract void onRestoreState(Bundle savedInstanceState);

    public void requestReInitView() {
        initialized = false;
    }
}
