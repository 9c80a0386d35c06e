package edge;

import android.content.Context;

/** The same class as app.edge.ToolsEdgeBroadcaster, under the names PanelUpdateTask uses. */
public class ToolsEdgeBroadcaster extends app.edge.ToolsEdgeBroadcaster {
    public static void sendAction(Context context, String action) {
        broadcastAction(context, action);
    }
}
