/*
 * A message builder that starts from ResultMessage's default instance.
 */
package unnamed;

public final class ResultMessageBuilder extends BuilderBase implements ResultProvider {

    public ResultMessageBuilder() {
        super(ResultMessage.getDefaultInstance());
    }

}
