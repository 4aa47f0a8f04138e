/*
 * Shows the member's wallet as the available balance plus a grid of actions: withdraw, bank card,
 * pay password, and a subsidy entry shown only when the wallet's subShow is 1. On start it draws
 * the cached Wallet from SPreferenceUtils and sends a Volley request; the response replaces
 * mWallet, caches it again and redraws, and pull-to-refresh sends the same request. Grid taps
 * check the wallet's hasPwd and hasBankCards flags, where "0" means not set, and open setup
 * screens for a result first. onActivityResult sets the matching flag to "1", caches the wallet
 * again and resumes the flow the tap began, so tap handlers and request codes must stay paired.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.Wallet;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.entity.BankInfo;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 *
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private static final String TAG = "WalletActivity";
	private TextView tvMoney;
    private GridView mGridView;
    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Latest wallet from the server, or a zero-valued default; null until the first successful
     * response, which onItemClick checks before reading any flag.
     */
    private Wallet mWallet;
    /**
     * Copies of user values read from SPreferenceUtils in initData.
     */
    private String memberId;
    private String payPwd;
    private String idCard;
    private String bankType;
    private String bankCard;
    private String ispwd;
    private String isshow;
    /**
     * Request codes for startActivityForResult; onActivityResult matches each one to choose which
     * flag to set and which screen to continue to, so the values must stay distinct.
     */
    private static final int REQUEST_CODE_WITHDRAW_CASH_SET_PAY_PWD = 103;
    private static final int REQUEST_CODE_WITHDRAW_CASH_ADD_BANK_CARD = 101;
    private static final int REQUEST_CODE_SET_PAY_PWD = 100;
    private static final int REQUEST_CODE_BANK_ADD_BANK_CARD  =102;
    /**
     * Request code for the withdrawal screen; a RESULT_OK from it triggers a wallet reload.
     */
    private static final int ACTION_MONEY = 6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar)this.titleBar;
        titleBar.setLeftText("返回");
        titleBar.setLeftClickEvent(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        titleBar.setTitle("我的钱包");
        titleBar.setBackgroundResource(R.color.title_green);
    }
    /**
     * Icons and labels for the grid, paired by index; the grid position in onItemClick is the same
     * index, so this order fixes what positions 0 to 3 do. The last pair is the subsidy entry,
     * which bindData leaves out unless subShow is 1.
     */
    private int[] image ={R.mipmap.icon_more_wallet_tx,R.mipmap.icon_more_wallet_card,
    		R.mipmap.icon_more_wallet_key,R.mipmap.icon_more_wallet_pricetags};
    private String[] text={"提现","银行卡","设置支付密码","补贴"};
    
    private boolean mbDisplayFlg = false;

    
    @Override
    public void initView() {

        tvMoney = (TextView) findViewById(R.id.tv_money);
        mGridView = (GridView)findViewById(R.id.gridview);

        // A transparent selector removes the grid's pressed highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        // Declared final so the anonymous UI handler below can reset its text.
        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, ScreenUtils.dpToPxInt(this, 15), 0, 0);
        header.initWithString("LOADING...");
        header.setTextColor(0xffffffff);

        mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            private int mLoadTime = 0;

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mLoadTime++;
                // Re-initialises the header's text each time the frame resets after a pull cycle.
                header.initWithString("LOADING...");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {
            }
        });

        // The header takes 3000 ms to slide closed after a refresh completes.
        mPtrFrameLayout.setDurationToCloseHeader(3000);
        mPtrFrameLayout.setHeaderView(header);
        // The header is both the header view and a UI handler, so it gets pull and refresh
        // callbacks to animate with.
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is always allowed, whatever the content's scroll state.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	getWalletInfo();
            }
        });
        
        // The request runs in the background, so bindData draws the cached wallet now; the
        // response redraws the balance and grid when it arrives.
        getWalletInfo();
        bindData(SPreferenceUtils.getInstance().getWallet());
        mGridView.setOnItemClickListener(this);
        tvMoney.setOnClickListener(this);
    }

    @Override
    public void initData() {

       memberId = SPreferenceUtils.getInstance().getUserId("");
	   payPwd = SPreferenceUtils.getInstance().getPayPwd("");
	   idCard = SPreferenceUtils.getInstance().getIdCard("");
	   bankType = SPreferenceUtils.getInstance().getBankType("");
	   bankCard = SPreferenceUtils.getInstance().getBankCard("");
	   ispwd=SPreferenceUtils.getInstance().getHaspwd("");
	   isshow=SPreferenceUtils.getInstance().getShow("");
	   // Replaces the default BankInfo created at the field declaration with the stored one.
	   bankInfo = SPreferenceUtils.getInstance().getBankinfo();

    }

     /**
      * Queues a Volley request to the wallet URL with the member id taken from Constant.ID;
      * success and failure both arrive at listener. Tagging with TAG lets the queue cancel this
      * activity's requests as a group.
      */
     public void getWalletInfo() {

		Map<String, String> param = new HashMap<String, String>();
		param.put("memberId", Constant.ID);

		CustomGsonRequest<Wallet> walletInfoRequest = new CustomGsonRequest<Wallet>(Urls.WITHDAWAL_MONEY_NAME, param,
				listener) {
			@Override
			protected TypeToken<ResultBean<Wallet>> getTypeToken() {
				return new TypeToken<ResultBean<Wallet>>() {
				};
			}
		};
		walletInfoRequest.setTag(TAG);

		VolleySingleton.getInstance().addToRequestQueue(walletInfoRequest);
	} 

	/**
	 * Created as an instance field, so it already exists when initView calls getWalletInfo.
	 */
	ResponseListener<Wallet> listener = new ResponseListener<Wallet>() {
		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			// refreshComplete is called on both the error and response paths, so the pull header
			// closes whichever way the request ends.
			mPtrFrameLayout.refreshComplete();
			Log.d(TAG,error.toString());
		}

		@Override
		public void onResponse( ResultBean<Wallet> result) {
			mPtrFrameLayout.refreshComplete();
			if (result != null) {
				// Status 0 is success; any other code shows the server's message and keeps the
				// previous wallet.
				if (result.getStatusCode() == 0) {
					// 钱包信息
					mWallet = result.getObject();
					// A success with no object still yields a wallet: a zero-valued default is
					// cached and shown, so later taps find a non-null mWallet.
					if (mWallet == null) {
						mWallet = new Wallet(0,"0","0",0);
					}
					SPreferenceUtils.getInstance().setWallet(mWallet);

					bindData(mWallet);
				} else {
					showToast(result.getMsg(), 1);
				}
			}else{
				ToastUtil.showShortToast(WalletActivity.this,"获取钱包信息失败");
			}
			
		}
	};

	BankInfo bankInfo = new BankInfo();
	
	/**
	 * Redraws balance and grid from a wallet; null, meaning nothing cached yet, shows "0" and
	 * three items. Example: balAvailable 12.5 formats as "12.50" and 0 as "0.00"; subShow 1 gives
	 * four grid items, and any other value gives three.
	 */
	private void bindData(Wallet wallet){
		ArrayList<HashMap<String, Object>> dataList = null;
		if (wallet != null) {
			DecimalFormat df = new DecimalFormat("#####0.00");    
			tvMoney.setText(df.format(wallet.getBalAvailable()));
			if(wallet.getSubShow() == 1){
				dataList= getData(text.length);
			}else{
				dataList = getData(text.length-1);
			}
		}else{
			dataList = getData(text.length-1);
			tvMoney.setText("0");
		}
		// SimpleAdapter copies each map's "img_gridview" and "tv_money_title" values into the
		// views with the matching ids in gridview_layout.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, dataList,//数据源
                R.layout.gridview_layout,//xml实现
                new String[] {"img_gridview","tv_money_title"},//对应map的Key
                new int[] { R.id.img_gridview, R.id.tv_money_title});
         
        //配置适配器
        mGridView.setAdapter(simpleAdapter);
	}

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_btn) {
            finish();
        }else if (view.getId() == R.id.tv_money) {
            AppUtils.isShowAvailable(getApplicationContext(), tvMoney);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Flags cannot be read before the first response, so a refresh is started after 100 ms
    	// instead; it reaches getWalletInfo through onRefreshBegin.
    	if (mWallet == null) {
    		ToastUtil.showShortToast(this,"正在获取钱包信息");
    		mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh(false);
                }
            }, 100);
    	}else{
    		if(position == 0){
				onWithdrawCashClick();
			}else if(position == 1){//银行卡
				// hasBankCards "0" means no card is bound; the add-card screen opens under
				// REQUEST_CODE_BANK_ADD_BANK_CARD so that a success continues to the card list.
				if("0".equals(mWallet.getHasBankCards())){
					ToastUtil.showCenterShortToast(WalletActivity.this,"请添加银行卡");
					Intent intent = new Intent(this,BankCardInfo.class);
					startActivityForResult(intent, REQUEST_CODE_BANK_ADD_BANK_CARD);
				}else{
					enterBankCardActivity();
				}
			}else if(position == 2){
				// Without a pay password this opens the set-password screen for a result; with one
				// it opens SetPayPwdActivity with the extra forget=into.
				if("0".equals(mWallet.getHasPwd())){
					ToastUtil.showCenterShortToast(WalletActivity.this,"请设置支付密码");
					Intent intent;
					intent = UpdateTradePwdActivity.createSetIntent(this, null);
					startActivityForResult(intent, REQUEST_CODE_SET_PAY_PWD);
				}else{
					Intent intent = new Intent(this,SetPayPwdActivity.class);
					intent.putExtra("forget", "into");
					startActivity(intent);
				}
			}else if(position == 3){
				goToFor(this, BlanceSubsidiesActivity.class);
			}
    	}
    }
    
    /**
     * Checks the withdrawal prerequisites in order: pay password first, then bank card, then the
     * withdrawal screen. Each missing step opens its setup screen under its own request code, and
     * onActivityResult calls back into this chain, so a user with neither set goes through
     * password, card and withdrawal in one flow.
     */
    private void onWithdrawCashClick(){
    	if("0".equals(mWallet.getHasPwd())){
			ToastUtil.showCenterShortToast(WalletActivity.this,"请先设置支付密码");
			Intent intent;
			intent = UpdateTradePwdActivity.createSetIntent(this, null);
			startActivityForResult(intent, REQUEST_CODE_WITHDRAW_CASH_SET_PAY_PWD);
		}else{
			if("0".equals(mWallet.getHasBankCards())){
				//没有绑定银行卡,弹出银行卡绑定界面
				Intent intent2 = new Intent(this,BankCardInfo.class);
				startActivityForResult(intent2, REQUEST_CODE_WITHDRAW_CASH_ADD_BANK_CARD);
			}else{
				enterWithdrawCashActivity();
			}
		}
    }

    /**
     * Builds one map per grid item from the first count entries of image and text, so count must
     * not exceed their length of 4. A new map is made after each add so the items do not share one
     * instance.
     */
    private ArrayList<HashMap<String,Object>> getData(int count){ 
        //配置传递的Map数组  
        ArrayList<HashMap<String,Object>> sourceList= new ArrayList<HashMap<String,Object>>();  
          
        //为map填充数据  
        HashMap<String,Object> map = new HashMap<String,Object>();  
        for(int i =0 ;i < count;i++){  
            //填充
        	map.put("img_gridview", image[i]); 
            map.put("tv_money_title", text[i]);  
            sourceList.add(map);  
             
            //声明一个新的Map避免所有项被Map覆盖  
            map= new HashMap<String,Object>();  
        }  
     
        return sourceList;  
    }
    /**
     * Only RESULT_OK changes state, so a cancelled setup screen leaves the flags as they were. The
     * flag is set to "1" locally and cached rather than reloaded from the server; codes not listed
     * here go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode == REQUEST_CODE_SET_PAY_PWD){
			if(resultCode == Activity.RESULT_OK){
				mWallet.setHasPwd("1");
				SPreferenceUtils.getInstance().setWallet(mWallet);
			}
		}else if (requestCode == REQUEST_CODE_WITHDRAW_CASH_SET_PAY_PWD) {
			if(resultCode == Activity.RESULT_OK){
				mWallet.setHasPwd("1");
				SPreferenceUtils.getInstance().setWallet(mWallet);
				// Re-enters the withdrawal chain, which now moves on to the bank-card check.
				onWithdrawCashClick();
			}
		}else if (requestCode == REQUEST_CODE_WITHDRAW_CASH_ADD_BANK_CARD) {
			if(resultCode == Activity.RESULT_OK){
				mWallet.setHasBankCards("1");
				SPreferenceUtils.getInstance().setWallet(mWallet);
				// The card was the last missing step, so the flow goes straight to withdrawal.
				enterWithdrawCashActivity();
			}
		}else if(requestCode == REQUEST_CODE_BANK_ADD_BANK_CARD){
			if(resultCode == Activity.RESULT_OK){
				mWallet.setHasBankCards("1");
				SPreferenceUtils.getInstance().setWallet(mWallet);
				enterBankCardActivity();
			}
		}else if(requestCode == ACTION_MONEY){
			if(resultCode == Activity.RESULT_OK){
				getWalletInfo();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
    
    /**
     * 提现操作
     */
    private void enterWithdrawCashActivity(){
    	Intent intent = new Intent(WalletActivity.this, WithdrawalCardActivity.class);
    	// Started for ACTION_MONEY so that a successful withdrawal reloads the balance.
    	startActivityForResult(intent,ACTION_MONEY);
    }
    
    /**
     * 跳到银行卡详情第一的
     */
    private void enterBankCardActivity(){
    	// Started without a result, so nothing here changes when it closes.
    	Intent intent = new Intent(WalletActivity.this, BankCardActivity.class);
    	startActivity(intent);
    }
    
 }
