package unnamed;

public final class FlagsBuilder extends MessageBuilder implements MessageFactory {
  /** Creates a {@link FlagsBuilder} from the default {@link ExperimentFlags} instance. */
  public FlagsBuilder() {
    super(
        ExperimentFlags.getDefaultInstance());
  }

  /** Creates a {@link FlagsBuilder} from the default {@link SecondaryFlags} instance. */
  public FlagsBuilder(int variant) {
    super(
        SecondaryFlags.getDefaultInstance());
  }
}
