/*
 * Immutable pair of a relation kind and a head count, both set once by the constructor and only
 * read back through getters.
 */
package com.ralrilor.app.hunter.event;

/**
 * 包 名:   com.ralrilor.app.hunter.event
 * 描    述: 直系及雇主团队人数事件
 */
public class RelationCountEvent {

    /**
     * Values for relationType; the constructor stores whatever int it receives without checking.
     */
    public static final int FAMILY_TYPE = 0x01;
    public static final int EMPLOYER_TYPE = 0x02;

    private int relationType;
    private int relationCount;

    public RelationCountEvent(int relationType, int relationCount) {
        this.relationType = relationType;
        this.relationCount = relationCount;
    }

    public int getRelationType() {
        return relationType;
    }

    public int getRelationCount() {
        return relationCount;
    }
}
