// Stand-in for an AndroidX type whose served version uses other names; declares only the members the bundled pieces call.
package unnamed;

public abstract class SchemaMigration {
    public SchemaMigration(int startVersion, int endVersion) {}

    public abstract void migrate(SqlDatabase db);
}
