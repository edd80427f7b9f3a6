/*
 * Home screen for a logged-in hunter. It shows the profile, coin balance, level card, shortcut
 * entries and the employer task-type menus, and routes each tap to another screen or to the task
 * hall fragment. onCreate binds views and builds a cached HomePage from the stored user. onStart
 * then fetches fresh home data, and both results flow through refreshHomeData, which renders the
 * page and calls refreshConfigViews. App configuration is read in onCreate and replaced through
 * the EventBus subscriber, and config-driven views change only once both appConfig and homePage
 * are set. The static GuideUtil.currentStep ties the freshman guide steps to these refreshes.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.common.update.UpdateUtil;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.event.AppConfigEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.AppConfig;
import com.ralrilor.app.hunter.network.response.entity.HomeHunterInfo;
import com.ralrilor.app.hunter.network.response.entity.HomeMissionHint;
import com.ralrilor.app.hunter.network.response.entity.HomePage;
import com.ralrilor.app.hunter.network.response.entity.MissionTypeInfo;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.ui.fragment.TaskHallFragment;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.ui.view.MainMenu;
import com.ralrilor.app.hunter.ui.view.MainProgressView;
import com.ralrilor.app.hunter.ui.view.PopuHelper;
import com.ralrilor.app.hunter.utils.AccessUtil;
import com.ralrilor.app.hunter.utils.AnimUtil;
import com.ralrilor.app.hunter.utils.AppConfigUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;
import com.ralrilor.app.hunter.utils.Singleton;
import com.ralrilor.app.hunter.utils.TaskUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Home page
 */
