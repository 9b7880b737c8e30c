// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class PhenotypeFlag {
    public String name;

    public PhenotypeFlag(be6 provider, String name, Object defaultValue) {}

    public abstract Object parse(Object value);
}
