// Stand-in for play-services' internal service client (obfuscated): the features the connected service offers
// and the service's binder interface.
package clients;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.common.Feature;

public interface ServiceClient {
  Feature[] getFeatures();

  IInterface getService() throws RemoteException;
}
