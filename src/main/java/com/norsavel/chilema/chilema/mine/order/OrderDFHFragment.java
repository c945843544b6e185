/*
 * Order list restricted to status code "2"; loading, paging and clicks come from OrderAllFragment.
 */
package com.norsavel.chilema.chilema.mine.order;

public class OrderDFHFragment extends OrderAllFragment{
    @Override
    protected void initList() {
        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("2");
        getList(orderStatusUpBean);
    }
}
