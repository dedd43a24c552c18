/*
 * Builds a StoreProvider from an owner, which must also be a ViewModelStoreOwner or the cast
 * throws.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.l_2;

public abstract class ViewModelUtil {
  public static StoreProvider createProvider(l_2 owner) {
    return new StoreProvider(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
  }
}
