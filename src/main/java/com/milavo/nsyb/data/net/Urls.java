/*
 * Builds the server and web-page addresses the app calls, as public static final strings joined
 * once when the class loads. An environment type is handed to UrlManager, which supplies three
 * bases: an API base, an image base and an HTML5 page base. Each endpoint constant appends a fixed
 * path to either the API base or the HTML5 base. Several web-page entries end in an open query
 * parameter, and the caller appends its value. The bases must stay declared above every field that
 * uses them, because static initializers run in textual order and Java rejects forward references
 * by simple name inside them.
 */
package com.milavo.nsyb.data.net;

import com.milavo.nsyb.data.net.http.UrlManager;
import com.milavo.nsyb.data.net.http.UrlType;

/**
 * Holds only static fields and declares no methods, so nothing has to be created or called first.
 * The first read of any field loads the class and fixes every value for the rest of the process.
 * The strings are built from a method call rather than from literals alone, so they are not
 * compile-time constants. Other classes therefore read them at run time instead of inlining them.
 * Switching environment means editing urlType and rebuilding, since no field here can be
 * reassigned.
 */
public class Urls {
    // 服务器环境类型，交给 UrlManager 选择对应地址
    private static final int urlType = UrlType.TYPE_PRODUCT;

    /**
     * API base for the environment selected by urlType; most constants below append a path to it.
     * For example, VERSION_CHECK is API_URL followed by "version/check". The value is read from
     * UrlManager once, at class load. Java strings are immutable, so anything UrlManager does
     * afterwards does not change this field or any address built from it.
     */
    public static final String API_URL = UrlManager.getInstance(urlType).getApiUrl();

    /**
     * Image base, taken from the same manager call with the same environment type as API_URL. No
     * field in this class appends a path to it, so callers receive it exactly as UrlManager
     * returned it.
     */
    public static final String IMAGE_URL = UrlManager.getInstance(urlType).getImageUrl();

    /**
     * HTML5 page base, the prefix for the web-page and agreement entries near the end of this
     * class, such as TRANSFER_ORDER_URL, BILL and LICENSE_SOFTWARE_AGREEMENT. Like the other two
     * bases, it has to stay above every field that concatenates it.
     */
    public static final String HTML5_URL = UrlManager.getInstance(urlType).getHtml5Url();

    // 版本更新
    public static final String VERSION_CHECK = API_URL + "version/check";
    // 登录
    public static final String LOGIN = API_URL + "v31/member/login";
    // 退出登录
    public static final String LOGOUT = API_URL + "v2/member/logout";
    // 获取验证码
    public static final String GET_VERIFYCODE = API_URL + "v31/member/getVerifyCode";
    // 注册
    public static final String REGISTER = API_URL + "v31/member/register";
    // 设置密码
    public static final String SET_PWD = API_URL + "v2/member/setPwd";
    // 忘记密码
    public static final String FORGET_PWD = API_URL + "v31/member/forgetPwd";
    // 获取用户信息
    public static final String GET_INFO = API_URL + "v31/member/getInfo";
    // 获取企业用户联系人信息
    public static final String GET_USER_INFO = API_URL + "v2/member/getContacts";
    // 企业用户修改logo 和联系人信息
    public static final String UPDATE_USER_MSG = API_URL + "v2/member/update";
    // 企业用户修改企业名，联系人
    public static final String UPDATE_USER_INFO = API_URL + "v2/member/updateAppMember";

    /** 获取用户联系信息 */
    public static final String GET_CONTACTS = API_URL + "v2/member/getContacts";

    /** 添加拨打记录 */
    public static final String ADD_CALL_RECORD = API_URL + "callstatiStics/addCallstatiStics";

    /** 获取订单列表 */
    public static final String GET_ORDER_LIST = API_URL + "v2/order/list";
    /** 创建订单 */
    public static final String CREATE_ORDER = API_URL + "v2/order/sellerAdd";
    /** 取消订单 */
    public static final String CANCEL_ORDER = API_URL + "v28/order/cancel";
    /** 完成订单 */
    public static final String FINISH_THE_ORDER = API_URL + "v2/order/confirmReceive";
    /** 修改图片 */
    public static final String UPDATE_ORDER_IMG = API_URL + "v2/order/confirmPay";
    /** 修改照片 */
    public static final String UPDATE_ORDER_IMG_AGAIN = API_URL + "v2/order/uploadVoucherAgain";
    // 获取订单
    public static final String SEARCH_ORDER = API_URL + "v31/order/search";
    // 获取采购单
    public static final String SEARCH_PURCHASED_ORDER = API_URL + "purchOrder/search";

