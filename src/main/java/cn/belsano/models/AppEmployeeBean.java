package cn.belsano.models;

public class AppEmployeeBean extends BaseBean {

    /**
     * employeeSn : A016001
     * title : 其他
     * name : 测试员
     * address : 测试员123
     */

    public String employeeSn;
    public String title;
    public String name;
    public String Icon;
    public String address;
    public String mobile;
    public String idCard;
}
