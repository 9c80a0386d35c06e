/*
 * JUnit checks of CoordinateFormatter.formatCoordinate: a negative value is formatted by its
 * absolute value, and the parts are also left in static degrees, minutes and seconds fields.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateFormatterTest {
    @Test
    public void degreesMinutesSecondsOfTheAbsoluteValue() {
        assertEquals("37°33'59\"", CoordinateFormatter.formatCoordinate(-37.5665));
        assertEquals(37, CoordinateFormatter.degrees);
        assertEquals(33, CoordinateFormatter.minutes);
        assertEquals(59, CoordinateFormatter.seconds);
    }

    @Test
    public void secondsRoundingCarriesIntoMinutesAndDegrees() {
        // For 10.99999, minutes are 0.99999 × 60 = 59.9994, giving 59, and seconds are 0.9994 × 60
        // = 59.96, which rounds to 60; this carries into 60 minutes and then into 11°.
        assertEquals("11°0'0\"", CoordinateFormatter.formatCoordinate(10.99999));
        assertEquals("0°0'0\"", CoordinateFormatter.formatCoordinate(0.0));
    }
}
