/*
 * Lets the user choose a purchase quantity for a Product, either with minus and plus buttons or by
 * typing. Each accepted value is written straight into the product, and its pay amount is shown.
 * The upper bound is the smaller of the stock count and DEFAULT_MAX, and the lower bound is
 * DEFAULT_MIN. The buttons step by UNIT and refuse to move past the bounds, and typed text over
 * the upper bound is clamped to max. Confirm accepts only values inside the inclusive range and
 * then passes the product to AddOrderListener. changeQuantity and the TextWatcher callbacks share
 * the product's quantity, so text set by the code passes through afterTextChanged without further
 * effect.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.Product;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.MathUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

/**
 * 数量输入弹框
 * 
 */
public class QuantityDialog extends SuperDialog implements View.OnClickListener,
        TextWatcher {

    private Context                  mContext;
    private ImageButton              mIbReduce;
    private EditText                 mEtQuantity;
    private ImageButton              mIbAdd;
    private Button                   mBtPositive;
    private Button                   mBtNegative;
    private TextView                 mTvPay, mTvRange;
    private Product                  mProduct;
    private AddOrderListener         mListener;
    /**
     * Upper limit for confirming and for clamping; the constructor replaces the default with the
     * value capped by stock.
     */
    public double max = DEFAULT_MAX;
    public double min = DEFAULT_MIN;

    public static final int UNIT = 1;
    public static final int DEFAULT = 1;
    public static final double DEFAULT_MAX = 999999.99;
    public static final double DEFAULT_MIN = 0.01;

    private static final String TAG = QuantityDialog.class.getSimpleName();

    public QuantityDialog(Context context, Product product,
                          AddOrderListener listener) {
        super(context);
        this.mContext = context;
        this.mProduct = product;
        this.mListener = listener;
        // With a stock of 20, max is 20; with a stock of 2,000,000, it is 999999.99.
        this.max = Math.min(mProduct.getStockCount(), QuantityDialog.DEFAULT_MAX);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quantity);
        initView();
    }

    private void initView() {
        mIbReduce = (ImageButton) findViewById(R.id.ib_reduce);
        mEtQuantity = (EditText) findViewById(R.id.et_purchased);
        mIbAdd = (ImageButton) findViewById(R.id.ib_add);
        mBtPositive = (Button) findViewById(R.id.bt_positive);
        mBtNegative = (Button) findViewById(R.id.bt_negative);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvRange = (TextView) findViewById(R.id.tv_input_range);
        mIbReduce.setOnClickListener(this);
        mEtQuantity.addTextChangedListener(this);
        mEtQuantity.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        mIbAdd.setOnClickListener(this);
        mBtPositive.setOnClickListener(this);
        mBtNegative.setOnClickListener(this);
        // Starts from the product's current quantity, which also fills the edit text and the pay
        // line.
        changeQuantity(mProduct.getQuantity());
        mTvRange.setText("可输入范围：" + this.min + "-" + this.max);
        showSoftKeyBord();
    }

    private void showSoftKeyBord() {
        try {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_reduce: {
                // From 1.0 the step gives 0, which is below 0.01, so the quantity is left as it is
                // and a toast explains why.
                double temp = MathUtil.sub(mProduct.getQuantity(), QuantityDialog.UNIT);
                if (!QuantityDialog.isTooSmall(temp)) {
                    changeQuantity(temp);
                } else {
                    ToastUtil.showLongToast(mContext, "输入要大于零");
                }
                break;
            }
            case R.id.ib_add: {
                double temp = MathUtil.add(mProduct.getQuantity(), QuantityDialog.UNIT);
                // Checked against the same min(stock, DEFAULT_MAX) bound as max: with a stock of 5
                // and a quantity of 4.5, the step gives 5.5, which is rejected.
                if (!QuantityDialog.isTooLarge(mProduct.getStockCount(), temp)) {
                    changeQuantity(temp);
                } else {
                    ToastUtil.showLongToast(mContext, "输入不能超过" + max);
                }
                break;
            }
            case R.id.bt_positive: {
                // Reads the product's quantity, which afterTextChanged keeps in step with the
                // typed text. After unparsable input it is 0, which fails this check.
                if (inAvailableRange(mProduct.getQuantity())) {
                    addToOrder();
                    dismiss();
                } else {
                    ToastUtil.showLongToast(mContext, "可输入范围：" + this.min + "-" + this.max);
                }
                break;
            }
            case R.id.bt_negative: {
                dismiss();
                break;
            }
        }
    }

    private void addToOrder() {
        mListener.addProductToOrder(mProduct);
    }

    private boolean inAvailableRange(double quantity) {
        // Inclusive at both ends: 0.01 and max pass, and 0 fails.
        return quantity > this.max || quantity < this.min? false : true;
    }

    /**
     * Static, so the check needs only the stock count and the candidate value, not a dialog
     * instance.
     */
    public static boolean isTooLarge(double stockCount, double quantity) {
        double max = Math.min(stockCount, QuantityDialog.DEFAULT_MAX);
        return quantity > max ? true : false;
    }

    public static boolean isTooSmall(double quantity) {
        return quantity < QuantityDialog.DEFAULT_MIN ? true : false;
    }

    /**
     * 修改购物车的值
     */
    private void changeQuantity(double quantity) {
        // The quantity goes into the product first. When setText fires afterTextChanged, the
        // parsed value then equals it and the watcher does nothing more.
        mProduct.setQuantity(quantity);
        mTvPay.setText(mContext.getString(R.string.format_total, mProduct.getPayAmount()));
        mEtQuantity.setText(String.valueOf(quantity));
        // Puts the cursor after the last character, for example at position 3 for "2.0".
        mEtQuantity.setSelection(String.valueOf(quantity).length());
    }

    public interface AddOrderListener {
        void addProductToOrder(Product product);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        LogUtil.d("beforeTextChanged:" + s + " start=" + start + " after="
                + after + " count=" + count);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("onTextChanged:" + s + " start=" + start + " before="
                + before + " count=" + count);
        // A lone "." becomes "0." with the cursor after the dot. The setText call re-enters this
        // watcher with the new text.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            mEtQuantity.setText(s);
            mEtQuantity.setSelection(2);
        }
        // Text such as "05" is cut back to the leading "0" with a toast. Text such as "0.5"
        // passes, because its second character is the dot.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtQuantity.setText(s.subSequence(0, 1));
                mEtQuantity.setSelection(1);
                ToastUtil.showLongToast(mContext, "以0开头，后面请输小数点");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.d("afterTextChanged:" + s.toString().trim());
        try {
            String str = s.toString().trim();
            // Empty or malformed text throws here, and the catch below sets the quantity to 0.
            double quantity = Double.parseDouble(str);
            // Equal values come from changeQuantity's own setText and need no further handling.
            if (mProduct.getQuantity() != quantity) {
                if (QuantityDialog.isTooLarge(mProduct.getStockCount(), quantity)) {
                    ToastUtil.showLongToast(mContext, "输入不能超过" + max);
                    // Clamping calls changeQuantity. Its setText re-enters this method with max,
                    // which then equals the product quantity, so the recursion stops.
                    changeQuantity(max);
                } else {
                    mProduct.setQuantity(quantity);
                    mTvPay.setText("合计：" + mProduct.getPayAmount());
                }
            }
        } catch (Exception e) {
            // A quantity of 0 fails the confirm range check, so a cleared field blocks confirming
            // until a valid number is typed.
            mProduct.setQuantity(0);
            mTvPay.setText("合计：" + mProduct.getPayAmount());
            LogUtil.e(TAG, e.getMessage() + "  content:" + s.toString());

        }
    }
}
