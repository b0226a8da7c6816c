/*
 * Holds a role name with an int discount, and inherits its id from BaseBean.
 */
package cn.belsano.models;

/**
 * 角色
 *
 */
public class Role extends BaseBean{

  public String roleName;

  public int discount;
}
