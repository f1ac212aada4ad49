/*
 * Runs the comment board endpoint end to end against two MariaDB databases. load() rebuilds both
 * databases from the schema scripts once, before any test. Property overrides point the Spring
 * context at them. Each test then sends one GET through MockMvc and compares the JSON. Weddings
 * and teams sit in ds0 and comments in ds1, so every expected count combines rows from both
 * databases.
 */
package com.fenvelin.cloud.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Only jdbc-url is overridden; user, password and driver still come from the application's own
 * properties.
 */
@SpringBootTest(properties = {"spring.datasource.ds0.jdbc-url=" + TVCommentControllerTest.URL + "cloud_test_ds0",
        "spring.datasource.ds1.jdbc-url=" + TVCommentControllerTest.URL + "cloud_test_ds1"})
@AutoConfigureMockMvc
class TVCommentControllerTest {

    // Server URL with no database. load() connects here to drop and create databases, and the
    // overrides append the database name.
    static final String URL = "jdbc:mariadb://127.0.0.1:3306/";

    @Autowired
    private MockMvc mvc;

    @BeforeAll
    static void load() throws Exception {
        // w1 to w3 share province p2 and city c1 but differ in date. w4 is in another city. w5
        // alone sits under the province and city the endpoint uses by default.
        load(0, "user_wedding VALUES ('w1','p2','c1','2024-05-10',30.5,120.5),('w2','p2','c1','2024-05-20',30,120),"
                + "('w3','p2','c1','2024-06-05',30,120),('w4','p2','c2','2024-05-10',30,120),"
                + "('w5','2f927671-449b-4807-80ff-32a5b623277f','1','2024-05-10',30,120)",
                "wedding_team_member VALUES ('w1','a'),('w1','b'),('w1','c'),('w2','a'),('w2','b'),('w2','c'),"
                + "('w3','a'),('w3','b'),('w3','c'),('w4','a'),('w4','b'),('w4','c'),('w5','a'),('w5','b')");
        // Comments per wedding: w1 has all three members, w2 one, w3 none, w4 all three, and w5
        // one of two.
        load(1, "worker_comment VALUES ('w1','a'),('w1','b'),('w1','c'),('w2','a'),('w4','a'),('w4','b'),('w4','c'),('w5','a')");
    }

    /** Recreates a test database from the module's schema file and inserts the rows. */
    private static void load(int ds, String... inserts) throws Exception {
        // Connects with no catalog, so the test database can be dropped and created from outside
        // it.
        try (Connection c = DriverManager.getConnection(URL, "backend", "backend"); Statement s = c.createStatement()) {
            // Dropping first means every run starts from the schema alone, whatever an earlier run
            // left behind.
            s.execute("DROP DATABASE IF EXISTS cloud_test_ds" + ds);
            s.execute("CREATE DATABASE cloud_test_ds" + ds);
            // Switching catalog before the script makes the schema and the inserts land in the new
            // database.
            c.setCatalog("cloud_test_ds" + ds);
            ScriptUtils.executeSqlScript(c, new ClassPathResource("db/ds" + ds + ".sql"));
            for (String insert : inserts) {
                // Each argument is the tail of an INSERT, including the table name and VALUES.
                s.execute("INSERT INTO " + insert);
            }
        }
    }

    private void query(String params, String json) throws Exception {
        // content().json compares leniently: fields missing from the expected JSON are ignored, so
        // each test lists only what it checks.
        mvc.perform(get("/tvbi/comment/v1/queryWorkerCommentLists" + params)).andExpect(status().isOk()).andExpect(content().json(json));
    }

    @Test
    void splitsWeddingsOfTheCityByComments() throws Exception {
        // w4 drops out by its city. The three c1 weddings fall one into each list.
        query("?provinceId=p2&cityId=c1", "{weddingNum:3,allCommentNum:1,otherCommentNum:1,notCommentNum:1,"
                + "allCommentList:[{count:1,weddingId:'w1',commentNum:3,teamMemberNum:3,latitude:30.5,longitude:120.5}],"
                + "otherCommentList:[{weddingId:'w2',commentNum:1,teamMemberNum:3}],"
                + "notCommentList:[{weddingId:'w3',commentNum:0,teamMemberNum:3}]}");
    }

    @Test
    void defaultsToTheFixedProvinceAndCity() throws Exception {
        // With no parameters only w5 matches. 1 of its 2 members commented, so it lands in the
        // other list.
        query("", "{weddingNum:1,allCommentList:[],notCommentList:[],otherCommentList:[{weddingId:'w5',commentNum:1,teamMemberNum:2}]}");
    }

    @Test
    void keepsWeddingsWithinTheTimeWindow() throws Exception {
        // The window 11 to 20 May keeps w2, dated the 20th, so the end date is inclusive. It drops
        // w1 on the 10th and w3 in June.
        query("?provinceId=p2&cityId=c1&stime=2024-05-11&etime=2024-05-20",
                "{weddingNum:1,allCommentList:[],notCommentList:[],otherCommentList:[{weddingId:'w2'}]}");
    }

    @Test
    void returnsEmptyCountWhenNoWeddingMatches() throws Exception {
        // With no match, the counts are 0 and the lists are null, not empty.
        query("?provinceId=p2&cityId=none", "{weddingNum:0,allCommentNum:0,allCommentList:null,notCommentList:null,otherCommentList:null}");
    }
}
