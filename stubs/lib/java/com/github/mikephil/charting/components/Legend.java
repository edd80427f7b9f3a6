/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. The legend: the chart draws none, the form is only kept.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE
    }

    private LegendForm form = LegendForm.NONE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
