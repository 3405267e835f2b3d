/*
 * Holds the device's default time zone, read once when the class loads.
 */
package app.base.ui;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarZone {

    public static final TimeZone zone = new GregorianCalendar().getTimeZone();


}