    /** 添加订单买家信息 */
    public static final String ADD_ORDER_BUYER_INFO = API_URL + "v31/order/addBuyer";
    /** 添加订单商品信息 */
    public static final String ADD_ORDER_GOOD_INFO = API_URL + "v31/order/addProduct";

    /** 获取热卖产品 */
    public static final String GET_HOT_GOODS = API_URL + "v2/hotproduct/getHotProductByUserId"; // 根据用户id获取热卖产品列表
    /** 获取热卖列表 */
    public static final String GET_SUPPLIER_HOT_GOODS = API_URL + "v2/hotproduct/getHotProductByMobile"; // 根据手机号获取热卖产品列表
    /** 取消采购 */
    public static final String CANCEL_PURCHASE = API_URL + "v2/hotproduct/cancelPurchase";
    /** 确认采购 */
    public static final String CONFIRM_PURCHASE = API_URL + "v2/hotproduct/grapGoods";
    /** 获取库存清单 */
    public static final String GET_IN_STORE_LIST = API_URL + "v2/hotproduct/getInStoreDetail";

    /** 获取商品分类列表 */
    public static final String GET_CATEGORY_AND_PRODUCTS = API_URL + "v2Encrypt/product/productList";
    // 分类关注
    // 获取所有的关注列表
    public static final String FOCUS_CATEGORY_GET_TOTAL_API = API_URL + "focusCategory/getTotalCateList0929";
    // 添加关注
    public static final String CATEGORY_ADD_FOCUS_URL = API_URL + "focusCategory/addFocus";
    // 取消关注
    public static final String CATEGORY_CANCEL_FOCUS_URL = API_URL + "v2/focusCategory/cancelFocus";

    /** 根据用户id获取商铺信息 */
    public static final String GET_SHOP_INFO_BY_USERID = API_URL + "v2/business/getShopByUserId";
    /** 根据用户id获取商铺信息 */
    public static final String GET_SHOP_INFO_BY_USERID_NEW = API_URL + "v160526/business/getShopByUserId";

    // 添加商品信息
    public static final String ADD_PRODUCT_DETAILS = API_URL + "v2Encrypt/product/addProduct";

    /** 修改价格 */
    public static final String ALTER_SHOP_PRICE = API_URL + "v2Encrypt/product/modifyProductPrice";

    /** 商品单元列表 */
    public static final String SHOP_UNIT_LIST = API_URL + "v2Encrypt/product/loadProductUnits";

    /** 修改库存 */
    public static final String MODIFY_SHOP_STOCK = API_URL + "v2Encrypt/product/modifyProductStockCount"; // 修改库存

    // 修改商铺详情
    public static final String ALTER_SHOP_DETAIL = API_URL + "v2/business/updateShopInfo";

    // 添加商铺详情
    public static final String ADD_SHOP_DETAIL = API_URL + "v2/business/addShopInfo";

    // 添加商铺详情
    public static final String ADD_SHOP_DETAIL_NEW = API_URL + "v160526/business/addShopInfo";

    // 修改商铺详情
    public static final String ALTER_SHOP_DETAIL_NEW = API_URL + "v160526/business/updateShopInfo";

    // 编辑商品信息
    public static final String EDIT_GOOD_DETAIL = API_URL + "v2Encrypt/product/saveEditInfo";

    // 删除商品
    public static final String DELETE_PRODUCT = API_URL + "v2Encrypt/product/removeProduct";

    // 商品上架下架
    public static final String PRODUCT_UP_OR_DOWN = API_URL + "v2Encrypt/product/productUpAndDown";

    // 根据批发账户获取市场列表
    public static final String GET_MARKET_INFO = API_URL + "market/getOurOwnMarket";

    // 获取所有省份列表
    public static final String AREA_GET_ALL_PROVINCE = API_URL + "area/getAllProvince";
    // 根据省份ID获取所有市列表
    public static final String AREA_GET_CHILD = API_URL + "area/getChild";
    // 获取所有省份列表
    public static final String AREA_GET_ALL_PROVINCE_NEW = API_URL + "v29/area/getAllProvince";
    // 上传图片
    public static final String UPDATE_IMAGE = API_URL + "v2/fileUpload/uploadImage";
    // 字节流转图片
    public static final String STRING_LOAD_IMAGE = API_URL + "v2/fileUpload/uploadImageByStr";

