// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class StagedTasks {
    public static StagedTasks of(Object input, RequestStage stage, StageRunner runner) { return null; }
    public Object start() { return null; }
}
