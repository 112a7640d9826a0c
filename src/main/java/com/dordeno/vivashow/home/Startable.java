package com.dordeno.vivashow.home;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&\u00a8\u0006\u0004", d2 = {"Lcom/dordeno/vivashow/home/b;", "", "Lkotlin/u1;", "start", "module-home_release"}, k = 1, mv = {1, 6, 0})
public interface Startable {


    void start();
}
