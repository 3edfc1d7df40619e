/*
 * Gson reads this class from a backend answer, matching each private field by its name, so the
 * snake_case names must stay as the backend sends them. A missing number reads 0, and a missing
 * string or tan list reads null, so callers check getTan() for null before walking it. TanBean is
 * static, so Gson can build it without an enclosing HomePageBean.
 */
package com.garrilix.common.bean;

import java.util.List;

/**
 * The home page data: balances and their units, withdraw hints, the yuanbao reward countdowns,
 * the reward circle (zqj_time seconds a circle, zqj_num circles, circles_num done, zj_kai_guan
 * automatic claim), the sign-in entry, the timed popup (vedio_kspl5yuan_*) and the barrage (tan).
 */
public class HomePageBean {
    /**
     * Balances stay as the text that was sent. The matching *_dan_wei field is the unit shown next
     * to each one.
     */
    private String gold;
    private String ybgold;
    private String gold_dan_wei;
    private String ybgold_dan_wei;
    private String gl_tixian;
    private String yb_tixian;
    private int is_view;
    private String ybjl_num;
    private int ybjl_time;
    private int ybjlcx_time;
    /**
     * zqj_time is seconds per circle. For example, zqj_time 30 and zqj_num 5 make five 30-second
     * circles, and circles_num counts the ones already done.
     */
    private int zqj_time;
    private int zqj_num;
    private int circles_num;
    /**
     * This is an int flag, not a boolean like the sign switches below, so callers compare it
     * against a number.
     */
    private int zj_kai_guan;
    private boolean sign_icon_switch;
    private String sign_total_money;
    private boolean sign_pop_switch;
    private int vedio_kspl5yuan_switch;
    private int vedio_kspl5yuan_appear;
    private int vedio_kspl5yuan_disappear;
    private int vedio_kspl5yuan_frequency;
    private List<TanBean> tan;

    public String getGold() { return gold; }
    public String getYbgold() { return ybgold; }
    public String getGold_dan_wei() { return gold_dan_wei; }
    public String getYbgold_dan_wei() { return ybgold_dan_wei; }
    public String getGl_tixian() { return gl_tixian; }
    public String getYb_tixian() { return yb_tixian; }
    public int getIs_view() { return is_view; }
    public String getYbjl_num() { return ybjl_num; }
    public int getYbjl_time() { return ybjl_time; }
    public int getYbjlcx_time() { return ybjlcx_time; }
    public int getZqj_time() { return zqj_time; }
    public int getZqj_num() { return zqj_num; }
    public int getCircles_num() { return circles_num; }
    public int getZj_kai_guan() { return zj_kai_guan; }
    public boolean isSign_icon_switch() { return sign_icon_switch; }
    public String getSign_total_money() { return sign_total_money; }
    public boolean isSign_pop_switch() { return sign_pop_switch; }
    public int getVedio_kspl5yuan_switch() { return vedio_kspl5yuan_switch; }
    public int getVedio_kspl5yuan_appear() { return vedio_kspl5yuan_appear; }
    public int getVedio_kspl5yuan_disappear() { return vedio_kspl5yuan_disappear; }
    public int getVedio_kspl5yuan_frequency() { return vedio_kspl5yuan_frequency; }
    public List<TanBean> getTan() { return tan; }

    /** One barrage line: a user's name and head picture. */
    public static class TanBean {
        private String name;
        private String pic;

        public String getName() { return name; }
        public String getPic() { return pic; }
    }
}
