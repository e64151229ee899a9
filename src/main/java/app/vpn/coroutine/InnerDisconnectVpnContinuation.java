/*
 * Holds the suspended state of AlpsVpnService.innerDisconnectVpn and re-enters that function with
 * itself when resumed.
 */
package app.vpn.coroutine;

import app.coroutine.Continuation;
import app.coroutine.internal.ContinuationFrame;
import app.coroutine.internal.DebugInfo;

import com.talrenia.vpnlib.service.AlpsVpnService;

@DebugInfo(c = "com.talrenia.vpnlib.service.AlpsVpnService", f = "AlpsVpnService.kt", l = {700}, m = "innerDisconnectVpn")
public final class InnerDisconnectVpnContinuation extends ContinuationFrame {

    public Object savedLocal;
    public Object extra;
    public int label;

    public final AlpsVpnService service;

    public InnerDisconnectVpnContinuation(AlpsVpnService service , Continuation<? super InnerDisconnectVpnContinuation> clz) {
        super((Continuation) clz);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend( Object result) {
        this.extra = result;
        // OR-ing in Integer.MIN_VALUE sets the sign bit of label while leaving its lower 31 bits
        // unchanged; the resumed value waits in extra.
        this.label |= Integer.MIN_VALUE;
        return AlpsVpnService.innerDisconnectVpn(this.service,this);
    }
}
