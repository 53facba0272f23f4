/*
 * Shows a full-screen, swipeable run of guide images and then moves on to either the gesture lock
 * or the main screen. When setupViews runs, it checks the saved user. The user info is kept only
 * if that user's lock flag is set, and that flag decides where enterMain goes. The pages are built
 * from GUIDE_IMAGES, and the final page is an inflated layout rather than a bare image. enterMain
 * runs when the user drags past the final page. It records that the guide was seen, starts the
 * next activity and finishes this one.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ServiceMenuViewPagerAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * setupViews is called from outside once viewPager and dotsLayout have been assigned; initPages
 * dereferences viewPager.
 */
public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    private ServiceMenuViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private View lastPageView;
    private ImageButton guideButton;
    public LinearLayout dotsLayout;
    private ImageView lastImageView;
    /**
     * Stops onPageScrolled, which fires many times per drag, from starting the next activity more
     * than once.
     */
    private boolean firstScroll = true;

    /**
     * currentPosition is set by onPageSelected, lastPosition is the index of the final page, and
     * scrollState is the latest scroll state reported by the pager.
     */
    int currentPosition, lastPosition, scrollState;
    String userName;
    boolean lockEnabled = false;

    private static final int[] GUIDE_IMAGES = {R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTintEnabled(false);
        super.onCreate(savedInstanceState);
        // Still precedes any content, because the subclass sets the layout only after this
        // onCreate returns.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setupViews() {
        initPages();
    }

    private void initPages() {
        // With no saved user, lockEnabled stays false and enterMain opens the main screen.
        UserInfo currentUser = app.loadUserInfo();
        if (currentUser != null) {
            userName = currentUser.getUserName();
            lockEnabled = sdMemoryManage.getBoolean(userName + "lock_isavalable");
            // Without an enabled lock for this user, the stored user info is dropped.
            if (!lockEnabled) app.clearUserInfo();
        }
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 绘制滑动界面
        lastPageView = LayoutInflater.from(this).inflate(R.layout.activity_guide_last_pager, null);
        //引导按钮
        guideButton = (ImageButton) lastPageView.findViewById(R.id.guide_btn);
        // 最后一张图片
        lastImageView = (ImageView) lastPageView.findViewById(R.id.last_introduce_image);
        pageViews = new ArrayList<View>();
        // With four images, pages 0 to 2 are plain ImageViews and page 3 is lastPageView, which
        // shows the fourth image together with the guide button.
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            if (i < GUIDE_IMAGES.length - 1) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(mParams);
                Glide.with(this).load(Integer.valueOf(GUIDE_IMAGES[i])).dontAnimate().placeholder(GUIDE_IMAGES[i]).into(imageView);
                pageViews.add(imageView);
            } else {
                lastImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(Integer.valueOf(GUIDE_IMAGES[GUIDE_IMAGES.length - 1]))
                        .dontAnimate().placeholder(GUIDE_IMAGES[GUIDE_IMAGES.length - 1]).into(lastImageView);
                pageViews.add(lastPageView);
            }
        }
        // Is 3 for the four guide images.
        lastPosition = pageViews.size() - 1;
        pagerAdapter = new ServiceMenuViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Fires only on the final page while the user is dragging (state 1) with a zero pixel
        // offset, that is, when pulling past the end where the pager cannot move.
        if (currentPosition == lastPosition && arg2 == 0 && scrollState == 1 && firstScroll == true) {
            firstScroll = false;
            enterMain();
        }
    }

    public void enterMain() {

        sdMemoryManage.Put("first_pref", true);
        Intent intent = new Intent();
        // way=1 tells LockPatternActivity to open the main screen after a correct pattern instead
        // of simply finishing.
        if (lockEnabled) {
            intent.setClass(baseContext, LockPatternActivity_.class);
            intent.putExtra("way", 1);
        } else {
            intent.setClass(baseContext, RxMainActivity_.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Removes the guide from the back stack, so back from the next screen does not return
        // here.
        finish();
    }

    @Override
    public void onPageSelected(int arg0) {
        currentPosition = arg0;
    }
}
