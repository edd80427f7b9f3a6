/*
 * Defines the fixed identifier strings for user actions across the app: app start, the
 * registration steps, and taps in the task, mailbox, asset, rank, payment, relationship, task
 * publishing and profile-editing panels. Every member is a public static final String, and the
 * class has no methods and no mutable state, so callers read the constants directly and never need
 * an instance. Each value starts with "hunter_", and all but the boot event continue with
 * "hunter_toggle_" plus the panel path and then the control. For example,
 * HUNTER_TOGGLE_MY_TASKS_FINISHED_TASK_INFO holds "hunter_toggle_my_tasks_finished_task_info".
 */
package com.ralrilor.app.hunter.common.analytics;

/**
 * Each field is a compile-time constant String, so the Java compiler copies its value into every
 * class that uses it, and an edited value reaches those callers only after they are recompiled
 * too. Keep values exactly as written, including the capital letters in the HCoin ones such as
 * "hunter_toggle_rank_HCoin", because Java string comparison is case sensitive. A name does not
 * always match its value word for word:
 * HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_NUMBER_1_CONFIRM sits beside ..._CERT_NUM_1, so
 * search by the value string when matching recorded events to code.
 */
public class TencentMTAEventID {

    //应用启动
    public static final String HUNTER_BOOT = "hunter_boot";

    //赏金猎人注册页输入手机号码
    public static final String HUNTER_REGISTER_FILL_MOBILE_NUMBER = "hunter_register_fill_mobile_number";

    //赏金猎人注册页填写验证码
    public static final String HUNTER_REGISTER_FILL_VERIFY_CODE = "hunter_register_fill_verify_code";

    //赏金猎人注册页填写邀请码
    public static final String HUNTER_REGISTER_FILL_INVITATION_CODE = "hunter_register_fill_invitation_code";

    //赏金猎人信息面板进入我的任务-进行中
    public static final String HUNTER_TOGGLE_MY_TASKS_RUNNING = "hunter_toggle_my_tasks_running";

    //赏金猎人信息面板进入个人中心-家族
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_FAMILY = "hunter_toggle_personal_info_family";

    //赏金猎人信息面板进入任务面板
    public static final String HUNTER_TOGGLE_TASK = "hunter_toggle_task";

    //赏金猎人信息面板点邮箱进入邮箱面板
    public static final String HUNTER_TOGGLE_MAILBOX = "hunter_toggle_mailbox";

    //我的资产-HCoin收支
    public static final String HUNTER_TOGGLE_MY_PROPERTY_HCOIN_INCOME_EXPENDITURE = "hunter_toggle_my_property_HCoin_income_expenditure";

    //排行榜-HCoin
    public static final String HUNTER_TOGGLE_RANK_HCOIN = "hunter_toggle_rank_HCoin";

    //赏金猎人信息面板点头像
    public static final String HUNTER_TOGGLE_AVATAR = "hunter_toggle_avatar";

    //待入账金额
    public static final String HUNTER_TOGGLE_AMOUNT_TOBE_CREDITED = "hunter_toggle_amount_tobe_credited";

    //每日任务
    public static final String HUNTER_TOGGLE_DAILY_TASKS = "hunter_toggle_daily_tasks";

    //每日任务-开宝箱
    public static final String HUNTER_TOGGLE_DAILY_TASKS_OPEN_TREASURE_BOX = "hunter_toggle_daily_tasks_open_treasure_box";

    //每日任务-领取HCoin
    public static final String HUNTER_TOGGLE_DAILY_TASKS_PICKUP_HCOIN = "hunter_toggle_daily_tasks_pickup_HCoin";

    //每日任务-分享任务
    public static final String HUNTER_TOGGLE_DAILY_TASKS_SHARE_TASK = "hunter_toggle_daily_tasks_share_task";

    //新手任务
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS = "hunter_toggle_newbie_tasks";

