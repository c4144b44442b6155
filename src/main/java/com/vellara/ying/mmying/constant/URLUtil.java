/*
 * Defines string constants only, with no behaviour: request codes and page addresses. Most values
 * are nine-character codes made of "Bus" or "Ent" followed by six digits, and a few are full http
 * addresses. Most constants sit under Chinese section comments for groups, community circles,
 * coupons, the mall, the store cart, orders, payment, favorites, addresses, the account and
 * complaints. Many names hold the same code as another name elsewhere in the class, so equality
 * checks cannot tell those names apart.
 */
package com.vellara.ying.mmying.constant;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it
 * when that class is compiled; after a value changes here, the classes that use it must be
 * recompiled or they keep the old string.
 */
public class URLUtil {

	/**初始化**/
	public static final String SERVER = "http://203.0.113.10:8080/zpol/";
	/**
	 * INIT holds the same code as URL_Bus100101, so the two compare equal, yet editing one leaves
	 * the other unchanged.
	 */
	public static final String INIT = "Bus100101";
	/**
	 * WEBVIEW_DEFAULT is the only full address here whose text does not start with the text of
	 * SERVER.
	 */
	public static final String WEBVIEW_DEFAULT = "http://www.mall.example/index.html";
	/**
	 * The codes from Bus700102 to Bus700501 used by CHECK_UPDATE, FEAD_BACK, IS_APP_SPREAD,
	 * APP_SPREAD and UPLOAD_CRASH_FILE each appear only once in this class.
	 */
	public static final String CHECK_UPDATE = "Bus700401";
	/**用户反馈**/
	public static final String FEAD_BACK = "Bus700301";
	/**是否推荐APP**/
	public static final String IS_APP_SPREAD = "Bus700102";
	public static final String APP_SPREAD = "Bus700202";
	/**上传错误日志**/
	public static final String UPLOAD_CRASH_FILE = "Bus700501";
	/**
	 * ACTIVE_RULE spells out the SERVER prefix in full instead of building on SERVER, so moving
	 * the server means editing this line and both URL_Ent page addresses as well as SERVER.
	 */
	public static final String ACTIVE_RULE = "http://203.0.113.10:8080/zpol/appHelp.html";
	/**以接口编号命名的地址**/
	public static final String  URL_Bus100101 = "Bus100101";
	/**
	 * Each URL_ constant carries its own value in its name, e.g. URL_Bus100201 is "Bus100201";
	 * changing a value without renaming leaves a name that no longer matches. URL_Bus100201 also
	 * equals SCAN_SHAPE_CODE.
	 */
	public static final String  URL_Bus100201 = "Bus100201";
	public static final String  URL_Bus100301 = "Bus100301";
	/**星吧广场查询**/
	public static final String  URL_Bus100401 = "Bus100401";
	/**星吧分类查询**/
	public static final String  URL_Bus100501 = "Bus100501";
	/**星吧首页***/
	public static final String  URL_Bus100601 = "Bus100601";
	/**星吧动态**/
	public static final String  URL_Bus100701 = "Bus100701";
	public static final String  URL_Bus100801 = "Bus100801";
	public static final String  URL_Bus200101 = "Bus200101";
	public static final String  URL_Bus200201 = "Bus200201";
	public static final String  URL_Bus200301 = "Bus200301";
	public static final String  URL_Bus200401 = "Bus200401";
	public static final String  URL_Bus200501 = "Bus200501";
	public static final String  URL_Bus200601 = "Bus200601";
	public static final String  URL_Bus200701 = "Bus200701";
	public static final String  URL_Bus200801 = "Bus200801";
	public static final String  URL_Bus200901 = "Bus200901";
	/**
	 * URL_Bus200301 equals Integral_MALL_DETAIL, and URL_Bus200401 to URL_Bus200901 equal
	 * GetAdvert, ALIVE_PRODUCT_BEST, GetBrand, GetBrandDetails, SPECIAL_SALE_GET and
	 * SPECIAL_SALE_LIST in turn.
	 */
	public static final String  URL_Bus300101 = "Bus300101";
	public static final String  URL_Bus300201 = "Bus300201";
	public static final String  URL_Bus300301 = "Bus300301";
	public static final String  URL_Bus300401 = "Bus300401";
	/**
	 * URL_Bus300401 to URL_Bus300701 hold the same codes as SHOP_LIST, SHOP_ACTIVITY,
	 * SHOR_NAVIGATION and SHOR_FOLLOWME.
	 */
	public static final String  URL_Bus300501 = "Bus300501";
	public static final String  URL_Bus300601 = "Bus300601";
	public static final String  URL_Bus300701 = "Bus300701";
	public static final String  URL_Bus300801 = "Bus300801";
	/**
	 * URL_Bus400101 has the same value as STORE_CART_ADD_CART.
	 */
	public static final String  URL_Bus400101 = "Bus400101";
	/**
	 * Only these two constants hold "Ent" codes; the two URL_Ent constants after them follow the
	 * same naming pattern but hold full page addresses.
	 */
	public static final String  URL_Ent201001 = "Ent201001";
	public static final String  URL_Ent201101 = "Ent201101";
	/**客户协议页面**/
	public static final String  URL_Ent355555 = "http://203.0.113.10:8080/zpol/clientProtocol.html";
	/**客户帮助页面**/
	public static final String  URL_Ent366666 = "http://203.0.113.10:8080/zpol/clientHelp.html";