@LayoutId(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Latest app configuration, read once in onCreate and replaced whenever an AppConfigEvent
     * arrives. While it is null, the visibility toggles are skipped and the task hint dots stay
     * hidden.
     */
    private AppConfig appConfig;
    /**
     * Overlay view handed to GuideUtil when guide step 5 is shown.
     */
    private View     guideView;

    /**
     * top part
     */
    private ConstraintLayout userInfoLayout;//user information
    private TextView                           userLevelText;//user level
    private TextView                           userNameText;//user name
    private MainProgressView                   expProgressView;//experience
    private DrawableTextView                   userCoinText;//hunter's coin
    private DrawableTextView userModeText;//switch to employer mode
    /**
     * Built on the first tap of the mode switch and reused afterwards, so the same window can be
     * toggled open and closed.
     */
    PopuHelper modePopup;//switch mode popup

    /**
     * Persona layout
     */
    FrameLayout       cardLayout;
    ConstraintLayout  cardContainer;
    ImageView         cardBgImage;
    private DrawableTextView
            levelNameText;//level name
    private DrawableTextView                   generationText;//generation

    /**
     * Middle part
     */
    private DrawableTextView myTaskText;//my task
    private DrawableTextView                   myRelationText;//my relation
    private DrawableTextView                   rankText;//rank
    private DrawableTextView                   myAssetsText;//my asset
    private DrawableTextView                   messageText;//mailbox
    private TextView
            messageHintText;//mailbox hint
    private DrawableTextView                   recommendText;//recommend
    private DrawableTextView                   signText;//novice task
    private DrawableTextView                   dailyTaskText;//daily task
    private DrawableTextView                   worldTaskText;//world task
    //task hint
    private TextView
            signHintText;

    private TextView dailyHintText;

    private TextView worldHintText;

    /**
     * Holds the world task dialog. create() inflates the centered layout and wires the close icon
     * to dismiss that same instance. showWorldTaskDialog reloads the dialog's web view each time
     * it is shown.
     */
    private Singleton<ComnDialog>
            worldTaskDialog  = new Singleton<ComnDialog>() {//world task dialog
        @Override
        protected ComnDialog create() {
            final ComnDialog dialog = new ComnDialog(MainActivity.this,
                    R.layout.dialog_world_task, Gravity.CENTER, false);
            //close
            dialog.getView(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    };

    /**
     * 4 task type icon
     */
    private MainMenu recommendTaskMenu;//recommend task icon
    private MainMenu shareTaskMenu;//share task icon
    private MainMenu videoTaskMenu;//video task icon
    /**
     * Also serves as the anchor for guide step 1 and as the view that posts the delayed check for
     * it.
     */
    MainMenu otherTaskMenu;//other task icon
    /**
     * Its children are rebuilt from the config's mission type list, so the menus appear in that
     * list's order.
     */
    private LinearLayout
            taskContainer;//container

    /**
     * Data behind the whole page. It starts as a partial copy built from the stored user and is
     * replaced by each successful homeInfo response. The cached copy carries no data info or
     * mission hints, so those parts are not updated while it is shown.
     */
    HomePage homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //You can't stay here if you didn't login
        if (ConfigMgr.getString("accesstoken_vo") == null) {
            // Without a stored access token the user is sent to login and this activity finishes.
            // Returning here skips the view binding and the event bus registration below.
            startActivity(new Intent(this, LoginActivity.class));
            ActivityUtils.finishActivity(MainActivity.class);
            return;
        }

        //read configuration
        appConfig = AppConfigUtil.get();

        // register eventbus
        EventBus.getDefault().register(this);

        //initialize view
        guideView = findViewById(R.id.view_guide);
        // Every view is bound here, before any refresh can render into it. Most entries share this
        // activity as their click listener and are told apart by id in onClick.
        userInfoLayout = findViewById(R.id.cl_user_info);
        userInfoLayout.setOnClickListener(this);
        userLevelText = findViewById(R.id.tv_user_level);
        userNameText = findViewById(R.id.tv_user_name);
        expProgressView = findViewById(R.id.pb_exp_progress);
        userCoinText = findViewById(R.id.dtv_user_coin);
        userCoinText.setOnClickListener(this);
        userModeText = findViewById(R.id.dtv_user_mode);
        userModeText.setOnClickListener(this);

        cardContainer = findViewById(R.id.cl_card);
        cardLayout = findViewById(R.id.fl_card);
        cardBgImage = findViewById(R.id.iv_card_bg);
        levelNameText = findViewById(R.id.dtv_user_level_name);
        generationText = findViewById(R.id.dtv_user_generation);

        myTaskText = findViewById(R.id.dtv_mytask);
        myTaskText.setOnClickListener(this);
        myRelationText = findViewById(R.id.dtv_myrelation);
        myRelationText.setOnClickListener(this);
        rankText = findViewById(R.id.dtv_rank);
        rankText.setOnClickListener(this);
        myAssetsText = findViewById(R.id.dtv_myassets);
        myAssetsText.setOnClickListener(this);
        messageText = findViewById(R.id.dtv_message);
        messageText.setOnClickListener(this);
        messageHintText = findViewById(R.id.tv_message_hint);
        recommendText = findViewById(R.id.dtv_recommend);
        recommendText.setOnClickListener(this);
        signText = findViewById(R.id.dtv_sign);
        signText.setOnClickListener(this);
        dailyTaskText = findViewById(R.id.dtv_daily_task);
        dailyTaskText.setOnClickListener(this);
        worldTaskText = findViewById(R.id.dtv_world_task);
        worldTaskText.setOnClickListener(this);
        signHintText = findViewById(R.id.tv_sign_hint);
        dailyHintText = findViewById(R.id.tv_daily_hint);
        worldHintText = findViewById(R.id.tv_world_hint);

        recommendTaskMenu = findViewById(R.id.dtv_task_recomn);
        recommendTaskMenu.setOnClickListener(this);
        shareTaskMenu = findViewById(R.id.dtv_task_share);
        shareTaskMenu.setOnClickListener(this);
        videoTaskMenu = findViewById(R.id.dtv_task_video);
        videoTaskMenu.setOnClickListener(this);
        otherTaskMenu = findViewById(R.id.dtv_task_other);
        otherTaskMenu.setOnClickListener(this);
        // After this, the first refreshHomeData call only builds the cached HomePage from the
        // database and draws nothing. The page is drawn when onStart's network callback calls it
        // again: with server data on success, or with the cached copy on error.
        taskContainer = findViewById(R.id.ll_task_container);

        //user information
        UserUtil.getUserInfo();

        //initialize access
        AccessUtil.initAccess();

        //检查更新
        UpdateUtil.checkUpdate(this, false);

        //do not focus any view
        KeyboardUtils.hideSoftInput(this);

        //anim
        AnimUtil.mIsShowBack = true;

        //first time show the cached user data
        refreshHomeData();
    }

    /**
     * Runs on the main thread because it touches views. A config that arrives before homePage
     * exists is kept but not rendered until the next refreshHomeData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppConfigUpdate(AppConfigEvent event) {
        if (event != null) {
            appConfig = event.config;
            refreshConfigViews();
        }
    }

    /**
     * Hides the status bar for this screen.
     */
    @Override
    protected void setStatusBar() {
        BarUtils.setStatusBarVisibility(this, false);
    }

    /**
     * Applies config-driven visibility and menu layout, and returns early unless both appConfig
     * and homePage are set. Example for the recommend entry: with the invite gift button enabled,
     * generation 2 and a limit of 3, it is visible; with generation 3 it is gone, because the
     * comparison is strict.
     */
    private void refreshConfigViews() {
        if (appConfig == null || homePage == null) {
            return;
        }
        //recommend button show
        recommendText.setVisibility(appConfig.isInviteGiftButtonShow() && homePage.getHunterInfo().getGeneration() < appConfig
                .getLimitGeneration()
                ? View.VISIBLE : View.GONE);

        //new person task button show
        signText.setVisibility(appConfig.isFreshmanMissionButtonShow() ? View.VISIBLE : View.GONE);

        //daily task button show
        dailyTaskText.setVisibility(appConfig.isDailyMissionButtonShow() ? View.VISIBLE : View.GONE);

        //world task button show
        worldTaskText.setVisibility(appConfig.isGlobalMissionButtonShow() ? View.VISIBLE : View.GONE);

        //guide update
        if (GuideUtil.currentStep == 8) {
            // Guide steps 8 and 10 point at views whose visibility was just set above, so they are
            // shown only after those toggles.
            GuideUtil.showGuide9(this, myAssetsText);
        }
        if (GuideUtil.currentStep == 10) {
            GuideUtil.showGuide11(this, signText);
        }

        //Update icons
        List<MissionTypeInfo> typeInfoList = appConfig.getEmployerMissionTypeInfoList();
        // Only a non-empty list rebuilds the container; a null or empty list leaves the current
        // menus untouched. On a rebuild, menus missing from the list disappear and type codes
        // without a mapped menu are skipped.
        if (typeInfoList != null && typeInfoList.size() > 0) {
            taskContainer.removeAllViews();
            for (MissionTypeInfo info : typeInfoList) {
                MainMenu menu = getMenuByMissionType(info.getMissionTypeCode());
                if (menu != null) {
                    taskContainer.addView(menu);
                }
            }
        }

        //guide 1
        otherTaskMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The step is rechecked when the 500 ms delay ends, so guide 1 appears only if the
                // guide is still at step 0 then. refreshHomeData sets step 0 for level 0 hunters
                // before calling this method.
                if (GuideUtil.currentStep == 0) {
                    GuideUtil.showGuide1(MainActivity.this, otherTaskMenu);
                }
            }
        }, 500);
    }

    /**
     * Maps a mission type code to one of the four menus and relabels that menu with TaskUtil's
     * name for the type. Any other code returns null and changes nothing. Both the config layout
     * and the new-mission hints call this, so each call also refreshes the label.
     */
    private MainMenu getMenuByMissionType(int missionType) {
        String missionTypeStr = TaskUtil.getMissionTypeStr(missionType);
        MainMenu menu = null;
        switch (missionType) {
            case HunterTask.TaskType.TASK_OTHER:
                menu = otherTaskMenu;
                break;
            case HunterTask.TaskType.TASK_SHARE:
                menu = shareTaskMenu;
                break;
            case HunterTask.TaskType.TASK_RECOMN:
                menu = recommendTaskMenu;
                break;
            case HunterTask.TaskType.TASK_NEWS:
                menu = videoTaskMenu;
                break;
            default:
                break;
        }
        if (menu != null) {
            menu.setText(missionTypeStr);
        }
        return menu;
    }

    /**
     * Works in two modes. With no homePage it only builds one from the database user (nickname,
     * coins, level, level name, experience, generation) and draws nothing; if no user is stored,
     * homePage stays null. With a homePage it renders every section from it.
     */
    final void refreshHomeData() {
        if (homePage == null) {
            //Get user information from the database as cache
            User user = UserUtil.getUserFromDb();
            if (user != null) {
                homePage = new HomePage();
                HomeHunterInfo hunterInfo = new HomeHunterInfo();
                hunterInfo.setNickname(user.getNickname());
                hunterInfo.setCoinValidAmount(user.getCoinBalance());
                hunterInfo.setLevel(user.getLevel());
                hunterInfo.setLevelName(user.getLevelName());
                hunterInfo.setExp(user.getExp());
                hunterInfo.setNextExp(user.getNextExp());
                hunterInfo.setGeneration(user.getGeneration());
                homePage.setHunterInfo(hunterInfo);
            }
        } else {
            //userinformation
            if (homePage.getHunterInfo() != null) {
                //freshman guide
                if (appConfig != null && appConfig.isFreshmanGuidePageShow()) {
                    // Only an idle guide (-1) is started: a level 0 hunter moves to step 0 and
                    // anyone else stays at -1, while a guide already in progress keeps its step.
                    // This runs before refreshConfigViews so the delayed guide 1 check there sees
                    // step 0.
                    if (GuideUtil.currentStep == -1) {//not on going
                        if (homePage.getHunterInfo().getLevel() == 0) {//LV0
                            GuideUtil.currentStep = 0;
                        } else {
                            GuideUtil.currentStep = -1;
                        }
                    }
                }

                refreshConfigViews();
                userNameText.setText(homePage.getHunterInfo().getNickname());
                // The level is joined with an empty string so setText gets text; an int argument
                // would be treated as a string resource id.
                userLevelText.setText(homePage.getHunterInfo().getLevel() + "");
                // Animates the experience bar toward the next threshold, for example exp 30 out of
                // nextExp 100.
                expProgressView.startProgress(homePage.getHunterInfo().getExp(),
                        homePage.getHunterInfo().getNextExp());
                userCoinText.setText(ComnUtil.formatCoin(homePage.getHunterInfo().getCoinValidAmount()));
            /**
             * generation information
             */
                // rank
                levelNameText.setText(homePage.getHunterInfo().getLevelName());
                Drawable levelDraw = ResourceUtil.getLevelDraw(homePage.getHunterInfo().getLevel());
                levelNameText.updateDrawable(null, levelDraw, null, null);

                // generation
                generationText.setText(ResourceUtil.getGenerationByCode(homePage.getHunterInfo().getGeneration()));
                Drawable codeDrawable = getResources().getDrawable(ResourceUtil.getGenerationIconResId(homePage.getHunterInfo()
                        .getGeneration()));
                generationText.updateDrawable(null, codeDrawable, null, null);

                //generation persona
                cardContainer.setBackgroundResource(ResourceUtil.getGenerationPersonaResId(homePage.getHunterInfo().getLevel()));
                // The card background and persona image are chosen by level, while the generation
                // text and icon above are chosen by generation.
                cardBgImage.setImageResource(ResourceUtil.getGenerationPersonaBgResId(homePage.getHunterInfo().getLevel()));
                // A new listener replaces the old one on each refresh. Tapping runs AnimUtil's
                // flip animation on the card layout, its background image and its container.
                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimUtil.flipAnimatorXViewShow(cardLayout, MainActivity.this, cardBgImage, cardContainer);
                    }
                });
            }
            // Data info is present only in server responses, so the mailbox and task hints keep
            // their previous state while the cached copy is shown.
            if (homePage.getDataInfo() != null) {
                if (homePage.getDataInfo().getUnreadMessageCount() > 0) {
                    messageHintText.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped: 150 shows "99+", 7 shows "7", and 0 hides the
                    // badge.
                    if (homePage.getDataInfo().getUnreadMessageCount() > 99) {
                        messageHintText.setText("99+");
                    } else {
                        messageHintText.setText(String.valueOf(homePage.getDataInfo().getUnreadMessageCount()));
                    }
                } else {
                    messageHintText.setVisibility(View.GONE);
                }
                // Each hint dot needs a loaded config, its entry button enabled, and the matching
                // flag from the home data.
                signHintText.setVisibility((appConfig != null && appConfig.isFreshmanMissionButtonShow() && homePage
                        .isNewFreshmanMission()) ? View.VISIBLE
                        : View.GONE);
                dailyHintText.setVisibility((appConfig != null && appConfig.isDailyMissionButtonShow() && homePage.isDailyMission()) ? View
                        .VISIBLE : View.GONE);
                worldHintText.setVisibility((appConfig != null && appConfig.isGlobalMissionButtonShow() && homePage
                        .isNewWorldMission()) ? View.VISIBLE : View.GONE);
                // Guide step 5 points at the daily task entry once its hint state has been set.
                if (GuideUtil.currentStep == 4) {
                    GuideUtil.showGuide5(MainActivity.this, guideView, dailyTaskText);
                }
            }

            //Update task collection hints
            List<HomeMissionHint> missionHintList = homePage.getNewEmployerMissionInfo();
            // A mission type with new missions shows a badge on its menu; otherwise the badge is
            // cleared. Types without a menu are ignored.
            if (missionHintList != null) {
                for (HomeMissionHint hint : missionHintList) {
                    MainMenu menu = getMenuByMissionType(hint.getMissionType());
                    if (menu != null) {
                        if (hint.getIsHaveNewMission() > 0) {
                            menu.showMessage();
                        } else {
                            menu.hideMessage();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets another screen bring this activity forward and open the world task dialog by adding
        // the open_world_task extra.
        if (intent.hasExtra("open_world_task")) {
            showWorldTaskDialog();
        }
    }

    @Override
    protected void onStart() {
        // Home data is requested on every start, so returning from another screen refreshes the
        // coins, hints and badges.
        super.onStart();

        //Get home page data
        NetworkManager.homeInfo(new BaseCallBack(this) {
            @Override
            public void onSuccess(Call call, Response response, Object hp) {
                // The response replaces the cached or previous HomePage wholesale before
                // rendering.
                homePage = (HomePage) hp;
                refreshHomeData();
            }

            @Override
            public void onError(Call call, Response response, String errorMsg) {
                // On failure the page is still rendered from whatever homePage holds, which after
                // the first start is the database copy. A toast then reports the failure.
                refreshHomeData();
                ToastUtils.showShort(R.string.network_tip_get_data_failed);
            }
        });
    }

    @Override
    protected String getDefaultFragmentName() {
        // No default fragment is loaded; the task hall is attached only through openTaskHall.
        return null;
    }

    /**
     * on pointerCaptureChanged.
     * @param hasCapture hasCapture
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Unsubscribe EventBus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * View on click.
     * @param v clicked View
     */
    @Override
    public void onClick(View v) {
        // All clicks arrive here and are told apart by view id. Most entries log an analytics
        // count event and then open a screen.
        switch (v.getId()) {
            case R.id.cl_user_info:
                TencentMTA.sendCountEvent("hunter_toggle_avatar");
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.dtv_user_coin://Coin
                startActivity(new Intent(this, AssetsActivity.class));
                break;
            case R.id.dtv_user_mode://Mode switch
                // The popup is built once, together with its switch handler, and kept for later
                // taps.
                if (modePopup == null) {
                    modePopup = new PopuHelper(1, 3, this, userModeText, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {//Switch to employer mode
                            TencentMTA.sendCountEvent("hunter_toggle_task_publish");
                            // Switching needs a stored user; with none, the tap does nothing. A
                            // real-name-verified employer goes straight to the employer screen. A
                            // verified non-employer is registered as employer on the server first.
                            // An unverified user is sent to verification with source 2.
                            final User user = UserUtil.getUserFromDb();
                            if (user != null) {
                                if (user.getIsRealnameAuth() == 1) {
                                    if (user.getIsEmployer() == 1) {//Is employer
                                        startActivity(new Intent(MainActivity.this, EmployerActivity.class));
                                    } else {//The current is hunting mode
                                        String accessToken = ConfigMgr.getString("accesstoken_vo");
                                        // Without a non-empty token nothing is submitted and the
                                        // tap has no effect.
                                        if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
                                            NetworkManager.submitEmployerInfo(accessToken, new BaseCallBack() {
                                                @Override
                                                public void onError(Call call, Response response, String
                                                        errorMsg) {
                                                    ToastUtils.showLong(R.string.employerinfo_verify_failed);
                                                }

                                                @Override
                                                public void onSuccess(Call call, Response response, Object
                                                        o) {
                                                    //Update status
                                                    User mUser = UserUtil.getUserFromDb();
                                                    // The stored user is marked as employer, so the next
                                                    // switch skips the server call.
                                                    mUser.setIsEmployer(1);
                                                    UserUtil.saveUserToDb(mUser);
                                                    startActivity(new Intent(MainActivity.this, EmployerActivity.class));
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    Intent intent = new Intent(MainActivity.this, VerificationActivity.class);
                                    intent.putExtra("verification_from", 2);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
                // The same button both opens and closes the popup.
                if (modePopup.getWindow().isShowing()) {
                    modePopup.getWindow().dismiss();
                } else {
                    userModeText.setSelected(true);
                    // The x offset is the button width minus 92 dp: a 60 px button at density 2
                    // gives 60 - 184 = -124 px. The y offset moves the popup 10 dp up.
                    modePopup.getWindow().showAsDropDown(userModeText, -ConvertUtils
                            .dp2px(92.0f) + userModeText.getWidth(), -ConvertUtils.dp2px(10.0f));
                }
                break;
            /**
             * User profile
             */
            case R.id.dtv_mytask://mytask
                TencentMTA.sendCountEvent("hunter_toggle_task");
                startActivity(new Intent(MainActivity.this, MyTaskActivity.class));
                break;
            case R.id.dtv_myrelation:
                TencentMTA.sendCountEvent("hunter_toggle_relationship");
                startActivity(new Intent(MainActivity.this, RelationActivity.class));
                break;
            case R.id.dtv_rank:
                TencentMTA.sendCountEvent("hunter_toggle_rank");
                startActivity(new Intent(MainActivity.this, RankActivity.class));
                break;
            case R.id.dtv_myassets://property
                TencentMTA.sendCountEvent("hunter_toggle_property");
                startActivity(new Intent(MainActivity.this, AssetsActivity.class));
                break;
            case R.id.dtv_message://inbox
                TencentMTA.sendCountEvent("hunter_toggle_mailbox");
                startActivity(new Intent(MainActivity.this, MailboxActivity.class));
                break;
            case R.id.dtv_recommend://recommend for gift
                TencentMTA.sendCountEvent("hunter_toggle_gift_for_recommend");
                startActivity(new Intent(MainActivity.this, RecommendActivity.class));
                break;
            case R.id.dtv_sign:
                TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks");
                startActivity(new Intent(MainActivity.this, NoviceTaskActivity.class));
                break;
            case R.id.dtv_daily_task:
                TencentMTA.sendCountEvent("hunter_toggle_daily_tasks");
                startActivity(new Intent(MainActivity.this, DailyTaskActivity.class));
                break;
            case R.id.dtv_world_task:
                TencentMTA.sendCountEvent("hunter_toggle_world_tasks");
                //open dialog
                showWorldTaskDialog();
                break;
            //Task type
            case R.id.dtv_task_recomn://Recommendation task
                // Task type taps open the task hall for that type and clear the menu's new-mission
                // badge locally. Of these four, only the marketing entry logs an analytics event.
                openTaskHall(HunterTask.TaskType.TASK_RECOMN);
                recommendTaskMenu.hideMessage();
                break;
            case R.id.dtv_task_share://Marketing task
                TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks");
                openTaskHall(HunterTask.TaskType.TASK_SHARE);
                shareTaskMenu.hideMessage();
                break;
            case R.id.dtv_task_video://Video tasks
                openTaskHall(HunterTask.TaskType.TASK_NEWS);
                videoTaskMenu.hideMessage();
                break;
            case R.id.dtv_task_other://Other tasks
                openTaskHall(HunterTask.TaskType.TASK_OTHER);
                otherTaskMenu.hideMessage();
                break;
        }
    }

    /**
     * Passes the type to TaskHallFragment in the mission_type argument and switches to that
     * fragment inside this activity.
     */
    private void openTaskHall(@HunterTask.TaskType int taskType) {
        Bundle args = new Bundle();
        args.putInt("mission_type", taskType);
        switchFragment(TaskHallFragment.class, args);
    }

    /**
     * Display world task dialog
     */
    private void showWorldTaskDialog() {
        ComnDialog dialog = worldTaskDialog.get();
        WebView web = dialog.getView(R.id.cwv_web);
        // JavaScript is enabled, and the background is made transparent and then given alpha 225
        // out of 255. On each show the page is loaded again, with the login uid appended to the
        // world task URL.
        web.getSettings().setJavaScriptEnabled(true);
        web.setBackgroundColor(0);
        web.getBackground().setAlpha(225);
        web.loadUrl(Constant.Urls.WORLD_TASK_URL + ConfigMgr.getString("login_uid"));
        dialog.show();
    }

    /**
     * on key down.
     *
     * @param keyCode keyCode
     * @param event   KeyEvent
     * @return if handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exiting takes two back presses within 2000 ms. lastExitClickTime starts at 0, so the
            // first press always shows the hint. Presses at 10000 and 11500 ms differ by 1500 and
            // exit; presses at 10000 and 12500 differ by 2500 and only show the hint again.
            if (System.currentTimeMillis() - lastExitClickTime > 2000L) {
                ToastUtils.showShort(R.string.main_exit_tip);
                lastExitClickTime = System.currentTimeMillis();
            } else {
                // Exiting finishes every activity and then calls GuideUtil.reset.
                ActivityUtils.finishAllActivities();
                GuideUtil.reset();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint.
     */
    private long lastExitClickTime;
}