    //世界任务
    public static final String HUNTER_TOGGLE_WORLD_TASKS = "hunter_toggle_world_tasks";

    //营销任务
    public static final String HUNTER_TOGGLE_MARKETING_TASKS = "hunter_toggle_marketing_tasks";

    //营销任务-全部
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_ALL = "hunter_toggle_marketing_tasks_all";

    //营销任务-进行中
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_RUNNING = "hunter_toggle_marketing_tasks_running";

    //营销任务-任务详情
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_ANY_TASK_DETAILS = "hunter_toggle_marketing_tasks_any_task_details";

    //营销任务-满足条件领取
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_PICKUP_CONDITION_SATISFIED = "hunter_toggle_marketing_tasks_pickup_condition_satisfied";

    //营销任务-分享得礼包
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_ANY_SHARE_FOR_GIFT = "hunter_toggle_marketing_tasks_any_share_for_gift";

    //营销任务-分享得礼包-朋友圈
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_ANY_SHARE_FOR_GIFT_FRIENDS_CIRCLE = "hunter_toggle_marketing_tasks_any_share_for_gift_friends_circle";

    //营销任务-分享得礼包-微信
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_ANY_SHARE_FOR_GIFT_WEIXIN = "hunter_toggle_marketing_tasks_any_share_for_gift_weixin";

    //营销任务-分享得礼包-微信-取消
    public static final String HUNTER_TOGGLE_MARKETING_TASKS_ANY_SHARE_FOR_GIFT_WEIXIN_CANCEL = "hunter_toggle_marketing_tasks_any_share_for_gift_weixin_cancel";

    //邀请函-猎人详情
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_ANY_HUNTER_DETAIL = "hunter_toggle_invitation_letter_any_hunter_detail";

    //邀请函-发送
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_SEND_ANY = "hunter_toggle_invitation_letter_send_any";

    //邀请函-发送-取消
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_SEND_ANY_CANCEL = "hunter_toggle_invitation_letter_send_any_cancel";

    //邀请函-发送-复制链接
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_SEND_ANY_COPY_LINK = "hunter_toggle_invitation_letter_send_any_copy_link";

    //邀请函-发送-微信
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_SEND_ANY_WEIXIN = "hunter_toggle_invitation_letter_send_any_weixin";

    //邀请函-发送-微信-朋友圈
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_SEND_ANY_WEIXIN_FRIENDS_CIRCLE = "hunter_toggle_invitation_letter_send_any_weixin_friends_circle";

    //邀请函-发送-微信-微信好友
    public static final String HUNTER_TOGGLE_INVITATION_LETTER_SEND_ANY_WEIXIN_WEIXIN = "hunter_toggle_invitation_letter_send_any_weixin_weixin";

    //我的任务面板-已完成任务
    public static final String HUNTER_TOGGLE_MY_TASKS_FINISHED = "hunter_toggle_my_tasks_finished";

    //我的任务面板-已放弃任务
    public static final String HUNTER_TOGGLE_MY_TASKS_ABANDON = "hunter_toggle_my_tasks_abandon";

    //我的任务面板-进行中的任务-点击 全部按钮
    public static final String HUNTER_TOGGLE_MY_TASKS_RUNNING_ALL_TASKS = "hunter_toggle_my_tasks_running_all_tasks";

    //我的任务面板-进行中的任务-点击已有任务进入任务详情
    public static final String HUNTER_TOGGLE_MY_TASKS_RUNNING_TASK_INFO = "hunter_toggle_my_tasks_running_task_info";

    //我的任务面板-进行中的任务-领取时间
    public static final String HUNTER_TOGGLE_MY_TASKS_RUNNING_PICKUP_TIME = "hunter_toggle_my_tasks_running_pickup_time";

    //我的任务面板-进行中的任务-前往领取任务
    public static final String HUNTER_TOGGLE_MY_TASKS_RUNNING_GOTO_PICKUP_TASK = "hunter_toggle_my_tasks_running_goto_pickup_task";

