/*
 * Order list restricted to status code "4"; loading, paging and clicks come from OrderAllFragment.
 */
package com.norsavel.chilema.chilema.mine.order;

public class OrderYWCFragment extends OrderAllFragment {
    @Override
    protected void initList() {
        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("4");
        getList(orderStatusUpBean);
    }
}
