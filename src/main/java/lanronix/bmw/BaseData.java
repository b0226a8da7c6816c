package lanronix.bmw;

/**
 * 本地Base对象，对应后台服务的实体Base对象
 */
public class BaseData {
	/** 编号 */
	public String Id;
	/** 创建人 */
	public String CreatedBy;
	/** 创建时间 */
	public String CreatedOn;
	/** 修改人 */
	public String ModifiedBy;
	/** 修改日期 */
	public String ModifiedOn;	
}