    //我的任务面板-已完成任务-点击 全部按钮
    public static final String HUNTER_TOGGLE_MY_TASKS_FINISHED_ALL_TASKS = "hunter_toggle_my_tasks_finished_all_tasks";

    //我的任务面板-已完成任务-点击已领取任务进入任务详情
    public static final String HUNTER_TOGGLE_MY_TASKS_FINISHED_TASK_INFO = "hunter_toggle_my_tasks_finished_task_info";

    //我的任务面板-已完成任务-点击 到期的领奖按钮
    public static final String HUNTER_TOGGLE_MY_TASKS_FINISHED_BONUS_PICKUP = "hunter_toggle_my_tasks_finished_bonus_pickup";

    //我的任务面板-已完成任务-结束时间
    public static final String HUNTER_TOGGLE_MY_TASKS_FINISHED_ENDING_TIME = "hunter_toggle_my_tasks_finished_ending_time";

    //我的任务面板-已完成任务-前往领取任务
    public static final String HUNTER_TOGGLE_MY_TASKS_FINISHED_GOTO_PICKUP_TASK = "hunter_toggle_my_tasks_finished_goto_pickup_task";

    //我的任务面板-已放弃任务-点击 全部按钮
    public static final String HUNTER_TOGGLE_MY_TASKS_ABANDON_ALL_TASKS = "hunter_toggle_my_tasks_abandon_all_tasks";

    //我的任务面板-已放弃任务-点击已放弃任务进入任务详情
    public static final String HUNTER_TOGGLE_MY_TASKS_ABANDON_TASK_INFO = "hunter_toggle_my_tasks_abandon_task_info";

    //我的任务面板-已放弃任务-结束时间
    public static final String HUNTER_TOGGLE_MY_TASKS_ABANDON_ENDING_TIME = "hunter_toggle_my_tasks_abandon_ending_time";

    //我的任务面板-已放弃任务-前往领取任务
    public static final String HUNTER_TOGGLE_MY_TASKS_ABANDON_GOTO_TAKE_TASK = "hunter_toggle_my_tasks_abandon_goto_take_task";

    //邮箱面板-任意邮件
    public static final String HUNTER_TOGGLE_MAILBOX_EMAILS_ANY = "hunter_toggle_mailbox_emails_any";

    //邮箱面板-一键阅读
    public static final String HUNTER_TOGGLE_MAILBOX_ONECLICK_READ_ALL = "hunter_toggle_mailbox_oneclick_read_all";

    //邮箱面板-一键领取
    public static final String HUNTER_TOGGLE_MAILBOX_ONECLICK_PICKUP_ALL = "hunter_toggle_mailbox_oneclick_pickup_all";

    //我的资产面板-提现
    public static final String HUNTER_TOGGLE_WITHDRAW = "hunter_toggle_withdraw";

    //发布任务
    public static final String HUNTER_TOGGLE_TASK_PUBLISH = "hunter_toggle_task_publish";

    //发布的任务-等待审核
    public static final String HUNTER_TOGGLE_TASK_PUBLISHED_WAITING_FOR_REVIEW = "hunter_toggle_task_published_waiting_for_review";

    //发布的任务-进行中
    public static final String HUNTER_TOGGLE_TASK_PUBLISHED_RUNNING = "hunter_toggle_task_published_running";

    //发布的任务-已完成
    public static final String HUNTER_TOGGLE_TASK_PUBLISHED_FINISHED = "hunter_toggle_task_published_finished";

    //发布的任务-消息
    public static final String HUNTER_TOGGLE_TASK_PUBLISHED_NEWS = "hunter_toggle_task_published_news";

    //任务发布-提交
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_SUBMIT = "hunter_toggle_task_publish_submit";

    //我的等级-升级攻略
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_HOWTO_PROMOTE_LEVEL = "hunter_toggle_personal_info_level_howto_promote_level";

