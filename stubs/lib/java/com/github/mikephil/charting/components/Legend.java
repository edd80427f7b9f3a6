/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. The legend: the chart draws none, so its form is only taken.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        /**
         * Only NONE here; the library also has shaped forms such as SQUARE and CIRCLE.
         */
        NONE
    }

    public void setForm(LegendForm form) {
    }
}
