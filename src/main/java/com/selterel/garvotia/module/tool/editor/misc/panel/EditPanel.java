package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.view.ViewGroup;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0004H&J\b\u0010\b\u001a\u00020\u0006H&\u00a8\u0006\t", d2 = {"Lcom/selterel/garvotia/module/tool/editor/misc/panel/f;", "", "", "a", "Landroid/view/ViewGroup;", "container", "Lkotlin/u1;", "b", "dismiss", "module-tool-editor_release"}, k = 1, mv = {1, 6, 0})
public interface EditPanel {
    boolean isShowing();

    void show(@NotNull ViewGroup viewGroup);

    void dismiss();
}
