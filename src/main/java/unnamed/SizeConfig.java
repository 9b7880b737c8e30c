/*
 * Copies the target's size once, so later changes to the target aren't seen.
 */
package unnamed;

public final class SizeConfig {

  public final int size;

  public SizeConfig(RequestTarget requestTarget) {
    this.size = requestTarget.size;
  }

}
