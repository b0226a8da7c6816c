/*
 * Holds one employee's salary record for a salary date, with every amount as a string such as
 * "3500". AppEmployeeSalaryBean uses int for most of the same fields.
 */
package cn.belsano.models;

public class AppEmployeeSalaryDetailBean extends BaseBean {

    /**
     * employeeId : 123
     * employeeName : null
     * salaryDate : 2016-01-04 15:25:00
     * incomeTax : 800
     * salary : 3500
     * checkIn : 400
     * employeeDeduct : 600
     * complains : 1200
     * socialInsurance : 700
     * housingFund : 200
     * salaryPaid : 3000
     */

    public long employeeId;
    public String employeeName;
    public String salaryDate;
    /**
     * These amounts are strings, so they must be parsed before any sum or comparison.
     */
    public String incomeTax;
    public String salary;
    public String checkIn;
    public String employeeDeduct;
    public String complains;
    public String socialInsurance;
    public String housingFund;
    public String salaryPaid;
}
