// Stand-in: MSA device-id SDK.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /**
     * Only getOAID here; the MSA interface also has isSupported, getVAID and getAAID.
     */
    String getOAID();
}
