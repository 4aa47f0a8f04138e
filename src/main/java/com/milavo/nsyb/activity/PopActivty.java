/*
 * Shows a small dialog-styled screen that collects one number (stock, price, quantity or
 * discounted total) and sends it back in a way chosen by the integer "flag" extra. onCreate reads
 * the extras and prefills the field. A text watcher keeps lastValue in step with what is typed.
 * The confirm button checks lastValue and then returns it as an activity result, posts it on the
 * event bus, starts HomeActivity with it, or for flags 5 and 6 first sends it to the server
 * through Volley. lastValue is the one piece of state every exit path reads, so the watcher must
 * have updated it before confirm runs.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.AddOrderGoodsAdapter;
import com.milavo.nsyb.adapter.CreateOrderGoodsAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.AlterPriceRequestBean;
import com.milavo.nsyb.data.dto.AlterStockRequstBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.eventbus.event.ProductNumChangeEvent;
import com.milavo.nsyb.eventbus.event.ProductUnitPriceChangeEvent;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.DecimalDigitsFilter;
import com.mcxiaoke.bus.Bus;

import java.text.DecimalFormat;

public class PopActivty extends Activity {

    /**
     * Values put under the "flag" extra when HomeActivity is started after a successful server
     * update.
     */
    public static String RESULT_STOCK = "stock_101";
    public static String RESULT_PRICE = "price_101";
    /**
     * Values at or above this bound are rejected on confirm, and typing one turns on the
     * 9-character length limit in the watcher.
     */
    public static final double LESS_MAX = 1000000;
    public static final double DEFAULT_MAX = 999999.99;
    private EditText et_number;
    private ImageButton ib_add;
    private ImageButton ib_reduce;
    private Button bt_cancle;
    private Button bt_sure;
    private TextView tv_title;
    private TextView tv_unit;
    /**
     * Chooses both the title and prefill in initData and the exit path in onClick: 1, 3 and 6 are
     * stock entries, 2, 4 and 5 are price entries, and other values are request codes defined by
     * the adapters and order activities.
     */
    private int flag;
    /**
     * Last number parsed from the field; it is reset to 0 when parsing fails, and it is what every
     * exit sends.
     */
    private double lastValue;
    private double default_stock;
    private double default_price;
    /**
     * Stays 0 when the "position" extra is absent; it identifies the row in the bus events.
     */
    private int position;
    private String productId;
    private String userId;
    private String unitName;
    public double max = DEFAULT_MAX;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_quantity);
        context = this;
        init();
        initData();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_unit = (TextView) findViewById(R.id.popactivity_tv_unit);
        et_number = (EditText) findViewById(R.id.et_number);
        // getExtras() is used without a null check, so the starting intent must carry extras; a
        // missing "flag" reads as 0 and falls to the price branch in initData.
        flag = getIntent().getExtras().getInt("flag");
        unitName = getIntent().getExtras().getString("unitName");
        et_number.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_number.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        bt_cancle = (Button) findViewById(R.id.bt_cancle);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_cancle.setOnClickListener(listener);
        bt_sure.setOnClickListener(listener);
        et_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0."; a leading zero not followed by "." is cut back to "0"
                if (s.toString().trim().equals(".")) {
                    // For example, typing "." gives "0.", and the cursor goes after it at index 2.
                    s = "0" + s;
                    et_number.setText(s);
                    et_number.setSelection(2);
                }
                // For example, "05" becomes "0" while "0.5" is kept; each setText here runs the
                // watcher again with the new text.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    et_number.setText(s.subSequence(0, 1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // For example, "1000000" parses to at least LESS_MAX and adds the length
                    // limit; nothing shown removes it again.
                    if (!s.toString().trim().equals("") && Double.parseDouble(s.toString()) >= LESS_MAX) {
                        // Replaces the whole filter array, so from here on a 9-character limit
                        // applies alongside the two-decimal filter.
                        et_number.setFilters(new InputFilter[]{new DecimalDigitsFilter(2), new InputFilter.LengthFilter(9)});

                    }
                    // Empty text leaves lastValue at its previous value, which is why onClick
                    // tests the field text for emptiness on its own.
                    if (!s.toString().trim().equals("")) {

                        lastValue = Double.parseDouble(s.toString().trim());

                    }

                } catch (Exception e) {
                    // Any text that Double cannot parse makes lastValue 0.
                    lastValue = 0;
                }
            }
        });


    }

    private void initData() {

        userId = Constant.ID;
        // Extras that are not present read as 0.0.
        default_stock = getIntent().getExtras().getDouble("default_stock");
        default_price = getIntent().getExtras().getDouble("default_price");
        if (getIntent().getExtras().containsKey("position")) {

            // Read only when present, so reused launches without a row keep the default 0.
            position = getIntent().getExtras().getInt("position");
        }
        // The int extra is turned into a string; a missing key gives "0".
        productId = getIntent().getExtras().getInt("productId") + "";
        // Stock entry; concatenating the double shows, for example, 12 as "12.0".
        if (flag == 1 || flag == 3 || flag == 6) {
            et_number.setText(default_stock + "");
            tv_title.setText("请输入库存");
            tv_unit.setVisibility(View.GONE);
        } else if (flag == CreateOrderGoodsAdapter.REQUEST_REDIT_PRICE || flag == AddOrderGoodsAdapter.REQUEST_REDIT_AMOUNT) {
            et_number.setText(default_stock + "");
            tv_title.setText("修改数量");
            tv_unit.setVisibility(View.GONE);

        } else if (flag == AddOrderGoodsAdapter.REQUEST_REDIT_UNITPRICE) {
            et_number.setText(default_stock + "");
            tv_title.setText("请输入价格");
            tv_unit.setVisibility(View.GONE);


        } else if (flag == NewOrderDetailActivity.REQUEST_REDIT_PAY_PRICE || flag == OrderConfirmActivity.REQUEST_REDIT_PAY_PRICE) {
            et_number.setText(default_stock + "");
            tv_title.setText("请输入优惠后总价");
            tv_unit.setVisibility(View.VISIBLE);
        } else {
            // Any other flag, including 2, 4 and 5, is a price entry prefilled from default_price.
            et_number.setText(default_price + "");
            tv_title.setText("请输入价格");
            tv_unit.setVisibility(View.VISIBLE);
        }

        // Focusing and selecting all text lets the first keystroke replace the prefilled value.
        setEditFocus(et_number);
        et_number.selectAll();
    }

    private void setEditFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Steps the field by one. Text containing "." is reformatted with "0.00", so "2.5" plus one
     * becomes "3.50". Whole-number text goes through Integer.valueOf, so "7" becomes "8". The
     * decrement branch runs only when the value is above 1.
     */
    private void addAndSubAction(boolean flag, EditText edittext) {
        if (!TextUtils.isEmpty(edittext.getText().toString())) {
            double num = Double.parseDouble(edittext.getText().toString());
            DecimalFormat df = new DecimalFormat("0.00");
            int intnum = 0;
            String tempscNum = "";
            if (flag) {
                if (edittext.getText().toString().contains(".")) {
                    num = num + 1;
                    tempscNum = df.format(num);
                } else {
                    intnum = Integer.valueOf(edittext.getText().toString())
                            + 1;
                }
            } else {
                if (num > 1) {
                    if (edittext.getText().toString().contains(".")) {
                        num = num - 1;
                        tempscNum = df.format(num);
                    } else {
                        intnum = Integer.valueOf(edittext.getText().toString())
                                - 1;
                    }
                }
            }
            if (edittext.getText().toString().contains(".")) {
                edittext.setText(tempscNum + "");
            } else {
                edittext.setText(intnum + "");
            }

        }

    }

    /**
     * Builds a listener that reacts to the price-update result and then sends the request; a
     * status code of 0 is treated as success.
     */
    public void getAlterPriceInfo(final int flags) {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(ResultBean result) {
                if (result.getStatusCode() == 0) {
                    // Flag 2 returns the new price to the caller as RESULT_OK, while flag 5 opens
                    // HomeActivity and tags it with RESULT_STOCK.
                    if (flags == 2) {
                        Intent intent = new Intent(context, EditProductDetailsActivity.class);
                        intent.putExtra("last_price", lastValue);
                        PopActivty.this.setResult(RESULT_OK, intent);
                        finish();
                        showToast("修改价格成功");
                    } else if (flags == 5) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("last_price", lastValue);
                        intent.putExtra("flag", RESULT_STOCK);
                        startActivity(intent);
                        finish();
                        showToast("修改价格成功");
                    } else if (flag == OrderConfirmActivity.REQUEST_REDIT_PAY_PRICE) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("last_price", lastValue);
                        PopActivty.this.setResult(OrderConfirmActivity.PAY_EDIT_OK, intent);
                        finish();
                    }
                } else {
                    // Any non-zero status shows the same generic network message.
                    showToast("网络异常");
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Shows the message that ResponseListener provides once its own error handling has
                // run.
                showToast(getErrorMsg());
            }
        };
        sendAlterPriceRequest(listener);
    }


    /**
     * Sends userId, productId and lastValue; the anonymous subclass supplies the TypeToken so the
     * response is parsed into a ResultBean and handed to the given listener.
     */
    private void sendAlterPriceRequest(ResponseListener Listener) {
        AlterPriceRequestBean requestBean = new AlterPriceRequestBean();
        requestBean.setUserId(userId);
        requestBean.setProductId(productId);
        requestBean.setPrice(lastValue);
        MapRequest alterPrice_request = new MapRequest(
                requestBean,
                Listener, true) {

            @Override
            protected TypeToken<ResultBean> getTypeToken() {
                return new TypeToken<ResultBean>() {
                };
            }
        };
        // Queued on the shared Volley queue; the activity stays open until the listener finishes
        // it.
        VolleySingleton.getInstance().addToRequestQueue(alterPrice_request);
    }

    /**
     * Same pattern as getAlterPriceInfo for stock; on success only flag 6 acts, and on failure the
     * server's own message is shown.
     */
    public void getAlterStockInfo() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(ResultBean result) {
                if (result.getStatusCode() == 0) {
                    if (flag == 6) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        // The stock value travels under "last_stock" and is tagged with
                        // RESULT_PRICE.
                        intent.putExtra("last_stock", lastValue);
                        intent.putExtra("flag", RESULT_PRICE);
                        startActivity(intent);
                        finish();
                        showToast("修改库存成功");
                    }

                } else {
                    showToast(result.getMsg() + "");
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };
        sendAlterStockRequest(listener);
    }

    /**
     * Builds a stock-update request from userId, productId and lastValue, parsed into ResultBean
     * like the price request.
     */
    private void sendAlterStockRequest(ResponseListener Listener) {
        AlterStockRequstBean requestBean = new AlterStockRequstBean();
        requestBean.setUserId(userId);
        requestBean.setProductId(productId + "");
        requestBean.setStockCount(lastValue);
        MapRequest alterStock_request = new MapRequest(
                requestBean,
                Listener, true) {

            @Override
            protected TypeToken<ResultBean> getTypeToken() {
                return new TypeToken<ResultBean>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(alterStock_request);
    }


    /**
     * Shared by both buttons and dispatched on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_cancle:
                    // No result is set, so a caller waiting for a result gets
                    // Activity.RESULT_CANCELED by default.
                    finish();
                    ((InputMethodManager) PopActivty.this
                            .getSystemService(PopActivty.this.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case R.id.bt_sure:
                    ((InputMethodManager) PopActivty.this
                            .getSystemService(PopActivty.this.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The emptiness check uses the text because lastValue keeps its old value when
                    // the field is cleared.
                    if ("".equals(et_number.getText().toString().trim())) {
                        showToast("请输入数字");
                    } else {
                        // Negative values are dropped with no message and the dialog stays open.
                        if (lastValue < 0) {
                            return;
                        } else if (lastValue >= LESS_MAX) {
                            showToast("输入数字不能大于999999.99");
                        } else {
                            // Flags 1 and 3 return "last_stock", and flags 2 and 4 return
                            // "last_price", both with RESULT_OK.
                            if (flag == 1) {
                                addStock();
                                ((InputMethodManager) PopActivty.this
                                        .getSystemService(PopActivty.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                            } else if (flag == 2) {
                                addPrice();
                                ((InputMethodManager) PopActivty.this
                                        .getSystemService(PopActivty.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                            } else if (flag == 3) {
                                addStock();
                                ((InputMethodManager) PopActivty.this
                                        .getSystemService(PopActivty.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                            } else if (flag == 4) {
                                addPrice();
                                ((InputMethodManager) PopActivty.this
                                        .getSystemService(PopActivty.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                            } else if (flag == CreateOrderGoodsAdapter.REQUEST_REDIT_PRICE) {
                                // This path passes the value by starting HomeActivity with "flag"
                                // set to "1" instead of returning a result.
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("last_price", lastValue);
                                intent.putExtra("position", position);
                                intent.putExtra("flag", String.valueOf(1));
                                startActivity(intent);
                                finish();
                            } else if (flag == AddOrderGoodsAdapter.REQUEST_REDIT_UNITPRICE) {
                                // The unit-price and amount flags report through the event bus
                                // instead of an activity result, keyed by position.
                                Bus.getDefault().post(new ProductUnitPriceChangeEvent(position, lastValue));
                                finish();
                            } else if (flag == AddOrderGoodsAdapter.REQUEST_REDIT_AMOUNT) {
                                Bus.getDefault().post(new ProductNumChangeEvent(position, lastValue));
                                finish();
                            } else if (flag == 5) {
                                // Flags 5 and 6 close only after the server replies with success;
                                // on failure a toast is shown and the dialog stays open.
                                getAlterPriceInfo(flag);
                            } else if (flag == OrderConfirmActivity.REQUEST_REDIT_PAY_PRICE) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("last_price", lastValue);
                                // OrderConfirmActivity and NewOrderDetailActivity each have their
                                // own PAY_EDIT_OK value, so the caller can tell them apart.
                                PopActivty.this.setResult(OrderConfirmActivity.PAY_EDIT_OK, intent);
                                // Finishing right after setResult delivers the value to the
                                // activity that started this one.
                                finish();
                            } else if (flag == NewOrderDetailActivity.REQUEST_REDIT_PAY_PRICE) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("last_price", lastValue);
                                PopActivty.this.setResult(NewOrderDetailActivity.PAY_EDIT_OK, intent);
                                finish();
                            } else if (flag == 6) {
                                getAlterStockInfo();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns the typed stock under "last_stock" and closes.
     */
    private void addStock() {
        Intent intent = new Intent();
        intent.putExtra("last_stock", lastValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the typed price under "last_price" and closes.
     */
    private void addPrice() {
        Intent intent = new Intent();
        intent.putExtra("last_price", lastValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Passed to ToastUtil.show with each new toast and replaced by what it returns, so both
     * showToast overloads share one slot.
     */
    private Toast mToast;

    protected void showToast(@StringRes int resId) {
        Toast toast = ToastUtil.createCustomLayout(context, resId);
        mToast = ToastUtil.show(mToast, toast);
    }

    protected void showToast(String message) {
        Toast toast = ToastUtil.createCustomLayout(context, message);
        mToast = ToastUtil.show(mToast, toast);
    }
}
