/*
 * Shopping-cart reply: the status envelope plus the list of ShoppingCart entries. Gson builds them
 * from the list's declared type.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 购物车列表
 */
public class ShoppingCartList extends BasicModel {
	private List<ShoppingCart> shoppingCartList;

	public List<ShoppingCart> getShoppingCartList() {
		return shoppingCartList;
	}

	public void setShoppingCartList(List<ShoppingCart> shoppingCartList) {
		this.shoppingCartList = shoppingCartList;
	}
}
