/*
 * Retrofit service for the commerce backend. Every call is a POST whose body is a prebuilt
 * RequestBody, so callers serialize the request payload themselves. Each method returns a Single
 * that emits the parsed response model once or fails with the network or HTTP error. Paths without
 * a leading slash are resolved relative to the base URL's path. Paths starting with "/" resolve
 * from the host root; these are order consume, VIP perform, exchange code, template rights and
 * subscription notice. The two forms reach the same place only when the base URL has no path
 * segment.
 */
package com.dordeno.mobile.platform.iap;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.iap.model.ChargeResp;
import com.dordeno.mobile.platform.iap.model.CoinLogQueryResp;
import com.dordeno.mobile.platform.iap.model.CoinQueryResp;
import com.dordeno.mobile.platform.iap.model.ModelConsumeResp;
import com.dordeno.mobile.platform.iap.model.ModelResp;
import com.dordeno.mobile.platform.iap.model.OrderStatus;
import com.dordeno.mobile.platform.iap.model.SkuDetailQueryResp;
import com.dordeno.mobile.platform.iap.model.VipFuncStatusResp;
import com.dordeno.mobile.platform.iap.model.VipGoodsConfigResp;
import com.dordeno.mobile.platform.iap.model.VipNoticeGetResp;
import com.dordeno.mobile.platform.iap.model.VipNoticeSetResp;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商品服务端接口
 */
public interface CommerceApi {
    /**
     * Target of reportGoogleOrderBuriedPoint. The reply is a plain BaseResponse with no model of
     * its own.
     */
    String BURIED_POINT_PATH = "api/rest/commerce/integrate/googleOrder/buriedPoint";

    /**
     * Used by querySkuDetails, which parses the reply into SkuDetailQueryResp.
     */
    String COMMODITY_QUERY_PATH = "api/rest/commerce/integrate/commodity/query";

    /**
     * Used by queryVip. Because the path has no leading slash, it is appended to the base URL's
     * path.
     */
    String VIP_QUERY_PATH = "api/rest/commerce/integrate/vip/query";

    /**
     * Used by createCharge to create a charge order for a SKU, returning ChargeResp.
     */
    String PREPAY_PATH = "api/rest/commerce/integrate/app/prepay";

    /**
     * Used by queryOrderStatus, whose response is parsed into OrderStatus.
     */
    String ORDER_QUERY_PATH = "api/rest/commerce/integrate/order/query";

    /**
     * Used by queryVipFuncStatus, returning VipFuncStatusResp. Like the paths above it, it is
     * relative to the base URL's path.
     */
    String VIP_FUNCTION_QUERY_PATH = "api/rest/commerce/integrate/vip/function/query";

    /*
     * 消耗订单Path
     * */
    String ORDER_CONSUME_PATH = "/api/rest/commerce/integrate/order/consume";

    /*
     *  更新会员等级
     * */
    String VIP_PERFORM_PATH = "/api/rest/commerce/integrate/vip/perform";

    /**
     * 兑换码消耗Path
     */
    String EXCHANGE_CODE_PATH = "/api/rest/commerce/integrate/consume/exchangeCode";

    /**
     * 海外库查询商品信息
     */
    String FOREIGN_COMMODITY_QUERY_PATH = "api/rest/commerce/integrate/commodity/foreign/query";

    /**
     * 云币余额查询
     */
    String VIRTUAL_ACCOUNT_QUERY_PATH = "api/rest/commerce/integrate/virtual/account/query";

    /**
     * 云币消耗记录查询
     */
    String VIRTUAL_LOG_QUERY_PATH = "api/rest/commerce/integrate/virtual/log/query";

    /**
     * 模板权益查询的path
     */
    String TEMPLATE_RIGHTS_QUERY_PATH = "/api/rest/commerce/integrate/template/rights/query";

    /**
     * 模板权益消耗的path
     */
    String TEMPLATE_RIGHTS_CONSUME_PATH = "/api/rest/commerce/integrate/template/rights/consume";

