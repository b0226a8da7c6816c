/*
 * Holds one adoption record from a list. Here price and prePayment are ints, while AdoptDetailBean
 * keeps them as strings.
 */
package cn.belsano.models;

public class AdoptBean extends BaseBean {

	public int price;
	public int prePayment;
	public String transactionId;
	public String petMaster;
	public String tendStatus;
	public boolean isMember;
	public String endTime;
	public String startTime;
	public String petImage;
	public String petName;
}
