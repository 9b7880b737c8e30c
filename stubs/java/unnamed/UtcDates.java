// Stand-in for a Material Components internal type (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class UtcDates {
    public static java.util.Calendar getDayCopy(java.util.Calendar calendar) { return null; }

    public static java.util.Calendar getUtcCalendarOf(java.util.Calendar rawCalendar) { return null; }
}