    //我的等级-升级攻略-已解决
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_HOWTO_PROMOTE_LEVEL_SOLVED = "hunter_toggle_personal_info_level_howto_promote_level_solved";

    //我的等级-升级攻略-未解决
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_HOWTO_PROMOTE_LEVEL_NOT_SOLVED = "hunter_toggle_personal_info_level_howto_promote_level_not_solved";

    //我的等级-经验排行
    public static final String HUNTER_TOGGLE_RANK_EXPERIENCE = "hunter_toggle_rank_experience";

    //我的等级-查看专属福利
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_BROWSE_WELFARE = "hunter_toggle_personal_info_level_browse_welfare";

    //我的等级-查看专属福利-已解决
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_BROWSE_WELFARE_SOLVED = "hunter_toggle_personal_info_level_browse_welfare_solved";

    //我的等级-查看专属福利-未解决
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_BROWSE_WELFARE_NOT_SOLVED = "hunter_toggle_personal_info_level_browse_welfare_not_solved";

    //我的等级-更多福利
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_MORE_WELFARE = "hunter_toggle_personal_info_level_more_welfare";

    //我的等级
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL = "hunter_toggle_personal_info_level";

    //我的等级-薪资
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_SALARY = "hunter_toggle_personal_info_level_salary";

    //我的等级-荣誉
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_LEVEL_HONOR = "hunter_toggle_personal_info_level_honor";

    //个人中心-代数
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_GENERATION = "hunter_toggle_personal_info_generation";

    //个人中心-代数-已解决
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_GENERATION_SOLVED = "hunter_toggle_personal_info_generation_solved";

    //个人中心-代数-未解决
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_GENERATION_NOT_SOLVED = "hunter_toggle_personal_info_generation_not_solved";

    //关系
    public static final String HUNTER_TOGGLE_RELATIONSHIP = "hunter_toggle_relationship";

    //关系-家族详情
    public static final String HUNTER_TOGGLE_RELATIONSHIP_FAMILY_DETAILS = "hunter_toggle_relationship_family_details";

    //关系-历史雇主
    public static final String HUNTER_TOGGLE_RELATIONSHIP_HISTORICAL_EMPLOYERS = "hunter_toggle_relationship_historical_employers";

    //个人中心-头像
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_AVATAR = "hunter_toggle_personal_info_avatar";

    //个人中心-隐私设置
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_PRIVACY_SETTING = "hunter_toggle_personal_info_privacy_setting";

    //个人中心-设置
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_SETTINGS = "hunter_toggle_personal_info_settings";

    //个人中心-Facebook
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_FACEBOOK = "hunter_toggle_personal_info_facebook";

    //个人中心-微博
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_WEIBO = "hunter_toggle_personal_info_weibo";

    //个人中心-历史雇主
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_HISTORICAL_EMPLOYER = "hunter_toggle_personal_info_historical_employer";

    //个人中心-我的邀请码
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_MY_INVITATION_CODES = "hunter_toggle_personal_info_my_invitation_codes";

    //个人中心-我的资产
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_MY_PROPERTY = "hunter_toggle_personal_info_my_property";

    //个人中心-已完成任务
    public static final String HUNTER_TOGGLE_PERSONAL_INFO_TASKS_FINISHED = "hunter_toggle_personal_info_tasks_finished";

    //家族详情点第一代
    public static final String HUNTER_TOGGLE_RELATIONSHIP_FAMILY_DETAILS_GENERATION_1 = "hunter_toggle_relationship_family_details_generation_1";

    //家族详情点第二代
    public static final String HUNTER_TOGGLE_RELATIONSHIP_FAMILY_DETAILS_GENERATION_2 = "hunter_toggle_relationship_family_details_generation_2";

    //家族详情点第三代
    public static final String HUNTER_TOGGLE_RELATIONSHIP_FAMILY_DETAILS_GENERATION_3 = "hunter_toggle_relationship_family_details_generation_3";

