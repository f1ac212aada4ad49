/*
 * Builds two separate MyBatis stacks. Each has a DataSource bound from its own property prefix, a
 * SqlSessionFactory over that source, and a mapper package tied to the factory by bean name. One
 * private helper wires both factories, so they stay alike.
 */
package com.fenvelin.cloud.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * The two data sources: ds0 (weddings and teams) and ds1 (comments), each with its own
 * SqlSessionFactory, mapper package and mapper XML.
 */
@Configuration
@MapperScan(basePackages = "com.fenvelin.cloud.mapper.ds0", sqlSessionFactoryRef = "ds0SqlSessionFactory")
@MapperScan(basePackages = "com.fenvelin.cloud.mapper.ds1", sqlSessionFactoryRef = "ds1SqlSessionFactory")
public class DataSourceConfig {

    /**
     * This field is autowired and required, so the context must hold a
     * PathMatchingResourcePatternResolver bean or this configuration fails to start.
     */
    @Autowired
    private PathMatchingResourcePatternResolver resourcePatternResolver;

    @Bean
    @ConfigurationProperties("spring.datasource.ds0")
    public DataSource ds0DataSource() {
        // Returns a bare DataSource that @ConfigurationProperties then fills from
        // spring.datasource.ds0.*. This is how the controller test swaps in its own jdbc-url.
        return DataSourceBuilder.create().build();
    }

    @Bean
    @ConfigurationProperties("spring.datasource.ds1")
    public DataSource ds1DataSource() {
        return DataSourceBuilder.create().build();
    }

    @Bean
    public SqlSessionFactory ds0SqlSessionFactory() throws Exception {
        // ds0DataSource() is called through the @Configuration proxy, so it returns the singleton
        // bean, not a second pool.
        return sqlSessionFactory(ds0DataSource(), "classpath:mapper/ds0/*.xml");
    }

    @Bean
    public SqlSessionFactory ds1SqlSessionFactory() throws Exception {
        return sqlSessionFactory(ds1DataSource(), "classpath:mapper/ds1/*.xml");
    }

    private SqlSessionFactory sqlSessionFactory(DataSource dataSource, String mapperLocations) throws Exception {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        // Each pattern expands to the XML files under that directory only, which keeps ds0 and ds1
        // statements apart.
        factory.setMapperLocations(resourcePatternResolver.getResources(mapperLocations));
        // getObject() builds the factory at once, so the matched mapper XML is parsed here and a
        // broken file fails startup.
        return factory.getObject();
    }
}
