// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class AdapterCreatorImpl extends AdapterCreatorStub {
    public abstract boolean isAdapterAvailable(String className);
    public abstract boolean isBiddingAdapterAvailable(String className);
    public abstract MediationAdapter createAdapter(String className);
    public abstract BiddingAdapter createBiddingAdapter(String className);
}