    //历史雇主-任意
    public static final String HUNTER_TOGGLE_RELATIONSHIP_HISTORICAL_EMPLOYERS_ANY = "hunter_toggle_relationship_historical_employers_any";

    //经验排行-任意
    public static final String HUNTER_TOGGLE_RANK_EXPERIENCE_ANY = "hunter_toggle_rank_experience_any";

    //HCoin排行-任意
    public static final String HUNTER_TOGGLE_RANK_HCOIN_ANY = "hunter_toggle_rank_HCoin_any";

    //任务详情-猎人信息
    public static final String HUNTER_TOGGLE_TASK_INFO_HUNTER_INFO = "hunter_toggle_task_info_hunter_info";

    //任务详情-分享详情
    public static final String HUNTER_TOGGLE_TASK_INFO_SHARE_DETAILS = "hunter_toggle_task_info_share_details";

    //点击资产右上角隐藏
    public static final String HUNTER_TOGGLE_MY_PROPERTY_HIDE = "hunter_toggle_my_property_hide";

    //我的资产-现金收支
    public static final String HUNTER_TOGGLE_MY_PROPERTY_CASH_INCOME_EXPENDITURE = "hunter_toggle_my_property_cash_income_expenditure";

    //支付面板-任务管理
    public static final String HUNTER_TOGGLE_PAYMENTS_MANAGE_TASKS = "hunter_toggle_payments_manage_tasks";

    //支付面板-复制支付宝账号
    public static final String HUNTER_TOGGLE_PAYMENTS_COPY_ALIPAY_ACCOUNT = "hunter_toggle_payments_copy_alipay_account";

    //支付面板-复制银联帐号
    public static final String HUNTER_TOGGLE_PAYMENTS_COPY_UNIONPAY_ACCOUNT = "hunter_toggle_payments_copy_unionpay_account";

    //支付面板-完成
    public static final String HUNTER_TOGGLE_PAYMENTS_FINISHED = "hunter_toggle_payments_finished";

    //新手任务-领取新手礼包
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_PICKUP_GIFT_FOR_NEWBIE = "hunter_toggle_newbie_tasks_pickup_gift_for_newbie";

    //新手任务右上角赚钱攻略
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_HOWTO_MAKING_MONEY = "hunter_toggle_newbie_tasks_howto_making_money";

    //新手任务1
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_1 = "hunter_toggle_newbie_tasks_1";

    //新手任务2
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_2 = "hunter_toggle_newbie_tasks_2";

    //新手任务3
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_3 = "hunter_toggle_newbie_tasks_3";

    //新手任务4
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_4 = "hunter_toggle_newbie_tasks_4";

    //新手任务5
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_5 = "hunter_toggle_newbie_tasks_5";

    //新手任务6
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_6 = "hunter_toggle_newbie_tasks_6";

    //新手任务7
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_7 = "hunter_toggle_newbie_tasks_7";

    //新手任务8
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_8 = "hunter_toggle_newbie_tasks_8";

    //新手任务9
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_9 = "hunter_toggle_newbie_tasks_9";

    //新手任务10
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_10 = "hunter_toggle_newbie_tasks_10";

    //新手任务11
    public static final String HUNTER_TOGGLE_NEWBIE_TASKS_11 = "hunter_toggle_newbie_tasks_11";

    //推荐有礼
    public static final String HUNTER_TOGGLE_GIFT_FOR_RECOMMEND = "hunter_toggle_gift_for_recommend";

    //任务管理-任务详情
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_TASK_INFO = "hunter_toggle_tasks_management_any_task_info";

    //发布的任务-任务面板-核对赏金猎人数据
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_TASK_INFO_CHECK_DATA = "hunter_toggle_tasks_management_any_task_info_check_data";

