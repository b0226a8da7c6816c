package cn.belsano.models;

/****************************************
 * 功能说明: 门店信息
 * 
 ***************************************/
public class Shop extends BaseBean {
	/**
	 * 积分
	 */
	public int scores;
	/**
	 * 门店名称
	 */
	public String shopName;
}
