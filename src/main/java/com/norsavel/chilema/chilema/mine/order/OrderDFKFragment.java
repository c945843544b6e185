/*
 * Order list restricted to status code "1"; loading, paging and clicks come from OrderAllFragment.
 */
package com.norsavel.chilema.chilema.mine.order;

public class OrderDFKFragment extends OrderAllFragment {
    @Override
    protected void initList() {
        OrderStatusUpBean orderStatusUpBean = new OrderStatusUpBean();
        orderStatusUpBean.setStatus("1");
        getList(orderStatusUpBean);
    }
}
