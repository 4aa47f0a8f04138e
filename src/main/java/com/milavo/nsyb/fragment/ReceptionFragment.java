/*
 * Shows a grid of three entry tiles and opens a screen for each tile type. The member's
 * certification statuses are kept in myCertifisEntity: getUserMsg loads them, and
 * showCertificationState turns them into the certification tile's right-side marker. Tapping that
 * tile either asks for login, loads the statuses and then opens the screen, or opens it at once.
 * Network callbacks may arrive after the fragment is detached, so the opening path and its toasts
 * check isAdded.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.GoodsGoodActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.MyAuthenticationActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.adapter.ReceptionGvAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.MyCertifisEntity;
import com.milavo.nsyb.entity.ReceptionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接待（首页第4页）：宫格入口，由 ReceptionType 的 type 决定打开的界面
 * <p>
 * 1 附近好物: GoodsGoodActivity. 2 认证补贴: MyAuthenticationActivity with the member's
 * certification statuses, started from HomeActivity under MoreFragment.CERTIFI_REQUEST (150).
 * 3 云商学堂: a web page under Urls.HTML5_URL. The 认证补贴 tile shows the failure icon while
 * any certification is rejected (status "2").
 */
public class ReceptionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Requests are tagged with this simple class name, the key that Volley's cancelAll(tag)
     * matches.
     */
    private static final String TAG = ReceptionFragment.class.getSimpleName();

    /** ReceptionType 的 type */
    public static final int TYPE_NEARBY_GOODS = 1;
    public static final int TYPE_CERTIFICATION = 2;
    public static final int TYPE_SCHOOL = 3;

    private GridView reception_gv;
    private ReceptionGvAdapter receptionGvAdapter;
    /**
     * The order of this list is the grid's position order; onItemClick maps a position back
     * through it.
     */
    private List<ReceptionType> receptionTypes;

    /** 个人、企业、实体商铺认证状态，getUserMsg 取得 */
    private MyCertifisEntity myCertifisEntity;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_reception;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Runs after initView, so on this path the adapter already exists when the response
        // updates the marker.
        getUserMsg();
    }

    private void initView() {
        reception_gv = (GridView) findViewById(R.id.reception_gv);
        receptionTypes = new ArrayList<>();
        receptionTypes.add(new ReceptionType(R.mipmap.icon_reception_nearby_goods, "附近好物", TYPE_NEARBY_GOODS));
        receptionTypes.add(new ReceptionType(R.mipmap.icon_reception_certification, "认证补贴", TYPE_CERTIFICATION));
        receptionTypes.add(new ReceptionType(R.mipmap.icon_reception_school, "云商学堂", TYPE_SCHOOL));
        receptionGvAdapter = new ReceptionGvAdapter(getActivity(), receptionTypes);
        reception_gv.setAdapter(receptionGvAdapter);
        reception_gv.setOnItemClickListener(this);
        // Applies any statuses that were loaded before the views existed.
        showCertificationState();
    }

    /**
     * Fetches the logged-in member's certification statuses. HomeActivity calls this each time
     * the reception tab is chosen, which can be before this fragment has its views.
     */
    public void getUserMsg() {
        getUserMsg(false);
    }

    private void getUserMsg(final boolean openAfterLoad) {
        // Without a member ID nothing is requested; old statuses are dropped and the marker is
        // cleared.
        if (TextUtils.isEmpty(Constant.ID)) {
            myCertifisEntity = null;
            showCertificationState();
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("memberId", Constant.ID);

        ResponseListener<MyCertifisEntity> listener = new ResponseListener<MyCertifisEntity>() {
            @Override
            public void onResponse(ResultBean<MyCertifisEntity> result) {
                // A success response with a null object is handled as a failure, so
                // myCertifisEntity keeps its earlier value.
                if (result.getStatusCode() == 0 && result.getObject() != null) {
                    myCertifisEntity = result.getObject();
                    showCertificationState();
                    // openAfterLoad is set only by a tile tap, so a background refresh never opens
                    // a screen on its own.
                    if (openAfterLoad) {
                        toCertification();
                    }
                } else if (openAfterLoad && isAdded()) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (openAfterLoad && isAdded()) {
                    showToast(getErrorMsg());
                }
            }
        };

        CustomGsonRequest<MyCertifisEntity> request = new CustomGsonRequest<MyCertifisEntity>(Urls.GET_CERTIFI_STATUS, param, listener) {
            @Override
            protected TypeToken<ResultBean<MyCertifisEntity>> getTypeToken() {
                return new TypeToken<ResultBean<MyCertifisEntity>>() {
                };
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * 认证补贴：有被驳回（"2"）的认证时显示失败图标
     */
    private void showCertificationState() {
        if (receptionGvAdapter == null) {
            return;
        }
        // Any one of the three statuses equal to "2" counts as a rejection. For example, cpstatus
        // "1" with shopstatus "2" gives 1, and no loaded data gives -1.
        boolean rejected = myCertifisEntity != null
                && ("2".equals(myCertifisEntity.getCpstatus())
                || "2".equals(myCertifisEntity.getComstatus())
                || "2".equals(myCertifisEntity.getShopstatus()));
        // Only the certification tile's marker changes; the loop leaves the other tiles untouched.
        for (ReceptionType type : receptionTypes) {
            if (type.getType() == TYPE_CERTIFICATION) {
                type.setRightImageResType(rejected ? 1 : -1);
            }
        }
        receptionGvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes receptionTypes directly, so the list and the adapter must stay in the
        // same order.
        int type = receptionTypes.get(position).getType();
        if (TYPE_NEARBY_GOODS == type) {
            goToFor(context, GoodsGoodActivity.class);
        } else if (TYPE_CERTIFICATION == type) {
            // Login comes first. With an ID but no statuses yet, the statuses are fetched and the
            // screen opens on success.
            if (TextUtils.isEmpty(Constant.ID)) {
                LoginActivity.startToLogin(context);
            } else if (myCertifisEntity == null) {
                getUserMsg(true);
            } else {
                toCertification();
            }
        } else if (TYPE_SCHOOL == type) {
            // The page address comes from the cloud_school_url string formatted with
            // Urls.HTML5_URL.
            Intent intent = WebViewActivity.createIntent(context,
                    getString(R.string.cloud_school_url, Urls.HTML5_URL), "云商学堂");
            startActivity(intent);
        }
    }

    /**
     * Started from the activity so that HomeActivity receives the result under request 150.
     */
    private void toCertification() {
        // Guards the delayed call from the network callback in case the fragment has left its
        // activity.
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(context, MyAuthenticationActivity.class);
        // The loaded statuses go in as an Intent extra, which requires MyCertifisEntity to be
        // Serializable or Parcelable.
        intent.putExtra(MyAuthenticationActivity.MY_CERTIFI_STATUS_INFO, myCertifisEntity);
        activity.startActivityForResult(intent, MoreFragment.CERTIFI_REQUEST);
    }
}
