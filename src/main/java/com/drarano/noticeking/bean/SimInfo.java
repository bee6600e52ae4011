/*
 * Holds five values for one SIM entry: an int id, display name, ICC id, SIM id and an int state.
 * All five are set through the one constructor, and each has a getter and a setter.
 */
package com.drarano.noticeking.bean;

public class SimInfo {

    private int id_;
    private String display_name;
    private String icc_id;
    private String sim_id;
    private int sim_state;

    /**
     * There is no no-argument constructor, so every instance must be built with all five values.
     * The two ints cannot be null; the strings can.
     */
    public SimInfo(int id_, String display_name, String icc_id, String sim_id, int sim_state) {
        this.id_ = id_;
        this.display_name = display_name;
        this.icc_id = icc_id;
        this.sim_id = sim_id;
        this.sim_state = sim_state;
    }

    public int getId_() {

        return id_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getIcc_id() {
        return icc_id;
    }

    public void setIcc_id(String icc_id) {
        this.icc_id = icc_id;
    }

    public String getSim_id() {
        return sim_id;
    }

    public void setSim_id(String sim_id) {
        this.sim_id = sim_id;
    }

    public int getSim_state() {
        return sim_state;
    }

    public void setSim_state(int sim_state) {
        this.sim_state = sim_state;
    }

    /**
     * String fields are wrapped in single quotes and the two ints are not. For example, id 1 with
     * display name "A" starts SimInfo{id_=1, display_name='A'.
     */
    @Override
    public String toString() {
        return "SimInfo{" +
                "id_=" + id_ +
                ", display_name='" + display_name + '\'' +
                ", icc_id='" + icc_id + '\'' +
                ", sim_id='" + sim_id + '\'' +
                ", sim_state=" + sim_state +
                '}';
    }
}