    //发布的任务-任务面板-确认完成
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_TASK_INFO_CONFIRM_FINISHED = "hunter_toggle_tasks_management_any_task_info_confirm_finished";

    //发布的任务-任务面板-重新编辑
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_TASK_INFO_REPUBLISH = "hunter_toggle_tasks_management_any_task_info_republish";

    //发布的任务-等待审核-重新发布去审核
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_TASK_PUSH_REVIEW = "hunter_toggle_tasks_management_any_task_push_review";

    //发布的任务-核对赏金猎人数据
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_CHECK_DATA = "hunter_toggle_tasks_management_any_check_data";

    //发布的任务-任务面板-核对数据面板确认完成
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_CHECK_DATA_CONFIRM_FINISHED = "hunter_toggle_tasks_management_any_check_data_confirm_finished";

    //发布的任务-任务面板-核对数据面板分享详情
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_CHECK_DATA_SHARE_DETAILS = "hunter_toggle_tasks_management_any_check_data_share_details";

    //发布的任务-确认完成
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_CONFIRM_FINISHED = "hunter_toggle_tasks_management_any_confirm_finished";

    //发布的任务-重新编辑
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ANY_REPUBLISH = "hunter_toggle_tasks_management_any_republish";

    //未开放任务1
    public static final String HUNTER_TOGGLE_NOTOPEN_TASK_1 = "hunter_toggle_notopen_task_1";

    //未开放任务2
    public static final String HUNTER_TOGGLE_NOTOPEN_TASK_2 = "hunter_toggle_notopen_task_2";

    //未开放任务3
    public static final String HUNTER_TOGGLE_NOTOPEN_TASK_3 = "hunter_toggle_notopen_task_3";

    //任务管理-全部
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_ALL = "hunter_toggle_tasks_management_all";

    //任务管理-等待审核
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_WAITING_FOR_REVIEW = "hunter_toggle_tasks_management_waiting_for_review";

    //任务管理-进行中
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_RUNNING = "hunter_toggle_tasks_management_running";

    //任务管理-已完成
    public static final String HUNTER_TOGGLE_TASKS_MANAGEMENT_FINISHED = "hunter_toggle_tasks_management_finished";

    //赏金猎人信息面板进入出售面板
    public static final String HUNTER_TOGGLE_SELL = "hunter_toggle_sell";

    //赏金猎人信息面板进入资产面板
    public static final String HUNTER_TOGGLE_PROPERTY = "hunter_toggle_property";

    //赏金猎人信息面板进入排行面板
    public static final String HUNTER_TOGGLE_RANK = "hunter_toggle_rank";

    //任务发布-发布
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_PUBLISH = "hunter_toggle_task_publish_publish";

    //任务发布-退出
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EXIT = "hunter_toggle_task_publish_exit";

    //任务发布-任务发布者信息
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO = "hunter_toggle_task_publish_edit_employer_info";

    //雇主信息面板-修改头像
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_AVATAR = "hunter_toggle_task_publish_edit_employer_info_avatar";

    //雇主信息面板修改头像弹出面板-取消
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_AVATAR_CANCEL = "hunter_toggle_task_publish_edit_employer_info_avatar_cancel";

    //雇主信息面板修改头像弹出面板-从相册中选择
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_AVATAR_ALBUM = "hunter_toggle_task_publish_edit_employer_info_avatar_album";

    //雇主信息面板修改头像弹出面板-拍一张
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_AVATAR_CAMERA = "hunter_toggle_task_publish_edit_employer_info_avatar_camera";

    //雇主信息面板-邮箱
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_EMAIL = "hunter_toggle_task_publish_edit_employer_info_email";

    //雇主信息面板-邮箱输入完成
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_EMAIL_FINISH = "hunter_toggle_task_publish_edit_employer_info_email_finish";

    //雇主信息面板-公司名称
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_COMPANY_NAME = "hunter_toggle_task_publish_edit_employer_info_company_name";

