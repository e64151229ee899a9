/*
 * A two-argument suspend block that yields the boxed value 300 once the incoming result passes a
 * failure check. create only ties a new block to the supplied continuation and ignores value;
 * invoke does the same and then runs the body straight away.
 */
package app.vpn.coroutine;

import app.base.Unit;
import app.coroutine.Continuation;
import app.coroutine.internal.DebugInfo;
import app.coroutine.internal.SuspendBlock;
import app.func.Func2;
import app.result.ResultChecks;

@DebugInfo(c = "com.talrenia.vpnlib.service.AlpsVpnService$startConnectVpn$edef$1$3", f = "AlpsVpnService.kt", l = {}, m = "invokeSuspend")
public final class ConnectEdefStepThree extends SuspendBlock implements Func2 {

    public ConnectEdefStepThree(Continuation<? super ConnectEdefStepThree> clz) {
        super(2, (Continuation) clz);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Unit unit = (Unit) o;
        Continuation continuation = (Continuation) o1;

        ConnectEdefStepThree step = new ConnectEdefStepThree(continuation);
        // The body's return value is dropped and 300 is boxed again below, so callers get a new
        // Integer either way.
        step.invokeSuspend(Unit.INSTANCE);

        int config3 = 300;
        return new Integer(config3);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> clz) {
        return (Continuation<Unit>) (Continuation) new ConnectEdefStepThree((Continuation) clz);
    }

    @Override
    public final Object invokeSuspend( Object result) {
        int config3 = 300;
        ResultChecks.throwOnFailure(result);
        return new Integer(config3);
    }
}
