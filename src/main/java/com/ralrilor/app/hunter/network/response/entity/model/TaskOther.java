/*
 * Extends the per-user task with fields for share tasks and for an information-collection file and
 * its submissions, plus attached comments and files. Besides plain accessors, it derives a local
 * file for the downloadable source file. getLocalFileName joins the participation id and the file
 * name, and localFile passes that name to SDUtil.getDownLoadFile. The name is rebuilt from the
 * current values on every call, so fileName and participationId must be set first.
 */
package com.ralrilor.app.hunter.network.response.entity.model;

import com.ralrilor.app.hunter.network.response.entity.HunterComplete;
import com.ralrilor.app.hunter.network.response.entity.Link;
import com.ralrilor.app.hunter.network.response.entity.TaskPartner;
import com.ralrilor.app.hunter.network.response.entity.UploadFile;
import com.ralrilor.app.hunter.utils.SDUtil;

import java.io.File;
import java.util.List;

public class TaskOther extends PublicTask {

    /**
     * These names also appear as fields in TaskShare. The two classes are siblings under
     * PublicTask, so neither sees the other's values.
     */
    private int hunterRewardClickTimes;//分享任务-点击奖励
    private int totalPartakeMember;//分享任务-参与者总数
    private int commitTimes;                    //信息收集-提交数
    private String additionalComments;          // 填写字段的评注
    private List<UploadFile> additionalFileList;// 上传附加文件
    private String fileName;//信息收集-源文件名称
    private String fileDownloadAddr;//信息收集-文件下载地址
    /**
     * A long stored as received. No unit is fixed here.
     */
    private long fileSize;//信息收集-文件大小
    /**
     * isAudit and acceptLimit repeat names found in TaskDetail. TaskOther does not extend
     * TaskDetail, so these are its own separate fields.
     */
    private int isAudit;//信息收集-是否需要审核
    private int acceptLimit; //分享任务-人数限制
    private List<TaskPartner> finishedSituationVoList; //分享任务单-已分享发现-发现的查询人
    private List<HunterComplete> commitSituationVoList; //信息收集任务--完成情况
    /**
     * Typed as List<Link>, while TaskDetail keeps a list of the same name as List<String>.
     */
    private List<Link> missionLinkList; //分享任务-任务链接
    private List<String> missionRequirementList; //共享任务-(格式)任务要求

    public int getHunterRewardClickTimes() {
        return hunterRewardClickTimes;
    }

    public void setHunterRewardClickTimes(int hunterRewardClickTimes) {
        this.hunterRewardClickTimes = hunterRewardClickTimes;
    }

    public int getTotalPartakeMember() {
        return totalPartakeMember;
    }

    public void setTotalPartakeMember(int totalPartakeMember) {
        this.totalPartakeMember = totalPartakeMember;
    }

    public int getCommitTimes() {
        return commitTimes;
    }

    public void setCommitTimes(int commitTimes) {
        this.commitTimes = commitTimes;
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

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public int getAcceptLimit() {
        return acceptLimit;
    }

    public void setAcceptLimit(int acceptLimit) {
        this.acceptLimit = acceptLimit;
    }

    public List<TaskPartner> getFinishedSituationVoList() {
        return finishedSituationVoList;
    }

    public void setFinishedSituationVoList(List<TaskPartner> finishedSituationVoList) {
        this.finishedSituationVoList = finishedSituationVoList;
    }

    public List<HunterComplete> getCommitSituationVoList() {
        return commitSituationVoList;
    }

    public void setCommitSituationVoList(List<HunterComplete> commitSituationVoList) {
        this.commitSituationVoList = commitSituationVoList;
    }

    public List<Link> getMissionLinkList() {
        return missionLinkList;
    }

    public void setMissionLinkList(List<Link> missionLinkList) {
        this.missionLinkList = missionLinkList;
    }

    public List<String> getMissionRequirementList() {
        return missionRequirementList;
    }

    public void setMissionRequirementList(List<String> missionRequirementList) {
        this.missionRequirementList = missionRequirementList;
    }

    public List<UploadFile> getAdditionalFileList() {
        return additionalFileList;
    }

    public void setAdditionalFileList(List<UploadFile> additionalFileList) {
        this.additionalFileList = additionalFileList;
    }

    /**
     * Prefixing the participation id keeps identical source file names apart across
     * participations. For id 42 and fileName report.pdf the result is 42--report.pdf. A null
     * fileName gives 42--null, because string concatenation prints null.
     */
    public String getLocalFileName() {
        return getParticipationId() + "--" + getFileName();
    }

    /**
     * A later setFileName or setParticipationId changes which File is returned. The File is
     * whatever SDUtil.getDownLoadFile yields for the name, and this method does not inspect it.
     */
    public File localFile() {
        return SDUtil.getDownLoadFile(getLocalFileName());
    }
}
