package cn.belsano.models;

public class PetBean extends BaseBean{

	/**
	 * petGender : 雌
	 * petSn : J101001
	 * petBodyWeight : 2.21
	 * petColor : 白色
	 * petBirthday : 2015-10-05
	 * isMember : false
	 * petHair : 长发
	 * petName : 波斯猫白色星
	 * petBodyHeight : 53.2
	 * petType : 猫
	 * petAge : 1.0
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
