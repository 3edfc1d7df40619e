/*
 * Gson fills this class from the result of config/app, matching each private field by its exact
 * name, so a renamed field silently drops its key. The getters are the only way to read the
 * values.
 */
package com.garrilix.common.bean;

/** The remote config; until it is loaded every switch is off. */
public class AppConfigBean {
    private int ssp_cp_rate;
    private boolean ssp_cp_switch;
    private boolean zfb_rta_switch;
    private boolean rta_is_tx;
    private boolean is_rta_target;
    /**
     * Null, not empty, when the answer leaves the amount out. It is kept as text and never parsed
     * here.
     */
    private String rta_money;
    private boolean is_show_zfb_sign_in;
    private int auto_jump_time;
    private boolean dialog_bottom_ad_switch;
    private boolean audit_mode;
    private boolean ad_free;

    public int getSsp_cp_rate() { return ssp_cp_rate; }
    public boolean isSsp_cp_switch() { return ssp_cp_switch; }
    public boolean isZfb_rta_switch() { return zfb_rta_switch; }
    public boolean isRta_is_tx() { return rta_is_tx; }
    /**
     * Only this flag and is_show_zfb_sign_in have setters, so these two are the only values
     * callers can change after loading.
     */
    public void setRta_is_tx(boolean rta_is_tx) { this.rta_is_tx = rta_is_tx; }
    public boolean isIs_rta_target() { return is_rta_target; }
    public String getRta_money() { return rta_money; }
    public boolean isIs_show_zfb_sign_in() { return is_show_zfb_sign_in; }
    public void setIs_show_zfb_sign_in(boolean is_show_zfb_sign_in) { this.is_show_zfb_sign_in = is_show_zfb_sign_in; }
    public int getAuto_jump_time() { return auto_jump_time; }
    public boolean isDialog_bottom_ad_switch() { return dialog_bottom_ad_switch; }
    public boolean isAudit_mode() { return audit_mode; }
    public boolean isAd_free() { return ad_free; }
}
