/*
 * Holds one employer-side archive result: a page of ItemTask entries in list plus nine int
 * counters, each tallying tasks in one state, such as cancel, checking, ongoing and finished,
 * three payment states, and invoiced and uninvoiced. Each field is reached only through its own
 * getter and setter. No method derives one counter from another or counts the list, so the
 * counters and the list are independent and can disagree.
 */
package com.ralrilor.app.hunter.network.response.entity;

import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;

import java.util.List;

public class EmployerArchive {

    private int allPayment;
    private int cancel;
    private int checking;
    private int finished;
    private int invoice;
    /**
     * Null until setList is called; the getter hands back the same List reference, so edits to it
     * change this archive.
     */
    private List<ItemTask> list;
    private int noPayment;
    private int ongoing;
    private int partPayment;
    private int uninvoice;

    public EmployerArchive() {

    }

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public int getChecking() {
        return checking;
    }

    public void setChecking(int checking) {
        this.checking = checking;
    }

    public int getOngoing() {
        return ongoing;
    }

    public void setOngoing(int ongoing) {
        this.ongoing = ongoing;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getNoPayment() {
        return noPayment;
    }

    public void setNoPayment(int noPayment) {
        this.noPayment = noPayment;
    }

    public int getPartPayment() {
        return partPayment;
    }

    public void setPartPayment(int partPayment) {
        this.partPayment = partPayment;
    }

    public int getAllPayment() {
        return allPayment;
    }

    public void setAllPayment(int allPayment) {
        this.allPayment = allPayment;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public int getUninvoice() {
        return uninvoice;
    }

    public void setUninvoice(int uninvoice) {
        this.uninvoice = uninvoice;
    }

    public List<ItemTask> getList() {
        return list;
    }

    public void setList(List<ItemTask> list) {
        this.list = list;
    }
}
