/*
 * Mutable holder of an hour, minute and second, whose toString joins the three values with one
 * decoded separator.
 */
package app.ads.ui.model;

import com.strings.StringDecoder;

public class TimeOfDay {

    public int hour;

    public int minute;

    public int second;

    @Override
    public String toString()
    {
        var separator = StringDecoder.decode("0e2090e348d028f7602fe27f90a0a594");
        return hour + separator + minute + separator + second;
    }
}