    // 1.修改用户上传头像
    public static final String UPDATE_IMAGE_STRING = API_URL + "v2/fileUpload/uploadImageByStr";

    // 2.长期密码修改
    public static final String MEMBER_SET_PWD = API_URL + "v2/member/setPwd";
    // 3.修改用户的昵称
    public static final String UPDATE_NAME = API_URL + "v2/member/update";
    // 4.交易密码的设定
    public static final String MEMBER_GET_VERIFY_CODE = API_URL + "v2/wallet/addAccInfo";

    /**
     * 5.交易密码修改
     */
    public static final String UPDATE_PAY_PWD_NAME = API_URL + "v2/wallet/updateTransPwd";
    /**
     * 6.首次交易密码设置
     */
    public static final String SET_PAY_PWD_NAME = API_URL + "v2/wallet/addAccInfo";
    /**
     * 7.提现界面
     */
    public static final String WITHDAWAL_MONEY_NAME = API_URL + "v2/wallet/getWalletIndex";
    /**
     * 8.交易资金流水记录
     */
    public static final String TRANSATION_RECORES_NAME = API_URL + "v2/paySerialNumber/getByMemberIdAndDay";
    /**
     * 9.绑定银行卡
     */
    public static final String ADD_BANK_CARD_NAME = API_URL + "v2/accBankCard/addBankCard";
    /**
     * 10.删除银行卡
     */
    public static final String DELETE_BANK_INFO_NAME = API_URL + "v2/accBankCard/updateBankCard";
    /**
     * 11.查询银行卡
     */
    public static final String QUERY_BANK_INFO_NAME = API_URL + "v2/accBankCard/getBankCards";
    /**
     * 12.提现
     */
    public static final String WITHDRAWAL_CARD_NAME = API_URL + "v2/cashRequest/withdraw";
    /**
     * 13.资金申请记录查询
     */
    public static final String CASHRQUEST_ID_NAME = API_URL + "v2/cashRequest/getByMemberId";
    /**
     * 14.订单详情
     */
    public static final String ORDER_DETAILS_NAME = API_URL + "v2/order/detail";
    /**
     * 15.查询补贴状态
     */
    public static final String SUBSIDIES_STATE_NAME = API_URL + "v2/order/subList";

    /**
     * 添加拨打电话记录
     */
    public static final String CALL_STATISTICS_API = API_URL + "v2/callstatiStics/addCallstatiStics";
    /**
     * 获取公司详情
     */
    public static final String BUSINESS_GET_SHOP_DETAIL_API = API_URL + "v2/business/getShopDetail";
    /**
     * 获取公司商品列表
     */
    public static final String PRODUCT_GET_SHOP_PRODUCT_LIST = API_URL + "v2/product/getShopProductList";
    /**
     * 申请投诉
     */
    public static final String COMPLAINT_ADD_COMPLAINT = API_URL + "v2/complaint/addComplaint";
    /**
     * 获取银行名字
     */
    public static final String BANKCARD_BANKNAME = API_URL + "v2/accBankCard/getBankName";

    // 获取身份认证数据
    public static final String GET_CERTIFI_BY_USERID = API_URL + "v2/certifi/getCertifiByUserId";
    // 根据认证ID获取认证数据
    public static final String GET_CERTIFI_BY_ID = API_URL + "v2/certifi/getCertifiById";
    // 添加身份认证数据
    public static final String ADD_CERTIFI = API_URL + "v2/certifi/addCertifi";
    // 根据用户ID修改认证数据
    public static final String RE_ADD_CERTIFI = API_URL + "v2/certifi/updateCertifi";

    // 获取所有的认证状态
    public static final String GET_CERTIFI_STATUS = API_URL + "v160929/baseCertif/getStatusCombination";
    // 获取公司认证信息
    public static final String GET_COMPANY_CERTIFI_INFO = API_URL + "v160929/companyCertif/queryCompanyCertifInfo";
    // 添加公司资质认证信息
    public static final String ADD_COMPANY_CERTIFI_INFO = API_URL + "v160929/companyCertif/saveCompanyCertifInfo";
    // 修改公司认证信息
    public static final String UPDATE_COMPANY_CERTIFI_INFO = API_URL + "v160929/companyCertif/updateCompanyCertifInfo";
    // 获取公司店面照片认证信息
    public static final String GET_SHOP_CERTIFI_INFO = API_URL + "v160929/shopCertif/queryShopCertifInfo";
    // 添加公司店面照片认证信息
    public static final String ADD_SHOP_CERTIFI_INFO = API_URL + "v160929/shopCertif/saveShopCertifInfo";
    // 修改公司店面照片认证信息
    public static final String UPDATE_SHOP_CERTIFI_INFO = API_URL + "v160929/shopCertif/editShopCertifInfo";