	/**
	 * USER_UPDATA_INFO and GROUP_USER_SETTING both hold Bus101401; their trailing comments
	 * describe different actions, but the value is one code.
	 */
	public static final String USER_UPDATA_INFO = "Bus101401";// 编辑群资料
	/**
	 * QUERY_GROUP_DYANMIC through QUERY_GROUP_DETAILINFO repeat, in order, the values of
	 * URL_Bus100301 through URL_Bus100801.
	 */
	public static final String QUERY_GROUP_DYANMIC = "Bus100301";// 星吧动态T群列表
	public static final String QUERY_GROUP_SQUARE = "Bus100401";// 星吧广场
	public static final String QUERY_GROUP_LIST = "Bus100501";// 分类搜索
	public static final String QUERY_GROUP_HOME = "Bus100601"; // 星吧首页
	public static final String GROUP_USER_DYNAMIC = "Bus100701";// 星吧动态
	public static final String QUERY_GROUP_DETAILINFO = "Bus100801";// 查询群的详细信息

	/**群**/
	public static final String  QUERY_GROUP_TOPICS = "Bus101001";   //查询群话题
	/**
	 * GROUP_ADD_PRAISE equals COMMUNITY_ADD_PRAISE (Bus101201), and QUERY_GROUP_TOPICS equals
	 * COMMUNITY_COMMENT_LIST (Bus101001).
	 */
	public static final String GROUP_ADD_PRAISE = "Bus101201";   //群准备给赞
	public static final String GROUP_USER_SETTING= "Bus101401";//群设置 编辑群用户名片
	public static final String FLOOD_GUIDE = "Bus102001";//群-淹没引导
	/**
	 * ADD_GROUP_TOPIC is Bus101501 and COMMUNITY_POST_TOPIC is Bus101502; they differ only in the
	 * last digit and are separate values.
	 */
	public static final String ADD_GROUP_TOPIC = "Bus101501"; //添加群话题


