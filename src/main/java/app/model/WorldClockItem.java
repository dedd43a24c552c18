/*
 * Grid item holding a style number and four time zone slots, each seeded with a preset
 * TimeZoneInfo and serialized under short keys. Getters return the stored objects themselves, and
 * setters replace a slot outright. It covers two by two cells and takes its id from the creation
 * time.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import app.timezone.TimeZoneInfo;

public final class WorldClockItem extends GridItem {
    @SerializedName("style")
    private int style = 0;

    /**
     * Each slot gets its own new TimeZoneInfo when the item is constructed, so two items never
     * share a default object.
     */
    @SerializedName("t1")
    private TimeZoneInfo timeZone1 = new TimeZoneInfo("JPN", "Japan", "Asia/Tokyo", "+0900", "Tokyo");

    @SerializedName("t2")
    private TimeZoneInfo timeZone2 = new TimeZoneInfo("GBR", "United Kingdom", "Europe/London", "+0000", "London");

    @SerializedName("t3")
    private TimeZoneInfo timeZone3 = new TimeZoneInfo("USA", "United States", "America/New_York", "-0400", "New York");

    @SerializedName("t4")
    private TimeZoneInfo timeZone4 = new TimeZoneInfo("CHN", "China", "Asia/Shanghai", "+0800", "Shanghai");

    public WorldClockItem(String label) {
        super(2, System.currentTimeMillis(), label);
    }

    public final int getStyle() {
        return style;
    }

    public final TimeZoneInfo getTimeZone1() {
        return timeZone1;
    }

    public final TimeZoneInfo getTimeZone2() {
        return timeZone2;
    }

    public final TimeZoneInfo getTimeZone3() {
        return timeZone3;
    }

    public final TimeZoneInfo getTimeZone4() {
        return timeZone4;
    }

    /**
     * The style is stored as given, with no range check.
     */
    public final void setStyle(int style) {
        this.style = style;
    }

    public final void setTimeZone1(TimeZoneInfo timeZone) {
        this.timeZone1 = timeZone;
    }

    public final void setTimeZone2(TimeZoneInfo timeZone) {
        this.timeZone2 = timeZone;
    }

    public final void setTimeZone3(TimeZoneInfo timeZone) {
        this.timeZone3 = timeZone;
    }

    public final void setTimeZone4(TimeZoneInfo timeZone) {
        this.timeZone4 = timeZone;
    }
}
