/*
 * Lists the kinds of stock movement, locking and container operation as dictionary entries under
 * type "kcczlx". Each entry pairs a camelCase string code with a display name, and getByCode turns
 * a stored code back into its constant.
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 库存操作类型字典
 */
@DictType(type = "kcczlx",name="库存操作类型")
public enum WmsStockHistoryTypeDict implements IDict<String> {

    IN_STOCK("inStock", "入库"),
    IN_STOCK_FREEZE("inStockFreeze", "入库冻结"),
    OUT_STOCK("outStock", "出库"),
    IN_MOVE("inMove", "库内移入"),
    OUT_MOVE("outMove", "库内移出"),
    INNER_FREEZE("innerFreeze", "库内冻结"),
    THAW("thaw", "解冻"),
    ADJUST("adjust", "库存调整"),
    STOCK_TAKE("stockTake", "盘点"),
    CONTAINER_LOCATION_MODIFY("containerLocationModify", "容器库位调整"),
    CONTAINER_LOCATION_AUTO_REALLOCATE("containerLocationAutoReallocate", "容器库位系统重新分配"),

    OUT_LOCK("outLock", "出库锁定"),
    STOCKTAKE_LOCK("stockTakeLock", "盘点锁定"),
    MOVE_LOCK("moveLock", "库内移动锁定"),
    OUT_UNLOCK("outUnLock", "出库解锁"),
    STOCKTAKE_UNLOCK("stockTakeUnLock", "盘点解锁"),
    MOVE_UNLOCK("moveUnLock", "库内移动解锁"),
    CONTAINER_MERGE("containerMerge", "容器合并"),
    RECEIVE_STOCK("receiveStock", "收货"),
    CACHE_MOVE("cacheMove", "缓存移出"),
    CANCEL_TASK("cancelTask", "取消拣货任务"),
    PACKED_SUB("packedSub", "翻包扣减"),
    IMPORT("import", "库存导入"),
    UNBIND("unbind", "容器解绑");

    private final String code;
    private final String name;

    WmsStockHistoryTypeDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Scans the constants in declaration order and compares codes with equals, so matching is
     * exact and case-sensitive: "outUnLock" finds OUT_UNLOCK, but "outUnlock" gives null. A null
     * or unknown code also yields null, so callers must check the result.
     */
    public static WmsStockHistoryTypeDict getByCode(String code) {
        for (WmsStockHistoryTypeDict value : WmsStockHistoryTypeDict.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }

}