	/**说说**/
	/***分享**/
	public static final String  SHARE_GET = "Bus301101";  //分享
	/**提交评论**/
	public static final String  ADD_TOPIC_COMMENT = "Bus101301";  //提交评论
	/**TAB上部广告**/
	public static final String MAIN_ICON = "Bus101701"; // TAB上部广告
	/**首页广告**/
	public static final String MAIN_ADVERT = "Bus101901"; // 首页广告
	/**
	 * UPLOAD_HEAD_PHOTO and USER_UPLOAD_HEAD_PIC both hold Bus600501.
	 */
	public static final String  UPLOAD_HEAD_PHOTO = "Bus600501";  //编辑用户头像
	/**退出群或联系人**/
	public static final String ADD_QUIT_GROUP = "Bus101101";//联系人退出联系人和群
	/**编辑个人资料**/
	public static final String USER_UPLOAD_HEAD_PIC = "Bus600501";//编辑个人头像
	/**升级VIP信息**/
	public static  final String GET_VIP_INFO = "Bus602001";  //升级VIP信息
	public static  final String CREATE_VIP_CARD = "Bus602202";  //开卡
	public static  final String RESTORE_VIP_CARD = "Bus602301";  //恢复中卡
	public static  final String UNBIND_CARD = "Bus602701";  //解绑银行卡
	public static  final String UPGRADE_CARD = "Bus602601";  //升级
	public static  final String BIND_CARD_VERIFY_CARDNO = "Bus602401";  //验证银行卡号是否绑定
	public static  final String BIND_CARD = "Bus602501";  //绑定银行卡
	public static  final String INQUIRE_INTEGRATION = "Bus602901";  //查询当前积分
	/**
	 * PERSON_SCORE (Bus602902) differs from INQUIRE_INTEGRATION (Bus602901) only in its last
	 * digit, so the two are distinct codes.
	 */
	public static  final String PERSON_SCORE = "Bus602902";
	public static  final String INTEGRATION_EXCHANGE = "Bus603002";
	/***星吧圈通用**/
	public static  final String SCAN_SHAPE_CODE = "Bus100201"; //星吧圈扫描二维码
	/**星吧圈**/
	public static final String COMMUNITY_LIST_QUERY = "Bus100502";  // 查询星吧圈列表
	/**
	 * Several community codes end in 02 beside a group code ending in 01, e.g.
	 * COMMUNITY_SQUARE_QUERY is Bus100402 against QUERY_GROUP_SQUARE Bus100401, so they are
	 * separate values.
	 */
	public static final String COMMUNITY_SQUARE_QUERY = "Bus100402";  // 查询星吧圈广场
	public static final String COMMUNITY_DYNAMIC_JOINED = "Bus100302";  // 查询星吧圈已加入说说
	public static final String  COMMUNITY_TOPIC_LIST = "Bus100602";   //星吧圈话题列表
	public static final String  COMMUNITY_EDIT = "Bus102701";   //星吧圈编辑群信息
	public static final String  COMMUNITY_DELETE_GROUP = "Bus102601";   //星吧圈删除群
	public static final String  COMMUNITY_CREATE = "Bus102501";   //星吧圈创建说说
	public static final String  COMMUNITY_TOPIC_DETAILS = "Bus102101";   //星吧圈查询话题详情
	public static final String  COMMUNITY_TOPIC_ARGEE = "Bus102301";   //星吧圈话题点赞
	public static final String  COMMUNITY_POST_TOPIC = "Bus101502";   //星吧圈发布话题
	public static final String  COMMUNITY_MY_TOPIC = "Bus100702";   //星吧圈mine话题
	public static final String COMMUNITY_REPORT = "Bus103002";  // 星吧圈举报
	public static final String COMMUNITY_UPORDELETE_TOPIC = "Bus102401";  // 星吧圈话题操作
	public static final String COMMUNITY_DETAILINFO_QUERY = "Bus100802";  // 查询星吧圈详细资料
	/**
	 * COMMUNITY_QUERY_PERSONINFO holds Bus100901, the same code as GROUP_USER_INFO.
	 */
	public static final String COMMUNITY_QUERY_PERSONINFO = "Bus100901";  // 查询星吧个人资料
	public static final String COMMUNITY_GROUP_MEMBER = "Bus102901";  // 星吧圈群成员列表
	/**
	 * The last four community constants reuse group codes: COMMUNITY_COMMENT_LIST equals
	 * QUERY_GROUP_TOPICS, COMMUNITY_ADD_COMMENT equals ADD_TOPIC_COMMENT, COMMUNITY_ADD_PRAISE
	 * equals GROUP_ADD_PRAISE and COMMUNITY_ADD_QUIT equals ADD_QUIT_GROUP.
	 */
	public static final String  COMMUNITY_COMMENT_LIST = "Bus101001";   //星吧圈评论列表
	public static final String COMMUNITY_ADD_COMMENT = "Bus101301";  // 星吧圈添加评论
	public static final String COMMUNITY_ADD_PRAISE = "Bus101201";  // 星吧圈点赞
	public static final String COMMUNITY_ADD_QUIT = "Bus101101";  // 星吧圈退群
	/**优惠券**/
	public static final String COUPON_DETAIL = "Bus301602";//优惠券详情
	/**商家详情**/
	public static final String QUERY_SHOP_DETAIL = "Bus301201";//商家详情
	public static final String SHAKE = "Bus301501";//摇一摇
	public static final String SHAKE_INFO = "Bus301401";//摇一摇是否有消息
	public static final String SECOND_KILL = "Bus301303";
	public static final String SECOND_KILL_AND_SHAKE = "Bus101801";
	public static final String SPECIAL_SALE_GET = "Bus200801";                 //特卖标题
	public static final String SPECIAL_SALE_LIST = "Bus200901";                //特卖列表
	public static final String INTEGRAL_MALL_BRAND = "Bus202401";              //品牌区
	public static final String INTEGRAL_ADVERT = "Bus202901";              // 积分商城广告区
	public static final String INTEGRAL_MALL_EXABLE = "Bus202501";              //商品可用
	public static final String INTEGRAL_MALL_GOODS = "Bus202601";              //兑换
	public static final String INTEGRAL_MALL_SIGNIN = "Bus202301";              //积分商城签到
	public static final String INTEGRAL_MALL_SIGNINFO = "Bus202701";              //积分商城签到信息

