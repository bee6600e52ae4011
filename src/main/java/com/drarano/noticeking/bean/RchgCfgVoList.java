/*
 * Holds one recharge package configuration. Every value, including money, discounts and rates, is
 * kept as a string exactly as received, so callers must parse before computing. In the sample,
 * money 200 and rchg_money 200 sit beside gift_money 50 and discount 0.9. cfg_state is absent from
 * the sample, so it stays null unless a reply or caller sets it.
 */
package com.drarano.noticeking.bean;

public class RchgCfgVoList extends BaseBean {

    /**
     * pack_type : 1
     * rchg_unit : P
     * money : 200
     * rchg_money : 200
     * gift_menber : 1
     * gift_money : 50
     * convert_price : 0.066
     * match_type : 0
     * get_menber : 3030
     * discount : 0.9
     */
    private String pack_type;
    /**
     * Unit code for the package, "P" in the sample; the class attaches no meaning to it.
     */
    private String rchg_unit;
    private String money;
    private String rchg_money;
    private String gift_menber;
    private String gift_money;
    /**
     * Rate as text. In the sample, money 200 divided by convert_price 0.066 is about 3030.3, which
     * lines up with get_menber 3030 after dropping the fraction. Parse with decimal arithmetic if
     * you reproduce that figure.
     */
    private String convert_price;
    private String match_type;
    private String get_menber;
    /**
     * A factor as text, 0.9 in the sample. Nothing in this class applies it to money.
     */
    private String discount;
    private String cfg_state;

    public String getPack_type() {
        return pack_type;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }

    public String getRchg_unit() {
        return rchg_unit;
    }

    public void setRchg_unit(String rchg_unit) {
        this.rchg_unit = rchg_unit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRchg_money() {
        return rchg_money;
    }

    public void setRchg_money(String rchg_money) {
        this.rchg_money = rchg_money;
    }

    public String getGift_money() {
        return gift_money;
    }

    public void setGift_money(String gift_money) {
        this.gift_money = gift_money;
    }

    public String getGet_menber() {
        return get_menber;
    }

    public void setGet_menber(String get_menber) {
        this.get_menber = get_menber;
    }

    public String getGift_menber() {
        return gift_menber;
    }

    public void setGift_menber(String gift_menber) {
        this.gift_menber = gift_menber;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getConvert_price() {
        return convert_price;
    }

    public void setConvert_price(String convert_price) {
        this.convert_price = convert_price;
    }

    public String getCfg_state() {
        return cfg_state;
    }

    public void setCfg_state(String cfg_state) {
        this.cfg_state = cfg_state;
    }
}
