/*
 * Holds the detail of one adoption, with every value, amounts included, kept as a string. It adds
 * memo, consumeMoney, petEmployee and mobile, which AdoptBean lacks.
 */
package cn.belsano.models;

public class AdoptDetailBean extends BaseBean {

	public String price;
	public String prePayment;
	public String memo;
	public String petName;
	public String consumeMoney;
	public String petEmployee;
	public String startTime;
	public String endTime;
	public String petImage;
	public String tendStatus;

	/**
	 * 领养主人
	 */
	public String petMaster;

	/**
	 * 电话
	 */
	public String mobile;
}
