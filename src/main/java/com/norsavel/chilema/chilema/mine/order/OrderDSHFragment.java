/*
 * Order list restricted to status code "3"; loading, paging and clicks come from OrderAllFragment.
 */
package com.norsavel.chilema.chilema.mine.order;

public class OrderDSHFragment extends OrderAllFragment {
    @Override
    protected void initList() {
        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("3");
        getList(orderStatusUpBean);
    }
}
