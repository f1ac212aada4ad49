/*
 * RUNING and PAUSING are states a CronJob holds; the DO_ values and CRON_CHANGE are commands the
 * distributed manager writes to ZooKeeper.
 */
package com.fenvelin.code.job;

public enum JobStatus {

    RUNING("运行中"), DO_RUNING_NOW("马上执行"), DO_RUNING("执行运行"), CRON_CHANGE("执行频次改变"), DO_PAUSING("执行暂停"),

    PAUSING("暂停中");

    private final String show;

    private JobStatus(String show) {
        this.show = show;
    }

    public String getShow() {
        return show;
    }

}
