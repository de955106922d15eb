/*
 * Central set of OpenApi constants: the router address used by BFJSONRequest, the parameter key
 * for the method name, dotted method names for each server call, and the code that signals a
 * forced logout. The router is a mutable static read through getRouter.
 */
package com.telmetor.baseframework.net;

public class OpenApi {
    /**请求URL地址*/
    public static final String ROUTER_ONLINE = "https://openapi.video-app.example/router/rest2";
    /**
     * Alternative router, selected only by passing it to setRouter; nothing here switches to it.
     */
    public static final String ROUTER_TEST = "http://192.168.1.254/openapi2/router/rest2";
    /**
     * Starts on the online router and changes only through setRouter.
     */
    private static String mRouter = ROUTER_ONLINE;
    public static String getRouter(){
        return mRouter;
    }

    /**
     * Affects only requests created after the call, since BFJSONRequest reads the router in its
     * constructor. There is no synchronization, so switch before starting any requests.
     */
    public static void setRouter(String router){
        mRouter = router;
    }

    /**方法名称*/
    public static final String API_METHOD = "method";
    /**时间轴*/
    public static final String TIMELINE = "com.aube.video.timeline.list";

    /**获取视频，OSS信息*/
    public static final String CHANNEL_DETAIL = "com.aube.video.info";

    /**频道列表*/
    public static final String CHANNEL_LIST = "com.aube.video.show.list";

    /**顶部选章流程 */
    public static final String FEATURE_LIST = "com.aube.video.feature.list";

    /**报活接口*/
    public static final String REPORT_DATA = "com.aube.video.interact.reportData";

    /**获取点赞数接口*/
    public static final String DATA_COUNT = "com.aube.video.interact.dataCount";

    public static final String GET_CHATROOM_ID = "com.aube.video.easemob.getChatroomid";

    public static final String ADD_FAVOR = "com.aube.goods.favorites";//添加收藏

    public static final String FAVOR_LIST = "com.aube.goods.favoritesGoodsList";

    public static final String GOODS_TIMELINE = "com.aube.goods.timeline.goodsListByVideoid";
    /**多屏模式*/
    public static final String MULTI_SCREEN_TIMELINE = "com.aube.video.timeline.mc.list";
    /**VR模式*/
    public static final String VR_TIMELINE = "com.aube.video.timeline.vr.list";

    //获取不带视频的线索列表
    public static final String TIMELINE_WITHOUT_VIDEO = "com.aube.video.timeline.interaction.list";

	/**
	 * 错误：用户被踢下线
	 */
    public static final String ERROR_CODE_FOR_LOGIN = "6100";
    /**
     * 微信登陆
     */
    public static final String WX_LOGIN = "com.aube.ucenter.weixin.login";

	/**
	 * 微博登陆
	 */
	public static final String WEIBO_LOGIN = "com.aube.ucenter.weibo.login";
	

	//直播页面主题
    public static final String MODULE_LIST = "com.aube.app.module.android.list";

    //轮训消息
     public static final String MESSAGE_LIST = "com.aube.sns.msg.list";

     //发送消息
     public static final String MESSAGE_SEND = "com.aube.sns.msg.save";

    //首页
    public static final String HOME_DETAIL = "com.aube.app.template.data";

    //更多
    public static final String MODULE_MORE = "com.aube.app.model.data";

    //获取开屏页
    public static final String SPLASH_SCREEN = "com.aube.app.screen.loading";

    //更新
    public static final String UPGRADE = "com.aube.app.upgrade";

    //点赞
    public static final String DO_PRAISE = "com.aube.actor.praise";

    //集锦
    public static final String HIGHLIGHT_VIDEO_MILESTONE = "com.aube.timeline.highlight.list";

    //户外抽奖中间状态获取
    public static final String GET_DRAW_STATE = "com.aube.app.model.data.detail";
}
