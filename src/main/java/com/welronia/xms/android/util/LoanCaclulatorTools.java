/*
 * Computes loan repayments for two repayment methods and merges two loans, a gjj part and a bis
 * part, into one summary. Each method returns a string-keyed map. The combination methods call the
 * single-loan methods once per part and add their values key by key, so the keys written by
 * equalInsterest and equalPrincipal must stay in step with the keys those methods read. Rates are
 * yearly fractions (0.05 for 5%) and are divided by 12 to get a monthly rate.
 */
package com.welronia.xms.android.util;

import java.util.ArrayList;
import java.util.HashMap;

public class LoanCaclulatorTools {
	
	private final static String TAG="LoanCaclulatorTools";
	public static HashMap<String, Object> equalInsterest(double totlamoney,int years,double year_rate){
		LogUtil.d(TAG, "总价:"+totlamoney+" 年限："+years+" 利率："+year_rate);
		HashMap<String, Object> info=new HashMap<String, Object>();
		// Fixed monthly payment P*r*(1+r)^n/((1+r)^n-1), with r = year_rate/12 and n = years*12.
		// For example, 120000 at 0.12 for 1 year gives r = 0.01 and (1.01)^12 ≈ 1.126825, so the
		// payment is about 10661.85. A year_rate of 0 gives 0/0, which is NaN.
		double everyMouth=((year_rate/12)*totlamoney*Math.pow((1+(year_rate/12)), years*12))/(Math.pow((1+(year_rate/12)), years*12)-1);
		LogUtil.d(TAG, "everyMouth:"+everyMouth);
		info.put("everymout", everyMouth);
		LogUtil.d(TAG, "paytotalmoney:"+everyMouth*years*12);
		info.put("paytotalmoney", everyMouth*years*12);
		LogUtil.d(TAG, "interest:"+(everyMouth*years*12-totlamoney));
		info.put("interest", everyMouth*years*12-totlamoney);
		LogUtil.d(TAG, "totalmouth:"+years*12);
		info.put("totalmouth", years*12);
		LogUtil.d(TAG, "loanmoney:"+totlamoney);
		info.put("loanmoney", totlamoney);
		LogUtil.d(TAG, "equal_rate:"+year_rate);
		info.put("equal_rate", year_rate);
		return info;
	}
	public static HashMap<String, Object> equalPrincipal(double totlamoney,int years,double year_rate){
		LogUtil.d(TAG, "等额本金 总价:"+totlamoney+" 年限："+years+" 利率："+year_rate);
		HashMap<String, Object> info=new HashMap<String, Object>();
		ArrayList<Double> alist=new ArrayList<Double>();
		int mouth=12*years;
		info.put("totalmouth", mouth);
		// The principal share is the same every month. Only the interest shrinks, because it is
		// charged on the balance still unpaid.
		double everymoneypri=totlamoney/(12*years);
		double everymouthrate=year_rate/12;
		double paypri=0D;
		double paytotalmouth=0D;
		while(mouth>0){
			// Interest is taken on the balance before this month's principal is subtracted. For
			// example, 1200 at 0.12 for 1 year pays 100+12, then 100+11, and so on down to 100+1,
			// for 78 of interest in total.
			double rate_jin=(totlamoney-paypri)*everymouthrate;
			paypri+=everymoneypri;
			paytotalmouth+=(everymoneypri+rate_jin);
			alist.add(everymoneypri+rate_jin);
			mouth--;
		}
		info.put("paytotalmoney", paytotalmouth);
		info.put("loanmoney", totlamoney);
		info.put("interest", paytotalmouth-totlamoney);
		info.put("everymoutlist", alist);
		info.put("equal_rate", year_rate);
		return info;
	}
	
	//等额本金组合贷款
	public  static HashMap<String, Object> princCombination(double gjj_money,double bis_money,double gjj_year_rate,double bis_year_rate,int years){
		HashMap<String , Object> totalinfo=new HashMap<String,Object>();
		HashMap<String,Object> gjj_info=equalPrincipal(gjj_money, years, gjj_year_rate);
		HashMap<String,Object> bis_info=equalPrincipal(bis_money, years, bis_year_rate);
		ArrayList<Double> total_every_mouth_list=new ArrayList<Double>();  //每月总的还款
		// Both lists have exactly years*12 entries, because both parts are computed with the same
		// years, so index i always exists in each.
		for (int i = 0; i < years*12; i++) {
			double gjj_money_mouth=((ArrayList<Double>)gjj_info.get("everymoutlist")).get(i);
			double bis_money_mouth=((ArrayList<Double>)bis_info.get("everymoutlist")).get(i);
			total_every_mouth_list.add(gjj_money_mouth+bis_money_mouth);
		}
		totalinfo.put("paytotalmoney", (Double)gjj_info.get("paytotalmoney")+(Double)bis_info.get("paytotalmoney"));
		totalinfo.put("loanmoney", (Double)gjj_info.get("loanmoney")+(Double)bis_info.get("loanmoney"));
		totalinfo.put("interest", (Double)gjj_info.get("interest")+(Double)bis_info.get("interest"));
		totalinfo.put("totalmouth", years*12);
		totalinfo.put("everymoutlist", total_every_mouth_list);
		// Stores the rate as percent text for display, for example "5.0%" for 0.05.
		totalinfo.put("equal_gjj", gjj_year_rate*100+"%");
		totalinfo.put("equal_bis", bis_year_rate*100+"%");
		return totalinfo;
	}
	
	
	//等额本息组合贷款
	public static HashMap<String, Object> insCombination(double gjj_money,double bis_money,double gjj_year_rate,double bis_year_rate,int years){
		HashMap<String, Object> totalinfo=new HashMap<String, Object>();
		HashMap<String,Object> gjj_info=equalInsterest(gjj_money, years, gjj_year_rate);
		HashMap<String,Object> bis_info=equalInsterest(bis_money, years, bis_year_rate);
		// Each part's payment is constant over the same number of months, so the monthly total is
		// simply their sum.
		totalinfo.put("everymout", (Double)gjj_info.get("everymout")+(Double)bis_info.get("everymout"));
		totalinfo.put("paytotalmoney", (Double)gjj_info.get("paytotalmoney")+(Double)bis_info.get("paytotalmoney"));
		totalinfo.put("interest", (Double)gjj_info.get("interest")+(Double)bis_info.get("interest"));
		totalinfo.put("totalmouth", years*12);
		totalinfo.put("loanmoney", gjj_money+bis_money);
		totalinfo.put("equal_gjj", gjj_year_rate*100+"%");
		totalinfo.put("equal_bis", bis_year_rate*100+"%");
		
		return totalinfo;	
	}
	
}
