package app.edge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Asks the edge panel host to pause or resume closing the panel by itself (during the compass
 * calibration). The host's action name is not in the tree: the request's name is sent as the action.
 */
public class ToolsEdgeBroadcaster {
    public static void broadcastAction(Context context, String action) {
        Log.i("Tools.ToolsEdgeBroadcaster", "broadcastAction " + action);
        context.sendBroadcast(new Intent(action));
    }
}
