/*
 * Drives a paged XRecyclerView list. Configure it with the fluent setters, then run() installs the
 * layout manager, adapter and refresh/load-more listeners and requests page 1. Each request posts
 * the params object's non-null fields plus the page number as "p". The receive listener turns the
 * raw response into a JSONArray, whose elements are added to allList, the list the adapter is
 * given. Page 1 replaces the contents and re-enables paging, later pages append, and an empty
 * later page marks the end. page holds the last page that loaded, so load-more asks for page + 1.
 */
package com.norsavel.chilema.common.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页列表：请求url（参数对象的字段 + 页码p，从1开始），第1页替换列表，之后的页追加；
 * 下拉刷新、上拉加载更多
 */
public class ListManager<T> {

    private AppCompatActivity activity;
    private XRecyclerView recyclerView;
    /**
     * Defaults to 1, so the list is vertical unless setLayoutManagerType is called.
     */
    private int layoutManagerType = 1;
    private Object paramsObject;
    private BaseAdapter adapter;
    private String url;
    private boolean loadMore;
    private boolean pullRefresh;
    private OnReceiveHttpDataListener onReceiveHttpDataListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Cleared and refilled in place and never reassigned, so a reference taken through
     * getAllList() stays valid across refreshes.
     */
    private List<T> allList = new ArrayList<>();
    /**
     * 已加载到的页
     */
    private int page = 0;

    public ListManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ListManager<T> setRecyclerView(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * 1 纵向列表，其他值为该列数的网格
     */
    public ListManager<T> setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
        return this;
    }

    public ListManager<T> setParamsObject(Object paramsObject) {
        this.paramsObject = paramsObject;
        return this;
    }

    /**
     * The forwarders read onItemClickListener at click time, so setOnItemClickListener may come
     * before or after this call; clicks are dropped while it is null.
     */
    public ListManager<T> setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public void longClick(int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemLongClick(position);
                }
            }
        });
        return this;
    }

    public ListManager<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public ListManager<T> isLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    public ListManager<T> isPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
        return this;
    }

    public ListManager<T> setOnReceiveHttpData(OnReceiveHttpDataListener onReceiveHttpDataListener) {
        this.onReceiveHttpDataListener = onReceiveHttpDataListener;
        return this;
    }

    public ListManager<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 装好列表并请求第1页
     */
    public void run() {
        if (layoutManagerType == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, layoutManagerType));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(pullRefresh);
        recyclerView.setLoadingMoreEnabled(loadMore);
        // A failed load-more leaves page unchanged, so the next load-more retries the same page
        // number.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                request(page + 1);
            }
        });
        // The initial load uses url, paramsObject and adapter as they are now, and the receive
        // listener must be set before the response arrives.
        refresh();
    }

    /**
     * 从第1页重新加载
     */
    public void refresh() {
        request(1);
    }

    /**
     * 交给适配器的就是这个列表
     */
    public List<T> getAllList() {
        return allList;
    }

    /**
     * The fields come from serialising paramsObject to JSON and parsing it back. Each value is
     * sent in its String.valueOf form, null values are skipped, and a parse that yields null adds
     * no fields.
     */
    private void request(final int requestPage) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder().setUrl(url);
        JSONObject params = JSON.parseObject(JSON.toJSONString(paramsObject));
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.setParams(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Pages are numbered from 1.
        builder.setParams("p", String.valueOf(requestPage));
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                // Network and server errors only stop the indicators; items and page stay as they
                // were.
                complete();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String data) {
                // The listener must be set. It may return null, which adds nothing and is then
                // treated like an empty page.
                JSONArray array = onReceiveHttpDataListener.ReceiveHttpData(data);
                // A refresh drops old items and re-enables load-more before adding the new ones,
                // so paging works again after the end was reached.
                if (requestPage == 1) {
                    allList.clear();
                    recyclerView.setNoMore(false);
                }
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        // The cast is unchecked, so an element of the wrong type only fails where
                        // an item is used as T.
                        allList.add((T) array.get(i));
                    }
                }
                // Worked case: page is 3, load-more sends request(4), and the server returns [],
                // so setNoMore(true) runs and page stays 3. An empty page 1 still sets page to 1.
                if (requestPage > 1 && (array == null || array.size() == 0)) {
                    recyclerView.setNoMore(true);
                } else {
                    page = requestPage;
                }
                adapter.notifyDataSetChanged();
                complete();
            }

            @Override
            public void onNoData() {
                // On page 1 the list is emptied and page set to 1. On a later page only the end is
                // marked, and items and page are left unchanged.
                if (requestPage == 1) {
                    allList.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
                complete();
            }

            @Override
            public void onServerError() {
                complete();
            }
        });
    }

    /**
     * Ends both the refresh and load-more indicators, whichever one started the request; each of
     * the four result callbacks calls it.
     */
    private void complete() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * 把解析好的对象列表放进JSONArray（元素还是原来的对象）
     */
    public static JSONArray getJSONArrayFromList(List<?> list) {
        // Lets a receive listener return already-parsed objects. A null list gives an empty array,
        // which request treats as an empty page.
        JSONArray array = new JSONArray();
        if (list != null) {
            array.addAll(list);
        }
        return array;
    }

    /**
     * Called on each successful response with its raw data; it returns that page's items.
     */
    public interface OnReceiveHttpDataListener {
        JSONArray ReceiveHttpData(String data);
    }

    /**
     * Receives the positions forwarded from the adapter's click and long-click.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnItemLongClick(int position);
    }
}
