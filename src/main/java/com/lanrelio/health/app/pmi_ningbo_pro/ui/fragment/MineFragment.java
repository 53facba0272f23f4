/*
 * Builds the "mine" screen on top of MineFragment2 using the AndroidAnnotations view API. onCreate
 * registers this fragment with its own notifier. onCreateView inflates fragment_new_mine.
 * onViewCreated fires that notifier, which calls onViewChanged. onViewChanged fills the inherited
 * view fields and routes every menu item's click to the single onMenuClick handler. It then calls
 * initData, once the fields are set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment extends MineFragment2
    implements HasViews, OnViewChangedListener {

  private View rootView;

  /**
   * Owned by this instance, so only this fragment's onViewCreated triggers the onViewChanged call
   * registered in onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration targets the process-wide current notifier, so this instance's notifier replaces
    // it for injectList and super.onCreate. The previous one is put back afterwards so
    // registrations made elsewhere are not redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectList();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null until onCreateView has run and again after onDestroyView, so each click binding
    // below checks for a missing view.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_new_mine is inflated only when the superclass returns no view, which is the
        // default Fragment behaviour.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
          rootView = inflater.inflate(R.layout.fragment_new_mine, container, false);
        }
        return rootView;
  }

  @Override
  public void onDestroyView() {
    // Cleared before super emits DESTROY_VIEW, so lookups made during or after teardown find
    // nothing.
    rootView = null;
    super.onDestroyView();
  }

  private void injectList() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These fields are declared in MineFragment2 and must be assigned before initData runs at the
    // end of this method. A missing id leaves its field null.
    unreadBadge = ((TextView) hasViews.findViewById(R.id.txt_badge_num2));
    titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
    realNameBadge = ((ImageView) hasViews.findViewById(R.id.img_realname_flag));
    userInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_userinfo));
    headImage = ((ImageView) hasViews.findViewById(R.id.account_img_head));
    nameText = ((TextView) hasViews.findViewById(R.id.account_tv_username));
    realNameStatus = ((TextView) hasViews.findViewById(R.id.tv_login_out));
    {
      // ll_userinfo is kept as userInfoLayout and is also clickable; onMenuClick tells the items
      // apart by the clicked view.
      View view = hasViews.findViewById(R.id.ll_userinfo);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      // Every item from here to the end sends its click to the same onMenuClick, so adding a menu
      // entry means binding it here and handling its id there.
      View view = hasViews.findViewById(R.id.ll_realname_check);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.ll_system_settings);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.ll_security_guard);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_about);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_bankcard_manager);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.rv_newsinfo);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_my_orders);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_jinrong);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    {
      // tv_login_out is bound both as realNameStatus above and as a clickable item here.
      View view = hasViews.findViewById(R.id.tv_login_out);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MineFragment.this.onMenuClick(view);
          }
        });
      }
    }
    // Runs after all fields and listeners are in place, because it relies on the views bound
    // above.
    initData();
  }
}
