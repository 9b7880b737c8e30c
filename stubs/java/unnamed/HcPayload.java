// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class HcPayload {
    public HcPayload(DataValue arg0, XyValue arg1, KzValue arg2, QzValue arg3, XValue arg4, java.util.concurrent.Executor arg5, X2Value arg6, ZpValue arg7, BgValue arg8, LaValue arg9, OValue arg10, LValue arg11, KoValue arg12, PeValue arg13, BeValue arg14, CdValue arg15, CValue arg16) {}
}
