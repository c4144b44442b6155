/*
 * Pairs a census place's id with its name, the same pair that StudentResponse keeps as censusId
 * and census.
 */
package com.vellara.ying.mmying.bean;

/**
 * A census (household registration) place of the census picker.
 */
public class Hj {
    private String censusId;
    private String censusName;
    public String getCensusId() {
        return censusId;
    }
    public void setCensusId(String censusId) {
        this.censusId = censusId;
    }
    public String getCensusName() {
        return censusName;
    }
    public void setCensusName(String censusName) {
        this.censusName = censusName;
    }
}
