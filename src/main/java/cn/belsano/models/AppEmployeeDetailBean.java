package cn.belsano.models;

public class AppEmployeeDetailBean extends BaseBean {

    /**
     * employeeSn : A016001
     * gender : 男
     * entrantDate : 2016-01-12
     * address : 测试员123
     * title : 其他
     * name : 测试员
     */

    public String icon;
    public String employeeSn;
    public String gender;
    public String entrantDate;
    public String idCard;
    public String mobile;
    public String address;
    public String title;
    public String name;
}
