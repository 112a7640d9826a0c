package com.dordeno.mediasource.link;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u001a\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H&\u00a8\u0006\b", d2 = {"Lcom/dordeno/mediasource/link/b;", "", "", "isSuccess", "Lcom/dordeno/mediasource/link/e;", "linkInfo", "Lkotlin/u1;", "a", "media_source_link_release"}, k = 1, mv = {1, 5, 1})
public interface LinkResultCallback  {
    void onResult(boolean isSuccess, @org.jetbrains.annotations.Nullable LinkData linkInfo);
}
