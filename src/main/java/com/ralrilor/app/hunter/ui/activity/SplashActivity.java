/*
 * Decides where the app goes at launch. After one second of logo, it either shows an ad image with
 * a three-second countdown or goes straight on. It then opens LoopActivity once for stored version
 * codes below 105, and otherwise the main screen when an access token is stored or the login
 * screen when not. The choice lives in nextStep, which navigateAfter's delayed runnable reads each
 * time it fires and which the ad and version branches rewrite before posting again with no delay.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.response.entity.AdsConfiguration;
import com.ralrilor.app.hunter.network.response.entity.AppConfig;
import com.ralrilor.app.hunter.ui.view.CountdownView;
import com.ralrilor.app.hunter.utils.AppConfigUtil;

/**
 * 启动页. 判断跳转banner页, 登陆页, 还是直接进入主页面
 *
 */
public class SplashActivity extends BaseActivity {

  private ImageView ivLogo;
  private CountdownView countdownView;
  private ImageView adImage;
  private TextView copyrightView;

  int nextStep; // 1:main, 2:login, 3:ad, 4:check version and login state
  /**
   * Version code last stored in SPUtils; compared with 105 to decide whether LoopActivity is due.
   */
  int versionCode;

  /**
   * Stays null when AppConfigUtil returns no config, which sends the splash to step 4.
   */
  private AdsConfiguration adsConfiguration;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppConfigUtil.update();
    setContentView(R.layout.activity_splash);

    AppConfig appConfig = AppConfigUtil.get();
    if(null != appConfig) {
      adsConfiguration = appConfig.getAdsConfiguration();
    }
    versionCode = SPUtils.getInstance().getInt("version_code");

    ivLogo = findViewById(R.id.iv_logo);
    ivLogo.setVisibility(View.VISIBLE);
    adImage = findViewById(R.id.iv_ad);
    adImage.setVisibility(View.GONE);

    countdownView = findViewById(R.id.cv_timer);
    countdownView.setVisibility(View.INVISIBLE);

    copyrightView = findViewById(R.id.tv_copyright);
      // Only ad status 1 shows the ad. The ad id appended as a query gives each ad its own URL,
      // and so its own Glide cache entry.
      if (null != adsConfiguration && adsConfiguration.getAdsStatus() == 1) {
        // 有广告页
        nextStep = 3;

        //load advertise
        Glide.with(this).load(adsConfiguration.getAdsImageUrl() + "?" + adsConfiguration.getAdsId())
                .into(adImage);
      } else {
        // 没有广告页
        nextStep = 4;
      }
    // The logo stays up for one second before the first step runs.
    navigateAfter(1000);
    TencentMTA.sendResultEvent("hunter_boot", true);
    // A launch that only brought an existing task forward finishes at once. The runnable already
    // posted above then sees isFinishing and does nothing.
    if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
    }
  }

  @Override
  protected String getDefaultFragmentName() {
    return null;
  }

  /**
   * 延迟msec毫秒后按nextStep跳转
   * @param msec
   */
  final void navigateAfter(long msec) {
    // Created on the main thread in onCreate, so the runnable runs on the main looper.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // A splash that finished meanwhile (brought to front, or left by the user) opens nothing.
        if(isFinishing()) {
          return;
        }
        if(nextStep == 1) {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
          finish();
        } else if(nextStep == 2) {
          startActivity(new Intent(SplashActivity.this, LoginActivity.class));
          // Closes any open main screen so it is not left under the login screen.
          ActivityUtils.finishActivity(MainActivity.class);
          finish();
        } else if(nextStep == 3) {
          // Swaps the logo for the ad image that Glide has been loading since onCreate.
          ivLogo.setVisibility(View.GONE);
          adImage.setVisibility(View.VISIBLE);

          // 3秒倒计时
          countdownView.beginCutDown(getString(R.string.splash_countdown), 3, new CountdownView.CutDownEndListener() {
            @Override public void finish() {
              if(isFinishing()) {
                return;
              }
              // A stored code below 105 opens LoopActivity once. Writing 105 first makes later
              // launches skip it.
              if(versionCode < 105) {
                SPUtils.getInstance().put("version_code", 105);
                startActivity(new Intent(SplashActivity.this, LoopActivity.class));
                SplashActivity.this.finish();
              } else {
                // Resolves into step 1 or 2 and reposts with zero delay, so the runnable runs
                // again on the next loop pass.
                if(ConfigMgr.getString("accesstoken_vo") != null) {
                  nextStep = 1;
                } else {
                  nextStep = 2;
                }
                navigateAfter(0);
              }
            }
          });
          countdownView.setVisibility(View.VISIBLE);

        } else if(nextStep == 4) {
          // Same version and token check as at the end of the ad countdown, used when there is no
          // ad.
          if(versionCode < 105) {
            SPUtils.getInstance().put("version_code", 105);
            startActivity(new Intent(SplashActivity.this, LoopActivity.class));
            finish();
          } else {
            if(ConfigMgr.getString("accesstoken_vo") != null) {
              nextStep = 1;
            } else {
              nextStep = 2;
            }
            navigateAfter(0);
          }
        }
      }
    }, msec);
  }

}
