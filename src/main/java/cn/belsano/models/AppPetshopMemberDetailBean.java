package cn.belsano.models;

public class AppPetshopMemberDetailBean extends BaseBean {

    /**
     * gender : 男
     * name : 测试会员111
     * latestConsumeDate : 2016-01-13 14:45
     * latestConsumption : 200
     * petNames : 花花|赖|朵朵
     * totalConsumption : 600
     * pets : 2
     */

    public String gender;
    public String name;
    public String latestConsumeDate;
    public String latestConsumption;
    public String petNames;
    public String totalConsumption;
    public String mobile;
    public int pets;
}
