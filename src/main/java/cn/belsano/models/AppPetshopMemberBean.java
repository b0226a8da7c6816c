package cn.belsano.models;

public class AppPetshopMemberBean extends BaseBean {

    /**
     * isMember : 会员
     * pets : 2
     * latestConsumeDate : 2016-01-13 14:45
     * name : 测试会员111
     * latestConsumption : 200
     * petNames : 花花|赖|朵朵
     * totalConsumption : 600
     * address : 
     * gender : 男
     */

    public String isMember;
    public String icon;
    public int pets;
    public String latestConsumeDate;
    public String name;
    public String latestConsumption;
    public String petNames;
    public String totalConsumption;
    public String mobile;
    public String address;
    public String gender;
}
