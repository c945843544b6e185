/*
 * Fetches the category tree from HomePage/getCategory and keeps two lists that the two adapters
 * share by reference. Both lists are cleared and refilled in place, then their adapters are
 * notified. selectPosition is the state that ties the panes together: a list click sets it,
 * showChildren reads it to rebuild the grid, and a grid click reads it to pick the parent bean.
 * requestCategory runs on every onCreateView and on each refresh.
 */
package com.norsavel.chilema.chilema.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.classify.ClassifyAllBean;
import com.norsavel.chilema.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema.chilema.classify.ClassifyGridAdapter;
import com.norsavel.chilema.chilema.classify.ClassifyListAdapter;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 2: the first-level categories on the left, the children of the selected one on the right.
 * A child opens ClassifyDetailActivity with the whole category bean.
 */
public class ClassifyFragment extends BaseFragment {

    private RecyclerView rv_list_classify;
    private RecyclerView rv_grid_classify;
    /**
     * The same instance is held by classifyListAdapter, so it must never be reassigned. It is only
     * cleared and refilled before notifyDataSetChanged.
     */
    private List<ClassifyAllBean> classifyAllBeans = new ArrayList<>();
    /**
     * Shared the same way with classifyGridAdapter. It always holds the children of
     * classifyAllBeans at selectPosition, and only showChildren rebuilds it.
     */
    private List<ClassifyAllBean.ChildlistBean> childlistBeans = new ArrayList<>();
    private ClassifyListAdapter classifyListAdapter;
    private ClassifyGridAdapter classifyGridAdapter;
    /**
     * An index into classifyAllBeans. It outlives reloads and goes back to 0 only when a reload
     * returns too few categories to contain it.
     */
    private int selectPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        rv_list_classify = (RecyclerView) view.findViewById(R.id.rv_list_classify);
        rv_grid_classify = (RecyclerView) view.findViewById(R.id.rv_grid_classify);

        classifyListAdapter = new ClassifyListAdapter(getActivity(), classifyAllBeans);
        classifyListAdapter.setOnItemClickListener(new ClassifyListAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Only the grid is rebuilt here; classifyAllBeans itself is untouched.
                selectPosition = position;
                showChildren();
            }
        });
        rv_list_classify.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list_classify.setAdapter(classifyListAdapter);

        classifyGridAdapter = new ClassifyGridAdapter(getActivity(), childlistBeans);
        classifyGridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The parent bean is looked up through selectPosition, not through the grid item.
                // This relies on the grid having been filled by showChildren for that same index.
                ClassifyDetailActivity.start(getActivity(), classifyAllBeans.get(selectPosition),
                        childlistBeans.get(position).getId());
            }
        });
        // Three children per row.
        rv_grid_classify.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_grid_classify.setAdapter(classifyGridAdapter);

        // The categories are loaded again each time the view is created, not cached across view
        // recreation.
        requestCategory();
        return view;
    }

    private void requestCategory() {
        // Each of the four callbacks dismisses this dialog, and any new result path has to do the
        // same.
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/getCategory")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                List<ClassifyAllBean> beans = JSONObject.parseArray(data, ClassifyAllBean.class);
                classifyAllBeans.clear();
                classifyAllBeans.addAll(beans);
                // A reload keeps the selected category when it still exists.
                if (selectPosition >= classifyAllBeans.size()) {
                    selectPosition = 0;
                }
                // The adapter's highlight is set before the notify, so the redraw already shows
                // the right row.
                classifyListAdapter.setSelectedPosition(selectPosition);
                classifyListAdapter.notifyDataSetChanged();
                showChildren();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                // Emptying the list makes showChildren's bounds check fail (index 0 against size
                // 0), which leaves the grid empty too.
                classifyAllBeans.clear();
                classifyListAdapter.notifyDataSetChanged();
                showChildren();
            }

            @Override
            public void onServerError() {
                // Server and network errors keep whatever lists were shown before.
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });
    }

    private void showChildren() {
        childlistBeans.clear();
        // The size check covers an empty or shrunken list, and a category with a null childlist
        // gives an empty grid instead of a crash.
        if (selectPosition < classifyAllBeans.size() && classifyAllBeans.get(selectPosition).getChildlist() != null) {
            childlistBeans.addAll(classifyAllBeans.get(selectPosition).getChildlist());
        }
        classifyGridAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the categories; called when the tab is shown again.
     */
    public void refresh() {
        // Both lists are replaced only when data or no-data arrives; errors leave them as they
        // were.
        requestCategory();
    }
}
