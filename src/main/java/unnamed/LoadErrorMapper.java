package unnamed;

public final class LoadErrorMapper implements ErrorMapper {
    @Override
    public final FutureResult mapError(Object param1Obj) {
        // The argument must be an Exception, or the cast throws.
        Logger.logError("Error during loading assets.", (Exception)param1Obj);
        // The failure is turned into a completed null result.
        return FutureUtils.immediateResult(null);
    }
}
