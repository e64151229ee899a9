package app.vpn.coroutine;

import android.os.ParcelFileDescriptor;

import com.talrenia.vpnlib.service.AlpsVpnService;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;

import app.base.Unit;
import app.concurrent.CoroutineScope;
import app.coroutine.Continuation;
import app.coroutine.internal.DebugInfo;
import app.coroutine.internal.SuspendBlock;
import app.func.Func2;
import app.lang.Intrinsics;
import app.log.LogFacade;
import app.ref.ReadFlag;
import app.ref.ValueRef;
import app.result.ResultChecks;
import app.vns.VnsMultipleChannel;

/**
 *
 * 1. 循环读取TUN设备，直到收到停止信号
 * 2. 每次读取一个包，然后将其写入通道。
 *
 */
@DebugInfo(c = "com.talrenia.vpnlib.service.AlpsVpnService$startConnectVpn2$tunReaderDeferred$1", f = "AlpsVpnService.kt", l = {}, m = "invokeSuspend")
public final class TunReaderTask extends SuspendBlock implements  Func2 {

    public final AlpsVpnService service;
    public final ValueRef<VnsMultipleChannel> packetSink;
    public final ReadFlag tunState;

    public TunReaderTask(AlpsVpnService service, final ReadFlag tunState , ValueRef<VnsMultipleChannel> multipleChannelSink, Continuation<? super TunReaderTask> clz) {
        super(2, (Continuation) clz);
        this.service = service;
        this.tunState = tunState;
        this.packetSink = multipleChannelSink;

    }

    @Override
    public Object invoke( Object o,  Object o2) {
        CoroutineScope scope = (CoroutineScope) o;
        Continuation continuation = (Continuation) o2;

        // The new task shares the same service, stop flag and sink reference, and runs to
        // completion before Unit is returned.
        TunReaderTask readerTask = new TunReaderTask(this.service, this.tunState , this.packetSink, continuation);
        Unit unit = Unit.INSTANCE;
        readerTask.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend( Object result) {
        ResultChecks.throwOnFailure(result);

        // With 8 bytes reserved in front, one read can take at most 2884 bytes.
        int bufsize = 2892;
        try {
            ParcelFileDescriptor vpnParcelFileDescriptor = this.service.vpnFileDescriptor ;
            Intrinsics.checkNotNull(vpnParcelFileDescriptor);
            FileDescriptor vpnFileDescriptor = vpnParcelFileDescriptor.getFileDescriptor();
            FileChannel vpnInput = new FileInputStream(vpnFileDescriptor).getChannel();
            Intrinsics.checkExpressionNotNull(vpnInput, "FileInputStream(vpnParce\u2026!.fileDescriptor).channel");

            ByteBuffer tunBuffer = ByteBuffer.allocateDirect(bufsize);
            // The flag is checked only between reads, so a stop request takes effect after the
            // current blocking read returns or the channel closes.
            while (!tunState.value) {
                    tunBuffer.clear();
                    // the first 8 bytes are left free in front of the packet
                    tunBuffer.position(8);
                    int byteReadCnt = vpnInput.read(tunBuffer);
                    // Reads of 0 or -1 bytes are skipped and the loop goes on.
                    if (0 < byteReadCnt && byteReadCnt <= bufsize) {
                        // After flip the position is 0 and the limit is 8 plus the bytes read, so
                        // the sink also gets the 8 free bytes in front.
                        tunBuffer.flip();

                        // The sink is read again on every packet, so a channel swapped into the
                        // reference is picked up on the next write.
                        VnsMultipleChannel multipleChannel = this.packetSink.value;
                        Intrinsics.checkExpressionNotNull(tunBuffer, "bufferToNetwork");
                        int pktlen = multipleChannel.writePacket(tunBuffer, byteReadCnt);
                        // The 8 reserved bytes are removed from the count, so only bytes beyond
                        // that front area are added to sentBytes.
                        this.service.connectionStatus.sentBytes += pktlen - 8;
                        long byteArrivalAt = System.currentTimeMillis();
                    }
                }
        } catch (ClosedChannelException exp0) {
            // A closed channel is treated as the normal way out of the loop and is logged only at
            // debug level.
            LogFacade.debug(Intrinsics.concat(this.service.logTag, " tun channel closed, exit tun looper"));
        }catch (Throwable ex) {
            // Any other failure also ends the task, after an error log.
            LogFacade.errorWithCause(ex, Intrinsics.concat(this.service.logTag, " handleTun exp"));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> clz) {
        return (Continuation<Unit>) (Continuation) new TunReaderTask(this.service, this.tunState, this.packetSink, (Continuation) clz);
    }
}