	/**领券中心**/
	public static final String COUPON_TICKET_LIST = "Bus300102";  // 最热团购
	public static final String COUPON_TICKET_GET = "Bus300204";  // 获取团购券
	public static final String COUPON_TICKET_GOT = "Bus300302";  // 已领团购券
	/**
	 * COUPON_DETAILS_QUERY (Bus302001) and QUERY_SHOP_DETAIL (Bus301201) are different codes, even
	 * though both trailing comments describe merchant details.
	 */
	public static final String COUPON_DETAILS_QUERY = "Bus302001";  // 商家详细信息

	/******************商城页面选项**************/
	public static final String Integral_MALL_CLASSIFY = "Bus200102";  // 积分商城分类列表
	public static final String Integral_MALL_LIST = "Bus200202";  //积分商品的搜索列表页面
	public static final String Integral_MALL_DETAIL = "Bus200301";  //能够兑换的商品详情
	public static final String GetAdvert = "Bus200401";  //获取广告
	public static final String GetBrand = "Bus200601";  //获取品牌列表
	public static final String GetBrandDetails = "Bus200701";  //获取品牌详情列表
	public static final String HITORY_COMPLAINT_RIGHT = "Bus300902";  //投诉说说历史
	public static final String COMPLAINT_RIGHT = "Bus300802";

	/**商场**/
	public static final String SHOP_LIST = "Bus300401";  // 商场列表
	public static final String SHOP_ACTIVITY = "Bus300501";  // 商场/品牌活动

	/**推送**/
	public static final String SHOR_NAVIGATION = "Bus300601";  // 点击导航

	public static final String SHOR_FOLLOWME = "Bus300701";  // 关注

	public static final String  PRAISE_GET = "Bus301001";  //点赞

	public static final String ADVERT_UP = "Bus103201";  //广告上抛


	/**优惠券**/
	public static final String COUPON_CONSUMER_DETAILS = "Bus301701";// 优惠券消费详情
	public static final String COUPON_MY_DETAILS = "Bus301901";// 优惠券我的优惠券详情
	/**
	 * COUPON_DETAIL_GET and COUPON_CONSUMER_DETAILS both hold Bus301701, while COUPON_DETAIL holds
	 * a separate code, Bus301602.
	 */
	public static final String COUPON_DETAIL_GET = "Bus301701";  // 优惠券详情


