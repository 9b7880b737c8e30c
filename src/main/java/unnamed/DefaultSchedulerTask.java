package unnamed;

public final class DefaultSchedulerTask extends MessageBuilder implements MessageFactory {
  /** Creates a {@link DefaultSchedulerTask} from the default {@link ExperimentFlags} instance. */
  public DefaultSchedulerTask() {
    super(
        ExperimentFlags.getDefaultInstance());
  }

  /** Creates a {@link DefaultSchedulerTask} from the default {@link SecondaryFlags} instance. */
  public DefaultSchedulerTask(int variant) {
    super(
        SecondaryFlags.getDefaultInstance());
  }
}
