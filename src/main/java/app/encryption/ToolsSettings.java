package app.encryption;

/**
 * The tools' settings carried by a backup: counter, compass location consent and ruler.
 */
public final class ToolsSettings {
    public int value;
    public int maxGoal;
    public String vibrationStatus;
    public String maxGoalStatus;
    public boolean compassLocationStatus;
    public int toolLocationGranted;
    public float rulerLastCalibrationCm;
    public float rulerLastCalibrationIn;
    public int rulerFirstCalibration;
    public int rulerMode;
}
