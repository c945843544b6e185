/*
 * Holds the JSON for a points redemption order: the product to redeem and a delivery address.
 * fastjson fills it through the setters, so each property name must match the server's key, for
 * example master_graph.
 */
package com.norsavel.chilema.chilema.point;

import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;

public class PayPointBean {

	private ProductBean product;
	private AddressDetialBean address;

	public ProductBean getProduct() {
		return product;
	}

	public void setProduct(ProductBean product) {
		this.product = product;
	}

	public AddressDetialBean getAddress() {
		return address;
	}

	public void setAddress(AddressDetialBean address) {
		this.address = address;
	}

	/**
	 * Product row used by PointOrderaProAdapter. Every value is kept as the server's string,
	 * including numbers such as stock, required_integral, market_price and postage, so no number
	 * parsing happens here.
	 */
	public static class ProductBean {
		private String id;
		private String title;
		private String master_graph;
		private String stock;
		private String required_integral;
		private String market_price;
		private String postage;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMaster_graph() {
			return master_graph;
		}

		public void setMaster_graph(String master_graph) {
			this.master_graph = master_graph;
		}

		public String getStock() {
			return stock;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}

		public String getRequired_integral() {
			return required_integral;
		}

		public void setRequired_integral(String required_integral) {
			this.required_integral = required_integral;
		}

		public String getMarket_price() {
			return market_price;
		}

		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}

		public String getPostage() {
			return postage;
		}

		public void setPostage(String postage) {
			this.postage = postage;
		}
	}
}
