/*
 * Holds one pet beauty service record from a list, with its money, time, member, employee and pet
 * ids and names.
 */
package cn.belsano.models;

public class BeautyBean extends BaseBean {
	public float consumeMoney;
	public long employeeId;
	/**
	 * petImage starts as an empty string rather than null.
	 */
	public String petImage="";
	public String petBeautyType;
	public String transactionId;
	public String createDate;
	public String petName;
	public String consumeContent;
	public String petEmployeeName;
	public String employeeName;
	public boolean isMember;
	public String mobile;
	public long memberId;
	public String beautyTime;
	public String petMaster;
	public long petId;
}
