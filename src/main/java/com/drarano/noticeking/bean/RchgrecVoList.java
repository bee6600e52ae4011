/*
 * Holds one record of 27 String fields, each exposed through a plain getter and setter pair, and
 * adds nothing beyond what BaseBean supplies. No method here reads or changes more than its own
 * field, so the fields have no shared state, no call order and no rules linking them. Every value,
 * including ones whose names suggest times or figures, is stored as a String exactly as given. Any
 * parsing, formatting or validation has to happen in the code that fills or reads the bean.
 */
package com.drarano.noticeking.bean;

public class RchgrecVoList extends BaseBean {

	/**
	 * Every field starts as null and stays null until its setter runs, so a reader must handle
	 * null for any field that was never filled.
	 */
	private String mworderid;
	private String enmworderid;
	private String orderid;
	private String rchgtype;
	private String paytype;
	private String rchgobj;
	private String rchgtoobjid;
	private String chargaccount;
	private String rchgunit;
	/**
	 * The fields named with money, price or balance are Strings like the rest. A caller that needs
	 * a number must parse the text itself; nothing here checks that it is numeric.
	 */
	private String rchgmoney;
	private String inaccmoney;
	private String inrchgnum;
	private String paystate;
	/**
	 * The time fields (paytime, updatetime, createtime, toaccttime) are also plain Strings, and no
	 * format is enforced when they are set.
	 */
	private String paytime;
	private String payufid;
	private String payaccount;
	private String gifttype;
	private String pricebefore;
	private String priceafter;
	private String balancerchg;
	private String createufid;
	private String ordersrc;
	private String updatetime;
	private String createtime;
	private String toaccttime;
	private String mworderidp;
	private String accname;



	/**
	 * Each accessor passes the reference straight through. Sharing the value is harmless because
	 * Java Strings are immutable.
	 */
	public String getMworderid() {
		return mworderid;
	}

	public void setMworderid(String mworderid) {
		this.mworderid = mworderid;
	}

	public String getEnmworderid() {
		return enmworderid;
	}

	public void setEnmworderid(String enmworderid) {
		this.enmworderid = enmworderid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getRchgtype() {
		return rchgtype;
	}

	public void setRchgtype(String rchgtype) {
		this.rchgtype = rchgtype;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getRchgobj() {
		return rchgobj;
	}

	public void setRchgobj(String rchgobj) {
		this.rchgobj = rchgobj;
	}

	public String getRchgtoobjid() {
		return rchgtoobjid;
	}

	public void setRchgtoobjid(String rchgtoobjid) {
		this.rchgtoobjid = rchgtoobjid;
	}

	public String getChargaccount() {
		return chargaccount;
	}

	public void setChargaccount(String chargaccount) {
		this.chargaccount = chargaccount;
	}

	public String getRchgunit() {
		return rchgunit;
	}

	public void setRchgunit(String rchgunit) {
		this.rchgunit = rchgunit;
	}

	public String getRchgmoney() {
		return rchgmoney;
	}

	public void setRchgmoney(String rchgmoney) {
		this.rchgmoney = rchgmoney;
	}

	public String getInaccmoney() {
		return inaccmoney;
	}

	public void setInaccmoney(String inaccmoney) {
		this.inaccmoney = inaccmoney;
	}

	public String getInrchgnum() {
		return inrchgnum;
	}

	public void setInrchgnum(String inrchgnum) {
		this.inrchgnum = inrchgnum;
	}

	public String getPaystate() {
		return paystate;
	}

	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getPayufid() {
		return payufid;
	}

	public void setPayufid(String payufid) {
		this.payufid = payufid;
	}

	public String getCreateufid() {
		return createufid;
	}

	public void setCreateufid(String createufid) {
		this.createufid = createufid;
	}

	public String getOrdersrc() {
		return ordersrc;
	}

	public void setOrdersrc(String ordersrc) {
		this.ordersrc = ordersrc;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getToaccttime() {
		return toaccttime;
	}

	public void setToaccttime(String toaccttime) {
		this.toaccttime = toaccttime;
	}

	public String getMworderidp() {
		return mworderidp;
	}

	public void setMworderidp(String mworderidp) {
		this.mworderidp = mworderidp;
	}

	/**
	 * The accessors for payaccount through balancerchg come after mworderidp, not in field order.
	 * Match an accessor to its field by name, not by position.
	 */
	public String getPayaccount() {
		return payaccount;
	}

	public void setPayaccount(String payaccount) {
		this.payaccount = payaccount;
	}

	public String getGifttype() {
		return gifttype;
	}

	public void setGifttype(String gifttype) {
		this.gifttype = gifttype;
	}

	public String getPricebefore() {
		return pricebefore;
	}

	public void setPricebefore(String pricebefore) {
		this.pricebefore = pricebefore;
	}

	public String getPriceafter() {
		return priceafter;
	}

	public void setPriceafter(String priceafter) {
		this.priceafter = priceafter;
	}

	public String getBalancerchg() {
		return balancerchg;
	}

	public void setBalancerchg(String balancerchg) {
		this.balancerchg = balancerchg;
	}

	public String getAccname() {
		return accname;
	}

	public void setAccname(String accname) {
		this.accname = accname;
	}

}
