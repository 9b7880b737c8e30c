// Stand-in for the Checker Framework compat annotation NullableDecl (not on the class path).
package unnamed;

public @interface NullableDecl {
}
