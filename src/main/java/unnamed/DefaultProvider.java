package unnamed;

public final class DefaultProvider extends BuilderBase implements ResultProvider {

    public DefaultProvider() {
        super(ResultMessage.getDefaultInstance());
    }

}