    //雇主信息面板-手机号码（已验证）
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_MOBILE = "hunter_toggle_task_publish_edit_employer_info_mobile";

    //雇主信息面板-公司地址
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_ADDR = "hunter_toggle_task_publish_edit_employer_info_addr";

    //雇主信息面板- 昵称
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_NICKNAME = "hunter_toggle_task_publish_edit_employer_info_nickname";

    //雇主信息面板- 昵称编辑完成
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_NICKNAME_FINISH = "hunter_toggle_task_publish_edit_employer_info_nickname_finish";

    //雇主信息面板- 签名
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_SIGNATURE = "hunter_toggle_task_publish_edit_employer_info_signature";

    //雇主信息面板- 签名完成
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_SIGNATURE_FINISH = "hunter_toggle_task_publish_edit_employer_info_signature_finish";

    //雇主信息面板- 我的发票
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_MY_INVOICE = "hunter_toggle_task_publish_edit_employer_info_my_invoice";

    //雇主信息面板- 我的银行卡
    public static final String HUNTER_TOGGLE_TASK_PUBLISH_EDIT_EMPLOYER_INFO_MY_BANKCARDS = "hunter_toggle_task_publish_edit_employer_info_my_bankcards";


    //赏金猎人隐藏选项-基础信息-名
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_NAME = "hunter_toggle_edit_personal_info_basic_name";

    //赏金猎人隐藏选项-头像
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_AVATAR = "hunter_toggle_edit_personal_info_avatar";

    //赏金猎人隐藏选项-头像-修改头像取消
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_AVATAR_CANCEL = "hunter_toggle_edit_personal_info_avatar_cancel";

    //赏金猎人隐藏选项-头像-修改头像-相册
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_AVATAR_ALBUM = "hunter_toggle_edit_personal_info_avatar_album";

    //赏金猎人隐藏选项-头像-修改头像-拍照
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_AVATAR_CAMERA = "hunter_toggle_edit_personal_info_avatar_camera";

    //赏金猎人隐藏选项-昵称
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_NICKNAME = "hunter_toggle_edit_personal_info_nickname";

    //赏金猎人隐藏选项-昵称输入完成
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_NICKNAME_FINISH = "hunter_toggle_edit_personal_info_nickname_finish";

    //赏金猎人隐藏选项-签名
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_SIGNATURE = "hunter_toggle_edit_personal_info_signature";

    //赏金猎人隐藏选项-签名输入完成
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_SIGNATURE_FINISH = "hunter_toggle_edit_personal_info_signature_finish";

    //赏金猎人隐藏选项-基础信息-姓
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_FAMILY_NAME = "hunter_toggle_edit_personal_info_basic_family_name";

    //赏金猎人隐藏选项-基础信息-姓输入完成
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_FAMILY_NAME_FINISH = "hunter_toggle_edit_personal_info_basic_family_name_finish";

    //赏金猎人隐藏选项-基础信息-名输入完成
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_NAME_FINISH = "hunter_toggle_edit_personal_info_basic_name_finish";

    //赏金猎人隐藏选项-基础信息-性别
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_GENDER = "hunter_toggle_edit_personal_info_basic_gender";

    //赏金猎人隐藏选项-基础信息-性别选择确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_GENDER_CONFIRM = "hunter_toggle_edit_personal_info_basic_gender_confirm";

    //赏金猎人隐藏选项-基础信息-生日
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_BIRTHDAY = "hunter_toggle_edit_personal_info_basic_birthday";

    //赏金猎人隐藏选项-基础信息-生日选取确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_BIRTHDAY_CONFIRM = "hunter_toggle_edit_personal_info_basic_birthday_confirm";

    //赏金猎人隐藏选项-基础信息-国籍
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_NATIONALITY = "hunter_toggle_edit_personal_info_basic_nationality";

    //赏金猎人隐藏选项-基础信息-国籍选取确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_NATIONALITY_CONFIRM = "hunter_toggle_edit_personal_info_basic_nationality_confirm";

