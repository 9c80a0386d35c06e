package app.compass;

/** The same task as PanelUpdateTask, under the name CompassView constructs. */
public final class CompassRunnable extends PanelUpdateTask {
    public CompassRunnable(CompassView panel, int type) {
        super(panel, type);
    }
}
