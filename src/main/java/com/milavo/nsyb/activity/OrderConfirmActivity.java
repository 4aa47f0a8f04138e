/*
 * Shows the goods handed over by the previous screen for confirmation, lets the user attach a
 * buyer, adjust the received amount and remove items, then submits the order over Volley. A buyer
 * is attached in one of three ways from a bottom popup: scanning a QR code, looking up or
 * registering a phone number in a dialog, or picking from ClientActivity. All three paths end by
 * setting buyerMemberId and the client label. goodsList, totalMoney, payMoney and buyerMemberId
 * are shared state that the item, price and client handlers update and that toAddOrder finally
 * reads.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ConfirmOrderAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddOrderRequestBean;
import com.milavo.nsyb.data.dto.ClientInfoBean;
import com.milavo.nsyb.data.dto.RegisterClientRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CommRequtstClient;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.PreOrderEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.widget.SelectPicPopupWindow;
import com.milavo.nsyb.widget.TitleBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: OrderConfirmActivity
 * @Description: 待确认订单界面
 * 
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, ConfirmOrderAdapter.ItemEventListener
{
	/**
	 * Used both as the log tag and as the Volley request tag in sendClientInfoRequest.
	 */
	private static final String TAG = OrderConfirmActivity.class.getSimpleName();

	/**
	 * Request code for opening ClientActivity to choose a client.
	 */
	private static final int CUSTOM_CHOOSE_INFO = 0;
	
	/**
	 * Request code for CaptureActivity, which is started only after the camera and storage
	 * permissions are granted; its "result" extra is read in onActivityResult.
	 */
	private static final int REQUEST_SCAN_QR_CODE = 1;
	
	/**
	 * Extra keys that onCreate reads from the launching intent: a serializable product list and a
	 * double total.
	 */
	public static final String GOODS_KEY = "goodsEntitys";
	public static final String TOTAL_MONEY = "totalMoney";
	
	/**
	 * Sent to HomeActivity as a string in the "flag" extra: "100" after an order is created, "101"
	 * when every item has been removed.
	 */
	public static final int CREATE_SUC=100;
	public static final int CREATE_CANCEL=101;
	public static final String ADD_CLIENT_INFO_CODE = "com.client.add";
	/**
	 * 请求码，用于改价
	 */
	public static final int REQUEST_REDIT_PRICE = 14;
	
	/**
	 * Serves both as the request code and as the "flag" extra given to PopActivty by changePrice;
	 * a PAY_EDIT_OK result carries the new amount.
	 */
	public static final int REQUEST_REDIT_PAY_PRICE = 16;
	
	public static final int REQUEST_CODE = 1024;
	/**
	 * 编辑完成
	 */
	public static final int EDIT_OK = 1;
	/**
	 * 付款金额改变完成后的事件
	 */
	public static final int PAY_EDIT_OK = 2;
	/**
	 * Replaced in onCreate by the intent's list, which is then handed to the adapter, shrunk by
	 * onItemCancel and sent as the order's products.
	 */
	private List<GoodsDTO.ProductListEntity> goodsList = new ArrayList<GoodsDTO.ProductListEntity>();

	// View
	private ListView listView;
	private ConfirmOrderAdapter adapter;
	private View footer;

	private TextView clientInfoTv, payMoneyTv, changePriceTv,toCreateTv;
	private TextView productNumTv, totalMoneyTv;
	private Button btnConfrim;

	// 合计金额
	private double totalMoney;
	// 实收款
	private double payMoney;

	/**
	 * Empty until one of the client paths sets it; toAddOrder sends whatever value it holds at
	 * that moment.
	 */
	private String buyerMemberId = "";

	/**
	 * Created in initView, shown just before the order request is queued and dismissed in both
	 * Volley callbacks.
	 */
	private MyProgressDialog dialog;

	/**
	 * A new popup is built on each click of the client row; itemsOnClick dismisses it before
	 * acting.
	 */
	SelectPicPopupWindow menuWindow ;
	private View clientView;

	/**
	 * Wires the views, reads the total and the goods from the intent and fills the list and footer
	 * summary.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		clientView = findViewById(R.id.orderconfirm_layout_client);
		clientView.setOnClickListener(this);
		clientInfoTv = (TextView) findViewById(R.id.orderconfirm_tv_clientinfo);
		payMoneyTv = (TextView) findViewById(R.id.orderconfirm_tv_paymoney);
		
		changePriceTv = (TextView) findViewById(R.id.orderconfirm_tv_change_money);
		changePriceTv.setOnClickListener(this);
		//生成订单
		toCreateTv = (TextView) findViewById(R.id.orderconfirm_tv_confirm);
		toCreateTv.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.orderconfirm_lv_ordercontent);
		
		footer = getLayoutInflater().inflate(R.layout.lv_footer_order_confirm, null);
		productNumTv = (TextView) footer.findViewById(R.id.orderconfirm_tv_productnum);
		totalMoneyTv = (TextView) footer.findViewById(R.id.orderconfirm_tv_totalmoney);
		// The footer is added before setAdapter, an order ListView requires on older platform
		// versions.
		listView.addFooterView(footer);

		// 接收上页传来的数据
		totalMoney = getIntent().getDoubleExtra(TOTAL_MONEY, 0);
		// payMoney starts equal to totalMoney; onItemCancel relies on this equality to tell
		// whether the received amount was ever edited.
		payMoney = totalMoney;
		totalMoneyTv.setText(MathUtil.fmtMicrometer(String.valueOf(totalMoney)));
		// Reuses the footer's already formatted total, so both labels show the same grouped
		// number.
		payMoneyTv.setText("实收款："+ totalMoneyTv.getText()+"元");

		// Unchecked cast of the serializable extra; the list's size feeds the "共N件商品" label.
		goodsList = (List<GoodsDTO.ProductListEntity>) getIntent().getSerializableExtra(GOODS_KEY);
		productNumTv.setText("共" + goodsList.size() + "件商品");

		adapter = new ConfirmOrderAdapter(this, goodsList);
		adapter.setItemEventListener(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case CUSTOM_CHOOSE_INFO:
			if(resultCode == RESULT_OK)
			{
				// The chosen client comes back under the "com.clientactivity.ser" extra; a missing
				// bean leaves the current client unchanged.
				ClientInfoBean beanInfo = (ClientInfoBean) data.getSerializableExtra("com.clientactivity.ser");
				if(beanInfo!=null){
					Log.e(TAG, beanInfo.getMobile());
					clientInfoTv.setText((
							(TextUtils.isEmpty(beanInfo.getRealName())?"":beanInfo.getRealName()+" ")+beanInfo.getMobile()));
					buyerMemberId = beanInfo.getMemberId();
				}
			}
			break;
		case REQUEST_SCAN_QR_CODE:
			 //处理扫描结果（在界面上显示）
	            if (resultCode == RESULT_OK) {
	                Bundle bundle = data.getExtras();
	                if(bundle==null||TextUtils.isEmpty(bundle.getString("result"))){
	                	LogUtil.e(TAG, "扫描结果为空");
	                	break;
	                }
	                String result = bundle.getString("result");
	                LogUtil.e(TAG, "扫描到的内容:"+result);
	                try {
	                	//二维码会有不是数字的内容
	                	Long.parseLong(result);
	                	// A code equal to the user's own Constant.ID is refused; the return leaves
	                	// the method without reaching super.onActivityResult.
	                	if(result.equals(Constant.ID)){
	                		ToastUtil.showCenterShortToast(this, "不可以添加自身为客户");
	                		return;
	                	}
	                	CommRequtstClient.AfterGetClient afterGetClient = new CommRequtstClient.AfterGetClient() {
	    					
	    					@Override
	    					public void doAfterGetClient(ClientInfoBean client) {
	    						buyerMemberId = client.getMemberId();
			                	clientInfoTv.setText(client.getRealName()+" "+client.getMobile());
	    					}
	    				};
	    				// Looks the scanned ID up remotely; only the callback updates
	    				// buyerMemberId and the label, so nothing changes until it answers.
	    				CommRequtstClient.confirmInfo(result, OrderConfirmActivity.this, afterGetClient );
					} catch (NumberFormatException e) {
						e.printStackTrace();
						ToastUtil.showCenterShortToast(this, "没有该二维码对应的用户信息");
					}
	            }
			break;
		case REQUEST_REDIT_PAY_PRICE:
			// 请求返回操作
			// 返回值设定
			switch (resultCode)
			{
			case PAY_EDIT_OK:
				// 付款金额成功修改
				// If "last_price" is missing, received money becomes 0.0.
				payMoney=data.getDoubleExtra("last_price", 0.0);
				// The raw double is shown unformatted, so 1234.5 reads "1234.5" rather than the
				// grouped form used in onCreate.
				payMoneyTv.setText("实收款："+payMoney+"元");
				break;
			default:
				break;
			}
			
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void initTitleBar()
	{
		// titleBar comes from BaseActivity; the left button just closes the screen without
		// creating an order.
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText(R.string.back);
		bar.setTitle(R.string.confirm_order);
		bar.setLeftClickEvent(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * 确认订单
	 */
	private void toAddOrder()
	{

		// Snapshot of the current state: buyer, market and business constants, total, received
		// amount and remaining products.
		AddOrderRequestBean requestBean = new AddOrderRequestBean();
		requestBean.setMemberId(buyerMemberId);
		requestBean.setMarketId(Constant.MARKET_ID);
		requestBean.setBusinessId(Constant.BUSINESS_ID);
		requestBean.setOrderAmount(totalMoney);
		requestBean.setPayAmount(payMoney);
		requestBean.setProducts(goodsList);

		ResponseListener<PreOrderEntity> addOrderListener = new ResponseListener<PreOrderEntity>()
		{
			@Override
			public void onResponse(ResultBean<PreOrderEntity> result)
			{
				dialog.dismiss();
				// Status 0 means the order was created; any other code only shows the server
				// message and keeps the screen open so the user can retry.
				if (result.getStatusCode() == 0)
				{

					PreOrderEntity preOrder = result.getObject();
					ToastUtil.showCenterShortToast(OrderConfirmActivity.this, "生成订单：" + preOrder.getOrderNo());
					
					Intent intent = new Intent(OrderConfirmActivity.this, HomeActivity.class);
					// The flag is sent as a string, so HomeActivity receives "100" rather than an
					// int.
					intent.putExtra("flag", String.valueOf(CREATE_SUC));
					startActivity(intent);
					finish();
					
				} else
				{
					ToastUtil.showCenterShortToast(OrderConfirmActivity.this, result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(error);
				dialog.dismiss();
				// The error toast text comes from the listener's getErrorMsg after the base
				// handler has run.
				showToast(getErrorMsg());
			}
		};

		// The anonymous TypeToken subclass keeps the generic ResultBean<PreOrderEntity> type
		// available to Gson at runtime.
		MapRequest<PreOrderEntity> request = new MapRequest<PreOrderEntity>(requestBean, addOrderListener)
		{
			@Override
			protected TypeToken<ResultBean<PreOrderEntity>> getTypeToken()
			{
				return new TypeToken<ResultBean<PreOrderEntity>>()
				{
				};
			}
		};

		// Shown before queueing so the user sees progress; both callbacks dismiss it.
		dialog.show();
		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_order_confirm;
	}

	@Override
	protected void initView()
	{
		// Loading dialog reused for every order submission, with the "submitting" message.
		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
		dialog.setMyMessage(this.getString(R.string.submiting));
	}

	@Override
	protected void initData()
	{
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Handles a left title bar click that reaches this listener, closing the screen the same
		// way initTitleBar does.
		case R.id.titlebar_layout_left:
			finish();
			break;
		case R.id.orderconfirm_tv_change_money:
			changePrice();
			break;
		case R.id.orderconfirm_layout_client:
			// 使用popwindow 进行添加用户
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(OrderConfirmActivity.this
					.findViewById(R.id.orderconfirm_layout_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		// Submits with the current buyerMemberId, which may still be empty if no client was
		// chosen.
		case R.id.orderconfirm_tv_confirm:
			//request addOrder
			toAddOrder();
			break;

		default:
			break;
		}
	}
	/**
	 * 修改实收款
	 */
	private void changePrice(){
		
		// PopActivty is given the current payMoney as the starting value under "default_stock".
		Intent itent=new Intent(this,PopActivty.class);
		itent.putExtra("flag", REQUEST_REDIT_PAY_PRICE);
		itent.putExtra("default_stock", payMoney);
		startActivityForResult(itent, REQUEST_REDIT_PAY_PRICE);
	}

	@Override
	public void onItemCancel(int position)
	{
		// Whether payMoney is still unedited must be tested before the total changes. Example:
		// total 30, pay 30, removing a 10 item gives 20 for both; if pay had been edited to 25, it
		// stays 25.
		boolean payUnedited = payMoney == totalMoney;
		// MathUtil.sub is used for the subtraction; the item is read here, so it must be removed
		// only afterwards.
		totalMoney = MathUtil.sub(totalMoney, goodsList.get(position).getTotalMoney());
		totalMoneyTv.setText(MathUtil.fmtMicrometer(String.valueOf(totalMoney)));
		if (payUnedited)
		{
			payMoney = totalMoney;
			payMoneyTv.setText("实收款："+ totalMoneyTv.getText()+"元");
		}

		// Removal shifts later positions down, and setData refreshes the adapter with the same
		// list.
		goodsList.remove(position);
		productNumTv.setText("共" + goodsList.size() + "件商品");
		adapter.setData(goodsList);
		// 当移除完以后，取消订单
		if (goodsList.isEmpty())
		{
			// Once the last item is gone the order is abandoned: HomeActivity gets flag "101" and
			// this screen closes.
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("flag", String.valueOf(CREATE_CANCEL));
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Queries the phone typed in the dialog. With no match it unlocks the name field for a new
	 * client; with a match on the same number it fills and locks both fields and stores the member
	 * ID in clientId.
	 */
	public void getClientInfo() {
   	 final ResponseListener<List<ClientInfoBean>> phoneListener = new ResponseListener<List<ClientInfoBean>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				LogUtil.d(TAG, error.toString());
				dismissProgressDialog();
			}
			@Override
			public void onResponse(ResultBean<List<ClientInfoBean>> result) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getStatusCode() == 0) {
						List<ClientInfoBean> list = result.getObject();
						// An empty result disables the phone field so the number cannot change
						// after the lookup; clientId stays null, so confirm will register a new
						// client.
						if(ListUtils.isEmpty(list)) {
							editName.requestFocus();
							editPhone.setEnabled(false);
							editName.setEnabled(true);
							ToastUtil.showCenterShortToast(OrderConfirmActivity.this, "未找到客户，请输入姓名");
						} else {
							String phone=list.get(0).getMobile();
							String name =list.get(0).getRealName();
							// Fields are filled only when the returned mobile equals the typed
							// one, so a mismatched record leaves clientId null.
							if (!TextUtils.isEmpty(phone) && editPhone.getText().toString().equals(phone)) {
								editPhone.setText(phone);
								editName.setText(name);
								editPhone.setEnabled(false);
								editName.setEnabled(false);
								clientId = list
										.get(0).getMemberId();
							}
						}
						// The confirm button is enabled after any status-0 reply, whether or not a
						// match was found.
						StyleControl.setButtonStatus(btnConfrim, true);
					} else {
						showToast(result.getMsg(),Toast.LENGTH_LONG);
					}
				} else {
					showToast("查询失败",Toast.LENGTH_LONG);
				}
			}
		};
		sendClientInfoRequest(editPhone.getText()
				.toString(), phoneListener);
	}
	
	/**
	 * Sends the mobile number wrapped in a ClientInfoBean; the tag lets requests be matched by TAG
	 * on the queue.
	 */
	private void sendClientInfoRequest(String number,
			ResponseListener<List<ClientInfoBean>> updatelistener) {
		ClientInfoBean bean = new ClientInfoBean();
		bean.setMobile(number);

		MapRequest<List<ClientInfoBean>> phoneRequest = new MapRequest<List<ClientInfoBean>>(bean,
				updatelistener) {
			@Override
			protected TypeToken<ResultBean<List<ClientInfoBean>>> getTypeToken() {
				return new TypeToken<ResultBean<List<ClientInfoBean>>>() {
				};
			}
		};
		phoneRequest.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(phoneRequest);
	}
	
	 // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() 
    {
	    	
	        public void onClick(View v) 
	        {
	        	// The popup closes first, whichever button was chosen.
	        	menuWindow.dismiss();
	            switch (v.getId()) 
	            {
	                case R.id.btn_scan:
	                	// Camera and storage permissions are requested together; on denial only a
	                	// toast lists the refused ones.
	                	Acp.getInstance(OrderConfirmActivity.this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA,
                        		Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                            	startActivityForResult(new Intent(getApplication(),CaptureActivity.class), REQUEST_SCAN_QR_CODE);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                showToast(permissions.toString() + "权限拒绝");
                            }
                        });
	                	
	                    break;
	                
	                case R.id.btn_phone:
	                	// Cleared on every opening so an earlier dialog's match cannot be reused.
	                	clientId = null;
	                	Dialog d = new Dialog(OrderConfirmActivity.this, R.style.app_dialog);
	            		final View vv = LayoutInflater.from(OrderConfirmActivity.this).inflate(R.layout.phone_dialog2, null);
	            		// Only the close icon or a successful confirm ends the dialog, since
	            		// outside touches are ignored.
	            		d.setCanceledOnTouchOutside(false);
	            		d.setContentView(vv);
	            		d.show();
	            		final ImageView img_close = (ImageView) vv.findViewById(R.id.img_close);
	            		final TextView queryTv = (TextView) vv.findViewById(R.id.quickregister_tv_search);
	            		editName = (EditText) vv.findViewById(R.id.edit_name);
	            		editPhone = (EditText) vv.findViewById(R.id.edit_phone);
	            		// The name stays locked until a lookup finds no client.
	            		editName.setEnabled(false);
	        			queryTv.setOnClickListener(new View.OnClickListener() {
	        				@Override
	        				public void onClick(View v) {
	        					// The query runs only for a non-empty number that passes
	        					// checkPhone and differs from the user's own account.
	        					String strPhone = editPhone.getText().toString();
	        					if (TextUtils.isEmpty(strPhone)) {
	        						ToastUtil.showCenterShortToast(OrderConfirmActivity.this, "请输入手机号");
	        					} else if (!RegexUtils.checkPhone(strPhone)) {
	        						ToastUtil.showCenterShortToast(OrderConfirmActivity.this, "请输入正确的手机号码");
	        					} else if (Constant.USER_INFO.getAccount().equals(strPhone)) {
	        						ToastUtil.showCenterShortToast(OrderConfirmActivity.this, "不可以添加自身为客户");
	        					}else {
	        						getClientInfo();
	        					}
	        				}
	        			});
	        			btnConfrim = (Button) vv.findViewById(R.id.goods_btn_sure);
	            		// Confirm starts disabled and is enabled by getClientInfo after a
	            		// successful lookup.
	            		StyleControl.setWarnButtonStatus(btnConfrim, false);
	            		btnConfrim.setOnClickListener(new View.OnClickListener() {
	    					@Override
	    					public void onClick(View v) {
	    						// A non-null clientId means an existing client was found, so it is
	    						// used directly; otherwise the number is checked with checkMobile
	    						// and the client is registered through addClient.
	    						if (clientId != null) {
	    							clientInfoTv.setText(
	    									editName.getText().toString().trim()+" "
	    											+ editPhone.getText().toString().trim());
	    							buyerMemberId = clientId;
	    							d.dismiss();
	    						} else {
	    							String mName = editName.getText().toString();
	    							String mPhone = editPhone.getText().toString();
	    			    			if (!RegexUtils.checkMobile(mPhone)) {
	    			    				ToastUtil.showCenterShortToast(OrderConfirmActivity.this, "请输入正确的手机号码");
	    			    			} else {
	    					    		addClient(mPhone, mName, d);
	    					    	}
	    						}
	    					}
	    				});

	            		img_close.setOnClickListener(new View.OnClickListener() {
	    					@Override
	    					public void onClick(View v) {
	    						// Clearing both fields before closing leaves nothing visible if
	    						// the dialog is shown again.
	    						editName.setText("");
	    						editPhone.setText("");
	    						d.dismiss();
	    					}
	    				});
	            		
	                    break;
	                case R.id.btn_choose_custom:
	                	// The chosen client returns through CUSTOM_CHOOSE_INFO in
	                	// onActivityResult.
	                	Intent mIntent = new Intent(OrderConfirmActivity.this, ClientActivity.class);
						startActivityForResult(mIntent, CUSTOM_CHOOSE_INFO);
						
	                	break;
	                default:
	                    break;
	            }         
	        }
	 };
	 
	/**
	 * Tracks whether one of two fields is non-empty; index 0 or 1 selects its slot in isEdits.
	 */
	private class AddClientWatcher implements TextWatcher {
        private int index;
        public AddClientWatcher(int index) {
			this.index = index;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			String inputStr = arg0.toString();
            // The warn button is enabled only while both slots are true, e.g. name "A" and phone
            // "1" enable it, clearing either disables it.
            isEdits[index] = (inputStr.length() > 0);
            if (isEdits[0] && isEdits[1]) {
            	StyleControl.setWarnButtonStatus(btnConfrim, true);
            } else {
            	StyleControl.setWarnButtonStatus(btnConfrim, false);
            }
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
        
    }
	
	/**
	 * Shared by AddClientWatcher instances, one slot per watched field.
	 */
	private boolean[] isEdits = { false, false };

	private EditText editPhone;

	private EditText editName;

	/**
	 * Member ID of a client found by getClientInfo; null means confirm will register a new client.
	 */
	private String clientId;
	
	/**
	 * Registers a client under the current business ID; on success it sets the label and
	 * buyerMemberId and closes the given dialog, on failure the dialog stays open.
	 */
	private void addClient(String mobile, String realName, final Dialog dialog){
		RegisterClientRequestBean requestBean = new RegisterClientRequestBean();
		requestBean.setBusiMemberId(Constant.ID);
		requestBean.setMobile(mobile);
		requestBean.setRealName(realName);

		
		
		 final ResponseListener<ClientInfoBean> listener = new ResponseListener<ClientInfoBean>() {
				@Override
				public void onResponse(ResultBean<ClientInfoBean> result) {
					if (result.getStatusCode()==0) {
						ClientInfoBean  clientInfo=result.getObject();
						// The returned bean is filled with the entered mobile, name and
						// Constant.ID; only its member ID is used afterwards.
						clientInfo.setMobile(mobile);
						clientInfo.setRealName(realName);
						clientInfo.setBusiMemberId(Constant.ID);
						clientInfoTv.setText(realName +" "+mobile);
							buyerMemberId= clientInfo.getMemberId();
						dialog.dismiss();
					} else {
                		ToastUtil.showCenterShortToast(OrderConfirmActivity.this, result.getMsg());
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					showToast(getErrorMsg());
				}
			};

			MapRequest<ClientInfoBean> phoneRequest = new MapRequest<ClientInfoBean>(requestBean,
					listener) {
				@Override
				protected TypeToken<ResultBean<ClientInfoBean>> getTypeToken() {
					return new TypeToken<ResultBean<ClientInfoBean>>() {
					};
				}
			};
			// 10-second timeout, zero retries, backoff multiplier 2, so a registration is
			// attempted only once.
			phoneRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2));
			VolleySingleton.getInstance().addToRequestQueue(phoneRequest);
	}
}
