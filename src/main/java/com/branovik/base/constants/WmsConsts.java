/*
 * Plain string constants shared across the warehouse code: owner codes, configuration-item keys,
 * role names, menu markers, AGV point codes and comma-separated lists. As interface fields they
 * are implicitly public static final.
 */
package com.branovik.base.constants;

public interface WmsConsts{
    /** SL仓库ownerCode **/
    String SL_OUT_OWNER_CODE = "*L";
    /** SL仓库移库ownerCode **/
    String SL_INNER_OWNER_CODE = "VGQSL";
    /** 储备库区类型 **/
    String RESERVE_LOCATION_QTY = "reserveLocationQty";
    /**
     * These org-type values name the warehouse side and the partner-company side. The menu
     * variants below carry the same split for menus.
     */
    String WMS_ORG_TYPE_WAREHOUSE = "warehouse";
    String WMS_ORG_PARTNER_COMPANY = "partner_company";
    /** 中心侧菜单区分 **/
    String WMS_ORG_TYPE_WAREHOUSE_MENU = "warehouse_menu";
    /** 合作伙伴侧菜单区分 **/
    String WMS_ORG_TYPE_PARTNER_COMPANY_MENU = "partner_menu";
    /** 指定出库库位属性code **/
    String ALLOW_OUT_LOCATION_ATTR = "allowOutLocationAttr";
    /** BTP移库容器品类code **/
    String BTP_MOVE_CONTAINER_CODE = "BTPYW0001";
    /** STP移库容器品类code **/
    String STP_MOVE_CONTAINER_CODE = "STPYW0001";
    /** 管理员角色 */
    String WMS_ROLE_WAREHOUSE_ADMIN = "warehouse_admin";
    /** 默认项目库存粒度 */
    String PROJECT_DEFAULT_STOCK_GRANULARITY = "goodsId,ownerBatchNo,goodsState,lpnNo,locationId,boxNo,systemBatchNo,subInventory";
    /** 合作伙伴管理员角色 */
    String WMS_ROLE_PARTNER_ADMIN = "partner_admin";
    /** 配置项：出库任务自动生成移库任务 */
    String AUTO_CREATE_TRANSFER_TASK = "autoCreateTransferTask";
    /** 四楼AGV入轨点 */
    String F4_AGV_IN_POINT = "4108";
    /** 四楼AGV LHQ点位 */
    String F4_AGV_LHQ = "4L-LHQ";
    /** 定义独立场景显示菜单 */
    String STAND_SHOW_MENUS = "streetletManage,pointManage";
}
