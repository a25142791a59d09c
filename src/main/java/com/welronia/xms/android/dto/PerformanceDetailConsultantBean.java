/*
 * Holds one consultant's performance counts for a period and orders consultants by one chosen
 * count. Every count is a string and is parsed to an int only while comparing; a count that fails
 * to parse is logged and treated as 0. compareTo reads the shared static Config.perSortType to
 * pick the field, then hands off to compare. compare subtracts the two counts and, on a tie, ranks
 * by consultant id with the higher id first. Because the choice lives in shared static state,
 * every bean in one sort is ordered by the same field.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.LogUtil;

import java.io.Serializable;

/**
 * [导购绩效详细(日)、月周季年]
 */

public class PerformanceDetailConsultantBean implements Comparable, Serializable {
	/**
	 * Labels every log line this class writes, including each failed number parse during sorting.
	 */
	private static final String TAG = PerformanceDetailConsultantBean.class
			.getSimpleName();
	// 1为日；2为周；3为月；
	private int range;
	// 顾问编号
	private String consultantId;
	// 顾问姓名
	private String consultName;
	// 成交量
	private String totalNum;
	// 来电
	private String numCall;
	// 来访
	private String numVisit;
	// 来约
	private String numChips;
	// 购买
	private String numBuy;
	// 业主带看 (导购在客户详情页中业主电话中的查看电话成功的记录)
	private String ownerConsumer;
	// 客户带看（业主在网站上点击电话访问到经纪人）
	private String consumerConsumer;
	// 软分享
	private String softShare;
	// 自软分享（导购进行软推荐，客户到访）
	private String selfSoftShare;
	// 维护数
	private String numMaintain;
	// 登记领导来电
	private String registerCall;
	// 登记领导来访
	private String registerVisit;
	// 登记意向
	private String registerIntention;
	// 登记需求
	private String registerRequire;
	// 登记客户性质
	private String registerNature;
	// 查房码量(点击楼盘二维码个数)
	private String houseCaculater;
	// 排序类型
	private int sortType;

