package unnamed

class Migration8To9 : SchemaMigration(8, 9) {

    override fun migrate(db: SqlDatabase) {
        // The default fills existing rows with 0, so NOT NULL holds.
        db.execSql("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
    }

    companion object {
        val instance = Migration8To9()
    }
}
