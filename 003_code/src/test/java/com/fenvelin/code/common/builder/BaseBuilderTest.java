/*
 * Checks the form of each generated id. generatID gives a lower-case hyphenated UUID, generatID19
 * gives nineteen digits with no leading zero over 50 draws, and generateCode15 gives digits only.
 * Two consecutive calls must return different values.
 */
package com.fenvelin.code.common.builder;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class BaseBuilderTest {

	@Test
	void idsHaveTheirFormsAndDiffer() {
		assertThat(BaseBuilder.generatID()).matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}").isNotEqualTo(BaseBuilder.generatID());
		for (int i = 0; i < 50; i++) {
			assertThat(BaseBuilder.generatID19()).matches("[1-9][0-9]{18}");
		}
		assertThat(BaseBuilder.generatID19()).isNotEqualTo(BaseBuilder.generatID19());
		assertThat(BaseBuilder.generateCode15()).matches("[0-9]+").isNotEqualTo(BaseBuilder.generateCode15());
	}
}
