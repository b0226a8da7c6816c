/*
 * Holds the detail of one booking. It names its service field serviceItem where OrderBean uses
 * serviceItems, and it keeps the employee id and customer mobile.
 */
package cn.belsano.models;

public class OrderDetailBean extends BaseBean {

	/**
	 * serviceItem : 美容
	 * bookingTime : 2016-04-13 16:00
	 * bookingStatus : 0
	 * createDate : 2016-04-13 15:55
	 * customer : 测试
	 * memo :
	 */

	public String serviceItem;
	public String bookingTime;
	public String employeeName;
	public int bookingStatus;
	public String createDate;
	public String customer;
	public String transactionId;
	public String memo;
	public String mobile;
	public long employeeId;
}
