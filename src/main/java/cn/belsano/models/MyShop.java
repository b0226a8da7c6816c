/*
 * Holds a shop profile with review counts, scores and certification, plus nested Manager,
 * ShopState, ShopType and ShopLevel objects. It declares its own id rather than extending
 * BaseBean.
 */
package cn.belsano.models;

/**
 * 门店信息
 *
 */

public class MyShop {

  public int moderate;
  public boolean isCertified;
  public String logo;
  public long id;
  public String idCard;
  public String createDate;
  public int reviewCount;
  public int positive;
  public String modifyDate;
  public int scores;
  public Manager manager;
  public int negative;
  public String shopName;
  public String shopCode;
  public ShopState shopState;
  public ShopType shopType;
  public ShopLevel shopLevel;
}
