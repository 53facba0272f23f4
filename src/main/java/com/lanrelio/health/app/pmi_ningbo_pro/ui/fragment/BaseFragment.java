/*
 * Renders a fragment's lifecycle as an RxJava event stream and holds the host activity,
 * application, context and memory manager that subclasses use. Each lifecycle callback pushes its
 * FragmentEvent into one BehaviorSubject. On the way in, the event is pushed after super runs; on
 * the way out, it is pushed before super runs. bindToLifecycle and bindUntilEvent build
 * transformers from that subject, so subscriptions end at the matching or the chosen event.
 * onCreate reads the activity stored in onAttach, so it relies on attach happening first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import rx.Observable;

public class BaseFragment extends Fragment {

    public HealthCareApplication app;
    public Context context;
    public RxMainActivity activity;

    public SDMemoryManage memoryManager;

    /**
     * BehaviorSubject replays the latest event to a new subscriber, so a stream bound late still
     * knows the current lifecycle stage.
     */
    public final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    /**
     * Completes the bound stream when the given event is emitted. For example, binding with PAUSE
     * ends the stream on the next onPause.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilFragmentEvent(lifecycleSubject, event);
    }

    /**
     * Ends the stream at the event paired with the current one, such as DESTROY for a subscription
     * made after CREATE.
     */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return RxLifecycle.bindFragment(lifecycleSubject);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an RxMainActivity, or this cast throws ClassCastException.
        this.activity = (RxMainActivity) activity;
        this.context = activity.getBaseContext();
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity stored in onAttach, which the framework calls before onCreate.
        memoryManager = SDMemoryManage.getInstance(activity.getApplicationContext());

        app = (HealthCareApplication) activity.getApplication();
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // The event is emitted before super, so bound streams unsubscribe while the fragment is
        // still in its paused state; stop, destroy and detach follow the same order.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Hands this fragment to the application's ref watcher after DESTROY has been emitted.
        HealthCareApplication.getRefWatcher(activity).watch(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }


    /**
     * Shows nothing while activity is null, for example before onAttach.
     */
    public void showToast(String content) {
        if (activity != null) {
            if (activity instanceof RxMainActivity) {
                Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
