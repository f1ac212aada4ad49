/*
 * Message categories with ids 0 to 6 that match ordinal(), OTHER_MESSSAGE being 0; getShow gives
 * the Chinese label, and the enum constructor is implicitly private.
 */
package com.fenvelin.code.entity;

public enum MessageType {

    OTHER_MESSSAGE(0,"其它"),
    SYS_MESSAGE(1,"系统消息"),
    BUSS_MESSAGE(2,"业务消息"),
    BUSS_ORDER_PLACE_MESSAGE(3,"业务下订单订消息"),
    BUSS_ORDER_CANCEL_MESSAGE(4,"业务取消订单消息"),
    NOTE_MESSAGE(5,"私信消息"),
    BUSS_ORDER_APPEND_MESSAGE(6,"追加付款消息");
    
    private final int id;
    
    private final String show;

    MessageType(int id,String show) {
        this.id = id;
        this.show = show;
    }

    public int getId() {
        return id;
    }

    public String getShow() {
        return show;
    }
}
