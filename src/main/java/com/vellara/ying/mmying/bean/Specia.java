/*
 * Pairs a specialty's id with its name, the same pair that StudentResponse keeps as specialId and
 * special.
 */
package com.vellara.ying.mmying.bean;

/**
 * A specialty of the specialty picker.
 */
public class Specia {
    private String specialId;
    private String specialName;
    public String getSpecialId() {
        return specialId;
    }
    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }
    public String getSpecialName() {
        return specialName;
    }
    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }
}
