/*
 * A two-argument suspend block whose body checks the incoming result for failure and otherwise
 * yields the boxed value 100. invoke starts a fresh block on the given continuation, runs its body
 * at once, and returns 100 itself; create builds a fresh block bound to a continuation.
 */
package app.vpn.coroutine;

import app.base.Unit;
import app.coroutine.Continuation;
import app.coroutine.internal.DebugInfo;
import app.coroutine.internal.SuspendBlock;
import app.func.Func2;
import app.result.ResultChecks;

@DebugInfo(c = "com.talrenia.vpnlib.service.AlpsVpnService$startConnectVpn$edef$1$1", f = "AlpsVpnService.kt", l = {}, m = "invokeSuspend")
public final class ConnectEdefStepOne extends SuspendBlock implements Func2 {

    @Override
    public Object invoke(Object o, Object o1) {
        Unit unit = (Unit) o;
        Continuation continuation = (Continuation) o1;

        ConnectEdefStepOne gen = new ConnectEdefStepOne(continuation);
        gen.invokeSuspend(Unit.INSTANCE);
        int targetValue = 100;
        return new Integer(targetValue);
    }

    @Override
    public final Object invokeSuspend( Object result) {
        int targetValue = 100;
        // A failed result is rethrown here, so 100 is returned only on success.
        ResultChecks.throwOnFailure(result);
        return new Integer(targetValue);
    }

    public ConnectEdefStepOne(Continuation<? super ConnectEdefStepOne> clz) {
        super(2, (Continuation) clz);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> clz) {
        return (Continuation<Unit>) (Continuation) new ConnectEdefStepOne((Continuation) clz);
    }
}
