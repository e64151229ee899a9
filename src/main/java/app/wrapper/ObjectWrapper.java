/*
 * Binder interface for the com.google.android.gms.dynamic.IObjectWrapper descriptor, declaring no
 * methods of its own; Stub hands that descriptor to its base and turns raw binders into this type.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import ipc.BaseProxy;
import ipc.BaseStub;

public interface ObjectWrapper extends IInterface {

    public static class Stub extends BaseStub implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper fromBinder(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder with a local object registered under the descriptor returns
            // that object directly; any other binder is wrapped in a Proxy, and a null binder
            // gives null.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static final class Proxy extends BaseProxy implements ObjectWrapper {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 0);
            }
        }
    }
}
