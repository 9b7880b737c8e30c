// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class HbPayload {
    public HbPayload(DataValue arg0, XyValue arg1, KzValue arg2, QzValue arg3, XValue arg4, CValue arg5) {}
}
