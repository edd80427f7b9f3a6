/*
 * Describes one hunter's completed submission: who submitted it, its status and comments, the
 * attached file's name, download address and size, and the reward taken. Beyond plain accessors,
 * it maps the submission to a local download file, naming that file from participationId and
 * fileName and asking SDUtil for the File. The class is Serializable, so instances can pass
 * through Java serialization along with their primitive and String fields.
 */
package com.ralrilor.app.hunter.network.response.entity;

import com.ralrilor.app.hunter.utils.SDUtil;

import java.io.File;
import java.io.Serializable;

public class HunterComplete implements Serializable{

    private long hunterId;

    private long participationId;

    private String nickname;

    private String avatar;

    private int status;

    private String additionalComments;

    private String fileName;

    private String fileDownloadAddr;

    private long fileSize;

    private int times;

    private long reward;  //领取的奖励金

    private long flagId;

    private String uid;

    public long getFlagId() {
        return flagId;
    }

    public void setFlagId(long flagId) {
        this.flagId = flagId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getHunterId() {
        return hunterId;
    }

    public void setHunterId(long hunterId) {
        this.hunterId = hunterId;
    }

    public long getParticipationId() {
        return participationId;
    }

    public void setParticipationId(long participationId) {
        this.participationId = participationId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDownloadAddr() {
        return fileDownloadAddr;
    }

    public void setFileDownloadAddr(String fileDownloadAddr) {
        this.fileDownloadAddr = fileDownloadAddr;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getReward() {
        return reward;
    }

    public void setReward(long reward) {
        this.reward = reward;
    }

    /**
     * Joins participationId and fileName with a double dash. For example, participationId 42 and
     * fileName report.pdf give 42--report.pdf. Two submissions with the same file name but
     * different ids therefore get different names, and a null fileName becomes the text null.
     */
    public String getLocalFileName(){
        return getParticipationId()+"--"+getFileName();

    }
    /**
     * Passes the composed local name to SDUtil.getDownLoadFile and returns what it gives, so the
     * File depends on participationId and fileName having been set first.
     */
    public File localFile(){

        return SDUtil.getDownLoadFile(getLocalFileName());
    }
}