	/**商城搜索**/
	public static final String GetProductIntegralList = "Bus200203";  //积分商城商品查询
	public static final String GetProductSreachList = "Bus201602";  //商城搜索
	public static final String GetQiangGou = "Bus203001";           //商城抢购
	public static final String GetAutoAdvert = "Bus203101";         //根据条形码获取支持抢购的广告信息
	public static final String GetClassification = "Bus201201";     //获取商城分类
	public static final String GetProductDetail = "Bus201401";      //获取商品详情
	public static final String GetProductList = "Bus201302";        //获取商品列表
	public static final String GetRecommend = "Bus201701";          //获取分类的推荐商品
	public static final String GetProductDetailBySku = "Bus201501";    //根据商家sku获取商品详情
	public static final String GetIntergalProductDetailBySku = "Bus202801"; //根据积分商品ID获取商品详情
	public static final String CutPrice = "Bus202201";                //砍价
	public static final String GetProductIntegralSreachList = "Bus203401";    //积分商城搜索
	public static final String GetBrandRecommend = "Bus203201";    //品牌推荐
	/**
	 * ProductFilter holds Bus203001, the same value as GetQiangGou, so the two cannot be told
	 * apart by value.
	 */
	public static final String ProductFilter = "Bus203001";    //商品筛选
	public static final String EvaluationCheck = "Bus202001";
	public static final String EvaluationPublish = "Bus202101";

	/**我的X群**/
	public static final String GROUP_USER_INFO = "Bus100901";  // 星吧个人信息

	public static final String FoodCourtList = "Bus302101";  //美食电影列表
	public static final String SHOP_INFO = "Bus302701";  //经营店铺
	public static final String COMPLAINT_TIPS = "Bus302601";

	/**商家点评**/
	public static final String SellerTicketList = "Bus302201";
	public static final String SellerEvaluationList = "Bus302301";
	public static final String SellerEvaluationPublish = "Bus302401";
	public static final String SellerEvaluation = "Bus302501";

	/**优惠券**/

	public static final String COUPON_EXCHANGE = "Bus301801";// 优惠券转让
	/**二级楼层**/
	public static final String STEP_FLOOR_SELLER_DETAIL = "Bus302901";// 楼商家列表
	public static final String STEP_FLOOR_SELLER = "Bus303001";// 特色商家（新）
	public static final String COMMIT_SECOND_ORDER = "Bus303101";// 提交订单

	/**************************商城接口*************************************/
	public static final String ALIVE_PRODUCT_BEST = "Bus200501";           //热销精选
	public static final String THEME_GET = "Bus201801";                  //主题馆查询
	public static final String THEME_PAVILION_GET = "Bus201901";         //主题馆直接进入商品列表页面
	public static final String GetIntegralAutoAdvert = "Bus203301";       // 扫一扫结果列表
	public static final String EXCHANGE_RULE = "Bus203501";              // 兑换规则
	/**门店购物车**/
	public static final String STORE_CART_ADD_CART = "Bus400101";
	/**
	 * Each cart constant without a _SCORE suffix has a _SCORE counterpart with its own code, e.g.
	 * STORE_CART_LIST is Bus400202 and STORE_CART_LIST_SCORE is Bus400701.
	 */
	public static final String STORE_CART_ADD_CART_SCORE = "Bus400601";
	public static final String STORE_CART_LIST = "Bus400202";
	public static final String STORE_CART_LIST_SCORE = "Bus400701";
	public static final String STORE_CART_LIST_DELETE = "Bus400301";
	public static final String STORE_CART_LIST_DELETE_SCORE = "Bus400801";
	public static final String STORE_CART_LIST_UPDATE_NUM = "Bus400401";
	public static final String STORE_CART_LIST_UPDATE_NUM_SCORE = "Bus400901";
	public static final String STORE_OUTLET_TOTAL_NUM = "Bus400501";
	public static final String SHOPPING_ROAD_URI = "Bus501901";//获取商家购物链接

