/*
 * Binder interface that receives a single CallbackResult.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
	void onResult(CallbackResult result) throws RemoteException;
}
