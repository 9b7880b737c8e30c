// Stand-in for an AndroidX type whose served version uses other names; declares only the members the bundled pieces call.
package unnamed;

public interface SqlDatabase {
    void execSql(String sql);
}
