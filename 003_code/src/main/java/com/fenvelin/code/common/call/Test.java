/*
 * Manual timing run that calls the same goods-list HTTP endpoint for eight userOrderId values and
 * prints each result and the elapsed milliseconds. test1 issues the requests one after another
 * through HttpUtil.doGet. test2 hands eight URLs to HttpBussCall.call and prints the list it
 * returns. main runs only test1.
 */
package com.fenvelin.code.common.call;

import com.fenvelin.code.common.utils.HttpBussCall;
import com.fenvelin.code.common.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Test {
	
	public void test1(){
		
		// Start time is taken before the first request, so the printed figure covers all eight
		// calls and their printing.
		long s = System.currentTimeMillis();
		
		// Each call returns its result before the next one starts, so the total adds up all eight
		// requests.
		String str1 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e00cc34");
		System.out.println(str1);
		
		String str2 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e00cc12");
		System.out.println(str2);
		
		String str3 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e004412");
		System.out.println(str3);
		
		String str4 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003312");
		System.out.println(str4);
		
		String str5 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003316");
		System.out.println(str5);
		
		String str6 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003317");
		System.out.println(str6);
		
		String str7 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003318");
		System.out.println(str7);
		
		String str8 = HttpUtil.doGet("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003319");
		System.out.println(str8);
		
		long e = System.currentTimeMillis();
		
		// Elapsed wall-clock milliseconds; for example, a start of 1000 and an end of 1450 print
		// 450ms.
		System.out.println((e-s)+"ms");
	}
	
	public void test2(){
		
		long s = System.currentTimeMillis();
		
		// The same endpoint as test1, but several ids differ, collected for a single batch call.
		List<String> urls = new ArrayList<String>();
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e00cc34");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e00cc12");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e004412");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003312");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e00cc36");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e00cc17");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e004418");
		
		urls.add("http://203.0.113.10:18009/supplyService/v1/goods/userorder/goods/list?userOrderId=db91de46-3fbf-44c0-b6fd-a9826e003319");
		
		// The results are printed in the order of the returned list; how the calls are carried out
		// is left to HttpBussCall.
		List<String> list = HttpBussCall.call(urls);
		for (String str : list) {
			System.out.println(str);
		}
		
		long e = System.currentTimeMillis();
		
		System.out.println((e-s)+"ms");
	}
	
	public void test3(){
		
		System.currentTimeMillis();
	}
	

	/**
	 * Runs test1 three times, each run preceded by a separator line of hashes.
	 */
	public static void main(String[] args) {
		Test t = new Test();
		
		System.out.println("###############");
		
		t.test1();
		
		System.out.println("###############");
		
		t.test1();
		System.out.println("###############");
		
		t.test1();
	}

}
