// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class InputCollectionFactory {
    public InputCollectionFactory(EmptyInputFactory arg0, Object arg1, int arg2) {}
}