    // 聊天消息接口
    // 获取聊天服务消息
    public static final String GET_SERVICE_MSG = API_URL + "v28/desk/getByUserId";
    // 获取联系人列表
    public static final String GET_CONTACT_LIST = API_URL + "v28/desk/getCust";
    // 获取联系人详情
    public static final String GET_CONTACT_DETAIL = API_URL + "v28/desk/getCustDetail";

    /**
     * 根据商铺ID 获取商铺信息
     */
    public static final String GET_SHOP_BY_BUSINESS_ID = API_URL + "v2/business/getShopByBusinessId";

    /**
     * 获取商铺商品列表
     */
    public static final String GET_SHOP_PRODUCT_LIST_NEW = API_URL + "business/getShopProductListNew";
    /**
     * 获取所有商圈
     */
    public static final String GET_MARKETS = API_URL + "v3/market/getOurOwnMarket";

    /**
     * 根据商家名搜索商家
     */
    public static final String SEARCH_BY_BUSINESS_NAME = API_URL + "v28/business/searchByBusinessNameEncode";

    // 根据商品名获取商品列表
    public static final String GET_SEARCH_GOOD_GOODS_LIST = API_URL + "v28/product/searchByProductNameEncode";

    /**
     * 获取商家分类列表
     */
    public static final String GET_BUSINESS_TYPE = API_URL + "cdgys/v1/business/getCdgysCateList";

    /**
     * 根据商铺ID 获取商铺信息
     */
    public static final String CDGYS_GET_SHOP_BY_BUSINESS_ID = API_URL + "cdgys/v1/business/getShopByBusinessId";
    /**
     * 根据商铺ID 获取商铺信息
     */
    public static final String GET_SHOP_INFO_BY_BUSINESS_ID = API_URL + "v160526/business/getShopByBusinessId";

    /**
     * 获取批发户联系人信息
     */
    public static final String GET_CLIENT_LIST = API_URL + "pos/member/queryMemberInfo";

    /**
     * 零售户注册
     */
    public static final String REGISTER_CLIENT = API_URL + "pos/member/register";

    /**
     * 添加订单
     */
    public static final String CREATE_ORDER_WITH_CLIENT = API_URL + "/v21/order/add";

    /**
     * 获取订单详情
     */
    public static final String GET_ORDER_DETAIL = API_URL + "v28/order/detail";

    /**
     * 批发户获取销售的订单列表
     */
    public static final String GET_SELLER_ORDER_LIST = API_URL + "v30/order/sellList";

    // 更新订单实际金额
    public static final String UPDATE_ORDER_PAYMONEY = API_URL + "/pos/order/update";

    // 获取所有省份
    public static final String GET_ALL_PROVINCE = API_URL + "area/getAllProvince";
    // 根据数据字典ID获取子元素
    public static final String GET_CHILD_CITY = API_URL + "area/getChild";

    // 新建采购单
    public static final String PURCHASE_ORDER = API_URL + "purchOrder/add";

    // 采购单详情
    public static final String PURCHASE_ORDER_DETAIL = API_URL + "purchOrder/detail";

    // 获取采购单列表
    public static final String PURCHASE_ORDER_LIST = API_URL + "purchOrder/list";

    // 更新采购单
    public static final String PURCHASE_ORDER_UPDATE = API_URL + "purchOrder/update";

    // 根据产品不同标签获取产品列表
    public static final String GET_PRODUCTSIGN_GOODS_LIST = API_URL + "v28/product/getProductSignResult";

    // 根据商品产地获取商品列表的接口
    public static final String GET_PLACE_GOODS_LIST = API_URL + "v28/product/getProductAreaResult";
    // 商品分类列表
    public static final String GET_SHOP_GOODS_LIST = API_URL + "v2Encrypt/product/getShopProductListNew";
    // 根据分类id获取商品列表（首页分类产品列表）
    public static final String GET_GOODS_LIST_BY_TYPE_ID = API_URL + "v28/product/getProductCateList";

    // 获取分类产品
    // 根据cate获取商品列表，标签爆品
    public static final String GET_GOODS_LIST_BY_TYPE = API_URL + "v28/product/getProductCateResult";

    /** 农业农村精准扶贫 */
    public static final String GET_PRECISE_GOOD = API_URL + "v161121/agricultural/proudct";

