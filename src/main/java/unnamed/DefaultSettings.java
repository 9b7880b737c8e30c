package unnamed;

public final class DefaultSettings extends TaskRecord {
    public DefaultSettings() {
        super(SettingsFactory.create());
    }

    public DefaultSettings(int ignored) {
        super(SettingsFactory.create());
    }
}
