/*
 * Pairs a category name with its products; with no setter or constructor, unset fields stay null.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 按分类分组的商品
 *
 */
public class ProductDTO {
	private String cateName;//分类名称
	private List<ProductDetails> productList;//该分类下的商品

	public String getCateName() {
		return cateName;
	}
	public List<ProductDetails> getProductList() {
		return productList;
	}
}
