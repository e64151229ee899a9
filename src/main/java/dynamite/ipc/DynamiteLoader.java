/*
 * Declares the binder calls for choosing and loading a named module: pick a version for a module
 * name, then load that version. Each call has a separate local variant, and a query returns the
 * loader's own version.
 */
package dynamite.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import app.wrapper.ObjectWrapper;

public interface DynamiteLoader extends IInterface {

	int selectVersion(ObjectWrapper context, String module, boolean devMode) throws RemoteException;
	int selectVersionLocal(ObjectWrapper context, String module, boolean devMode) throws RemoteException;

	ObjectWrapper loadModule(ObjectWrapper context, String module, int version) throws RemoteException;
	ObjectWrapper loadModuleLocal(ObjectWrapper context, String module, int version) throws RemoteException;
	int getLoaderVersion() throws RemoteException;
}
