/*
 * Records hotel, hall and menu names plus a menu price and deposit rate for one order id, with a
 * creation time; it is a plain getter and setter class.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class HotelOrderSnapshostEntity {
    
    private String id;
    
    private String orderId;
    
    private String hotelName;
    
    private String hallName;
    
    private String menuName;
    
    /**
     * Primitives, so menuPrice and depostRate read 0 when never set, which cannot be told apart
     * from a stored 0.
     */
    private int menuPrice;
    
    private int depostRate;
    
    /**
     * ctime is the only field here that is neither a String nor a primitive, and it stays null
     * until set.
     */
    private Date ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
    
    public int getDepostRate() {
		return depostRate;
	}

	public void setDepostRate(int depostRate) {
		this.depostRate = depostRate;
	}

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

	public int getMenuPrice() {
		return menuPrice;
	}

	public void setMenuPrice(int menuPrice) {
		this.menuPrice = menuPrice;
	}
}
