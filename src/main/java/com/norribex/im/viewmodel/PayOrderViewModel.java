/*
 * Connects the payment and order screens to PayOrderTask. Each set method calls one task method
 * with its arguments and passes the result to the matching SingleSourceLiveData through setSource.
 * The matching get method returns that same holder for observers. The holders are created in an
 * instance initializer, which runs before the constructor body builds the PayOrderTask. Observers
 * can keep the holder from a getter, because no setter ever replaces a field.
 */
package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.norribex.im.model.AffirmOrderQuerst;
import com.norribex.im.model.MyOrderEntityItem;
import com.norribex.im.model.OrderEntity;
import com.norribex.im.model.PayEntity;
import com.norribex.im.model.Product;
import com.norribex.im.model.Resource;
import com.norribex.im.pay.payWayData;
import com.norribex.im.task.PayOrderTask;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.List;

public class PayOrderViewModel extends AndroidViewModel {

    private SingleSourceLiveData<Resource<String>> queryOrderLiveData;

    private SingleSourceLiveData<Resource<OrderEntity>> orderEntityLiveData;

    private SingleSourceLiveData<Resource<List<MyOrderEntityItem>>> initMyOrderLiveData;

    private SingleSourceLiveData<Resource<List<MyOrderEntityItem>>> moreMyOrderLiveData;

    private SingleSourceLiveData<Resource<PayEntity>> payLiveDate;

    private SingleSourceLiveData<Resource<PayEntity>> affirmOrderLiveDate;

    private SingleSourceLiveData<Resource<List<payWayData>>> payWayLiveData;

    /**
     * Built once in the constructor from the Application. Every set method goes through it, so it
     * must exist before any setter is called.
     */
    private PayOrderTask payOrderTask;
    {
        // Instance initializers run before the constructor body, so every getter returns a
        // non-null holder, even before the first request.
        queryOrderLiveData = new SingleSourceLiveData<>();
        orderEntityLiveData = new SingleSourceLiveData<>();

        initMyOrderLiveData = new SingleSourceLiveData<>();
        moreMyOrderLiveData = new SingleSourceLiveData<>();

        payLiveDate = new SingleSourceLiveData<>();

        affirmOrderLiveDate = new SingleSourceLiveData<>();

        payWayLiveData = new SingleSourceLiveData<>();
    }

    public PayOrderViewModel(@NonNull Application application) {
        super(application);

        payOrderTask = new PayOrderTask(application);
    }

    public SingleSourceLiveData<Resource<String>> getQueryOrderLiveData() {
        return queryOrderLiveData;
    }

    public void setQueryOrderLiveData(String orderId, String payType){
        queryOrderLiveData.setSource(payOrderTask.queryOrder(orderId, payType));
    }

    public SingleSourceLiveData<Resource<OrderEntity>> getOrderEntityLiveData() {
        return orderEntityLiveData;
    }

    public void setOrderEntityLiveData(String orderId){
        orderEntityLiveData.setSource(payOrderTask.orderDetail(orderId));
    }

    public SingleSourceLiveData<Resource<List<MyOrderEntityItem>>> getInitMyOrderLiveData() {
        return initMyOrderLiveData;
    }

    /**
     * Feeds the holder for the first page of the order list.
     */
    public void setInitMyOrderLiveData(int pageNum, int pageSize){
        initMyOrderLiveData.setSource(payOrderTask.myOrder(pageNum, pageSize));
    }

    public SingleSourceLiveData<Resource<List<MyOrderEntityItem>>> getMoreMyOrderLiveData() {
        return moreMyOrderLiveData;
    }
    /**
     * Makes the same myOrder call as the first-page setter but routes the result to a separate
     * holder. This lets observers tell a fresh list from an appended page.
     */
    public void setMoreMyOrderLiveData(int pageNum, int pageSize){
        moreMyOrderLiveData.setSource(payOrderTask.myOrder(pageNum, pageSize));
    }

    public SingleSourceLiveData<Resource<PayEntity>> getPayLiveDate() {
        return payLiveDate;
    }

    public void setPayLiveDate(String orderId, String payType){
        payLiveDate.setSource(payOrderTask.countyPay(orderId, payType));
    }

    public SingleSourceLiveData<Resource<PayEntity>> getAffirmOrderLiveDate() {
        return affirmOrderLiveDate;
    }

    /**
     * Wraps exactly one Product in the request's orderItems. The price and course values are
     * stored as the strings they arrive in, without parsing or checks. For example, courseId "7"
     * and courseNum "2" give an orderItems list of size one, holding that single product.
     */
    public void setAffirmOrderLiveDate(String payType, String orderTruePrice, String courseId, String courseNum){
        AffirmOrderQuerst affirmOrderQuerst = new AffirmOrderQuerst();

        affirmOrderQuerst.orderTruePrice = orderTruePrice;

        affirmOrderQuerst.payType = payType;

        Product product = new Product();

        product.courseId = courseId;

        product.courseNum = courseNum;

        List<Product> productList = new ArrayList<>();

        productList.add(product);

        affirmOrderQuerst.orderItems = productList;

        // The request object is fully filled before it is handed to affirmOrder.
        affirmOrderLiveDate.setSource(payOrderTask.affirmOrder(affirmOrderQuerst));
    }

    public SingleSourceLiveData<Resource<List<payWayData>>> getPayWayLiveData() {
        return payWayLiveData;
    }

    /**
     * Takes no arguments, because the list of pay ways depends only on what PayOrderTask.payWay
     * returns.
     */
    public void setPayWayLiveData(){
        payWayLiveData.setSource(payOrderTask.payWay());
    }
}
