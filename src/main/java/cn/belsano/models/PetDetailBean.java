package cn.belsano.models;

public class PetDetailBean extends BaseBean {

	/**
	 * petGender : 雌
	 * petSn : J101002
	 * petBodyWeight : 208.4 g
	 * petColor : 黑色
	 * petBirthday : 2015-11-01
	 * isMember : 会员
	 * petHair : 长发
	 * petName : 波斯猫BEATY
	 * petBodyHeight : 20.4厘米
	 * petType : 猫
	 * petMaster : 测试会员
	 * petAge : 低于1岁
	 */

	public String petGender;
	public String petSn;
	public String petImage;
	public String petBodyWeight;
	public String petColor;
	public String petBirthday;
	public String isMember;
	public String petHair;
	public String mobile;
	public String petName;
	public String petBodyHeight;
	public String petType;
	public String petMaster;
	public String petAge;
}
