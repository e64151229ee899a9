/*
 * Declares the second loader binder interface. Its two module-loading calls each take a context,
 * module name, version and an extra wrapped object, and return a wrapped result.
 */
package dynamite.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import app.wrapper.ObjectWrapper;

public interface DynamiteLoaderV2 extends IInterface {

	ObjectWrapper loadModuleForced(ObjectWrapper context, String module, int version, ObjectWrapper extra) throws RemoteException;
	ObjectWrapper loadModuleSafe(ObjectWrapper context, String module, int version, ObjectWrapper extra) throws RemoteException;
}
