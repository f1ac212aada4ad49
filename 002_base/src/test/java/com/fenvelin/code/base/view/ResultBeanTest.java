/*
 * Checks a new ResultBean's success code and description, and that put stores the data and returns
 * the bean.
 */
package com.fenvelin.code.base.view;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ResultBeanTest {

	@Test
	void newBeanReportsSuccess() {
		ResultBean<String> bean = new ResultBean<>();
		assertThat(bean.getRcode()).isEqualTo("000000");
		assertThat(bean.getRdesc()).isEqualTo("操作成功");
		assertThat(bean.put("x").getRdata()).isEqualTo("x");
	}
}
