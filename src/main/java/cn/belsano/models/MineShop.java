package cn.belsano.models;

/**
 * 我的门店
 */
public class MineShop extends BaseBean {
    /**
     * 门店名称
     */
    public String shopName;
    /**
     * 管理员ID
     */
    public long adminId;
    /**
     * 创建日期
     */
    public String createDate;
    /**
     * 管理员手机
     */
    public String adminMobile;
    /**
     * 管理员头像
     */
    public String adminIcon;
    /**
     * 门店编号
     */
    public String shopCode;
    /**
     * 本月收入
     */
    public double monthIncome;
    /**
     * 管理员名称
     */
    public String adminName;
    /**
     * 总收入
     */
    public double totalIncome;

}
