// Stand-in for the JSR-305 annotation javax.annotation.ParametersAreNonnullByDefault (not on the class path).
package unnamed;

public @interface ParametersAreNonnullByDefault {
}
