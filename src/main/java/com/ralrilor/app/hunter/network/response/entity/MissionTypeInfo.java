/*
 * Pairs a mission type code with its display name and an optional service name.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class MissionTypeInfo {

    private int missionTypeCode;

    private String missionTypeName;

    private String missionTypeServiceName;

    /**
     * Sets only code and name, leaving missionTypeServiceName null until its setter runs. This is
     * the sole constructor, so the class has no no-argument constructor and every instance starts
     * with a code and a name.
     */
    public MissionTypeInfo(int code, String name){
        this.missionTypeCode = code;
        this.missionTypeName = name;
    }
    public int getMissionTypeCode() {
        return missionTypeCode;
    }

    public void setMissionTypeCode(int missionTypeCode) {
        this.missionTypeCode = missionTypeCode;
    }

    public String getMissionTypeName() {
        return missionTypeName;
    }

    public void setMissionTypeName(String missionTypeName) {
        this.missionTypeName = missionTypeName;
    }

    public String getMissionTypeServiceName() {
        return missionTypeServiceName;
    }

    public void setMissionTypeServiceName(String missionTypeServiceName) {
        this.missionTypeServiceName = missionTypeServiceName;
    }
}
