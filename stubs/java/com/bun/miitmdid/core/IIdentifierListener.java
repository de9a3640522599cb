// Stand-in for the MSA OAID SDK (miit_mdid): the callback InitSdk answers through.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
