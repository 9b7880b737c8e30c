/*
 * Single callback with no arguments or result, which callers invoke through run.
 */
package unnamed;

public interface Completable {

  void run();
}