	/**带后台的提交订单**/
	public static final String CONFIRM_ORDER_OUTLET_SURE = "Bus500401";//获取有货门店购物车
	public static final String CONFIRM_ORDER_SCORE_SURE = "Bus500701";//获取无货门店购物车，通过积分商城购买
	/**
	 * The store and score order codes are also kept apart in pairs, e.g.
	 * CONFIRM_ORDER_STORE_GET_PAYNO is Bus500202 and its _SCORE partner is Bus502101.
	 */
	public static final String CONFIRM_ORDER_STORE_GET_LIST = "Bus500102";//获取待支付订单信息
	public static final String CONFIRM_ORDER_STORE_GET_LIST_SCORE = "Bus502001";//积分获取待支付订单信息
	public static final String CONFIRM_ORDER_STORE_GET_PAYNO = "Bus500202";//生成支付订单编号
	public static final String CONFIRM_ORDER_STORE_GET_PAYNO_SCORE = "Bus502101";//积分用 生成支付订单编号
	public static final String CONFIRM_ORDER_STORE_SHOPPING_CART = "Bus501001";//清空购物车
	/**
	 * CONFIRM_ORDER_OUTLET_DEFAULT holds Bus601301, the same code as SHAOP_ADDRESS.
	 */
	public static final String CONFIRM_ORDER_OUTLET_DEFAULT = "Bus601301";//获取默认收获地址

	/**支付**/
	public static final String PAY_METHOD = "Bus500301";
	/**
	 * PAY_METHOD and PAY_METHOD_A are separate codes, Bus500301 and Bus500801.
	 */
	public static final String PAY_METHOD_A = "Bus500801";
	public static final String PAY_ALL_INFO = "Bus501101";
	public static final String DISCOUNT_CODE = "Bus501201";

	/**我的订单**/
	public static final String MY_ORDER_LIST = "Bus500502";
	public static final String MY_ORDER_LIST_DETAIL = "Bus500601";
	public static final String MY_ORDER_LIST_DETAIL_SURE = "Bus500901";
	public static final String MY_ORDER_LIST_CANCEL = "Bus501801";

	/**兑换订单**/
	public static final String EXCHANGED_ORDER_PRODUCT = "Bus501301";
	public static final String APPLY_EXCHANGED_LIST = "Bus501401";
	public static final String APPLY_EXCHANGED_LIST_RECORD = "Bus501501";
	public static final String EXCHANGED_DETAIL_PRODUCT = "Bus501601";
	public static final String EXCHANGED_DETAIL_ROAD_NUMBER = "Bus501701";
	public static final String EXCHANGED_DETAIL_PRODUCT_CANCEL = "Bus502201";

	/**收藏**/
	public static final String COLLECT_LIST = "Bus600701";
	public static final String COLLECT_ADD = "Bus600801";
	public static final String COLLECT_DEL = "Bus600901";

	/**收货地址**/
	public static final String SHAOP_ADDADDRESS = "Bus601001";
	public static final String SHAOP_UPDATEADDRESS = "Bus601101";
	public static final String SHAOP_DELADDRESS = "Bus601201";
	/**
	 * SHAOP_ADDRESS shares Bus601301 with CONFIRM_ORDER_OUTLET_DEFAULT, so a change to either
	 * value alone makes them differ.
	 */
	public static final String SHAOP_ADDRESS = "Bus601301";

	/**账户**/
	public static final String MODIFY_PASSWORD = "Bus601401";
	public static final String VERIFY_USERNAME = "Bus601501";
	public static final String SET_NEWPASSWORD = "Bus601801";

	/**消息与投诉**/
	public static final String MY_SMS = "Bus603201";
	/**
	 * COMPLAINT_ORDER, COMPLAINT_APPLY and COMPLAINT_RECORD use codes separate from
	 * COMPLAINT_RIGHT, HITORY_COMPLAINT_RIGHT and COMPLAINT_TIPS.
	 */
	public static final String COMPLAINT_ORDER = "Bus603301";
	public static final String COMPLAINT_APPLY = "Bus603401";
	public static final String COMPLAINT_RECORD = "Bus603501";

}
