/*
 * Public-field holder with two constructors: one sets pos, action and taskType, leaving both ids
 * 0; the other sets action, taskType, missionId and participationId, leaving pos 0.
 */
package com.ralrilor.app.hunter.event;

public class TaskHallStatusEvent {
    public int pos;
    public int action;
    public int taskType;
    public long missionId;
    public long participationId;

    public TaskHallStatusEvent(int pos, int action, int taskType) {
        this.pos = pos;
        this.action = action;
        this.taskType = taskType;
    }

    public TaskHallStatusEvent(int action, int taskType, long missionId, long participationId) {
        this.action = action;
        this.taskType = taskType;
        this.missionId = missionId;
        this.participationId = participationId;
    }
}
