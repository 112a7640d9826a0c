package com.dordeno.engine.component.vvc.vvcsdk.model.project;

/**
 * 需要检测素材有效性数据，尽量按照下列标准区分，以免出现index与type数据重复的情况.
 * <p>
 * 举个栗子
 * editSpecId  =>   (0x01000001)        0x01(wm)    + 0x00000001(index)
 * editSpecId  =>   (0x02000001)        0x02(audio) + 0x00000001(index)
 * </p>
 */
public class EditSpecChecker {
    /**
     * type 高位低位分割界线，左边是type，右边是index
     */
    public static final int INDEX_BITS = 25;

    /**
     * 素材默认类型
     */
    public static final int DEFAULT_FLAG = 1;

    /**
     * 高7位掩码 //1111 1110 0000 0000 0000 0000 0000 0000
     * 高位为TypeId
     * 低位为index
     */
    public static final int TYPE_MASK = 0xFE000000;

    /**
     * A类型位 //0000 0010 0000 0000 0000 0000 0000 0000
     */
    public static final int TYPE_BIT_A = 0x1 << INDEX_BITS;

    /**
     * B类型位 //0000 0100 0000 0000 0000 0000 0000 0000
     */
    public static final int TYPE_BIT_B = 0x2 << INDEX_BITS;

    /**
     * AB类型位 //0000 0110 0000 0000 0000 0000 0000 0000
     */
    public static final int TYPE_BITS_AB = 0x3 << INDEX_BITS;

    /**
     * 判断一个editSpecId 是不是包含 flag 标记的所有位
     */
    public static boolean hasFlags(int editSpecId, int flag) {
        // A flag of 0 always matches.
        return (editSpecId & flag) == flag;
    }

    /**
     * 获取editSpecId 映射的具体index（低25位）
     */
    public static int getIndex(int editSpecId) {
        // The mask (1 << 25) - 1 = 0x01FFFFFF keeps bits 0-24. For example, getIndex(0x04000005) =
        // 5.
        return ((DEFAULT_FLAG << INDEX_BITS) - 1) & editSpecId;
    }

    /**
     * 获取 左边部分
     */
    public static int getType(int editSpecId) {
        // Keeps bits 25-31. Setting bit 31 makes the id negative.
        return TYPE_MASK & editSpecId;
    }

    /**
     * 由type的高位部分与index的低位部分生成editSpecId
     *
     * @param type  编辑图层的specId(editSpecModel里面的type)
     * @param index 编辑图层的ID
     */
    public static int combine(int type, int index) {
        // Index bits above bit 24 are dropped, so they cannot spill into the type.
        int specId = ((DEFAULT_FLAG << INDEX_BITS) - 1) & index;
        // & binds tighter than |. For example, combine(TYPE_BIT_B, 5) = 0x04000005.
        return TYPE_MASK & type | specId;
    }

    /**
     * 在editSpecId上加入index的低位部分
     *
     * @param editSpecId 左边部分
     * @param index      右边index
     */
    public static int addIndex(int editSpecId, int index) {
        int specId = ((DEFAULT_FLAG << INDEX_BITS) - 1) & index;
        // Existing index bits are kept and ORed with the new ones, so use this on an id whose
        // index is 0.
        return editSpecId | specId;
    }

    /**
     * 清除editSpecId中index对应的低位，高位type部分保持不变
     */
    public static int removeIndex(int editSpecId, int index) {
        int specId = ((DEFAULT_FLAG << INDEX_BITS) - 1) & index;
        // Clears only the bits set in index and keeps the type bits. For example,
        // removeIndex(0x04000007, 3) = 0x04000004.
        return editSpecId & (TYPE_MASK | (~specId));
    }
}
