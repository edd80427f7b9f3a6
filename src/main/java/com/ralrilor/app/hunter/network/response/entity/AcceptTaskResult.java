/*
 * Response data holding a single participation id, 0 until set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class AcceptTaskResult {
    private long participationId;

    public long getParticipationId() {
        return participationId;
    }

    public void setParticipationId(long participationId) {
        this.participationId = participationId;
    }
}