    // 模糊搜索精准扶贫的产品接口
    public static final String SEARCH_PRECISE_GOOD = API_URL + "v32/search/accurateProduct";
    // 模糊搜索精准扶贫的商家接口
    public static final String SEARCH_PRECISE_SHOP = API_URL + "v32/search/accurateShop";

    // 发布装车信息
    public static final String DELIVER_GOOD = API_URL + "v30/deliver/add";

    // 发布装车信息
    public static final String DELIVER_GOODS = API_URL + "v29/deliver/add";

    // 同城发布装车信息
    public static final String SAME_CITY_DELIVER_GOODS = API_URL + "nst2/sameCityGoods/insert";

    // 修改装车信息
    public static final String UPDATE_DELIVER_GOODS = API_URL + "v29/deliver/update";
    /** 获取今日新增的待发货 */
    public static final String GET_ORDER_DELIVER_LIST = API_URL + "v29/order/deliverList";

    // 获取订单装车信息
    public static final String GET_DELIVERY_GOODS_INFO = API_URL + "v29/deliver/getInfo";

    /** 转单 */
    public static final String TRANSFER_ORDER_URL = HTML5_URL + "v2/transfer/getListPage";

    /** 批量转单 */
    public static final String ORDER_SINGLE_TRANSFER_LIST_URL = HTML5_URL + "transfer/showList";

    // 获取货源新闻图片
    public static final String ORIGIN_GOOD_GOODS = HTML5_URL + "ad/getNpsAdIndex0721";

    /**
     * Bill page address ending at account=, with m=1 and channelType=2 fixed. The caller appends
     * the account value, so BILL + "A1" gives HTML5_URL +
     * "/billDetail/showBill?m=1&channelType=2&account=A1". Used alone, the request carries an
     * empty account parameter. The value is joined as raw text, so one containing & or = must be
     * encoded first or it will split into extra parameters.
     */
    public static final String BILL = HTML5_URL + "/billDetail/showBill?m=1&channelType=2&account=";

    /**
     * Report page address whose last parameter is memberId, left without a value. Appending an id
     * such as 42 yields HTML5_URL + "/data/showIndex?m=1&memberId=42".
     */
    public static final String REPORT = HTML5_URL + "/data/showIndex?m=1&memberId=";

    /**
     * Fixed help page with no open parameter, unlike the entries around it; it is complete as
     * written.
     */
    public static final String HELP_CENTER = HTML5_URL + "/helps/nps/FAQ.html";

    /**
     * Financial page address, completed the same way as REPORT: the caller appends a member id
     * after memberId=, the last parameter.
     */
    public static final String FINACIAL = HTML5_URL + "/credit/financial?m=1&memberId=";

    /**
     * Message list page address with m=1 and client=1 fixed. The caller appends the user id after
     * userID=, which must remain the final parameter for plain concatenation to work.
     */
    public static final String MSG_CENTER = HTML5_URL + "/sysMessage/queryMessageList?m=1&client=1&userID=";

    /**
     * Complete static page address; callers use it as is and append nothing.
     */
    public static final String CAI_GOU_HUI_URL = HTML5_URL + "/zt/jxpg/index.html";

    /**
     * Same page path as CAI_GOU_HUI_URL, but joined to HTML5_URL without the leading slash. It is
     * also complete as written.
     */
    public static final String CAI_GOU_HUI_DETAIL_URL = HTML5_URL + "zt/jxpg/index.html";

    /**
     * Promotion detail address ending at actId=. The caller appends the activity id, so an id of 7
     * gives HTML5_URL + "/purchase/promotionDetail?actId=7".
     */
    public static final String ACTIVITY_DETAIL = HTML5_URL + "/purchase/promotionDetail?actId=";

    /**
     * Ends with a bare question mark, so the caller appends the whole query string, including the
     * & between any pairs. With nothing appended, the request is sent with an empty query.
     */
    public static final String PRODUCT_DETAIL = HTML5_URL + "product/getProductByProdId?";

    // 软件许可及服务协议
    public static final String LICENSE_SOFTWARE_AGREEMENT = HTML5_URL + "agreement/software_license_agreement.html";

    // 用户服务协议
    public static final String LICENSE_USER_SERVICE_AGREEMENT = HTML5_URL + "agreement/user_service_agreement.html";

    // APP启动
    public static final String START_UP = API_URL + "appactivitystat/startup";

    // 页面展示数量和次数统计（如：商家，商品）
    public static final String PAGE_COUNT = API_URL + "v1/statis/browseShopDetail";

}
