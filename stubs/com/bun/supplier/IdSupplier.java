// Stand-in for com.bun.supplier.IdSupplier (MSA OAID SDK, not served).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
