/*
 * Holds the one ToolsSettings object that backup, restore and the XML handler share.
 */
package app.encryption;

public abstract class SettingsHolder {
    public static final ToolsSettings settings = new ToolsSettings();
}
