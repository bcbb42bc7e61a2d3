/*
 * Order value object for the test services. Each validation message is a key and a Chinese text
 * joined by a colon. @ListValid has the items list checked element by element, so a blank material
 * in any item fails. Color and size are @ExtendField fields with getters only.
 */
package com.selbelor.vo;

import com.selbelor.annotation.ExtendField;
import com.selbelor.annotation.ListValid;
import com.selbelor.common.BaseVO;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * An order of the larger program, as the test-supplied services use it.
 */
public class DemoOrderVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	/**
	 * Fails for null, empty or whitespace-only values.
	 */
	@NotBlank(message = "i18n_order_number_required:订单号不能为空")
	private String orderNumber;

	@NotNull(message = "i18n_price_required:价格不能为空")
	private BigDecimal price;

	@ListValid
	private List<DemoItemVO> items;

	@ExtendField
	private String color;

	/**
	 * There is no setter, so size and color can only be filled by reflection.
	 */
	@ExtendField
	private Integer size;

	/**
	 * It has no no-arg constructor and no setter, so material is fixed when the item is built.
	 * items() in DemoOrderService builds them.
	 */
	public static class DemoItemVO {
		@NotBlank(message = "i18n_item_material:物料不能为空")
		private String material;

		public DemoItemVO(String material) {
			this.material = material;
		}

		public String getMaterial() {
			return material;
		}
	}

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public List<DemoItemVO> getItems() {
		return items;
	}

	public void setItems(List<DemoItemVO> items) {
		this.items = items;
	}

	public String getColor() {
		return color;
	}

	public Integer getSize() {
		return size;
	}
}
