/*
 * Declares Retrofit endpoints for creating an order, listing payment types, paying, listing and
 * reading orders, and checking an order's payment result, each with a "version" header.
 */
package com.norribex.im.net.service;

import androidx.lifecycle.LiveData;

import com.norribex.im.model.AffirmOrderQuerst;
import com.norribex.im.model.MyOrderEntityItem;
import com.norribex.im.model.OrderEntity;
import com.norribex.im.model.PayEntity;
import com.norribex.im.model.Result;
import com.norribex.im.pay.payWayData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * countyPay and queryOrder take the same orderCode and payType values but send them differently:
 * countyPay puts them in URL query parameters on a POST, while queryOrder puts them in
 * form-encoded body fields. affirmOrder's request object goes through the client's body converter,
 * and orderDetail puts orderId in the path, where Retrofit rejects null.
 */
public interface PayOrderService {
    //创建订单
    @POST("order")
    LiveData<Result<PayEntity>> affirmOrder(@Header("version") String version, @Body AffirmOrderQuerst orderQuerst);

    //获取支付方式
    @GET("order/pay-type")
    LiveData<Result<List<payWayData>>> payWay(@Header("version") String version);

    // 订单支付
    @POST("order/pay")
    LiveData<Result<PayEntity>> countyPay(@Header("version") String version, @Query("payType")String payType, @Query("orderCode")String orderCode);

    //我的订单
    @GET("order/list")
    LiveData<Result<List<MyOrderEntityItem>>> myOrder(@Header("version") String version,@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    //获取订单详情
    @GET("order/{orderId}")
    LiveData<Result<OrderEntity>> orderDetail(@Header("version") String version,@Path("orderId") String orderId);

    // 订单查询
    @FormUrlEncoded
    @POST("order/notify")
    LiveData<Result<String>> queryOrder(@Header("version") String version,@Field("orderCode")String orderCode, @Field("payType")String payType);
}
