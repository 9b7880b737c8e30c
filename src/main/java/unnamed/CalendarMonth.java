/*
 * Represents one calendar month, pinned to its first day in UTC, built from a year and month or
 * from epoch milliseconds. Both factories start from a UTC calendar and pass it to the
 * constructor, which moves it to day one and copies it before reading the month, the year and the
 * day counts. Equality and hashing use only month and year, while ordering compares the stored
 * calendars. Parceling writes year then month and reads them back in that order through
 * ofYearMonth.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;

public final class CalendarMonth implements Comparable, Parcelable {
    public static final Parcelable.Creator<CalendarMonth> CREATOR =
            new Parcelable.Creator<CalendarMonth>() {
                public final CalendarMonth createFromParcel(Parcel parcel) {
                    return CalendarMonth.ofYearMonth(parcel.readInt(), parcel.readInt());
                }

                public final CalendarMonth[] newArray(int size) {
                    return new CalendarMonth[size];
                }
            };
    public final Calendar calendar;
    public final int month;
    public final int year;
    public String cachedTitle;
    public final int daysInWeek;
    public final int daysInMonth;
    public final long timeMillis;

    public CalendarMonth(Calendar calendar) {
        // Setting day one on the passed calendar before copying makes timeMillis the month's first
        // day; the caller's calendar is changed as well.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar = UtcDates.getDayCopy(calendar);
        this.month = this.calendar.get(Calendar.MONTH);
        this.year = this.calendar.get(Calendar.YEAR);
        // The largest day-of-week value the calendar allows, which is 7 for a Gregorian calendar.
        this.daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // The real length of this month, for example 29 for February in a leap year and 30 for
        // April.
        this.daysInMonth = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.timeMillis = this.calendar.getTimeInMillis();
    }

    /**
     * The month uses Calendar's zero-based numbering, so 0 is January and 11 is December.
     */
    public static CalendarMonth ofYearMonth(int year, int month) {
        Calendar calendar = UtcDates.getUtcCalendarOf(null);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return new CalendarMonth(calendar);
    }

    public static CalendarMonth ofMillis(long timeMillis) {
        Calendar calendar = UtcDates.getUtcCalendarOf(null);
        calendar.setTimeInMillis(timeMillis);
        return new CalendarMonth(calendar);
    }

    @Override
    public final int compareTo(Object other) {
        return this.calendar.compareTo(((CalendarMonth) other).calendar);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarMonth)) {
            return false;
        }
        CalendarMonth other = (CalendarMonth) obj;
        return this.month == other.month && this.year == other.year;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.month, this.year });
    }

    public final String getTitle() {
        // Formatted on the first call and reused after that. It shows only the month and year, and
        // FORMAT_UTC keeps the stored first-of-month instant from moving into another month under
        // the local zone.
        if (this.cachedTitle == null) {
            this.cachedTitle = DateUtils.formatDateTime(null, this.calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_UTC);
        }
        return this.cachedTitle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // This order must match createFromParcel, which reads the year first and then the month.
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
