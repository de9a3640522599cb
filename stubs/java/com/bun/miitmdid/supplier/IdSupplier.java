// Stand-in for the MSA OAID SDK (miit_mdid): the device identifiers handed to the listener.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