    //赏金猎人隐藏选项-基础信息-语言
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_LANGUAGE = "hunter_toggle_edit_personal_info_basic_language";

    //赏金猎人隐藏选项-基础信息-语言确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_LANGUAGE_CONFIRM = "hunter_toggle_edit_personal_info_basic_language_confirm";

    //赏金猎人隐藏选项-基础信息-证件类型1
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_TYPE_1 = "hunter_toggle_edit_personal_info_basic_cert_type_1";

    //赏金猎人隐藏选项-基础信息-证件类型1确定
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_TYPE_1_CONFIRM = "hunter_toggle_edit_personal_info_basic_cert_type_1_confirm";

    //赏金猎人隐藏选项-基础信息-证件号码1
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_NUM_1 = "hunter_toggle_edit_personal_info_basic_cert_num_1";

    //赏金猎人隐藏选项-基础信息-证件号码1确定
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_NUMBER_1_CONFIRM = "hunter_toggle_edit_personal_info_basic_cert_number_1_confirm";

    //赏金猎人隐藏选项-基础信息-证件类型2
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_TYPE_2 = "hunter_toggle_edit_personal_info_basic_cert_type_2";

    //赏金猎人隐藏选项-基础信息-证件类型2确定
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_TYPE_2_CONFIRM = "hunter_toggle_edit_personal_info_basic_cert_type_2_confirm";

    //赏金猎人隐藏选项-基础信息-证件号码2
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_NUM_2 = "hunter_toggle_edit_personal_info_basic_cert_num_2";

    //赏金猎人隐藏选项-基础信息-证件号2确定
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_BASIC_CERT_NUMBER_2_CONFIRM = "hunter_toggle_edit_personal_info_basic_cert_number_2_confirm";

    //赏金猎人隐藏选项-教育经历-最高教育程度
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_EDU = "hunter_toggle_edit_personal_info_edu_edu";

    //赏金猎人隐藏选项-教育经历-最高教育程度确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_EDU_CONFIRM = "hunter_toggle_edit_personal_info_edu_edu_confirm";

    //赏金猎人隐藏选项-教育经历-行业
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_INDUSTRY = "hunter_toggle_edit_personal_info_edu_industry";

    //赏金猎人隐藏选项-教育经历-行业确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_INDUSTRY_CONFIRM = "hunter_toggle_edit_personal_info_edu_industry_confirm";

    //赏金猎人隐藏选项-教育经历-工作经验年限
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_WORK_EXPERIENCE = "hunter_toggle_edit_personal_info_edu_work_experience";

    //赏金猎人隐藏选项-教育经历-工作经验年限确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_WORK_EXPERIENCE_CONFIRM = "hunter_toggle_edit_personal_info_edu_work_experience_confirm";

    //赏金猎人隐藏选项-教育经历-经历
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_EXPERIENCE = "hunter_toggle_edit_personal_info_edu_experience";

    //赏金猎人隐藏选项-教育经历-经历确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDU_EXPERIENCE_CONFIRM = "hunter_toggle_edit_personal_info_edu_experience_confirm";

    //赏金猎人隐藏选项-收入情况-收入情况
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDUCATION_INCOME = "hunter_toggle_edit_personal_info_education_income";

    //赏金猎人隐藏选项-收入情况-收入情况确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_EDUCATION_INCOME_CONFIRM = "hunter_toggle_edit_personal_info_education_income_confirm";

    //赏金猎人隐藏选项-联络方式-邮箱
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_CONTACT_EMAIL = "hunter_toggle_edit_personal_info_contact_email";

    //赏金猎人隐藏选项-联络方式-邮箱确认
    public static final String HUNTER_TOGGLE_EDIT_PERSONAL_INFO_CONTACT_EMAIL_CONFIRM = "hunter_toggle_edit_personal_info_contact_email_confirm";
}
