/*
 * Static helpers shared across screens: placing phone calls, reading the app version, building
 * state-based drawables, checking connectivity, toggling a masked amount, and ending a session.
 * Login state lives in static fields of Constant and in SPreferenceUtils. clearLoginInfo resets
 * both, and logout calls it before it opens the login screen. showCallDialog ties a confirm dialog
 * to toAddCallRecord, which queues an asynchronous Volley request whose reply is ignored. Resource
 * lookups that take no Context go through App.getAppContext().
 */
package com.milavo.nsyb.util.componentcontrol;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.app.App;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.CallDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {

	/** 结算--筛选--支付类型 **/
    public static final String PAY_TYPE_POS = "1"; //pos
    public static final String PAY_TYPE_CASH = "2"; //现金
    public static final String PAY_TYPE_BALANCE = "3"; //余额

    public static final String DEVICE_TYPE = "android";
    public static final String CHANNEL = "1";
    
    public static final String AD_CANAL = "02";
    public static final String BANNER_NUMBER="3";

    /**
     * Shared cached pool: threads are created on demand and idle ones are reused.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static void phoneCall(Context context, String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        dialIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri dialUri = Uri.parse("tel:" + phoneNumber.trim());
        dialIntent.setData(dialUri);
        // Resolves with MATCH_DEFAULT_ONLY because startActivity only matches activities in the
        // default category. Checking first avoids ActivityNotFoundException when nothing can place
        // calls; in that case the call is silently dropped. A null phoneNumber fails at trim().
        List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(dialIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (acts == null || acts.isEmpty()) {
            // no intent
        } else {
            context.startActivity(dialIntent);
        }
    }

    public static String getAppVersion(Context context) {
    	// Fallback returned when the package lookup throws.
    	String version = "1.0.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static StateListDrawable newDrawableSelector(Context context, int normalresId,
            int pressedresId, int focusedresId, int selectedresId) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = normalresId == -1 ? null : context.getResources().getDrawable(normalresId);
        Drawable pressed = pressedresId == -1 ? null : context.getResources().getDrawable(
                pressedresId);
        Drawable focused = focusedresId == -1 ? null : context.getResources().getDrawable(
                focusedresId);
        Drawable selected = selectedresId == -1 ? null : context.getResources().getDrawable(
                selectedresId);
        // A StateListDrawable uses the first state set that matches, so pressed outranks focused,
        // which outranks selected. An id of -1 leaves that state with a null drawable.
        bg.addState(new int[] {
            android.R.attr.state_pressed
        }, pressed);
        bg.addState(new int[] {
            android.R.attr.state_focused
        }, focused);
        bg.addState(new int[] {
            android.R.attr.state_selected
        }, selected);
        // The empty state set matches every state, so it must be added last or it would hide the
        // others.
        bg.addState(new int[] {}, normal);
        return bg;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(App.getAppContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // True as soon as any network reports connected. A missing ConnectivityManager or a
            // null array yields false.
            NetworkInfo[] networkinfo = manager.getAllNetworkInfo();
            if (networkinfo != null)
                for (NetworkInfo networkInfo : networkinfo) {
                    if (networkInfo.isConnected()) {
                        flag = true;
                        break;
                    }
                }
        }

        return flag;
    }
    
	public static void isShowAvailable(final Context context, TextView tvMoney) {
		// The array order is left, top, right, bottom, and only the right icon is replaced below.
		Drawable[] drawables = tvMoney.getCompoundDrawables();
		// The flag holds the state before this tap. False means the amount is shown now, so it is
		// masked and gets the closed eye. The flag is flipped at the end, so each call toggles
		// between masked and plain.
		if (!Constant.mbDisplayFlg) {
			tvMoney.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
					drawables[1],
					context.getResources().getDrawable(R.mipmap.icon_eye_close),
					drawables[3]);
			tvMoney.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			tvMoney.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
					drawables[1],
					context.getResources().getDrawable(R.mipmap.icon_eye_open),
					drawables[3]);
			tvMoney.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		Constant.mbDisplayFlg = !Constant.mbDisplayFlg;
		tvMoney.postInvalidate();

	}
    /**
     * 退出登录
     *
     * @param ctx
     */
    public static void logout(final Context ctx) {
    	// Session data is wiped before the login screen starts, so that screen starts with no user
    	// data.
    	clearLoginInfo();
    	LoginActivity.startLogin(ctx);
    }

    /**
     * Resets the in-memory fields in Constant and the persisted user values in SPreferenceUtils.
     */
    public static void clearLoginInfo() {
    	Constant.ID = "";
		Constant.SID = "";
		Constant.BUSINESS_ID = "";
		Constant.MARKET_ID="";
		Constant.USER_INFO = null;
		SPreferenceUtils.getInstance().setUserId("");
		SPreferenceUtils.getInstance().setUserToken("");
		SPreferenceUtils.getInstance().setUserPwd("");
		SPreferenceUtils.getInstance().setRealName("");
		SPreferenceUtils.getInstance().setShopAddress("");
    }
    
    public static String getString(int res){
    	return App.getAppContext().getResources().getString(res);
    }
    
    public static int getColor(int res){
    	return App.getAppContext().getResources().getColor(res);
    }
    
    /**
     * With no format args, a call resolves to the single-argument overload above, because Java
     * prefers fixed arity over varargs.
     */
    public static String getString(int res, Object... formatArgs) {
		return App.getAppContext().getString(res, formatArgs);
	}

	public static void showCallDialog(final Activity activity,final String mobile,final String b_businessId) {
		final CallDialog callDialog = new CallDialog(activity);
		// The dialog is shown before its content and listeners are set.
		callDialog.show();
		callDialog.setContent(R.string.confirm_call);
		callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
		
			@Override
			public void OnPositiveButtonClickListener(Dialog dialog) {	
				callDialog.dismiss();
				// The call record is sent before the permission check, so it is logged even when
				// CALL_PHONE is not granted and no call starts.
				toAddCallRecord(b_businessId);
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
			
				// Without CALL_PHONE the click just returns; no permission is requested here.
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				activity.startActivity(phoneIntent);
			}
		});
		callDialog.setNegativeButtonListener(new CallDialog.NegativeButtonListener() {

			@Override
			public void OnNegativeButtonClickListener(Dialog dialog) {
				callDialog.dismiss();
			}
		});

	}
	public static void toAddCallRecord(String b_businessId) {

		AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
		addCallRequestBean.setSource("HHY");
		addCallRequestBean.setFromCode("1");
		// The member id is read from Constant.ID, so after clearLoginInfo it is empty.
		addCallRequestBean.setMemberId(Constant.ID);
		addCallRequestBean.setBusinessId(b_businessId);

		// The reply body is ignored, and errors fall through to the base listener's handling.
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onResponse(ResultBean<Object> response) {
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		};
		MapRequest<Object> request = new MapRequest<Object>(addCallRequestBean,
				listener) {
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				// The anonymous TypeToken subclass captures the full generic type
				// ResultBean<Object>, which Gson needs to deserialize the reply.
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		// Queued on the shared Volley queue; this method returns before the request completes.
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	public static void exitApp(Context context){
		// Reports the process kill to the Umeng analytics agent before the process ends.
		MobclickAgent.onKillProcess(context);
		System.exit(0);
		ActivityManager activityMgr = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		activityMgr.killBackgroundProcesses(context.getPackageName());
		com.milavo.nsyb.app.ActivityManager.getInstance().finishAllActivity();
	}
}
