package com.garrilix.common.bean;

/**
 * A circle red: its id and eCPM (getRedId: the red is first requested by eCPM), the gold and
 * yuanbao it pays, how it is claimed (vedio_type 0 at once, 1 interstitial, 2 full-screen video)
 * and the close rule of its dialog.
 */
public class HomeCircleRedBean {
    private boolean getRedId;
    private String adEcpm;
    private String red_id;
    private String gold;
    private String yb;
    private int vedio_type;
    private int ad_type_control;
    private int click_200orclose;

    public boolean isGetRedId() { return getRedId; }
    public String getAdEcpm() { return adEcpm; }
    public String getRed_id() { return red_id; }
    public String getGold() { return gold; }
    public String getYb() { return yb; }
    public int getVedio_type() { return vedio_type; }
    public int getAd_type_control() { return ad_type_control; }
    public int getClick_200orclose() { return click_200orclose; }
}
