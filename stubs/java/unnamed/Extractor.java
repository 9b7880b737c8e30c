// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public interface Extractor {
    default boolean sniff(ExtractorInput input) throws java.io.IOException { return false; }

    default void init(ExtractorOutput output) {}
}
