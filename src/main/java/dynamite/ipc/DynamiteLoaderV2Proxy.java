/*
 * Proxy for the second loader interface. Both calls write the same four arguments in the same
 * order and differ only in transaction code: 3 for loadModuleForced and 2 for loadModuleSafe.
 */
package dynamite.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.wrapper.ObjectWrapper;
import binder.ParcelUtil;
import binder.RemoteCreator;

public final class DynamiteLoaderV2Proxy extends RemoteCreator implements DynamiteLoaderV2 {

	public DynamiteLoaderV2Proxy(IBinder binder) {
		super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 0);
	}

	@Override
	public final ObjectWrapper loadModuleForced(ObjectWrapper context, String module, int version, ObjectWrapper extra) throws RemoteException {
		Parcel p = obtainData();
		ParcelUtil.writeStrongInterface(p, context);
		p.writeString(module);
		p.writeInt(version);
		// The extra object goes last, after the version, matching the order the remote side reads.
		ParcelUtil.writeStrongInterface(p, extra);
		p = transact(3, p);
		// The reply's binder is wrapped as the loaded module's ObjectWrapper.
		context = ObjectWrapper.Stub.fromBinder(p.readStrongBinder());
		p.recycle();
		return context;
	}
	@Override
	public final ObjectWrapper loadModuleSafe(ObjectWrapper context, String module, int version, ObjectWrapper extra) throws RemoteException {
		Parcel p = obtainData();
		ParcelUtil.writeStrongInterface(p, context);
		p.writeString(module);
		p.writeInt(version);
		ParcelUtil.writeStrongInterface(p, extra);
		p = transact(2, p);
		context = ObjectWrapper.Stub.fromBinder(p.readStrongBinder());
		p.recycle();
		return context;
	}

}
