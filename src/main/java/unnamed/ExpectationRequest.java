package unnamed;

import java.util.HashMap;

/** Sets the own expectation flag (exp 1 or 0). */
public final class ExpectationRequest extends ApiRequest {
    public ExpectationRequest(com.norvivio.yarimelma.ui.profile.ProfileFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "ex", params);
    }
}
