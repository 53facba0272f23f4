package com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh;

public interface ILoadingLayout {

    /**
     * LoadingLayout.onStateChanged dispatches these states. NONE and LOADING have no handler
     * there, so setting them runs no state hook.
     */
    public enum State {

        /**
         * Initial state
         */
        NONE,

        /**
         * When the Loading View is in it's initial, hidden, state
         */
        RESET,

        /**
         * 下拉中
         */
        PULL_TO_REFRESH,

        /**
         * 释放刷新
         */
        RELEASE_TO_REFRESH,

        /**
         * Refreshing data
         */
        REFRESHING,

        @Deprecated
        LOADING,
        /**
         * 没有更多的数据
         */
        NO_MORE_DATA;
    }
}
