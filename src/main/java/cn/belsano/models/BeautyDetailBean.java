/*
 * Holds the text fields of one beauty service record, without the money and ids that BeautyBean
 * carries.
 */
package cn.belsano.models;

public class BeautyDetailBean extends BaseBean {
	public String petBeautyType;
	public String petName;
	public String beautyTime;
	public String consumeContent;
	public String petEmployeeName;
	public String petMaster;
	public String mobile;
}
