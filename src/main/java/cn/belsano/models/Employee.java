package cn.belsano.models;

/****************************************
 * 功能说明: 门店员工
 * 
 * 
 ***************************************/
public class Employee extends BaseBean {
	/**
	 * 员工编号
	 */
	public String employeeSn;
	/**
	 * 员工姓名
	 */
	public String name;
}
