/*
 * Serializable purchase line with product id, quantity and price, all kept as Strings.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

public class PurChaseOrderEntity implements Serializable{

	public String productId;
	public String purQuantity;
	public String price;
}
