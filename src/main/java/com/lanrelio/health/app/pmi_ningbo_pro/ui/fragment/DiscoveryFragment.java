/*
 * Builds the discovery screen on top of ServiceFragment using the AndroidAnnotations view API.
 * onCreate registers this fragment as a view-change listener. onCreateView inflates
 * fragment_discovery. onViewCreated fires the notifier, which calls onViewChanged. That method
 * copies the views into the inherited fields, points the clickable items at the inherited
 * onNearbyClick and onServiceClick handlers, and finally calls setupTitle.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoveryFragment extends ServiceFragment
    implements HasViews, OnViewChangedListener {

  private View rootView;

  /**
   * Private to this instance, so the listener registered in onCreate only hears notifications that
   * this fragment fires in onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration goes to the process-wide current notifier, so this instance's notifier is
    // swapped in around injectList and super.onCreate. The previous one is restored afterwards so
    // other components register with their own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectList();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, which is why every click target
    // below is null-checked.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view; the default Fragment
        // implementation returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
          rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        }
        return rootView;
  }

  @Override
  public void onDestroyView() {
    // Cleared before super emits DESTROY_VIEW, so findViewById stops returning views from the
    // discarded hierarchy.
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
    // These fields live in ServiceFragment and are read by its handlers. serviceTitleView must be
    // set here before setupTitle runs at the end of this method.
    medicareDrugView = ((TextView) hasViews.findViewById(R.id.tv_MedicareDrugQuery));
    dynamicServiceContainer = ((ViewGroup) hasViews.findViewById(R.id.id_include_dynamic_service));
    serviceTitleView = ((TextView) hasViews.findViewById(R.id.tv_title));
    treatmentQueryView = ((TextView) hasViews.findViewById(R.id.llyTreatmentItemQuery));
    {
      // The hospital and pharmacy items share onNearbyClick, which picks the screen title from the
      // view id.
      View view = hasViews.findViewById(R.id.tv_nearby_hospital);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onNearbyClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_nearby_pharmacy);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onNearbyClick(view);
          }
        });
      }
    }
    {
      // All query items below go to onServiceClick, which dispatches on the clicked view's id.
      // tv_MedicareDrugQuery and llyTreatmentItemQuery are also stored in fields above.
      View view = hasViews.findViewById(R.id.tv_MedicareDrugQuery);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onServiceClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.llyTreatmentItemQuery);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onServiceClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_yikatong_hospital);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onServiceClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_agency_check);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onServiceClick(view);
          }
        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.tv_materialCatalogCheck);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DiscoveryFragment.this.onServiceClick(view);
          }
        });
      }
    }
    // Runs last because it writes into serviceTitleView, which is only assigned earlier in this
    // method.
    setupTitle();
  }
}
