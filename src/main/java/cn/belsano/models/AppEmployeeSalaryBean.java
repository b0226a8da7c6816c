package cn.belsano.models;

public class AppEmployeeSalaryBean extends BaseBean {

    /**
     * shopId : 123123123123
     * employeeIcon : null
     * salaryDate : 2015-12-29 15:53:32
     * incomeTax : null
     * salary : null
     * checkIn : null
     * employeeDeduct : null
     * complains : null
     * socialInsurance : null
     * housingFund : null
     * salaryPaid : null
     * memo : null
     */

    public String shopId;
    public String shopName;
    public String employeeId;
    public String employeeName;
    public String employeeIcon;
    public String salaryDate;
    public int incomeTax;
    public int salary;
    public int checkIn;
    public String employeeDeduct;
    public String complains;
    public int socialInsurance;
    public int housingFund;
    public int salaryPaid;
    public String memo;
}
