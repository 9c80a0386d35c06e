/*
 * Writes one ToolsSettings into tools.xml in the given directory as a standalone UTF-8 document
 * with a single tools element, every field written as a text attribute. The settings field must be
 * assigned before build runs.
 */
package app.settings;

import app.encryption.ToolsSettings;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the settings to back up as one plain XML element, {@code <tools .../>}, whose attributes
 * are the names SettingsXmlHandler reads back. BackupTask then encrypts the file.
 */
public final class SettingsFileBuilder {

    public ToolsSettings settings;

    /** {@code dir} ends with a separator; returns the written file. */
    public File build(String dir) throws IOException {
        final ToolsSettings s = this.settings;
        final File file = new File(dir + "tools.xml");
        // An existing tools.xml is overwritten; the stream is closed even when writing throws, and
        // the IOException reaches the caller.
        try (OutputStream out = new FileOutputStream(file)) {
            final XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, StandardCharsets.UTF_8.name());
            xml.startDocument(StandardCharsets.UTF_8.name(), true);
            xml.startTag(null, "tools");
            xml.attribute(null, "value", String.valueOf(s.value));
            xml.attribute(null, "max_goal", String.valueOf(s.maxGoal));
            // String.valueOf turns a null string into the text "null", and a float such as 17.2f
            // into "17.2".
            xml.attribute(null, "vibration_status", String.valueOf(s.vibrationStatus));
            xml.attribute(null, "max_goal_status", String.valueOf(s.maxGoalStatus));
            xml.attribute(null, "compass_location_status", String.valueOf(s.compassLocationStatus));
            xml.attribute(null, "tool_location_granted", String.valueOf(s.toolLocationGranted));
            xml.attribute(null, "ruler_last_calibration_cm", String.valueOf(s.rulerLastCalibrationCm));
            xml.attribute(null, "ruler-lsat_calibration_in", String.valueOf(s.rulerLastCalibrationIn));
            xml.attribute(null, "ruler_first_calibration", String.valueOf(s.rulerFirstCalibration));
            xml.attribute(null, "ruler_mode", String.valueOf(s.rulerMode));
            xml.endTag(null, "tools");
            // endDocument closes open tags and flushes the serializer, so it must run before the
            // stream is closed.
            xml.endDocument();
        }
        // The caller gets the written file's path for the next step.
        return file;
    }
}
