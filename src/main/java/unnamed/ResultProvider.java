/*
 * Supplies a TaskResult on request; the implementer decides how the result is produced.
 */
package unnamed;

public interface ResultProvider {
    TaskResult getResult();
}
