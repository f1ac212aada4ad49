/*
 * Registers one shared PathMatchingResourcePatternResolver bean, so any Spring component can have
 * classpath or file resource patterns resolved by injection.
 */
package com.fenvelin.cloud.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
public class CommonConfig {

    @Bean
    public PathMatchingResourcePatternResolver resourcePatternResolver() {
        return new PathMatchingResourcePatternResolver();
    }
}
