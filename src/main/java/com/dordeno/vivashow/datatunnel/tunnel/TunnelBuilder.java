/*
 * Builds a DataTunnel; the key defaults to empty and is not kept by the DataTunnel constructor.
 */
package com.dordeno.vivashow.datatunnel.tunnel;

import com.dordeno.vivashow.datatunnel.DataTunnel;

public class TunnelBuilder {

    public String key = "";

    public TunnelBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public DataTunnel build() {
        return new DataTunnel(this);
    }
}
