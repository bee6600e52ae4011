package com.drarano.mnrtclib.bean.net;

//踢人 - 返回值
public class NRoomKick extends BaseBean{

}
