package controller;

import android.content.Context;

/** The panel view's name for app.levelcontrol.QuickToolsController. */
public class QuickToolsController extends app.levelcontrol.QuickToolsController {
    public QuickToolsController(Context context) {
        super(context);
    }
}
