package com.lanrelio.health.app.pmi_ningbo_pro.net;

import java.util.concurrent.Executor;

/**
 * 任务执行器
 */
public interface TaskExecutor extends Executor {
}
