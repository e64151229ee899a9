/*
 * Runs a blocking loop over the VPN interface's file descriptor, reading into one direct buffer
 * and passing each non-empty read to the VnsMultipleChannel held in packetSink, while adding the
 * payload size to the service's totalWritten counter. The stop flag and channel are shared through
 * Ref holders, and create and invoke pass the same holders to each new task, so the caller can
 * stop the loop or swap the channel from outside. The loop ends when the flag is set, the channel
 * closes, or anything throws; each case returns Unit.
 */
package app.vpn.coroutine;

import android.os.ParcelFileDescriptor;

import com.talrenia.vpnlib.service.AlpsVpnService;
import com.talrenia.vpnlib.utils.NativeUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.log.LogFacade;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ResultKt;
import app.vns.VnsMultipleChannel;

/**
 *
 * 1. 循环读取TUN设备，直到收到停止信号
 * 2. 每次读取一个包，然后将其写入通道。
 *
 */
@DebugMetadata(c = "com.talrenia.vpnlib.service.AlpsVpnService$startConnectVpn$tunReaderDeferred$1", f = "AlpsVpnService.kt", l = {}, m = "invokeSuspend")
public final class TunReaderTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AlpsVpnService service;
    public final ObjectRef<VnsMultipleChannel> packetSink;
    public final BooleanRef stopRequested;

    public TunReaderTask(AlpsVpnService service, final BooleanRef stopRequested, ObjectRef<VnsMultipleChannel> multipleChannelSink, Continuation<? super TunReaderTask> completion) {
        super(2, (Continuation) completion);
        this.service = service;
        this.stopRequested = stopRequested;
        this.packetSink = multipleChannelSink;

    }

    @Override
    public Object invoke(Object receiver, Object completionArg) {
        CoroutineScope scope = (CoroutineScope) receiver;
        Continuation continuation = (Continuation) completionArg;

        // invoke runs the whole loop on the calling thread before it returns Unit.
        TunReaderTask readerTask = new TunReaderTask(this.service, this.stopRequested, this.packetSink, continuation);
        Unit unit = Unit.INSTANCE;
        readerTask.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        int bufferSize = 2892;
        try {
            ParcelFileDescriptor vpnParcelFileDescriptor = this.service.vpnFileDescriptor;
            // A null descriptor throws here and is caught by the Throwable handler below, so the
            // task just logs and returns.
            Intrinsics.checkNotNull(vpnParcelFileDescriptor);
            FileDescriptor vpnFileDescriptor = vpnParcelFileDescriptor.getFileDescriptor();
            FileChannel vpnInput = new FileInputStream(vpnFileDescriptor).getChannel();

            ByteBuffer tunBuffer = ByteBuffer.allocateDirect(bufferSize);
            while (!stopRequested.element) {
                    tunBuffer.clear();
                    // the first 8 bytes are left free in front of the packet
                    tunBuffer.position(NativeUtils.HEADER_SIZE);
                    // The read fills from HEADER_SIZE up to the 2892-byte limit, so at most 2892
                    // minus HEADER_SIZE bytes arrive and the upper bound check always holds; zero
                    // or negative results skip the write and the loop reads again.
                    int bytesRead = vpnInput.read(tunBuffer);
                    if (0 < bytesRead && bytesRead <= bufferSize) {
                        // flip makes the buffer span header and payload: with HEADER_SIZE 8 and a
                        // 100-byte read, position becomes 0 and limit 108.
                        tunBuffer.flip();

                        // The holder is read on every pass, so a replaced channel gets the next
                        // packet, and a null one throws into the Throwable handler.
                        VnsMultipleChannel multipleChannel = this.packetSink.element;
                        int packetLength = multipleChannel.writePacket(tunBuffer, bytesRead);
                        // The header size is taken back off the written length: if writePacket
                        // returns 108, 100 is added.
                        this.service.connectionStatus.totalWritten += packetLength - NativeUtils.HEADER_SIZE;
                    }
                }
        } catch (ClosedChannelException e) {
            LogFacade.debug(this.service.logTag + " tun channel closed, exit tun looper");
        }catch (Throwable ex) {
            LogFacade.errorWithCause(ex, this.service.logTag + " handleTun exp");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new TunReaderTask(this.service, this.stopRequested, this.packetSink, (Continuation) completion);
    }
}
