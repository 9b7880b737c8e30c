/*
 * MessageBuilder seeded with a fresh SettingsFactory.create() result; the int argument changes
 * nothing.
 */
package unnamed;

public final class DefaultSettings extends MessageBuilder {
    public DefaultSettings() {
        super(SettingsFactory.create());
    }

    public DefaultSettings(int ignored) {
        super(SettingsFactory.create());
    }
}
