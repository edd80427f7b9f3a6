/*
 * Records how many times the user has submitted a task and the task's completion action code; both
 * are ints that read 0 until set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class OtherTaskInfo {
    private int commitTimes;  // 用户已经提交的次数

    private int action; // 完成方式

    public int getCommitTimes() {
        return commitTimes;
    }

    public void setCommitTimes(int commitTimes) {
        this.commitTimes = commitTimes;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
