/*
 * Declares template lookups by one code or a list of codes, a bulk insert and a bulk delete, all
 * working on VVCTemplateInfo records.
 */
package com.dordeno.engine.component.vvc.vvcsdk.db;

import com.dordeno.engine.component.vvc.vvcsdk.model.VVCTemplateInfo;

import java.util.List;

public interface TemplateDao2 {
    List<VVCTemplateInfo> queryByCodes(List<String> tCodeList);

    void insertAll(List<VVCTemplateInfo> list);

    void deleteAll();

    VVCTemplateInfo query(String templateCode);
}
