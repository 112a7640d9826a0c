package com.dordeno.engine.component.template.db;

import com.dordeno.engine.component.template.model.XytInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Two in-memory indexes of the same records, one keyed by file path and one by ttid.
 */
public interface IXytInfoDao {

    void deleteXytInfo(XytInfo model);

    void deleteXytInfoList(List<XytInfo> templateInfoList);

    HashMap<String, XytInfo> queryAllPathOnly();

    HashMap<Long, XytInfo> queryAllTtidOnly();

    /**
     * 批量插入新数据
     *
     * @param templateInfoList 待插入数据
     */
    void insertOrReplaceInTx(List<XytInfo> templateInfoList);

    /**
     * 查找除默认模板之外的其它模板
     *
     * @return 除默认模板之外的所有模板
     */
    HashMap<Long, XytInfo> queryAllWithOutDft();

    /**
     * 根据 FilePath 查询
     *
     * @param filePath xyt 文件路径
     * @return {@link XytInfo}
     */
    XytInfo queryByPath(String filePath);

    /**
     * 根据 Ttid 查询 {@link XytInfo}
     *
     * @param ttidLong 模板 Id
     * @return 模板信息
     */
    XytInfo queryByTtid(long ttidLong);

    /**
     * 批量更新数据库
     *
     * @param _xytInfoList templateInfoList
     */
    void updateXytInfoList(List<XytInfo> _xytInfoList);

}
