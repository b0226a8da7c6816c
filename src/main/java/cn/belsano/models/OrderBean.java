/*
 * Holds one booking from a list, with customer, service items, assigned employee, booking time and
 * an int bookingStatus code.
 */
package cn.belsano.models;

public class OrderBean extends BaseBean {

	public String serviceItems;
	public boolean isMember;
	public long employeeId;
	public String customer;
	public String userCreate;
	public String mobile;
	public String memo;
	public String transactionId;
	public int bookingStatus;
	public String employeeName;
	public String createDate;
	public String bookingTime;
}
