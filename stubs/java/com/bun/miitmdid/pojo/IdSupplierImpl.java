// Stand-in: MSA device-id SDK.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        // Fixed value, never read from the device.
        return "";
    }
}
