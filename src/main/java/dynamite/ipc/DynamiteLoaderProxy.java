/*
 * Client-side proxy that turns each DynamiteLoader call into a Parcel and sends it over the binder
 * under a fixed transaction code. It then reads back one int or binder. Each call takes a data
 * parcel from RemoteCreator, writes the arguments in the order the remote side reads them,
 * transacts, and recycles the returned parcel.
 */
package dynamite.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.wrapper.ObjectWrapper;
import binder.ParcelUtil;
import binder.RemoteCreator;

public final class DynamiteLoaderProxy extends RemoteCreator implements DynamiteLoader {

	@Override
	public final int selectVersion(ObjectWrapper context, String module, boolean devMode) throws RemoteException {
		Parcel p = obtainData();
		ParcelUtil.writeStrongInterface(p, context);
		p.writeString(module);
		// Booleans travel as an int, 1 for true and 0 for false.
		p.writeInt(devMode ? 1: 0);
		// Transaction codes must match the remote side: 2 loadModule, 3 selectVersion, 4
		// loadModuleLocal, 5 selectVersionLocal, 6 getLoaderVersion.
		p = transact(3, p);
		int res = p.readInt();
		p.recycle();
		return res;
	}
	@Override
	public final int selectVersionLocal(ObjectWrapper context, String module, boolean devMode) throws RemoteException {
		Parcel p = obtainData();
		ParcelUtil.writeStrongInterface(p, context);
		p.writeString(module);
		p.writeInt(devMode ? 1: 0);
		p = transact(5, p);
		int res = p.readInt();
		p.recycle();
		return res;
	}
	public DynamiteLoaderProxy(IBinder binder) {
		// The descriptor string identifies the remote interface and must match what the service
		// expects.
		super(binder, "com.google.android.gms.dynamite.IDynamiteLoader", 0);
	}

	@Override
	public final ObjectWrapper loadModule(ObjectWrapper context, String module, int version) throws RemoteException {
		Parcel p = obtainData();
		ParcelUtil.writeStrongInterface(p, context);
		p.writeString(module);
		p.writeInt(version);
		p = transact(2, p);
		// The returned binder is wrapped back into an ObjectWrapper, and the context variable is
		// reused to hold it.
		context = ObjectWrapper.Stub.fromBinder(p.readStrongBinder());
		p.recycle();
		return context;
	}
	@Override
	public final ObjectWrapper loadModuleLocal(ObjectWrapper context, String module, int version) throws RemoteException {
		Parcel p = obtainData();
		ParcelUtil.writeStrongInterface(p, context);
		p.writeString(module);
		p.writeInt(version);
		p = transact(4, p);
		context = ObjectWrapper.Stub.fromBinder(p.readStrongBinder());
		p.recycle();
		return context;
	}
	@Override
	public final int getLoaderVersion() throws RemoteException {
		// Carries no arguments; the reply holds only the version int.
		Parcel p = transact(6, obtainData());
		int version = p.readInt();
		p.recycle();
		return version;
	}

}