    /**
     * 设置会员订阅酬宾
     */
    String ACCEPT_NOTICE_PATH = "/api/rest/commerce/integrate/subscribe/accept/notice/extend";

    /**
     * 获取会员订阅酬宾
     */
    String QUERY_NOTICE_PATH = "/api/rest/commerce/integrate/subscribe/query/notice/extend";

    /**
     * 查询商品详细信息
     */
    @POST(COMMODITY_QUERY_PATH)
    Single<SkuDetailQueryResp> querySkuDetails(@Body RequestBody requestBody);

    /**
     * 根据 sku 创建充值订单
     */
    @POST(PREPAY_PATH)
    Single<ChargeResp> createCharge(@Body RequestBody requestBody);

    /**
     * VIP 查询
     */
    @POST(VIP_QUERY_PATH)
    Single<VipQueryResp> queryVip(@Body RequestBody requestBody);

    /**
     * GP订单埋点
     */
    @POST(BURIED_POINT_PATH)
    Single<BaseResponse> reportGoogleOrderBuriedPoint(@Body RequestBody requestBody);

    /**
     * 查询 订单状态
     */
    @POST(ORDER_QUERY_PATH)
    Single<OrderStatus> queryOrderStatus(@Body RequestBody requestBody);

    /**
     * 查询 VIP 功能状态
     */
    @POST(VIP_FUNCTION_QUERY_PATH)
    Single<VipFuncStatusResp> queryVipFuncStatus(@Body RequestBody requestBody);

    /*
     * 订单消耗
     * */
    @POST(ORDER_CONSUME_PATH)
    Single<BaseResponse> consumeOrder(@Body RequestBody requestBody);

    /**
     * 更新会员等级
     */
    @POST(VIP_PERFORM_PATH)
    Single<VipPerformResp> performVip(@Body RequestBody requestBody);

    /**
     * 兑换码消耗
     */
    @POST(EXCHANGE_CODE_PATH)
    Single<BaseResponse> consumeExchangeCode(@Body RequestBody requestBody);

    /**
     * 查询海外库商品信息
     */
    @POST(FOREIGN_COMMODITY_QUERY_PATH)
    Single<VipGoodsConfigResp> queryVipGoodsConfig(@Body RequestBody requestBody);

    /**
     * query CoinLog
     *
     * @param requestBody requestBody
     * @return CoinLogQueryResp
     */
    @POST(VIRTUAL_LOG_QUERY_PATH)
    Single<CoinLogQueryResp> queryCoinLog(@Body RequestBody requestBody);

    /**
     * query CoinAccount
     *
     * @param requestBody requestBody
     * @return CoinQueryResp
     */
    @POST(VIRTUAL_ACCOUNT_QUERY_PATH)
    Single<CoinQueryResp> queryCoinAccount(@Body RequestBody requestBody);

    /**
     * 查询模板解锁信息
     *
     * @param requestBody requestBody
     * @return ModelResp
     */
    @POST(TEMPLATE_RIGHTS_QUERY_PATH)
    Single<ModelResp> queryTemplateRights(@Body RequestBody requestBody);

    /**
     * 消耗模板权益
     *
     * @param requestBody requestBody
     * @return ModelConsumeResp
     */
    @POST(TEMPLATE_RIGHTS_CONSUME_PATH)
    Single<ModelConsumeResp> consumeTemplateRights(@Body RequestBody requestBody);

    /**
     * 设置会员酬宾
     *
     * @param requestBody requestBody
     * @return VipNoticeSetResp
     */
    @POST(ACCEPT_NOTICE_PATH)
    Single<VipNoticeSetResp> setVipNotice(@Body RequestBody requestBody);

    /**
     * 获取会员酬宾
     *
     * @param requestBody requestBody
     * @return VipNoticeGetResp
     */
    @POST(QUERY_NOTICE_PATH)
    Single<VipNoticeGetResp> queryVipNotice(@Body RequestBody requestBody);
}
