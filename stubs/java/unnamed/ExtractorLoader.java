// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class ExtractorLoader {
    public ExtractorLoader(Object constructorSupplier) {}

    public Extractor getExtractor(int flags) { return null; }

    public Extractor getExtractor() { return null; }
}
