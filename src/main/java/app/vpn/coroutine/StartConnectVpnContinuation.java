package app.vpn.coroutine;

import app.coroutine.Continuation;
import app.coroutine.internal.ContinuationFrame;
import app.coroutine.internal.DebugInfo;

import com.talrenia.vpnlib.service.AlpsVpnService;

@DebugInfo(c = "com.talrenia.vpnlib.service.AlpsVpnService", f = "AlpsVpnService.kt", l = {480, 482, 501, 895, 605}, m = "startConnectVpn")
public final class StartConnectVpnContinuation extends ContinuationFrame {

    // These five slots and savedNumber keep locals of startConnectVpn alive across its suspension
    // points.
    public Object firstSaved;
    public Object secondSaved;
    public Object thirdSaved;
    public Object fourthSaved;
    public Object fifthSaved;
    public int savedNumber;
    public Object extra;
    public int label;
    public final AlpsVpnService service;

    public StartConnectVpnContinuation(AlpsVpnService service, Continuation<? super StartConnectVpnContinuation> clz) {
        super((Continuation) clz);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend( Object result) {
        this.extra = result;
        // The sign bit is set before this frame goes back into startConnectVpn, with the resumed
        // value in extra.
        this.label |= Integer.MIN_VALUE;
        // The second argument is always null when resuming through this frame.
        return AlpsVpnService.startConnectVpn(this.service,null,this);
    }

}
