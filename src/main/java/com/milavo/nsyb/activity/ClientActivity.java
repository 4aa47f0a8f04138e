/*
 * Shows the logged-in member's clients in a pull-to-refresh list, lets the user filter them by
 * keyword, and returns the tapped client to the caller as a result. queryClientInfo fetches the
 * list from the server, and every reply goes to clientListener. That listener stores the rows in
 * list, feeds ClientAdapter and switches ProgressActivity between its loading, empty and content
 * states. The first load starts in onCreate; later reloads come from pull-to-refresh or the search
 * button's cancel branch. searchName filters only the rows already held in list, without
 * contacting the server.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ClientAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ClientInfoBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.AppMsgUtil;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.LoadMoreListView;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra key under which onItemClick returns the chosen ClientInfoBean; a caller reads the
     * result with this same key.
     */
    public static final String CLIENT_INFO_CODE = "com.clientactivity.ser";
    private static final String TAG = ClientActivity.class.getSimpleName();
    ProgressActivity mProgressActivity;
    private LoadMoreListView mLoadListView;
    private PtrClassicFrameLayout mPcfl;
    private Button btnQuery;
    private Context mContext;
    private EditText editQuery;
    private String way;
    /**
     * Last rows received from the server; searchName filters this list, so a search only sees what
     * the latest successful load returned.
     */
    List<ClientInfoBean> list = new ArrayList<>();
    ClientAdapter mClientAdapter;
    /**
     * Shared by the first load and by pull-to-refresh (refreshHandler), since both go through
     * queryClientInfo.
     */
    ResponseListener<List<ClientInfoBean>> clientListener = new ResponseListener<List<ClientInfoBean>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // refreshComplete runs first, so the pull indicator stops spinning even when the
            // request fails.
            mPcfl.refreshComplete();
            // The empty-state message depends on whether the device has network access, which
            // separates a server problem from a connectivity one.
            if (AppUtils.isNetworkAvailable(mContext))
                mProgressActivity.showEmpty(getResources().getDrawable(R.mipmap.icon_data), null, "服务器繁忙");
            else
                mProgressActivity.showEmpty(getResources().getDrawable(R.mipmap.icon_data), null, "网络不给力");
        }

        @Override
        public void onResponse(ResultBean<List<ClientInfoBean>> result) {
            if (result.getStatusCode() == 0) {
                LogUtil.d(TAG, result.toString());
                // Replaces list with the server's rows, so the next search works on fresh data.
                list = result.getObject();
                if (ListUtils.isEmpty(list)) {
                    mPcfl.refreshComplete();
                    // An empty reply clears the adapter with a fresh list rather than leaving the
                    // previous rows on screen.
                    mClientAdapter.notifyChanged(new ArrayList<ClientInfoBean>());
                    mProgressActivity.showEmpty(null, null, "暂无客户信息");
                } else {
                    mProgressActivity.showContent();
                    mPcfl.setVisibility(View.VISIBLE);
                    mPcfl.refreshComplete();
                    mClientAdapter.notifyChanged(list);
                    mLoadListView.onFinishLoading(false);
                }
            } else {
                // A non-zero status counts as a server failure: a toast, plus the same empty state
                // used for network errors.
                mPcfl.refreshComplete();
                ToastUtil.showShortToast(mContext, "获取客户信息失败");
                mProgressActivity.showEmpty(getResources().getDrawable(R.mipmap.icon_data), null, "服务器繁忙");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // mProgressActivity is assigned only in initView, so this line needs super.onCreate to
        // have already run initView; otherwise the reference would still be null here.
        mProgressActivity.showLoading();
        queryClientInfo();
    }

    @Override
    protected void initTitleBar() {
        TitleBar bar = (TitleBar) titleBar;
        bar.setLeftText("返回");
        bar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientActivity.this.finish();
            }
        });
        bar.setTitle(R.string.client);
        bar.setBackgroundResource(R.color.title_green);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_client;
    }

    @Override
    protected void initView() {
        mContext = this;
        editQuery = (EditText) findViewById(R.id.edit_search);
        btnQuery = (Button) findViewById(R.id.btn_client_query);
        mPcfl = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        // Keeps pull-to-refresh from starting during sideways swipes.
        mPcfl.disableWhenHorizontalMove(true);
        mPcfl.setEnabledNextPtrAtOnce(true);
        mProgressActivity = (ProgressActivity) findViewById(R.id.progress);
        mLoadListView = (LoadMoreListView) mPcfl.findViewById(R.id.lv_bankcard);
        View headView = View.inflate(mContext, R.layout.client_info_title, null);
        mLoadListView.addHeaderView(headView);

        if (getIntent() != null) {
            // A missing "way" extra becomes an empty string, so the field is never null.
            way = getIntent().getStringExtra("way") == null ? "" : getIntent().getStringExtra("way");
            // A client passed in under "com.client.add" scrolls the list to the top and starts a
            // refresh. autoRefresh calls refreshHandler.onRefreshBegin, which refetches the list so
            // the new client shows up.
            ClientInfoBean bean = (ClientInfoBean) getIntent().getSerializableExtra("com.client.add");
            if (bean != null) {
                Log.e(TAG, "bean" + bean);
                mLoadListView.smoothScrollToPosition(0);
                // The refresh is posted 100 ms later, so the scroll to the top has already begun
                // when it starts.
                mPcfl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPcfl.autoRefresh(false);
                    }
                }, 100);
            }
        }
        btnQuery.setOnClickListener(this);
        mLoadListView.setOnItemClickListener(this);
        // The adapter starts with no data; clientListener fills it once the first response
        // arrives.
        mClientAdapter = new ClientAdapter(this, null);
        mLoadListView.setAdapter(mClientAdapter);
        // Attaching refreshHandler here is what makes a pull, or the autoRefresh above, call
        // queryClientInfo.
        mPcfl.setPtrHandler(refreshHandler);
    }

    @Override
    protected void initData() {

    }

    private PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            queryClientInfo();
        }
    };

    public void queryClientInfo() {
        // Asks for every client of the member in Constant.ID, with name and mobile sent as empty
        // strings; keyword filtering is done locally by searchName instead.
        ClientInfoBean clientInfoBean = new ClientInfoBean();
        clientInfoBean.setBusiMemberId(Constant.ID);
        clientInfoBean.setRealName("");
        clientInfoBean.setMobile("");
        MapRequest<List<ClientInfoBean>> request_RInfo =
                new MapRequest<List<ClientInfoBean>>(clientInfoBean, clientListener) {
                    @Override
                    protected TypeToken<ResultBean<List<ClientInfoBean>>> getTypeToken() {
                        return new TypeToken<ResultBean<List<ClientInfoBean>>>() {
                        };
                    }
                };
        // Tagged with TAG so queued requests from this screen can be cancelled as a group.
        request_RInfo.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request_RInfo);
    }

    public void searchName() {
        // the keyword is matched literally, not as a regular expression
        Pattern p = Pattern.compile(Pattern.quote(editQuery.getText().toString()));
        List<ClientInfoBean> newlist = new ArrayList<>();
        // The isEmpty check makes a null or empty list run no iterations, leaving the current
        // adapter in place.
        for (int i = 0; !ListUtils.isEmpty(list) && i < list.size(); i++) {
            ClientInfoBean item = list.get(i);
            // The keyword is searched in the mobile followed by the real name. So "138" matches
            // the mobile "13800001111", and a keyword can also span the end of the mobile and the
            // start of the name.
            Matcher matcher = p.matcher(item.getMobile() + item.getRealName());
            if (matcher.find()) {
                newlist.add(item);
            }
            // A new ClientAdapter over the matches so far is attached to the list. mClientAdapter
            // now points at it, so a later clientListener reply updates this adapter.
            mClientAdapter = new ClientAdapter(getApplicationContext(), newlist);
            mLoadListView.setAdapter(mClientAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_client_query:
                // When the button reads "取消", the search is undone: the field is cleared, the
                // label goes back to "搜索" and the full list is fetched again.
                if (btnQuery.getText().toString().equals("取消")) {
                    editQuery.setText("");
                    btnQuery.setText("搜索");
                    queryClientInfo();
                } else {
                    // TextUtils.isEmpty does not trim, so a keyword made only of spaces passes and
                    // is searched literally.
                    if (TextUtils.isEmpty(editQuery.getText())) {
                        AppMsgUtil.showCenterAppMsg(this, "请输入你要搜索的关键字");
                    } else {
                        searchName();
                    }
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The header view was added without data, so getItemAtPosition returns null for its row,
        // and taps on the header are ignored.
        ClientInfoBean clientInfo = (ClientInfoBean) mLoadListView.getItemAtPosition(position);
        if (clientInfo != null) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // The client travels back as a Serializable extra under CLIENT_INFO_CODE with
            // RESULT_OK, then the screen closes.
            bundle.putSerializable(CLIENT_INFO_CODE, clientInfo);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Scrolls to the top and starts the same delayed pull-to-refresh used when a client is passed
     * in through the intent.
     */
    protected void setupViews(PtrClassicFrameLayout ptrFrame) {
        mLoadListView.smoothScrollToPosition(0);
        mPcfl.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPcfl.autoRefresh(false);
            }
        }, 100);
    }
}
