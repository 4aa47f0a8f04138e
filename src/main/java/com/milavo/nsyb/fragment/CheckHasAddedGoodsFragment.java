/*
 * Lists goods passed in through the fragment arguments and lets the user tick rows, then delete
 * them after a confirmation dialog. Ticking a row stores the checkbox state in that item's delete
 * flag, which getCheckedCount and delete later read back through the adapter. After a deletion,
 * the shortened list is placed in the activity result under "flag" without closing the screen. The
 * left title button sets the same result and finishes the activity. The pull-to-refresh and
 * load-more callbacks only stop their indicators and fetch nothing.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.CheckHasAddedGoodsAdapter;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.dialog.BaseMyDialog;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.interfaces.DialogCallback;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.List;

/**
 * @Filename: CheckHasAddedGoodsFragment.java
 * @Description: 作用:选择已添加商品
 */
public class CheckHasAddedGoodsFragment extends BaseFragmentWithTitlebar implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = CheckHasAddedGoodsFragment.class.getSimpleName();

    private ListView listview;
    private List<ProductDetails> listEntities;
    private CheckHasAddedGoodsAdapter madapter;
    private BaseMyDialog dialogFragment;
    private ProgressActivity progressActivity;
    private RefreshLayout refresh_layout;
    CheckBox checkBox;


    /**
     * The list must be Serializable at run time because it is cast for the Bundle; initLocalData
     * reads it back under the same key.
     */
    public static CheckHasAddedGoodsFragment newInstance(List<ProductDetails> listEntities) {
        CheckHasAddedGoodsFragment fragment = new CheckHasAddedGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) listEntities);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_check_has_added_goods;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLocalData runs first because initView hands the adapter it creates to the list view.
        initLocalData();
        initTitleBar(R.string.delivery_goods_goods);
        initView();
    }

    // 初始化本地数据
    private void initLocalData() {
        listEntities = (List<ProductDetails>) getArguments().getSerializable("extra_key_shops_entity");
        madapter = new CheckHasAddedGoodsAdapter(context);
        madapter.notifyChanged(listEntities);
        dialogFragment = DialogUtil.getDialog(false, R.string.delivery_goods_delete_goods_confirm, 0);
        // The confirmation dialog is built once and reused: its positive button runs delete, and
        // its negative button only dismisses it.
        dialogFragment.setDialogCallback(new DialogCallback() {
            @Override
            public void positiveCallBack() {
                delete();
            }

            @Override
            public void negativeCallBack() {
                dialogFragment.dismiss();
            }
        });
    }

    // 初始化View
    private void initView() {
        tv_right.setText(R.string.delete);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        progressActivity = (ProgressActivity) findViewById(R.id.progress_activity);
        progressActivity.showContent();
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnLoadListener(this);
        refresh_layout.setOnRefreshListener(this);
        listview = (ListView) findViewById(R.id.list_view);
        listview.setAdapter(madapter);
        listview.setOnItemClickListener(this);
        refresh_layout.setChildView(listview);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                setForResult();
                break;
            case R.id.right_btn:
                // The confirmation opens only when at least one row is ticked; otherwise a toast
                // says nothing is selected.
                if (getCheckedCount() <= 0) {
                    Toast.makeText(context, R.string.delivery_goods_not_selected_anyone, Toast.LENGTH_SHORT).show();
                } else {
                    dialogFragment.show(getChildFragmentManager(), "dialog");
                }
                break;
        }
    }


    //将结果返回给上一个页面
    private void setForResult() {
        setForResultNotClose();
        activity.finish();
    }

    private void setForResultNotClose() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Stores the current list, so after a deletion the caller receives only the remaining
        // goods.
        bundle.putSerializable("flag", (Serializable) listEntities);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    //删除
    private void delete() {
        int size = madapter.getCount();
        // Walks from the end so that removing index i leaves the indices still to visit unchanged.
        // Flags are read through the adapter but removed from listEntities, so adapter positions
        // are expected to match that list. Example: flags [false, true, true] remove index 2, then
        // index 1, leaving one item.
        for (int i = size - 1; i >= 0; i--) {
            if (madapter.getItem(i).isDelete()) {
                listEntities.remove(i);
            }
        }
        madapter.notifyChanged(listEntities);
        // When every item has been removed, the empty-page image and text replace the list.
        if (madapter.getCount() == 0) {
            progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.icon_emptypage_zhidan), null, getString(R.string.empty_content));
        }
        // The result is updated but the activity stays open, so the user can keep editing.
        setForResultNotClose();
        dialogFragment.dismiss();
    }

    //点击获得bean中对应的check对象
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        checkBox = (CheckBox) view.findViewById(R.id.cb_check);
        // The checkbox is toggled first and its new state copied into the item, so the flag
        // matches what the row shows.
        checkBox.setChecked(!checkBox.isChecked());
        madapter.getItem(position).setDelete(checkBox.isChecked());
    }


    //获得选中的数目
    private int getCheckedCount() {
        // Counts every flagged item; onClick uses only whether the count is above zero.
        int size = madapter.getCount();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (madapter.getItem(i).isDelete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onLoad() {
        // Nothing is reloaded; both indicators are cleared at once so the spinner does not stay on
        // screen.
        refresh_layout.setLoading(false);
        refresh_layout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        refresh_layout.setLoading(false);
        refresh_layout.setRefreshing(false);
    }
}
