// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class StageMapBuilder {
    public StageMapBuilder(int size) {}
    public void put(RequestStage stage, InstanceProvider provider) {}
    public Object build() { return null; }
}
