// Stand-in for com.bun.supplier.IIdentifierListener (MSA OAID SDK, not served; its method is named a in the SDK).
package com.bun.supplier;

public interface IIdentifierListener {
    void a(boolean isSupport, IdSupplier idSupplier);
}
