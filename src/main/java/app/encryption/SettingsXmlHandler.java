/*
 * A SAX handler that fills the shared SettingsHolder.settings from the attributes of a tools
 * element, matched case-insensitively; other elements only reset the text state. Between an
 * element's start and end tag it appends character data to textBuffer. Each new start tag clears
 * that buffer, so it holds only text from the latest element. inTextElement and textBuffer must be
 * set before parsing, because characters unboxes the flag.
 */
package app.encryption;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SettingsXmlHandler extends DefaultHandler {

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (this.inTextElement.booleanValue()) {
            this.textBuffer = this.textBuffer + new String(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        this.inTextElement = false;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = qName;
        this.inTextElement = true;
        this.textBuffer = "";
        if (tag.equalsIgnoreCase("tools")) {
            ToolsSettings settings = SettingsHolder.settings;
            // Attribute lookups are exact. A missing integer attribute throws
            // NumberFormatException and a missing float attribute throws NullPointerException, and
            // either aborts the parse. A missing compass status reads as false.
            settings.rulerMode = Integer.parseInt(attributes.getValue("ruler_mode"));
            settings.value = Integer.parseInt(attributes.getValue("value"));
            settings.maxGoal = Integer.parseInt(attributes.getValue("max_goal"));
            settings.toolLocationGranted = Integer.parseInt(attributes.getValue("tool_location_granted"));
            settings.rulerFirstCalibration = Integer.parseInt(attributes.getValue("ruler_first_calibration"));
            settings.rulerLastCalibrationCm = Float.parseFloat(attributes.getValue("ruler_last_calibration_cm"));
            settings.rulerLastCalibrationIn = Float.parseFloat(attributes.getValue("ruler-lsat_calibration_in"));
            settings.compassLocationStatus = Boolean.parseBoolean(attributes.getValue("compass_location_status"));
            // Both status attributes are stored as raw strings and are null when absent.
            settings.vibrationStatus= attributes.getValue("vibration_status");
            settings.maxGoalStatus = attributes.getValue("max_goal_status");
        }
    }

    public Boolean inTextElement;

    public String textBuffer;
}
