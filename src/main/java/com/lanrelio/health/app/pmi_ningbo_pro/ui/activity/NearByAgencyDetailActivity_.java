/*
 * Launchable subclass of NearByAgencyDetailActivity that supplies the agency and binds views and
 * clicks. onCreate installs its own OnViewChangedNotifier while super.onCreate runs, registers
 * itself and reads the serializable "data" extra into agency, then sets the layout. Setting the
 * content triggers onViewChanged, which binds the five TextViews, routes phone, address and back
 * taps to onClick and finally calls showAgency, so the agency is present before the views are
 * filled.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearByAgencyDetailActivity_
        extends NearByAgencyDetailActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity and made the current notifier only during super.onCreate, so only
     * this activity's registration lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the overridden setContentView once the agency has been
        // read.
        setContentView(R.layout.activity_near_by_agency_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readAgencyExtra();
    }

    /**
     * Each overload notifies after the content is set, so views are rebound however the layout is
     * applied.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair (API 5) a first, non-repeated back key press is routed to onBackPressed
        // here; newer platforms dispatch it themselves.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        agencyNameText = ((TextView) hasViews.findViewById(R.id.tv_agency_name));
        addressText = ((TextView) hasViews.findViewById(R.id.tv_agency_address));
        phoneText = ((TextView) hasViews.findViewById(R.id.tv_agency_phone));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        postalText = ((TextView) hasViews.findViewById(R.id.tv_agency_postal));
        // Phone and address views get listeners only when the layout contains them; both go to the
        // same onClick, which switches on the view id.
        if (phoneText!= null) {
            phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByAgencyDetailActivity_.this.onClick(view);
                }
            });
        }
        if (addressText!= null) {
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByAgencyDetailActivity_.this.onClick(view);
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.btn_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NearByAgencyDetailActivity_.this.onClick(view);
                    }
                });
            }
        }
        // Runs after all view fields are assigned, because showAgency writes into them.
        showAgency();
    }

    /**
     * agency is set only when the "data" extra is present; otherwise it keeps its current value,
     * which is null on first creation.
     */
    private void readAgencyExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("data")) {
                agency = ((NearByAgencyDTO) extras_.getSerializable("data"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extra is read again so agency follows a replaced intent; the views are not refilled
        // here.
        super.setIntent(newIntent);
        readAgencyExtra();
    }

    /**
     * Public so the activity satisfies HasViews, which onViewChanged uses to look up its views.
     */
    public View findViewById(int id) { return super.findViewById(id); }
}
