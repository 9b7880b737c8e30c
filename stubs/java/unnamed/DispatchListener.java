// Stand-in for an unidentified library type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface DispatchListener {}
