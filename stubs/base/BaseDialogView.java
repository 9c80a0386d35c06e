package base;

/** Stands in for the unknown base type of app.compass.dialog.CompassDialogView / SettingsDialogView (no members are used). */
public class BaseDialogView {
}
