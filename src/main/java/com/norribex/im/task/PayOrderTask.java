/*
 * Wraps the order and payment calls of PayOrderService so that each one returns a LiveData of
 * Resource. The service is built once in the constructor and shared by every method. Each method
 * creates a new anonymous NetworkOnlyResource whose createCall forwards the caller's arguments to
 * one service method, with the string "1.0" always passed first, and then returns that resource's
 * asLiveData(). No method keeps a request or a result in this object, so the calls can be made in
 * any order and any number of times.
 */
package com.norribex.im.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.model.AffirmOrderQuerst;
import com.norribex.im.model.MyOrderEntityItem;
import com.norribex.im.model.OrderEntity;
import com.norribex.im.model.PayEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.PayOrderService;
import com.norribex.im.pay.payWayData;
import com.norribex.im.utils.NetworkOnlyResource;

import java.util.List;

public class PayOrderTask {
    private PayOrderService payOrderService;
    private Context context;

    public PayOrderTask(Context context){
        // The service proxy comes from the HttpClientManager instance for the given context, and
        // every method of this class uses it.
        payOrderService= HttpClientManager.getInstance(context).getClient().createService(PayOrderService.class);
        // Only the application context is stored, so this object does not hold on to an Activity
        // or other short-lived context that was passed in.
        this.context=context.getApplicationContext();
    }
    /**
     * 查询充值结果
     */
    public LiveData<Resource<String>> queryOrder(String tradeCode, String rechargeType){
               // tradeCode and rechargeType are captured by the anonymous class and passed through
               // unchanged, so any check on them is left to the service and server.
               return  new  NetworkOnlyResource<String,Result<String>>(){
                           @Override
                           @NonNull
                           protected  LiveData<Result<String>> createCall() {
                           return payOrderService.queryOrder("1.0",tradeCode,rechargeType);
                           }
                      }.asLiveData();
    }

    /**
     * 订单详情
     */
    public LiveData<Resource<OrderEntity>> orderDetail(String orderId){
      // orderId is forwarded as given; a null or empty id reaches the service call unchanged.
      return  new  NetworkOnlyResource<OrderEntity,Result<OrderEntity>>(){
            @Override
            @NonNull
            protected  LiveData<Result<OrderEntity>> createCall() {
                return payOrderService.orderDetail("1.0",orderId);
            }
        }.asLiveData();
    }

    /**
     * 我的订单
     */
    public LiveData<Resource<List<MyOrderEntityItem>>> myOrder(int pageIndex,int pageSize){
                     // pageIndex and pageSize are not range-checked here, so a zero or negative
                     // page goes straight into the request.
                     return new  NetworkOnlyResource<List<MyOrderEntityItem>,Result<List<MyOrderEntityItem>>>(){
                            @Override
                                 @NonNull
                            protected  LiveData<Result<List<MyOrderEntityItem>>> createCall(){
                            return payOrderService.myOrder("1.0",pageIndex,pageSize);
                       }
            }.asLiveData();

    }

    /**
     * 支付
     */
    public LiveData<Resource<PayEntity>> countyPay(String payType, String orderCode){
                // payType and orderCode are forwarded in that order, the same order the service
                // method takes.
                return  new NetworkOnlyResource<PayEntity,Result<PayEntity>>(){
                          @Override
                          @NonNull
                          protected  LiveData<Result<PayEntity>> createCall() {
                          return payOrderService.countyPay("1.0",payType,orderCode);
                          }
                      }.asLiveData();
    }

    /**
     * 下单
     */
    public LiveData<Resource<PayEntity>> affirmOrder(AffirmOrderQuerst querst){
        // The whole AffirmOrderQuerst object is passed by reference; fields the caller changes
        // before createCall runs will show up in the request.
        return  new NetworkOnlyResource<PayEntity,Result<PayEntity>>(){
            @Override
            @NonNull
            protected  LiveData<Result<PayEntity>> createCall() {
                return payOrderService.affirmOrder("1.0",querst);
            }
        }.asLiveData();
    }

    /**
     * 支付方式
     */
    public LiveData<Resource<List<payWayData>>> payWay(){
        // The payment-way list needs no argument from the caller; only the constant first argument
        // is sent.
        return  new NetworkOnlyResource<List<payWayData>,Result<List<payWayData>>>(){
            @Override
            @NonNull
            protected  LiveData<Result<List<payWayData>>> createCall() {
                return payOrderService.payWay("1.0");
            }
        }.asLiveData();
    }

}
