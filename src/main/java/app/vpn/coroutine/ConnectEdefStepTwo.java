/*
 * A two-argument suspend block that yields the boxed value 200 after checking that the incoming
 * result is not a failure.
 */
package app.vpn.coroutine;

import app.base.Unit;
import app.coroutine.Continuation;
import app.coroutine.internal.DebugInfo;
import app.coroutine.internal.SuspendBlock;
import app.func.Func2;
import app.result.ResultChecks;

@DebugInfo(c = "com.talrenia.vpnlib.service.AlpsVpnService$startConnectVpn$edef$1$2", f = "AlpsVpnService.kt", l = {}, m = "invokeSuspend")
public final class ConnectEdefStepTwo extends SuspendBlock implements Func2 {

    @Override
    public Object invoke(Object o, Object o1) {
        // The first argument must be a Unit or null, else this cast throws ClassCastException.
        Unit unit = (Unit) o;
        Continuation continuation = (Continuation) o1;

        // A new block is bound to the passed continuation and run at once with Unit.INSTANCE;
        // invoke then returns its own boxed 200.
        ConnectEdefStepTwo connectDefStepTwo = new ConnectEdefStepTwo(continuation);
        connectDefStepTwo.invokeSuspend(Unit.INSTANCE);

        int targetValue2 = 200;
        return new Integer(targetValue2);
    }

    @Override
    public final Object invokeSuspend( Object result) {
        int targetValue2 = 200;
        ResultChecks.throwOnFailure(result);
        return new Integer(targetValue2);
    }

    public ConnectEdefStepTwo(Continuation<? super ConnectEdefStepTwo> clz) {
        super(2, (Continuation) clz);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> clz) {
        // value is not read; the new block only carries the continuation.
        return (Continuation<Unit>) (Continuation) new ConnectEdefStepTwo((Continuation) clz);
    }
}
