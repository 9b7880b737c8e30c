// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Result {
    public Result(RequestComponent arg0, ContextComponent arg1, ScheduleComponent arg2, ListenerComponent arg3) {}
}
