// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ProvidedComponent {
    public ProvidedComponent(ComponentModule arg0, LazyValue arg1, ComponentStateHolder arg2, LazyValue arg3) {}
}
