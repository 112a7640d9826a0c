/*
 * Edits a project's sources: replace the whole list, apply one operation type to a single source
 * or a list, or read every source back.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;

import java.util.List;

@Keep
public interface IVVCSourceOperate {
    void replaceList(List<VVCSourceModel> newSources);

    void editSourceByType(VVCSdkType.VVCOperateType type, VVCSourceModel source);

    void editSource(VVCSdkType.VVCOperateType type, List<VVCSourceModel> newSources);

    List<VVCSourceModel> getAllListData();
}