	/**
	 * The sortType field is only stored and returned. compareTo picks its field from
	 * Config.perSortType, so setting this does not change the order.
	 */
	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * Returns the shared static log label, which is the same for every instance.
	 */
	public static String getTag() {
		return TAG;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public String getConsultantId() {
		return consultantId;
	}

	/**
	 * The id is also the tie breaker in compare, where it is parsed as a base ten int; an id that
	 * is not numeric counts as 0.
	 */
	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultName() {
		return consultName;
	}

	public void setConsultName(String consultName) {
		this.consultName = consultName;
	}

	/**
	 * totalNum is the count used under code 16 and under any code compareTo does not know.
	 */
	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * Each count getter from here down feeds one branch of compareTo. The value is parsed only
	 * when comparing, so a null or non-numeric count sorts as 0.
	 */
	public String getNumCall() {
		return numCall;
	}

	public void setNumCall(String numCall) {
		this.numCall = numCall;
	}

	public String getNumVisit() {
		return numVisit;
	}

	public void setNumVisit(String numVisit) {
		this.numVisit = numVisit;
	}

	public String getNumChips() {
		return numChips;
	}

	public void setNumChips(String numChips) {
		this.numChips = numChips;
	}

	public String getNumBuy() {
		return numBuy;
	}

	public void setNumBuy(String numBuy) {
		this.numBuy = numBuy;
	}

	public String getOwnerConsumer() {
		return ownerConsumer;
	}

	public void setOwnerConsumer(String ownerConsumer) {
		this.ownerConsumer = ownerConsumer;
	}

	public String getConsumerConsumer() {
		return consumerConsumer;
	}

	public void setConsumerConsumer(String consumerConsumer) {
		this.consumerConsumer = consumerConsumer;
	}

	public String getSoftShare() {
		return softShare;
	}

	public void setSoftShare(String softShare) {
		this.softShare = softShare;
	}

	public String getSelfSoftShare() {
		return selfSoftShare;
	}

	public void setSelfSoftShare(String selfSoftShare) {
		this.selfSoftShare = selfSoftShare;
	}

	public String getNumMaintain() {
		return numMaintain;
	}

	public void setNumMaintain(String numMaintain) {
		this.numMaintain = numMaintain;
	}

	public String getRegisterCall() {
		return registerCall;
	}

	public void setRegisterCall(String registerCall) {
		this.registerCall = registerCall;
	}

	public String getRegisterVisit() {
		return registerVisit;
	}

	public void setRegisterVisit(String registerVisit) {
		this.registerVisit = registerVisit;
	}

	public String getRegisterIntention() {
		return registerIntention;
	}

	public void setRegisterIntention(String registerIntention) {
		this.registerIntention = registerIntention;
	}

	public String getRegisterRequire() {
		return registerRequire;
	}

	public void setRegisterRequire(String registerRequire) {
		this.registerRequire = registerRequire;
	}

	public String getRegisterNature() {
		return registerNature;
	}

	public void setRegisterNature(String registerNature) {
		this.registerNature = registerNature;
	}

	public String getHouseCaculater() {
		return houseCaculater;
	}

	public void setHouseCaculater(String houseCaculater) {
		this.houseCaculater = houseCaculater;
	}

	/**
	 * The field compared is chosen by the static Config.perSortType, read afresh on every call.
	 * Keep it fixed for the whole of one sort. Codes 1 to 16 each select one count field. Any
	 * other code logs an error and falls back to totalNum, the same as code 16. obj is cast to
	 * PerformanceDetailConsultantBean, so only instances of this class can be compared.
	 */
	@Override
	public int compareTo(Object obj) {
		// i ends as 0 only when the counts are equal and the consultant ids are equal, or both
		// fail to parse.
		int i = 0;
		// Each case passes this bean's field and the same field of obj, and also passes obj so
		// that compare can reach its consultant id.
		switch (Config.perSortType) {
		case 1:
			i = compare(numCall,
					((PerformanceDetailConsultantBean) obj).getNumCall(), obj);
			break;
		case 2:
			i = compare(numVisit, ((PerformanceDetailConsultantBean) obj).getNumVisit(),
					obj);
			break;
		case 3:
			i = compare(numChips, ((PerformanceDetailConsultantBean) obj).getNumChips(),
					obj);
			break;
		case 4:
			i = compare(numBuy, ((PerformanceDetailConsultantBean) obj).getNumBuy(), obj);
			break;
		case 5:
			i = compare(ownerConsumer,
					((PerformanceDetailConsultantBean) obj).getOwnerConsumer(), obj);
			break;
		case 6:
			i = compare(consumerConsumer,
					((PerformanceDetailConsultantBean) obj).getConsumerConsumer(), obj);
			break;
		case 7:
			i = compare(softShare, ((PerformanceDetailConsultantBean) obj)
					.getSoftShare(), obj);
			break;
		case 8:
			i = compare(selfSoftShare, ((PerformanceDetailConsultantBean) obj)
					.getSelfSoftShare(), obj);
			break;
		case 9:
			i = compare(numMaintain, ((PerformanceDetailConsultantBean) obj)
					.getNumMaintain(), obj);
			break;
		case 10:
			i = compare(registerCall, ((PerformanceDetailConsultantBean) obj)
					.getRegisterCall(), obj);
			break;
		case 11:
			i = compare(registerVisit, ((PerformanceDetailConsultantBean) obj)
					.getRegisterVisit(), obj);
			break;
		case 12:
			i = compare(registerIntention, ((PerformanceDetailConsultantBean) obj)
					.getRegisterIntention(), obj);
			break;
		case 13:
			i = compare(registerRequire, ((PerformanceDetailConsultantBean) obj)
					.getRegisterRequire(), obj);
			break;
		case 14:
			i = compare(registerNature, ((PerformanceDetailConsultantBean) obj)
					.getRegisterNature(), obj);
			break;
		case 15:
			i = compare(houseCaculater, ((PerformanceDetailConsultantBean) obj)
					.getHouseCaculater(), obj);
			break;
		case 16:
			i = compare(totalNum, ((PerformanceDetailConsultantBean) obj).getTotalNum(),
					obj);
			break;
		// This branch runs on every call while the code is unknown, so sorting many items writes
		// many of these log lines.
		default:
			LogUtil.e(TAG, "default error>>>>>!");
			i = compare(totalNum, ((PerformanceDetailConsultantBean) obj).getTotalNum(),
					obj);
			break;
		}
		return i;
	}

	// 数值相同时按顾问编号倒序
	private int compare(String s1, String s2, Object obj) {
		// Both counts start at 0 and keep it when parsing fails, so null, empty or non-numeric
		// text sorts like zero. For example, "abc" against "0" is a tie and falls through to the
		// id rule.
		int i1 = 0, i2 = 0;
		try {
			i1 = Integer.parseInt(s1);
		} catch (Exception e) {
			LogUtil.e(TAG, "wrong parse!!!");
		}
		try {
			i2 = Integer.parseInt(s2);
		} catch (Exception e) {
			LogUtil.e(TAG, "wrong parse!!!");
		}
		// If the counts differ, the result is i1 - i2. For example, "5" calls here against "3" on
		// obj gives 2, so an ascending sort puts smaller counts first. If they tie, at "4" and
		// "4", ids "10" here and "12" on obj give 12 - 10 = 2, so this bean sorts after obj.
		if ((i1 - i2) == 0) {
			int csid1 = 0;
			try {
				csid1 = Integer.parseInt(consultantId);
			} catch (Exception e) {
				LogUtil.e(TAG, "wrong parse!!!");
			}
			int csid2 = 0;
			try {
				csid2 = Integer.parseInt(((PerformanceDetailConsultantBean) obj)
						.getConsultantId());
			} catch (Exception e) {
				LogUtil.e(TAG, "wrong parse!!!");
			}
			// The result is 0 only when both ids parse to the same value or both fail to parse;
			// the two beans then rank equal.
			return csid2 - csid1;
		} else
			return i1 - i2;
	}
}
