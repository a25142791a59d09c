/*
 * Exposes the app's server endpoints as one Java method each, so screens can call a typed method
 * instead of building requests themselves. Each request method picks a relative path from the
 * nested Uri constants and may append ids as path segments. It packs its arguments into Apache
 * BasicNameValuePair objects and hands them, with a fresh parser, to the inherited get, post, put
 * or uploade call. It then returns the parsed object or drops it. Values that are encrypted go
 * through CipherUtils.encrypt with the shared RSACipherHelper instance, and those requests also
 * send rsa=true. Callers reach the single instance through getDefaultApiManager, and ApiManager
 * holds no field besides that instance.
 */
package com.welronia.xms.android.api;

import android.content.Context;

import com.welronia.xms.android.cipher.CipherUtils;
import com.welronia.xms.android.cipher.RSACipherHelper;
import com.welronia.xms.android.dto.AddTagBean;
import com.welronia.xms.android.dto.ApartmentDto;
import com.welronia.xms.android.dto.AppointmentDto;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.dto.BuildingNameDto;
import com.welronia.xms.android.dto.BulidingItemInfoResultBean;
import com.welronia.xms.android.dto.BuyHouseResultBean;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseResultBean;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordVisitResultBean;
import com.welronia.xms.android.dto.CalculateRecordListBean;
import com.welronia.xms.android.dto.ClientNewRegisterResultBean;
import com.welronia.xms.android.dto.ClientServerResultBean;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.dto.ClientsNoticeResultBean;
import com.welronia.xms.android.dto.CodeDto;
import com.welronia.xms.android.dto.CodeScanDataDto;
import com.welronia.xms.android.dto.CoinRecordResultBean;
import com.welronia.xms.android.dto.ConsultNewClientDto;
import com.welronia.xms.android.dto.ConsultNewClientsParser;
import com.welronia.xms.android.dto.ConsultantUserDto;
import com.welronia.xms.android.dto.CustomerDataResultBean;
import com.welronia.xms.android.dto.CustomerDataTagsResultBean;
import com.welronia.xms.android.dto.CustomerRecordResultBean;
import com.welronia.xms.android.dto.CustomerSearchResultBean;
import com.welronia.xms.android.dto.DifferentSupscriptionResultBean;
import com.welronia.xms.android.dto.EffectRelationDetailDto;
import com.welronia.xms.android.dto.EffectRelationDto;
import com.welronia.xms.android.dto.FollowResultBean;
import com.welronia.xms.android.dto.GetBuyHouseIntentionResultBean;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoResultBean;
import com.welronia.xms.android.dto.GetRecommondResultCount;
import com.welronia.xms.android.dto.GetUseableHouseMoneyResultBean;
import com.welronia.xms.android.dto.GetUserDataItemDetailResultBean;
import com.welronia.xms.android.dto.GetWechatRecordResultBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.dto.HaveChattedClientDto;
import com.welronia.xms.android.dto.HouseListDto;
import com.welronia.xms.android.dto.HouseSourceDetailDto;
import com.welronia.xms.android.dto.HouseSourceDto;
import com.welronia.xms.android.dto.HouseSourceUnitDto;
import com.welronia.xms.android.dto.LiveConfigResultBean;
import com.welronia.xms.android.dto.LiveQiutBean;
import com.welronia.xms.android.dto.ManagerTypeDto;
import com.welronia.xms.android.dto.MenuItemInfoResultBean;
import com.welronia.xms.android.dto.MessageDetailDto;
import com.welronia.xms.android.dto.MultiChatResultBean;
import com.welronia.xms.android.dto.MyAuthClientListDto;
import com.welronia.xms.android.dto.MyAuthClientTypeDto;
import com.welronia.xms.android.dto.PerformanceDayResultBean;
import com.welronia.xms.android.dto.PerformanceDetailResultBean;
import com.welronia.xms.android.dto.QueryTagResultBean;
import com.welronia.xms.android.dto.RateDto;
import com.welronia.xms.android.dto.RecommondAgentResultBean;
import com.welronia.xms.android.dto.RecommondInfoResultDto;
import com.welronia.xms.android.dto.RecommondedUserResultInfo;
import com.welronia.xms.android.dto.RemindCountDto;
import com.welronia.xms.android.dto.RemindListDto;
import com.welronia.xms.android.dto.SubcriptionStateCountResultBean;
import com.welronia.xms.android.dto.SubmitRecResultBean;
import com.welronia.xms.android.dto.SubscriptionStateResultBean;
import com.welronia.xms.android.dto.UnreadMessageDto;
import com.welronia.xms.android.dto.UpdateResultDto;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.dto.VipUserDto;
import com.welronia.xms.android.dto.VisitRecordDto;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.dto.clientservice.DeleteClientDto;
import com.welronia.xms.android.dto.clientservice.GetNotBindCustormerDto;
import com.welronia.xms.android.dto.clientservice.InviteCustomerDto;
import com.welronia.xms.android.dto.clientservice.NewInventCustomDto;
import com.welronia.xms.android.dto.clientservice.OnlineTypeUserDto;
import com.welronia.xms.android.dto.clientservice.OnlineUserlistDto;
import com.welronia.xms.android.dto.media.BuildingMenuListInfoDTO;
import com.welronia.xms.android.dto.media.BuildingNewListResultDTO;
import com.welronia.xms.android.dto.media.CommonKeyValueBean;
import com.welronia.xms.android.dto.media.OraginalTaskListStatisticsDto;
import com.welronia.xms.android.dto.media.OrderListResultDTO;
import com.welronia.xms.android.dto.media.RelateContentListInfoDTO;
import com.welronia.xms.android.dto.media.SendMessageBean;
import com.welronia.xms.android.dto.media.ShareRecordEstateListResultDTO;
import com.welronia.xms.android.dto.media.SubmitShareDto;
import com.welronia.xms.android.dto.media.TaskListDto;
import com.welronia.xms.android.dto.media.TaskListStatisticsDto;
import com.welronia.xms.android.dto.order.BatchDto;
import com.welronia.xms.android.dto.order.BuildingDto;
import com.welronia.xms.android.dto.order.ChoseNameDto;
import com.welronia.xms.android.dto.order.IntentionResult;
import com.welronia.xms.android.dto.order.OderInfoDto;
import com.welronia.xms.android.dto.order.UserAllOrderInfoDto;
import com.welronia.xms.android.dto.user.BringNewUserDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.HouseSourcesWrapper;
import com.welronia.xms.android.model.HouseTableWrapper;
import com.welronia.xms.android.model.MyCodeDto;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.model.SaleDocductDto;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.model.loan.LoanDto;
import com.welronia.xms.android.parse.clientservice.ClientsNoticeNumberParse;
import com.welronia.xms.android.parse.clientservice.ConfirmRecommondInfoParse;
import com.welronia.xms.android.parse.clientservice.DeleteClientParse;
import com.welronia.xms.android.parse.clientservice.DiffClientServerParser;
import com.welronia.xms.android.parse.clientservice.GetBuildingTagListParse;
import com.welronia.xms.android.parse.clientservice.GetBulidingItemInfoListParse;
import com.welronia.xms.android.parse.clientservice.GetNewRecommondCountParser;
import com.welronia.xms.android.parse.clientservice.GetNotBindCustormerParse;
import com.welronia.xms.android.parse.clientservice.GetOnlineTypeUserParser;
import com.welronia.xms.android.parse.clientservice.GetRecommondInfoParse;
import com.welronia.xms.android.parse.clientservice.GetRecommondListParse;
import com.welronia.xms.android.parse.clientservice.InviteCustomerParse;
import com.welronia.xms.android.parse.clientservice.NewInventCustomParser;
import com.welronia.xms.android.parse.clientservice.OnlineTypeUserCountParser;
import com.welronia.xms.android.parse.clientservice.SaveMultiChatParse;
import com.welronia.xms.android.parser.AppointmentParser;
import com.welronia.xms.android.parser.BasicDtoParser;
import com.welronia.xms.android.parser.ClientsListParser;
import com.welronia.xms.android.parser.GetLiveConfigParser;
import com.welronia.xms.android.parser.HouseListParser;
import com.welronia.xms.android.parser.HouseSourceDetailParser;
import com.welronia.xms.android.parser.HouseSourceParser;
import com.welronia.xms.android.parser.HouseSourceUnitParser;
import com.welronia.xms.android.parser.HouseSourcesWrapperParser;
import com.welronia.xms.android.parser.HouseTableWrapperParser;
import com.welronia.xms.android.parser.LivingQiutParser;
import com.welronia.xms.android.parser.ManagerTypeParser;
import com.welronia.xms.android.parser.MessageDetailParser;
import com.welronia.xms.android.parser.RateParser;
import com.welronia.xms.android.parser.RemindCountParser;
import com.welronia.xms.android.parser.RemindListParser;
import com.welronia.xms.android.parser.UpdateResultParser;
import com.welronia.xms.android.parser.UploadScreenshotParser;
import com.welronia.xms.android.parser.account.AccountExitParser;
import com.welronia.xms.android.parser.account.UserParser;
import com.welronia.xms.android.parser.account.UserUpdateNickNameParser;
import com.welronia.xms.android.parser.chat.HaveChattedClientsParser;
import com.welronia.xms.android.parser.chat.UnreadMessParser;
import com.welronia.xms.android.parser.consultant.AddConsultantTagParser;
import com.welronia.xms.android.parser.consultant.ChangeClientsRemarkParser;
import com.welronia.xms.android.parser.consultant.ConsultClinetParser;
import com.welronia.xms.android.parser.consultant.QueryConsultantTagParser;
import com.welronia.xms.android.parser.consultant.UpdateUserParser;
import com.welronia.xms.android.parser.consultant.VipUserParser;
import com.welronia.xms.android.parser.consultant.VisitRecordParser;
import com.welronia.xms.android.parser.customer.CustomerCalculateRecordParser;
import com.welronia.xms.android.parser.customer.CustomerCoinRecordParser;
import com.welronia.xms.android.parser.customer.CustomerFollowParser;
import com.welronia.xms.android.parser.customer.CustomerGlobaLSearchParser;
import com.welronia.xms.android.parser.customer.CustomerInfoBuyHouseParser;
import com.welronia.xms.android.parser.customer.CustomerInfoSecialParser;
import com.welronia.xms.android.parser.customer.CustomerNewRegisterSearchParser;
import com.welronia.xms.android.parser.customer.GetAllConfigBasicInfoParser;
import com.welronia.xms.android.parser.customer.GetAllUserNewStateParser;
import com.welronia.xms.android.parser.customer.GetBuyHouseIntentionParser;
import com.welronia.xms.android.parser.customer.GetCanUseHouseMoneyParser;
import com.welronia.xms.android.parser.customer.GetCustomerDataParser;
import com.welronia.xms.android.parser.customer.GetDifferentSubscriptionStateParser;
import com.welronia.xms.android.parser.customer.GetHouseMoneyWechatRecordParser;
import com.welronia.xms.android.parser.customer.GetHouseMoneyWechatRecordVisitParser;
import com.welronia.xms.android.parser.customer.GetIdentifyDetailInfoParser;
import com.welronia.xms.android.parser.customer.GetMaintainUserBasicParser;
import com.welronia.xms.android.parser.customer.GetSepcialStateClientListParser;
import com.welronia.xms.android.parser.customer.GetSucriptionStateCountParser;
import com.welronia.xms.android.parser.customer.GetUserDataItemDetailParser;
import com.welronia.xms.android.parser.customer.GetWechatRecordParser;
import com.welronia.xms.android.parser.customer.QueryClientsBelongParser;
import com.welronia.xms.android.parser.loan.LoanDtoParse;
import com.welronia.xms.android.parser.media.BuildingMenuListParser;
import com.welronia.xms.android.parser.media.BuildingNewListParser;
import com.welronia.xms.android.parser.media.ChooseApartmentParser;
import com.welronia.xms.android.parser.media.OraginalTaskListStatisticsDtoParser;
import com.welronia.xms.android.parser.media.RelateContentListParser;
import com.welronia.xms.android.parser.media.SendMessageParser;
import com.welronia.xms.android.parser.media.ShareContentParser;
import com.welronia.xms.android.parser.media.ShareRecordEstateListParser;
import com.welronia.xms.android.parser.media.SubmitShareDtoParser;
import com.welronia.xms.android.parser.media.TaskListDtoParser;
import com.welronia.xms.android.parser.media.TaskListStatisticsDtoParser;
import com.welronia.xms.android.parser.my.EffectClientInfoParser;
import com.welronia.xms.android.parser.my.EffectClientListParser;
import com.welronia.xms.android.parser.my.MyAuthClientListParser;
import com.welronia.xms.android.parser.my.MyAuthClientTypeParser;
import com.welronia.xms.android.parser.my.PerformanceDaycountParser;
import com.welronia.xms.android.parser.my.PerformanceDetailParser;
import com.welronia.xms.android.parser.my.RecommondAgentParser;
import com.welronia.xms.android.parser.order.BatchParser;
import com.welronia.xms.android.parser.order.BuildingParser;
import com.welronia.xms.android.parser.order.ChoseNameParser;
import com.welronia.xms.android.parser.order.OrderInfoParser;
import com.welronia.xms.android.parser.order.OrderListParser;
import com.welronia.xms.android.parser.user.AddLineUserParser;
import com.welronia.xms.android.parser.user.BringAllUserParser;
import com.welronia.xms.android.parser.user.BuildingNameParser;
import com.welronia.xms.android.parser.user.CodeScanDataDtoParser;
import com.welronia.xms.android.parser.user.GetCoderParser;
import com.welronia.xms.android.parser.user.GetUserAllOrderParser;
import com.welronia.xms.android.parser.user.IntentionChoiseParser;
import com.welronia.xms.android.parser.user.MyCodeDtoParser;
import com.welronia.xms.android.parser.user.SaleDocductDtoParser;
import com.welronia.xms.android.preference.ApiPreference;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds no transport logic of its own. The request calls get, post, put and uploade are inherited
 * from Api, and this class only supplies the path, the parameter pairs and the parser for each
 * call. Each get, post and put call below passes null as its second argument.
 */
public class ApiManager extends Api {
	/**
	 * Private, so getDefaultApiManager is the only way to build one. The Context goes straight to
	 * the Api constructor.
	 */
	private ApiManager(Context context) {
		super(context);
	}

	/**
	 * The one shared instance. It is created on first demand and never replaced or cleared, so the
	 * manager is built with whatever Context arrives on that first call.
	 */
	private static ApiManager mInstance;

	/**
	 * Delegates straight to ApiPreference. The key depends only on the two strings passed in and
	 * uses no state of this instance.
	 */
	public String getCacheKey(String mUrl, String mSubKey) {
		return ApiPreference.getCacheKey(mUrl, mSubKey);
	}

	/**
	 * Synchronized on the class, so two threads arriving before the instance exists cannot both
	 * see null and build two managers. Later calls return the same object and ignore their Context
	 * argument.
	 */
	public static synchronized ApiManager getDefaultApiManager(Context context) {
		if (mInstance == null) {
			mInstance = new ApiManager(context);
		}
		return mInstance;
	}

	/**
	 * Relative request paths, implicitly public static final String constants because they are
	 * interface members. A path ending in a slash is often extended by a method with ids, each
	 * followed by a slash, as in "<path><id>/". A path without a trailing slash is sent as
	 * written. Several constants hold identical text, so editing one leaves its twins unchanged.
	 */
	public interface Uri {
		/**
		 * Read by getCheckCode, which sends phone and newUser as parameters and ignores the reply.
		 */
		String CHECK_CODE = "app/user/verificationcode/";
		/**
		 * Read by getNotBindCustorm, which sends paging only.
		 */
		String GET_INFO_NOTBING_CUSTORMER = "app/merchant/consultant/customer/list/";
		// type 、currentPage、pageSize
		String GET_DIFF_TYPE_CLIENT_SERVIER = "/app/customerservice/market/list/";
		/**
		 * Read by getHouseList, which may repeat the tagId key once per tag.
		 */
		String HOUSE_LIST = "/app/order/common/selling/query/";
		/**
		 * Shared by getNewClientsList, getSubPreClientsList and getImportantClientsList. The three
		 * differ only in the parameters they send, and all parse the reply with ClientsListParser.
		 */
		String CLIENTS_LIST = "/app/customer/info/list/";
		// whichDay、search 、currentPage
		String CSUTOMER_NEW_REGISTER_EARCH = "/app/customerservice/market/list/417/";
		/**
		 * Read by getSpecialStateClientsList. Despite the similar name, its path differs from
		 * CLIENTS_LIST.
		 */
		String GET_CLIENTS_LIST = "/app/customer/information/list/";
		/**
		 * getUserAllOrderList appends member id and member type as two segments. For example, "15"
		 * and "2" give "app/merchant/order/byMember/15/2/".
		 */
		String GET_USER_ALL_LIST_ORDER = "app/merchant/order/byMember/";
		// customerId
		String GET_CUSTOMER_USER_DATA = "/app/customer/information/query/";
		// customerMobile
		String QUERY_CLIENTS_BELONGIN = "/app/customer/information/belongs/query/";

		// isdeal currentPage pageSize q
		String GET_CONSULT_CLIENT = "app/merchant/consultant/member/";
		/**
		 * Read by getPreAfterCount with no parameters.
		 */
		String GET_PRE_AFTER_SUBCRIPTION_COUNT = "app/customer/information/amount/statistics/";
		/**
		 * The numeric segment is part of the constant. getRemindList appends nothing to it and
		 * passes all of its inputs as parameters.
		 */
		String GET_REMIND_LIST = "/app/customer/maintain/list/417/";
		// type
		String GET_TUOKE_PAGE_NUMBER = "/app/customerservice/market/index/count/";
		// rootMemberId currentMemberId currentPage pageSize
		String EFFECT_CLIENT_LIST = "/app/customer/influence/list/";
		// loginname password
		String USER_LOGIN = "app/merchantlogin";
		/**
		 * getVisitRecord appends the day count with no slash after it. For example, "7" gives
		 * "app/merchant/buildingConsultant/info/7".
		 */
		String GET_VISIT_RECORD = "app/merchant/buildingConsultant/info/";
		// currentPage pageSize
		String GET_NEW_ACTIVIT_USER = "app/merchant/consultant/newmember/";

		// rsa memberType memberid
		String GET_USER_VIP_INFO = "app/merchant/member/";
		// phone
		String GET_FORGOT_PASS_CODE = "app/merchantverificationcode";
		// authenticationTypeId currentPage pageSize
		String MY_AUTH_CLIENT_LIST = "/app/customer/authentication/list/";
		/**
		 * getEffectInfo appends the root and current member ids, each followed by a slash.
		 */
		String EFFECT_CLIENT_INFO = "/app/customer/influence/info/";
		// needstatus
		String MY_AUTH_TYPE = "/app/self/customer/authentication/type/";
		// memberid membertype authenticationTypeId
		String MY_AUTH_APPLY = "/app/self/customer/authentication/apply/";
		/**
		 * Read by getMessageDetail, which uses post rather than get for this lookup.
		 */
		String GET_MESSAGE_DETAIL = "/app/customer/maintain/remind/info/";
		String GET_REMIND_COUNT = "/app/customer/maintain/remind/count/query/";
		/**
		 * Both addCalculateRecord overloads post here.
		 */
		String ADD_CALCULATE_RECORD = "app/order/price/list/add/";
		// appointmentRecordId appointmentVilid nextVisitTime
		String APPOINTMENT_HANDLE = "/app/customerservice/appointment/handle/";
		// status currentPage pageSize
		String APPOINTMENT_LIST = "/app/customerservice/appointment/list/";
		/**
		 * Holds the same text as GET_HOUSE_SOURCE_DETAIL. getHouseSourceDetail reads that
		 * constant, so changing this one alone does not move that request.
		 */
		String HOUSE_DETAILS = "/app/order/house/room/info/";
		/**
		 * Read by getManagerType with no parameters.
		 */
		String MANAGER_TYPE = "/app/order/common/selling/manager/type/";
		/**
		 * Read by both getHouseSourceUnit overloads.
		 */
		String GET_HOUSE_SOURCE_UNIT = "/app/order/house/unit/info/";
		/**
		 * Read by both getHouseSource overloads.
		 */
		String GET_HOUSE_SOURCE = "/app/order/house/ridgepole/info/";
		/**
		 * Read by savePriceCalculate, which posts only houseSourceId.
		 */
		String SAVE_CALCULATE = "app/order/houseSource/priceCalculate/save";
		/**
		 * Both AddVisitRecord and AddVistandRecord post here. ADD_VISIT_BACK_RECORD holds the same
		 * text.
		 */
		String ADD_VISIT_RECORD = "/app/customer/maintain/record/apply/";
		/**
		 * Read by getRate with no parameters.
		 */
		String GET_RATE = "/app/common/bank/standardlendingrates/";
		/**
		 * Same text as ADD_VISIT_RECORD.
		 */
		String ADD_VISIT_BACK_RECORD = "/app/customer/maintain/record/apply/";
		/**
		 * updateIntension sends its change through get, not post.
		 */
		String UPDATE_INTENSION = "app/order/price/intension/update/";
		// batchName
		String ALL_HOUSES = "/app/order/houseSource/batch/detail";
		/**
		 * Read by getHouseSourceList. ALL_HOUSES, the detail form of this path, is read by
		 * getHouseTableList with batchName.
		 */
		String GET_HOUSESOURCES = "/app/order/houseSource/batch";
		// poolId
		String CLICK_NEW_REGIST_USER = "/app/customerservice/belongs/newmember/done/";
		// 增加线下用户
		String ADD_OFFLINE_MEMBER = "app/merchant/offlinemember/add";
		// 增加线下用户
		String ADD_NEW_LINE_USER = "app/merchant/offlinemember/add";
		String UPLOAD_USER_PHOTO = "app/user/picUpload/";
		/**
		 * Picking a room for an order runs through this chain of paths. GET_BATCH_LIST_INFO is
		 * read bare, and the next three paths take one, two and three appended segments.
		 */
		String GET_HOUSE_NAME = "app/merchant/order/buildingselling/";
		String GET_BATCH_LIST_INFO = "app/merchant/order/batch/";
		/**
		 * GetBuildingListInfo appends the key segment.
		 */
		String GET_BUILDING_LIST_INFO = "app/merchant/order/buildingnum/";
		/**
		 * GetUnitListInfo appends the key and building segments.
		 */
		String GET_UNIT_LIST_INFO = "app/merchant/order/buildingunit/";
		/**
		 * GetNumberListInfo appends the key, building and unit segments.
		 */
		String GET_NUMBER_LIST_INFO = "app/merchant/order/buildingroom/";
		/**
		 * SubmitOrder posts here with each value encrypted.
		 */
		String SUBMIT_USER_ORDER = "app/merchant/order";
		String GET_ORDER_INFO = "";

		/**
		 * Read by choiseIntentionList with no parameters.
		 */
		String ADD_CLIENT_CHOOISE_INTENTION = "app/merchant/intention/items";
		/**
		 * Same text as SHARE_CONTENT_MODIFY and SHARE_RECORD_ESTATE_EDIT. saveShareContent posts
		 * to it bare, while modifyShareContentFinish and editShareRecordEstate append an id
		 * segment.
		 */
		String SHARE_CONTENT_SAVE = "app/merchant/shareRecordEstate/";
		/**
		 * AcctounExit posts here with no parameters.
		 */
		String ACCOUNT_EXIT = "app/merchant/logout";
		String BUILDING_FEATURE_LIST = "app/merchant/buildingFeatureList/";
		String BUILDING_NEW_LIST = "app/merchant/buildingNewsList/";
		/**
		 * Same text as SHARE_RECORD_ESTATE_LIST. changeHistoryIsDisplay appends an id and a
		 * display state, while getShareRecordEstateList sends the bare path with paging.
		 */
		String CHANGE_HISTORY_DISPLAY_STATE = "app/merchant/shareRecordEstateList/";
		// remarkName memberId memberType
		String CHANGE_USER_REMARKNAME = "app/merchant/member/updateRemarkName";
		/**
		 * The save path without its trailing slash. shareRecordEstate posts here.
		 */
		String SHARE_RECORD_ESTATE_SAVE = "app/merchant/shareRecordEstate";
		String SHARE_CONTENT_MODIFY = "app/merchant/shareRecordEstate/";
		/**
		 * Read by checkUpdateApp with appnametype.
		 */
		String CHECK_UPDATE_APP = "app/common/version/";

		/**
		 * updateRemark posts customerId and remarkInfo here.
		 */
		String UPDATE_REMARK = "/app/customer/information/remark/modify/";
		String RANK_SWITCH = "/app/statistics/performance/ranking/showSwitch/";

		// 个人中心
		String UPDATE_USER_INFO = "app/merchant/modifUserByid/";
		// 个人中心的上传头像
		String UPLOAD_HEAD = "app/merchant/picUpload/";
		/**
		 * Read by getRelateContentList with no parameters.
		 */
		String SHARE_RECORD_MENU = "app/merchant/shareRecordMenu/";
		/**
		 * getApartmentList appends the building id and a slash.
		 */
		String CHOOSE_APRTMENT = "app/merchant/buildingHouseType/";
		/**
		 * SaveDialogueInfo posts a single chat message here.
		 */
		String SAVE_DIALOGUE_MESS = "/app/customerservice/chat/message/save/";
		String GET_UNREAD_MESSAGES = "/app/customerservice/chat/message/unread/";
		// phone
		String MY_BUILDING_NAME = "app/self/login/buildingname/";
		// currentPage pageSize
		String GET_ONLINE_ONLINE_USER_LIST = "/app/customerservice/belongs/list/";
		/**
		 * Read by changeCientsRemark, which posts remarkInfo. CHANGE_USER_REMARKNAME, used by
		 * AddRemarkName, takes remarkName instead.
		 */
		String CHANGE_CLIENTS_REMARK = "/app/merchant/member/updateRemarkInfo";
		/**
		 * Read by deleteClient. newDeleteClient uses DELETE_MESSAGE_CHAT instead, and both send
		 * the id under the key sessionId.
		 */
		String CLIENT_DELETE = "app/merchant/chat/delete/";
		/**
		 * customerGlobalSearch posts here, though it only queries.
		 */
		String CSUTOMER_GLOBAL_EARCH = "/app/customer/information/overall/query/list/";
		String CURRENT_TASK_LIST = "/app/media/task/current/";
		String CUSTOMER_BUYHOUSE_RECORDS = "/app/customer/information/record/deal/list/";
		String CUSTOMER_CALCULATE_RECORDS = "/app/customer/information/record/calculate/list/";
		String CUSTOMER_COIN_RECORDS = "/app/customer/wap/gold/query/";
		String CUSTOMER_FOLLOW_RECORDS = "/app/customer/information/record/visit/list/";
		String CUSTOMER_METRIAL_SUBMIT = "/app/customer/information/material/save/";
		String CUSTOMER_MODIFY_NOTICE_TIME = "/app/customer/maintain/handle/";
		String CUSTOMER_SPECIAL_RECORDS = "/app/customer/info/query/";
		String CUSTOMER_SUBMIT_PRE_HOUSE = "/app/customer/buildingHouse/choseInfo/update/";
		String CUSTOMER_TAG_ADD = "/app/customer/tag/create/";
		String CUSTOMER_TAG_CLEAN_CHOOSE = "/app/customer/tag/choice/";
		String CUSTOMER_TAG_DELETE = "/app/customer/tag/delete/";
		String CUSTOMER_TAG_EDIT = "/app/customer/tag/modify/";
		String CUSTOMER_TAG_QUERY = "/app/customer/tag/query/";
		String CUSTOMER_TAG_QUERY_ALL = "/app/consultant/tag/query/";
		/**
		 * changeClientReaded posts type and recordId here.
		 */
		String ClIENT_CHANGE_READED = "/app/customerservice/market/read/";
		String DELETE_DIFF_CLIENTS = "/app/customerservice/market/delete/";
		String DELETE_MESSAGE_CHAT = "/app/customerservice/chat/message/delete/";
		String EDIT_ADD_USER_BASIC_INFO = "/app/customer/information/basic/modify/";
		String FOLLOW_OR_UNFOLLOW = "/app/customer/information/vip/modify/";
		String FORBID_RECOMMOND_SUBMIT = "/app/customer/recommend/firbid/";
		/**
		 * Read by getAllConfigBasicInfo with configTabId and customerId.
		 */
		String GET_ALL_BASIC_CONFIG_INFO = "/app/order/common/config/query/";
		String GET_BUILDING_MENU = "app/merchant/menu/";
		String GET_BUILDING_TAGS = "app/customerservice/chat/assist/tag/";
		String GET_BUILDING_TAGS_ITEMS = "/app/customerservice/chat/assist/tag/list/";
		String GET_BUYHOUSE_INTENTION = "/app/customer/information/config/intention/query/";
		String GET_BUYHOUSE_MONEY_WECHAT_RECORD = "/app/customer/wap/list/query/";
		/**
		 * Read by getClientsNoticeNumber with type.
		 */
		String GET_CLLIENTS_NOTIC_NUMBER = "/app/customerservice/market/count/";
		String GET_DIFFERENT_SUBSCRIPTION_STATE = "/app/customer/information/record/list/";
		String GET_FORGOT_CHANGE_PASS = "app/merchantpwdbyphone";
		String GET_HAVE_CHATTED_CLIENTS = "/app/customerservice/chat/customer/list/";
		String GET_HOUSE_SOURCE_DETAIL = "/app/order/house/room/info/";
		String GET_IDENTIFY_DETIAL_INFO = "/app/order/buy/query/";
		String GET_LIVE_CONFIG = "/app/online/live/openlive";
		String GET_MAINTAIN_USER_BASIC_INFO = "/app/customer/information/basic/query/";
		/**
		 * Same text as GET_USER_VIP_INFO. getAllNewBringUserList builds
		 * "<path><shareMemberId>/list/" from it, while getVipUserInfo appends the member id and a
		 * slash.
		 */
		String GET_NEW_BRING_USER = "app/merchant/member/";
		String GET_NEW_STATE_USER_CTION_LIST = "/app/customer/information/record/recenty/info/";
		String GET_ONLINE_TYPE_USER_COUNT = "/app/customerservice/belongs/online/number/";
		String GET_RECOMMOND_AGENT = "/customer/authentication/list/";
		/**
		 * Read by getRecommondCount. getTuokePageNumber parses its own path with the same
		 * GetNewRecommondCountParser.
		 */
		String GET_RECOMMOND_COUNT = "/app/customer/recommend/pending/number/";
		String GET_RECOMMOND_LIST = "/app/customer/recommend/list/";
		String GET_RECOMON_USER_INFO = "/app/customer/recommend/info/";
		String GET_USEABLE_HOUSE_RMB = "/app/order/buy/gold/query/";
		String GET_USER_DATA_ITEM_DETAIL_INFO = "/app/customer/information/config/query/";
		String GET_WECHAT_BASIC_INFO = "/app/customer/wap/basic/query/";
		/**
		 * Read by giveUpandRebackMaintainUser with customerId and abandonReasonId.
		 */
		String GIVE_UP_AND_REBACK_MAINTAIN_USER = "/app/customer/information/abandon/";
		String INVITE_CUSTORMER = "app/merchant/member/sendInvite";
		/**
		 * Read by newInviteCustomer. INVITE_CUSTORMER, a different server area, is read by
		 * inviteCustomer.
		 */
		String INVITE_CUSTORMERSERVICE = "/app/customerservice/belongs/invite/send/";
		String LIVING_CLOSE = "/app/live/close";
		/**
		 * Read by getLoan with no parameters.
		 */
		String LOAN_CACLULATOR = "/app/common/bank/lendingrates/";
		String MY_CODE_INFO = "app/self/consultant/quickmark/";
		String ORDER_LIST = "app/merchant/order/";
		String ORGINAL_TASK_INFO = "app/media/task/original/init/";
		/**
		 * Read by getPerformanceDetail with month. PERFORMANCE_MOUTH_COUNT below is read by
		 * getPerforDayCount.
		 */
		String PERFORMANCE_DETAIL_DATA = "/app/statistics/performance/ranking/list/";
		String PERFORMANCE_MOUTH_COUNT = "/app/statistics/performance/ranking/month/";
		String QUICK_MARK_CODE_DATE = "/app/self/consultant/quickmark/states/";
		/**
		 * Read by getSaleDocduct with no parameters.
		 */
		String SALE_ON_DOCDUCT = "/app/customerservice/chat/assist/";
		String SAVE_MULTI_CHAT_MESS = "/app/customerservice/chat/mass/handle/";
		/**
		 * Same text as UPLOAD_HEAD. updateAvatar, uploadSharePic and uploadSharePics all upload
		 * under the field name disPic.
		 */
		String SHARE_PIC_UPLOAD = "app/merchant/picUpload/";
		String SHARE_RECORD_ESTATE_EDIT = "app/merchant/shareRecordEstate/";
		/**
		 * Read bare by getShareRecordEstateList and extended with segments by
		 * changeHistoryIsDisplay through its twin constant.
		 */
		String SHARE_RECORD_ESTATE_LIST = "app/merchant/shareRecordEstateList/";
		/**
		 * submitBackSubscription posts here. The next few constants are the other purchase steps,
		 * each posted to by one submit method.
		 */
		String SUBMIT_BACK_SUBSCRIPTION = "/app/order/chips/back/apply/";
		String SUBMIT_DELAY_SIGN_APPLY = "/app/order/sign/delay/apply/";
		/**
		 * submitIdentify posts its sixteen fields here.
		 */
		String SUBMIT_IDENTIFY = "/app/order/buy/apply/";
		String SUBMIT_RECOMMOND_INFO = "/app/customer/recommend/handle/";
		String SUBMIT_SHARE = "app/media/task/share/";
		String SUBMIT_SIGN_APPLY = "/app/order/sign/apply/";
		/**
		 * submitSubscription posts customerId, chipsTypeId and chipsTypeMoney here.
		 */
		String SUBMIT_SUBSCRIPTION = "/app/order/chips/apply/";
		String SUBMIT_USER_DATA_CHOOSE_ITEM = "/app/customer/information/modify/";
		String TASK_STATISTICS = "/app/media/task/statistics/";
		/**
		 * DeductibleHouseMoney posts here.
		 */
		String USE_HOUSE_MONEY_DEDU = "/app/constomer/info/housemoney/coinDeductible/";
	}

	/**
	 * 房源列表查询, 可按多个 tagId 过滤
	 */
	public HouseListDto getHouseList(String customerId, String managerType,
			String[] tagId) throws MessagingException {
		// Sizes the array as two fixed pairs plus one pair per tag, so the server receives tagId
		// once for each tag. A null tag array and an empty one both leave just the two fixed
		// pairs.
		BasicNameValuePair[] bnvp;
		if (tagId == null) {
			bnvp = new BasicNameValuePair[2];
		} else {
			bnvp = new BasicNameValuePair[2 + tagId.length];
		}
		bnvp[0] = new BasicNameValuePair("customerId", customerId);
		bnvp[1] = new BasicNameValuePair("managerType", managerType);
		if (tagId != null) {
			int length = 2 + tagId.length;
			// Slots 0 and 1 are taken, so tag i - 2 goes into slot i. For example, tagId {"5","9"}
			// fills slots 2 and 3 and sends customerId, managerType, tagId=5 and tagId=9.
			for (int i = 2; i < length; i++) {
				bnvp[i] = new BasicNameValuePair("tagId", tagId[i - 2]);
			}
		}
		// The prepared array is passed straight in as the varargs parameter list.
		return get(Uri.HOUSE_LIST, null, new HouseListParser(), bnvp);
	}

	/**
	 * Takes no input and returns ManagerTypeParser's reading of the reply.
	 */
	public ManagerTypeDto getManagerType() throws MessagingException {
		return get(Uri.MANAGER_TYPE, null, new ManagerTypeParser());
	}

	/**
	 * 客户列表
	 */
	public ClientsListDto getNewClientsList(String type, String customerStatus,
			String conditionString, String condition, String currentPage,
			String pageSize) throws MessagingException {
		// Same path and parser as the other two client lists, with the smallest parameter set: no
		// version, order, search or time ranges.
		return get(Uri.CLIENTS_LIST, null, new ClientsListParser(),

		new BasicNameValuePair("type", type),
				new BasicNameValuePair("customerStatus", customerStatus),
				new BasicNameValuePair("conditionString", conditionString),
				new BasicNameValuePair("condition", condition),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize)
				);
	}

	/**
	 * 客户列表, 带排序、搜索和时间范围条件
	 */
	public ClientsListDto getSubPreClientsList(String type, String version,
			String order, String search, String customerStatus,
			String conditionString, String condition, String currentPage,
			String pageSize, String time_create_begin, String time_create_end,
			String time_visit_begin, String time_visit_end)
			throws MessagingException {
		// The pairs are not in parameter order, which does not matter because each is matched by
		// name. This is the only one of the three CLIENTS_LIST calls that sends order and the four
		// create and visit time bounds.
		return get(Uri.CLIENTS_LIST, null, new ClientsListParser(),

		new BasicNameValuePair("type", type),
				new BasicNameValuePair("version", version),
				new BasicNameValuePair("order", order),
				new BasicNameValuePair("search", search),
				new BasicNameValuePair("time_create_begin", time_create_begin),
				new BasicNameValuePair("time_create_end", time_create_end),
				new BasicNameValuePair("time_visit_begin", time_visit_begin),
				new BasicNameValuePair("time_visit_end", time_visit_end),
				new BasicNameValuePair("customerStatus", customerStatus),
				new BasicNameValuePair("conditionString", conditionString),
				new BasicNameValuePair("condition", condition),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize)
				);
	}

	/**
	 * 重点客户列表
	 */
	public ClientsListDto getImportantClientsList(String type, String version,
			String search, String customerStatus, String conditionString,
			String condition, String currentPage, String pageSize)
			throws MessagingException {
		// Sends version and search but no order or time range, otherwise matching
		// getNewClientsList.
		return get(
				Uri.CLIENTS_LIST,
				null,
				new ClientsListParser(),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("version", version),
				new BasicNameValuePair("search", search),
				new BasicNameValuePair("customerStatus", customerStatus),
				new BasicNameValuePair("conditionString", conditionString),
				new BasicNameValuePair("condition", condition),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize)
				);
	}

	/**
	 * 处理预约
	 */
	public BasicDTO appointmentHandle(String appointmentRecordId,
			String appointmentVilid, String nextVisitTime)
			throws MessagingException {
		// All three values go out as posted pairs, and the reply is read into a BasicDTO.
		return post(Uri.APPOINTMENT_HANDLE, null, new BasicDtoParser(),
				new BasicNameValuePair("appointmentRecordId",
						appointmentRecordId), new BasicNameValuePair(
						"appointmentVilid", appointmentVilid),
				new BasicNameValuePair("nextVisitTime", nextVisitTime));
	}

	/**
	 * 预约列表
	 */
	public AppointmentDto appointment(String status, String currentPage,
			String pageSize) throws MessagingException {
		// A plain paged query filtered by status.
		return get(Uri.APPOINTMENT_LIST, null, new AppointmentParser(),
				new BasicNameValuePair("status", status),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize));
	}

	/**
	 * 保存算价记录
	 */
	public BasicDTO addCalculateRecord(String customerId,
			String houseSourceId, String totalPrice, String payType,
			String discountPercent, String beforeDiscount, String afterDiscount,
			String loanType, String repaymentType, String businessLoan,
			String accumulationLoan, String loanYear, String businessRate,
			String accumulationRate, String payMonth, String inputTotalPrice,
			String interestTotal) throws MessagingException {

		// The longer overload. It sends the same fifteen pairs as the shorter one plus
		// inputTotalPrice and interestTotal. The overloads repeat their lists rather than one
		// calling the other, so a field added to one must be added to the other by hand.
		return post(Uri.ADD_CALCULATE_RECORD, null, new BasicDtoParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("payType", payType),
				new BasicNameValuePair("discountPercent", discountPercent),
				new BasicNameValuePair("beforeDiscount", beforeDiscount),
				new BasicNameValuePair("afterDiscount", afterDiscount),
				new BasicNameValuePair("loanType", loanType),
				new BasicNameValuePair("repaymentType", repaymentType),
				new BasicNameValuePair("totalPrice", totalPrice),
				new BasicNameValuePair("businessLoan", businessLoan),
				new BasicNameValuePair("accumulationLoan", accumulationLoan),
				new BasicNameValuePair("loanYear", loanYear),
				new BasicNameValuePair("businessRate", businessRate),
				new BasicNameValuePair("accumulationRate", accumulationRate),
				new BasicNameValuePair("payMonth", payMonth),
				new BasicNameValuePair("houseSourceId", houseSourceId),
				new BasicNameValuePair("inputTotalPrice", inputTotalPrice),
				new BasicNameValuePair("interestTotal", interestTotal));
	}

	/**
	 * Posts only the house source id to SAVE_CALCULATE, a different endpoint from the record-based
	 * overloads around it.
	 */
	public BasicDTO savePriceCalculate(String houseSourceId)
			throws MessagingException {
		return post(Uri.SAVE_CALCULATE, null, new BasicDtoParser(),
				new BasicNameValuePair("houseSourceId", houseSourceId));

	}

	/**
	 * The shorter overload. It has the same path and parser but omits inputTotalPrice and
	 * interestTotal entirely, rather than sending them empty.
	 */
	public BasicDTO addCalculateRecord(String customerId,
			String houseSourceId, String totalPrice, String payType,
			String discountPercent, String beforeDiscount, String afterDiscount,
			String loanType, String repaymentType, String businessLoan,
			String accumulationLoan, String loanYear, String businessRate,
			String accumulationRate, String payMonth) throws MessagingException {

		return post(Uri.ADD_CALCULATE_RECORD, null, new BasicDtoParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("payType", payType),
				new BasicNameValuePair("discountPercent", discountPercent),
				new BasicNameValuePair("beforeDiscount", beforeDiscount),
				new BasicNameValuePair("afterDiscount", afterDiscount),
				new BasicNameValuePair("loanType", loanType),
				new BasicNameValuePair("repaymentType", repaymentType),
				new BasicNameValuePair("totalPrice", totalPrice),
				new BasicNameValuePair("businessLoan", businessLoan),
				new BasicNameValuePair("accumulationLoan", accumulationLoan),
				new BasicNameValuePair("loanYear", loanYear),
				new BasicNameValuePair("businessRate", businessRate),
				new BasicNameValuePair("accumulationRate", accumulationRate),
				new BasicNameValuePair("payMonth", payMonth),
				new BasicNameValuePair("houseSourceId", houseSourceId));
	}

	/**
	 * Uses get for an update. Both values go as query parameters and the reply is read as a
	 * BasicDTO.
	 */
	public BasicDTO updateIntension(String priceCalculateId,
			String intensionLevel) throws MessagingException {
		return get(Uri.UPDATE_INTENSION, null, new BasicDtoParser(),
				new BasicNameValuePair("priceCalculateId", priceCalculateId),
				new BasicNameValuePair("intensionLevel", intensionLevel));
	}

	/**
	 * 获取银行基准利率
	 */
	public RateDto getRate() throws MessagingException {
		return get(Uri.GET_RATE, null, new RateParser());
	}

	/**
	 * Posts to ADD_VISIT_RECORD and reads the reply with UploadScreenshotParser. AddVistandRecord
	 * posts to the same path and reads the reply as a Result.
	 */
	public UploadScreenshotDto AddVisitRecord(String customerId,
			String visitRecordType, String intensityId,
			String visitRecordComment, String visitRecordSnapshot,
			String nextCallTime, String nextVisitTime, String visitRecordCount)
			throws MessagingException {
		return post(Uri.ADD_VISIT_RECORD, null, new UploadScreenshotParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("visitRecordType", visitRecordType),
				new BasicNameValuePair("intensityId", intensityId),
				new BasicNameValuePair("visitRecordComment", visitRecordComment),
				new BasicNameValuePair("visitRecordSnapshot", visitRecordSnapshot),
				new BasicNameValuePair("nextCallTime", nextCallTime),
				new BasicNameValuePair("nextVisitTime", nextVisitTime),
				new BasicNameValuePair("visitRecordCount", visitRecordCount));
	}

	/**
	 * The parameter key is spelled houseResouceId, exactly as the code sends it.
	 */
	public HouseSourceDetailDto getHouseSourceDetail(String houseResouceId)
			throws MessagingException {
		return get(Uri.GET_HOUSE_SOURCE_DETAIL, null,
				new HouseSourceDetailParser(), new BasicNameValuePair(
						"houseResouceId", houseResouceId));
	}

	/**
	 * Convenience overload that fixes couldChoose to the string "false".
	 */
	public HouseSourceUnitDto getHouseSourceUnit(String buildingNumber,
			String buildingUnit) throws MessagingException {
		return getHouseSourceUnit(buildingNumber, buildingUnit, "false");
	}

	/**
	 * couldChoose is passed through as text, so callers pass "true" or "false" as strings.
	 */
	public HouseSourceUnitDto getHouseSourceUnit(String buildingNumber,
			String buildingUnit, String couldChoose) throws MessagingException {
		return get(Uri.GET_HOUSE_SOURCE_UNIT, null, new HouseSourceUnitParser(),
				new BasicNameValuePair("buildingNumber", buildingNumber),
				new BasicNameValuePair("buildingUnit", buildingUnit),
				new BasicNameValuePair("couldChoose", couldChoose));
	}

	/**
	 * Delegates with couldChoose fixed to "false".
	 */
	public HouseSourceDto getHouseSource() throws MessagingException {
		return getHouseSource("false");
	}

	public HouseSourceDto getHouseSource(String couldChoose)
			throws MessagingException {
		return get(Uri.GET_HOUSE_SOURCE, null, new HouseSourceParser(),
				new BasicNameValuePair("couldChoose", couldChoose));
	}

	/**
	 * Looks up one message by type id and message id through post.
	 */
	public MessageDetailDto getMessageDetail(String remindMessageTypeId,
			String remindMessageId) throws MessagingException {
		return post(Uri.GET_MESSAGE_DETAIL, null, new MessageDetailParser(),
				new BasicNameValuePair("remindMessageTypeId",
						remindMessageTypeId), new BasicNameValuePair(
						"remindMessageId", remindMessageId));
	}

	/**
	 * The reminders of one type that are not overdue, with no search.
	 */
	public RemindListDto getRemindList(String maintainType, String currentPage,
			String pageSize) throws MessagingException {
		return getRemindList(maintainType, currentPage, pageSize, false, null);
	}

	/**
	 * over is turned into "true" or "false" by concatenation with the empty string. The
	 * three-argument overload above reaches this method with false and a null search.
	 */
	public RemindListDto getRemindList(String maintainType, String currentPage,
			String pageSize, boolean over, String search)
			throws MessagingException {
		return get(Uri.GET_REMIND_LIST, null, new RemindListParser(),
				new BasicNameValuePair("maintainType", maintainType),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize),
				new BasicNameValuePair("over", over + ""),
				new BasicNameValuePair("search", search + ""));
	}

	/**
	 * Takes no input and returns RemindCountParser's reading of the reply.
	 */
	public RemindCountDto getRemindCount() throws MessagingException {
		return get(Uri.GET_REMIND_COUNT, null, new RemindCountParser());
	}

	/**
	 * Both ids become path segments, so they must not contain slashes. For example, root "12" and
	 * current "34" give ".../influence/info/12/34/".
	 */
	public EffectRelationDetailDto getEffectInfo(String rootMemberId,
			String currentMemberId) throws MessagingException {
		return get(Uri.EFFECT_CLIENT_INFO + rootMemberId + "/"
				+ currentMemberId + "/", null, new EffectClientInfoParser());
	}

	/**
	 * Builds the same two-segment path as getEffectInfo and adds paging as parameters.
	 */
	public EffectRelationDto getEffectRelationList(String rootMemberId,
			String currentMemberId, String currentPage, String pageSize)
			throws MessagingException {
		return get(Uri.EFFECT_CLIENT_LIST + rootMemberId + "/"
				+ currentMemberId + "/", null, new EffectClientListParser(),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize));
	}

	/**
	 * Posts the three values as plain pairs to the apply endpoint and reads the reply as a
	 * BasicDTO.
	 */
	public BasicDTO submitAuthApply(String memberid, String membertype,
			String authenticationTypeId) throws MessagingException {
		return post(Uri.MY_AUTH_APPLY, null, new BasicDtoParser(),
				new BasicNameValuePair("memberid", memberid),
				new BasicNameValuePair("membertype", membertype),
				new BasicNameValuePair("authenticationTypeId",
						authenticationTypeId));
	}

	/**
	 * The type id is appended as a path segment here. getNewMyAuthClientList sends it as a
	 * parameter to the bare path instead.
	 */
	public MyAuthClientListDto getMyAuthClientList(String authenticationTypeId,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.MY_AUTH_CLIENT_LIST + authenticationTypeId + "/", null,
				new MyAuthClientListParser(), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize));
	}

	/**
	 * needstatus is sent as a query parameter.
	 */
	public MyAuthClientTypeDto getMyAuthClientType(String needstatus)
			throws MessagingException {
		return get(Uri.MY_AUTH_TYPE, null, new MyAuthClientTypeParser(),
				new BasicNameValuePair("needstatus", needstatus));
	}

	/**
	 * The user name is sent under the key loginname. UserParser turns the reply into the User
	 * model.
	 */
	public User userLogin(String userName, String password)
			throws MessagingException {
		return post(Uri.USER_LOGIN, null, new UserParser(),
				new BasicNameValuePair("loginname", userName),
				new BasicNameValuePair("password", password));
	}

	/**
	 * The member id goes in the path as given, while memberType is encrypted and sent with
	 * rsa=true.
	 */
	public VipUserDto getVipUserInfo(String memberid, String memberType)
			throws MessagingException {
		return get(Uri.GET_USER_VIP_INFO + memberid + "/", null,
				new VipUserParser(), new BasicNameValuePair("memberType",
						CipherUtils.encrypt(memberType,
								RSACipherHelper.getInstance())),
				new BasicNameValuePair("rsa", "true"));
	}

	/**
	 * The day count is glued onto the path without a separator.
	 */
	public VisitRecordDto getVisitRecord(String daynum)
			throws MessagingException {
		return get(Uri.GET_VISIT_RECORD + daynum, null, new VisitRecordParser());
	}

	// 仅在 q 非空时才带上搜索参数
	public ConsultantUserDto getClientsList(String isdeal, String currentPage,
			String pageSize, String q) throws MessagingException {
		// A null or empty q leaves the q pair out completely. Any other value adds q after the
		// paging pairs, and both branches use the same path and parser.
		if (q == null || "".equals(q)) {
			return get(Uri.GET_CONSULT_CLIENT + isdeal + "/", null,
					new ConsultClinetParser(), new BasicNameValuePair(
							"currentPage", currentPage),
					new BasicNameValuePair("pageSize", pageSize));
		}
		return get(Uri.GET_CONSULT_CLIENT + isdeal + "/", null,
				new ConsultClinetParser(), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize), new BasicNameValuePair("q", q));
	}

	/**
	 * The index is appended as a segment, and rsa=true is added to the paging pairs.
	 */
	public ConsultNewClientDto getNewActivitClientList(String newMemberIndex,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.GET_NEW_ACTIVIT_USER + newMemberIndex + "/", null,
				new ConsultNewClientsParser(), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize), new BasicNameValuePair("rsa",
						"true")
				);
	}

	// 楼盘动态列表
	public BuildingNewListResultDTO getBuildingNewList(String currentPage,
			String pageSize) throws MessagingException {
		// Shares BuildingNewListParser with getBuildingFeatureList and differs from it only in
		// path.
		return get(Uri.BUILDING_NEW_LIST, null, new BuildingNewListParser(),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize));
	}

	// 获取聊天过的客户列表
	public HaveChattedClientDto getHaveChattedList() throws MessagingException {
		// Takes no input. The reply is parsed by HaveChattedClientsParser.
		return get(Uri.GET_HAVE_CHATTED_CLIENTS, null,
				new HaveChattedClientsParser());
	}

	// 获取未读消息
	public UnreadMessageDto getUnreadMessage() throws MessagingException {
		// Takes no input and returns UnreadMessParser's reading of the reply.
		return get(Uri.GET_UNREAD_MESSAGES, null, new UnreadMessParser());
	}

	// 发送消息
	public SendMessageBean SaveDialogueInfo(String content, String sessionId,
			String messageType, String secondTagName, String secondTagImage,
			String secondTagSynopsis, String secondTagUrl)
			throws MessagingException {
		// Sends content, session and message type plus four secondTag fields. SendMessageParser
		// reads the reply.
		return post(Uri.SAVE_DIALOGUE_MESS, null, new SendMessageParser(),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("sessionId", sessionId),
				new BasicNameValuePair("messageType", messageType),
				new BasicNameValuePair("secondTagName", secondTagName),
				new BasicNameValuePair("secondTagImage", secondTagImage),
				new BasicNameValuePair("secondTagSynopsis", secondTagSynopsis),
				new BasicNameValuePair("secondTagUrl", secondTagUrl));
	}

	// 楼盘特色列表
	public BuildingNewListResultDTO getBuildingFeatureList(String currentPage,
			String pageSize) throws MessagingException {
		// Same parser as getBuildingNewList, so both lists must keep a compatible reply shape.
		return get(Uri.BUILDING_FEATURE_LIST, null, new BuildingNewListParser(),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize));
	}

	/**
	 * Passes null as the parser and ignores whatever post returns. Callers learn of failure only
	 * through MessagingException.
	 */
	public void shareRecordEstate(String content, String shareContentType,
			String snsShareType) throws MessagingException {
		post(Uri.SHARE_RECORD_ESTATE_SAVE, null, null,

		new BasicNameValuePair("content", content),
				new BasicNameValuePair("shareContentType", shareContentType),
				new BasicNameValuePair("snsShareType", snsShareType)
				);
	}

	/**
	 * The id is the only input and becomes a path segment. No parameters or parser are passed.
	 */
	public void editShareRecordEstate(String id) throws MessagingException {
		post(Uri.SHARE_RECORD_ESTATE_EDIT + id + "/", null, null);
	}

	/**
	 * A plain paged list read through ShareRecordEstateListParser.
	 */
	public ShareRecordEstateListResultDTO getShareRecordEstateList(
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.SHARE_RECORD_ESTATE_LIST, null,
				new ShareRecordEstateListParser(), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize));
	}

	// 获取验证码
	public void getCheckCode(String tel, String option)
			throws MessagingException {
		get(Uri.CHECK_CODE, null, null, new BasicNameValuePair("phone", tel),
				new BasicNameValuePair("newUser", option));
	}

	// 用户信息更新
	public UpdateUserDto updateUserInfo(String pwd, String newPwd,
			String gender, String birthday, String phone, String pic,
			String remark, String realName, String inviteMsg)
			throws MessagingException {
		// Encrypts each of the nine fields separately with the shared RSACipherHelper instance,
		// then adds rsa=true. Each request in this class that encrypts values also sends rsa=true.
		return post(Uri.UPDATE_USER_INFO, null, new UpdateUserParser(),
				new BasicNameValuePair("pwd", CipherUtils.encrypt(pwd,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("newPwd", CipherUtils.encrypt(newPwd,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("gender", CipherUtils.encrypt(gender,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("birthday", CipherUtils.encrypt(
						birthday, RSACipherHelper.getInstance())),
				new BasicNameValuePair("phone", CipherUtils.encrypt(phone,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("pic", CipherUtils.encrypt(pic,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("remark", CipherUtils.encrypt(remark,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("realName", CipherUtils.encrypt(
						realName, RSACipherHelper.getInstance())),
				new BasicNameValuePair("inviteMsg", CipherUtils.encrypt(
						inviteMsg, RSACipherHelper.getInstance())),
				new BasicNameValuePair("rsa", "true")
				);
	}

	// 修改邮箱（与 updateUserInfo 同一接口）
	public UpdateUserDto updateUserEmail(String email) throws MessagingException {
		// Same endpoint and parser as updateUserInfo but with only the encrypted email.
		return post(Uri.UPDATE_USER_INFO, null, new UpdateUserParser(),
				new BasicNameValuePair("email", CipherUtils.encrypt(email,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("rsa", "true"));
	}

	// 更换头像
	public UserUpdateNickNameResult updateAvatar(InputStream is)
			throws MessagingException {
		// Uploads the stream under the form field disPic and reads the reply with
		// UserUpdateNickNameParser, like both share-picture uploads.
		return uploade(Uri.UPLOAD_HEAD, "disPic", null, is,
				new UserUpdateNickNameParser());
	}

	// 分享素材列表
	public RelateContentListInfoDTO getRelateContentList()
			throws MessagingException {
		// Takes no input and returns RelateContentListParser's reading of the reply.
		return get(Uri.SHARE_RECORD_MENU, null, new RelateContentListParser());
	}

	// 保存分享到服务端
	public CommonKeyValueBean saveShareContent(String content,
			String shareContentType, String snsShareType, String id,
			String pic, String showTitle) throws MessagingException {
		// Posts six fields, including the id. Its path, SHARE_CONTENT_SAVE, has the same text as
		// the modify and edit paths, which append an id segment.
		return post(Uri.SHARE_CONTENT_SAVE, null, new ShareContentParser(),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("shareContentType", shareContentType),
				new BasicNameValuePair("snsShareType", snsShareType),
				new BasicNameValuePair("id", id), new BasicNameValuePair("pic",
						pic), new BasicNameValuePair("showTitle", showTitle)

		);
	}

	// 获取楼盘户型列表
	public ApartmentDto getApartmentList(String buildingid)
			throws MessagingException {
		// The building id becomes a path segment.
		return get(Uri.CHOOSE_APRTMENT + buildingid + "/", null,
				new ChooseApartmentParser());
	}

	/**
	 * Stream overload of the share-picture upload. uploadSharePics below sends a File to the same
	 * path.
	 */
	public UserUpdateNickNameResult uploadSharePic(InputStream is)
			throws MessagingException {
		return uploade(Uri.SHARE_PIC_UPLOAD, "disPic", null, is,
				new UserUpdateNickNameParser());
	}

	// 获取首页楼盘菜单
	public BuildingMenuListInfoDTO getBuildingMenuListBean()
			throws MessagingException {
		// Takes no input and returns BuildingMenuListParser's reading of the reply.
		return get(Uri.GET_BUILDING_MENU, null, new BuildingMenuListParser());
	}

	// 退出登录
	public void AcctounExit() throws MessagingException {
		// The parsed result is dropped. Only a MessagingException reaches the caller.
		post(Uri.ACCOUNT_EXIT, null, new AccountExitParser());

	}

	// 修改分享内容完成后通知服务器
	public void modifyShareContentFinish(String shardId)
			throws MessagingException {
		// Uses put with the share id as a segment and a single pair whose name and value are empty
		// strings. No parser is passed.
		put(Uri.SHARE_CONTENT_MODIFY + shardId + "/", null, null,
				new BasicNameValuePair("", ""));
	}

	// 分享上传图片
	public UserUpdateNickNameResult uploadSharePics(File imguri)
			throws MessagingException {
		// File overload of uploadSharePic with the same path, field name and parser.
		return uploade(Uri.SHARE_PIC_UPLOAD, "disPic", null, imguri,
				new UserUpdateNickNameParser());
	}

	/**
	 * Step one of the order chain, with no input. The reply is read by BatchParser, the same
	 * parser GetNumberListInfo uses.
	 */
	public BatchDto GetBatchListInfo() throws MessagingException {
		return get(Uri.GET_BATCH_LIST_INFO, null, new BatchParser());
	}

	// 获取楼栋信息
	public BuildingDto GetBuildingListInfo(String key)
			throws MessagingException {
		// Step two, appending the key chosen in step one. The reply is read by BuildingParser.
		return get(Uri.GET_BUILDING_LIST_INFO + key + "/", null,
				new BuildingParser());
	}

	// 获取楼单元信息
	public BuildingDto GetUnitListInfo(String key, String build)
			throws MessagingException {
		// Step three. For example, key "A" and building "3" give
		// "app/merchant/order/buildingunit/A/3/".
		return get(Uri.GET_UNIT_LIST_INFO + key + "/" + build + "/", null,
				new BuildingParser());
	}

	// 获取楼栋号信息
	public BatchDto GetNumberListInfo(String key, String build, String unit)
			throws MessagingException {
		// Step four. For example, key "A", building "3" and unit "2" give
		// "app/merchant/order/buildingroom/A/3/2/". The reply is read by BatchParser.
		return get(Uri.GET_NUMBER_LIST_INFO + key + "/" + build + "/" + unit
				+ "/", null, new BatchParser());
	}

	// 新增线下用户
	public Result addLineUser(String customerName, String gender,
			String phone, String pic, String infoSource, String houseType1,
			String houseType2, String areaType1, String areaType2,
			String priceType1, String priceType2) throws MessagingException {
		// Posts eleven plain fields. The reply is read by AddLineUserParser, the parser many
		// Result-returning posts in this class reuse.
		return post(Uri.ADD_NEW_LINE_USER, null, new AddLineUserParser(),
				new BasicNameValuePair("customerName", customerName),
				new BasicNameValuePair("gender", gender),
				new BasicNameValuePair("phone", phone),
				new BasicNameValuePair("pic", pic),
				new BasicNameValuePair("infoSource", infoSource),
				new BasicNameValuePair("houseType1", houseType1),
				new BasicNameValuePair("houseType2", houseType2),
				new BasicNameValuePair("areaType1", areaType1),
				new BasicNameValuePair("areaType2", areaType2),
				new BasicNameValuePair("priceType1", priceType1),
				new BasicNameValuePair("priceType2", priceType2)
				);
	}

	// 客户信息录入
	public Result addOfflineMember(String customerName, String gender,
			String phone, String pic, String[] intentionItems)
			throws MessagingException {
		// Four fixed pairs come first, then one intentionItems pair per item. A null array sends
		// only the four fixed pairs.
		BasicNameValuePair[] bnvp;
		if (intentionItems == null) {
			bnvp = new BasicNameValuePair[4];
		} else {
			bnvp = new BasicNameValuePair[4 + intentionItems.length];
		}
		bnvp[0] = new BasicNameValuePair("customerName", customerName);
		bnvp[1] = new BasicNameValuePair("gender", gender);
		bnvp[2] = new BasicNameValuePair("phone", phone);
		bnvp[3] = new BasicNameValuePair("pic", pic);
		if (intentionItems != null) {
			int length = 4 + intentionItems.length;
			// Slot i holds item i - 4. For example, two items yield six pairs in total, with
			// intentionItems repeated twice.
			for (int i = 4; i < length; i++) {
				bnvp[i] = new BasicNameValuePair("intentionItems",
						intentionItems[i - 4]);
			}
		}
		// Posts to the same text as ADD_NEW_LINE_USER, used by addLineUser, but with a different
		// field set.
		return post(Uri.ADD_OFFLINE_MEMBER, null, new AddLineUserParser(), bnvp);
	}

	// 提交用户订单
	public Result SubmitOrder(String roomid, String memberid,
			String customerType, String price, String buildingsellingid)
			throws MessagingException {
		// Encrypts all five order fields and appends rsa=true. The reply is read as a Result.
		return post(Uri.SUBMIT_USER_ORDER, null, new AddLineUserParser(),
				new BasicNameValuePair("roomid", CipherUtils.encrypt(roomid,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("memberid", CipherUtils.encrypt(
						memberid, RSACipherHelper.getInstance())),
				new BasicNameValuePair("customerType", CipherUtils.encrypt(
						customerType, RSACipherHelper.getInstance())),
				new BasicNameValuePair("price", CipherUtils.encrypt(price,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("buildingsellingid",
						CipherUtils.encrypt(buildingsellingid,
								RSACipherHelper.getInstance())),
				new BasicNameValuePair("rsa", "true")
				);
	}

	public OderInfoDto GetOrderInfo(String orderId) throws MessagingException {
		return get(orderId + "/", null, new OrderInfoParser());
	}

	/**
	 * Posts remarkName, memberId and memberType and reads the reply with AddLineUserParser.
	 */
	public Result AddRemarkName(String remarkName, String memberId,
			String memberType) throws MessagingException {
		return post(Uri.CHANGE_USER_REMARKNAME, null,
				new AddLineUserParser(),

				new BasicNameValuePair("remarkName", remarkName),
				new BasicNameValuePair("memberId", memberId),
				new BasicNameValuePair("memberType", memberType));
	}

	// 客户添加意向选择
	public IntentionResult choiseIntentionList() throws MessagingException {
		// Takes no input and returns IntentionChoiseParser's reading of the reply.
		return get(Uri.ADD_CLIENT_CHOOISE_INTENTION, null,
				new IntentionChoiseParser());
	}

	/**
	 * The status is a path segment. Paging and rsa=true are parameters.
	 */
	public OrderListResultDTO getOrderList(String status, String currentPage,
			String pageSize) throws MessagingException {
		return get(Uri.ORDER_LIST + status + "/", null, new OrderListParser(),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize),
				new BasicNameValuePair("rsa", "true"));
	}

	/**
	 * Builds a two-segment path and sends only rsa=true as a parameter.
	 */
	public UserAllOrderInfoDto getUserAllOrderList(String memberid,
			String memmberType) throws MessagingException {
		return get(Uri.GET_USER_ALL_LIST_ORDER + memberid + "/" + memmberType
				+ "/", null, new GetUserAllOrderParser(),
				new BasicNameValuePair("rsa", "true")

		);
	}

	// 忘记密码获取验证码
	public CodeDto getForgotPassCode(String phone) throws MessagingException {
		// Sends the phone number in plain form. GetCoderParser reads the reply.
		return get(Uri.GET_FORGOT_PASS_CODE, null, new GetCoderParser(),
				new BasicNameValuePair("phone", phone));
	}

	// 忘记密码保存新密码
	public Result getCodeChangePass(String pwd, String code, String phone)
			throws MessagingException {
		// Encrypts the new password, code and phone separately and adds rsa=true.
		return post(Uri.GET_FORGOT_CHANGE_PASS, null,
				new AddLineUserParser(),
				new BasicNameValuePair("pwd", CipherUtils.encrypt(pwd,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("code", CipherUtils.encrypt(code,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("phone", CipherUtils.encrypt(phone,
						RSACipherHelper.getInstance())),
				new BasicNameValuePair("rsa", "true")
				);
	}

	/**
	 * Uses put with no parameters. For example, id "8" and display "1" give
	 * "app/merchant/shareRecordEstateList/8/1", with no trailing slash.
	 */
	public Result changeHistoryIsDisplay(String id, String display)
			throws MessagingException {

		return put(Uri.CHANGE_HISTORY_DISPLAY_STATE + id + "/" + display, null,
				new AddLineUserParser());
	}

	// 检查升级
	public UpdateResultDto checkUpdateApp(String appnametype)
			throws MessagingException {
		// appnametype picks which app the version check is for.
		return get(Uri.CHECK_UPDATE_APP, null, new UpdateResultParser(),
				new BasicNameValuePair("appnametype", appnametype));
	}

	// 未绑定客户列表
	public GetNotBindCustormerDto getNotBindCustorm(String currentPage,
			String pageSize) throws MessagingException {
		// A plain paged list read by GetNotBindCustormerParse.
		return get(Uri.GET_INFO_NOTBING_CUSTORMER, null,
				new GetNotBindCustormerParse(), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize));
	}

	/**
	 * Takes no input and returns OnlineTypeUserCountParser's reading of the reply.
	 */
	public OnlineTypeUserDto getOnlineTypeUserCount() throws MessagingException {

		return get(Uri.GET_ONLINE_TYPE_USER_COUNT, null,
				new OnlineTypeUserCountParser());
	}

	/**
	 * The user type is a path segment and paging goes as parameters.
	 */
	public OnlineUserlistDto getOnlineUserList(String userType,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.GET_ONLINE_ONLINE_USER_LIST + userType + "/", null,
				new GetOnlineTypeUserParser(), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize));
	}

	/**
	 * Posts poolId and status to the customer-service invite path.
	 */
	public NewInventCustomDto newInviteCustomer(String poolId, String status)
			throws MessagingException {
		return post(Uri.INVITE_CUSTORMERSERVICE, null,
				new NewInventCustomParser(), new BasicNameValuePair("poolId",
						poolId), new BasicNameValuePair("status", status));
	}

	/**
	 * Posts only the id, to a different invite path from newInviteCustomer.
	 */
	public InviteCustomerDto inviteCustomer(String id)
			throws MessagingException {
		return post(Uri.INVITE_CUSTORMER, null, new InviteCustomerParse(),
				new BasicNameValuePair("id", id));
	}

	// 更改客户备注
	public Result changeCientsRemark(String remarkInfo, String memberId,
			String memberType) throws MessagingException {
		// Posts remarkInfo and reads the reply with ChangeClientsRemarkParser, unlike
		// AddRemarkName.
		return post(Uri.CHANGE_CLIENTS_REMARK, null,
				new ChangeClientsRemarkParser(),

				new BasicNameValuePair("remarkInfo", remarkInfo),
				new BasicNameValuePair("memberId", memberId),
				new BasicNameValuePair("memberType", memberType));
	}

	// 根据分享人查询带来的新客
	public BringNewUserDto getAllNewBringUserList(String shareMemberId,
			String currentPage, String pageSize) throws MessagingException {
		// The share member id sits in the middle of the path, giving
		// "app/merchant/member/<id>/list/". Paging goes as parameters.
		return get(Uri.GET_NEW_BRING_USER + shareMemberId + "/list/", null,
				new BringAllUserParser(), new BasicNameValuePair("currentPage",
						currentPage), new BasicNameValuePair("pageSize",
						pageSize)

		);
	}

	/**
	 * Same path and parser as the paged overload but sends no paging pairs.
	 */
	public BringNewUserDto getAllNewBringUserList(String shareMemberId)
			throws MessagingException {
		return get(Uri.GET_NEW_BRING_USER + shareMemberId + "/list/", null,
				new BringAllUserParser());
	}

	/**
	 * Takes no input and returns ChoseNameParser's reading of the reply.
	 */
	public ChoseNameDto getHouseNameList() throws MessagingException {
		return get(Uri.GET_HOUSE_NAME, null, new ChoseNameParser());

	}

	// sessionId
	public DeleteClientDto newDeleteClient(String id) throws MessagingException {
		// Deletes through the chat-message path. deleteClient sends the same sessionId key to
		// CLIENT_DELETE.
		return post(Uri.DELETE_MESSAGE_CHAT, null, new DeleteClientParse(),
				new BasicNameValuePair("sessionId", id));
	}

	/**
	 * Same key and parser as newDeleteClient but a different endpoint.
	 */
	public DeleteClientDto deleteClient(String id) throws MessagingException {
		return post(Uri.CLIENT_DELETE, null, new DeleteClientParse(),
				new BasicNameValuePair("sessionId", id));
	}

	/**
	 * Takes no input and returns LoanDtoParse's reading of the reply.
	 */
	public LoanDto getLoan() throws MessagingException {
		return get(Uri.LOAN_CACLULATOR, null, new LoanDtoParse());
	}

	/**
	 * 获取任务列表
	 * 
	 * @throws MessagingException
	 */
	public TaskListDto getTaskList() throws MessagingException {
		// Takes no input and returns TaskListDtoParser's reading of the reply.
		return get(Uri.CURRENT_TASK_LIST, null, new TaskListDtoParser());
	}

	/**
	 * The type is a path segment. pageSize is listed before currentPage, which is harmless because
	 * pairs are matched by name.
	 */
	public TaskListStatisticsDto getTaskListStatisticsData(String type,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.TASK_STATISTICS + type + "/", null,
				new TaskListStatisticsDtoParser(), new BasicNameValuePair(
						"pageSize", pageSize), new BasicNameValuePair(
						"currentPage", currentPage));
	}

	/**
	 * A plain paged list read by CodeScanDataDtoParser.
	 */
	public CodeScanDataDto getCodeScanData(String currentPage, String pageSize)
			throws MessagingException {
		return get(Uri.QUICK_MARK_CODE_DATE, null, new CodeScanDataDtoParser(),
				new BasicNameValuePair("pageSize", pageSize),
				new BasicNameValuePair("currentPage", currentPage));
	}

	/**
	 * Posts nine share fields as given. SubmitShareDtoParser reads the reply.
	 */
	public SubmitShareDto SubmitShare(String id, String type, String content,
			String channel, String image, String title,
			String isshowpublicno, String menuvalue, String menuname)
			throws MessagingException {
		return post(Uri.SUBMIT_SHARE, null, new SubmitShareDtoParser(),
				new BasicNameValuePair("id", id), new BasicNameValuePair(
						"type", type), new BasicNameValuePair("content",
						content), new BasicNameValuePair("channel", channel),
				new BasicNameValuePair("image", image), new BasicNameValuePair(
						"title", title), new BasicNameValuePair(
						"isshowpublicno", isshowpublicno),
				new BasicNameValuePair("menuvalue", menuvalue),
				new BasicNameValuePair("menuname", menuname));
	}

	/**
	 * Takes no input and returns OraginalTaskListStatisticsDtoParser's reading of the reply.
	 */
	public OraginalTaskListStatisticsDto getOraginalTaskInfo()
			throws MessagingException {
		return get(Uri.ORGINAL_TASK_INFO, null,
				new OraginalTaskListStatisticsDtoParser());
	}

	/**
	 * Takes no input and returns MyCodeDtoParser's reading of the reply.
	 */
	public MyCodeDto getMyCode() throws MessagingException {

		return get(Uri.MY_CODE_INFO, null, new MyCodeDtoParser());
	}

	/**
	 * Sends the phone number as a query parameter.
	 */
	public BuildingNameDto getBuildingName(String phone)
			throws MessagingException {
		return get(Uri.MY_BUILDING_NAME, null, new BuildingNameParser(),
				new BasicNameValuePair("phone", phone));
	}

	/**
	 * Takes no input and returns SaleDocductDtoParser's reading of the reply.
	 */
	public SaleDocductDto getSaleDocduct() throws MessagingException {
		return get(Uri.SALE_ON_DOCDUCT, null, new SaleDocductDtoParser());
	}

	// 新注册用户点击处理完成
	public DeleteClientDto submitClickNewRegistUser(String poolId)
			throws MessagingException {
		// Reuses DeleteClientParse to read the reply to marking a new registration as handled.
		return post(Uri.CLICK_NEW_REGIST_USER, null, new DeleteClientParse(),
				new BasicNameValuePair("poolId", poolId));
	}

	/**
	 * The status is a path segment and paging goes as parameters.
	 */
	public RecommondInfoResultDto getRecommondUserList(String status,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.GET_RECOMMOND_LIST + status + "/", null,
				new GetRecommondListParse(), new BasicNameValuePair("pageSize",
						pageSize), new BasicNameValuePair("currentPage",
						currentPage));
	}

	/**
	 * The recommended id is a path segment and there are no parameters.
	 */
	public RecommondedUserResultInfo getRecommondUseInfo(String recommendedId)
			throws MessagingException {
		return get(Uri.GET_RECOMON_USER_INFO + recommendedId + "/", null,
				new GetRecommondInfoParse());
	}

	/**
	 * Posts the three validation flags with the ids. ConfirmRecommondInfoParse reads the reply.
	 */
	public SubmitRecResultBean submitConfirmInfo(String recommendedId,
			String mobileValidate, String nameValidate,
			String intentionValide, String recommendedName)
			throws MessagingException {
		return post(Uri.SUBMIT_RECOMMOND_INFO, null,
				new ConfirmRecommondInfoParse(), new BasicNameValuePair(
						"recommendedId", recommendedId),
				new BasicNameValuePair("mobileValidate", mobileValidate),
				new BasicNameValuePair("nameValidate", nameValidate),
				new BasicNameValuePair("intentionValide", intentionValide),
				new BasicNameValuePair("recommendedName", recommendedName));
	}

	/**
	 * Reads the reply with ChangeClientsRemarkParser and returns a Result.
	 */
	public Result forbidRecommon(String recommendId) throws MessagingException {
		return post(Uri.FORBID_RECOMMOND_SUBMIT, null,
				new ChangeClientsRemarkParser(), new BasicNameValuePair(
						"recommendId", recommendId));
	}

	/**
	 * Shares GetNewRecommondCountParser and its GetRecommondResultCount type with
	 * getTuokePageNumber.
	 */
	public GetRecommondResultCount getRecommondCount() throws MessagingException {
		return get(Uri.GET_RECOMMOND_COUNT, null,
				new GetNewRecommondCountParser());
	}

	/**
	 * Takes no input and returns RecommondAgentParser's reading of the reply.
	 */
	public RecommondAgentResultBean getRecommondAgentList() throws MessagingException {
		return get(Uri.GET_RECOMMOND_AGENT, null, new RecommondAgentParser());
	}

	/**
	 * Takes no input and returns GetBuildingTagListParse's reading of the reply.
	 */
	public MenuItemInfoResultBean getBuildingTagsList() throws MessagingException {
		return get(Uri.GET_BUILDING_TAGS, null, new GetBuildingTagListParse());
	}

	/**
	 * Queries the items of one tag. tagId is the only pair put on the request.
	 */
	public BulidingItemInfoResultBean getBuildingTagsInItemInfoList(String tagId,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.GET_BUILDING_TAGS_ITEMS, null,
				new GetBulidingItemInfoListParse(), new BasicNameValuePair(
						"tagId", tagId));
	}

	// 群发消息
	public MultiChatResultBean saveMultiChat(String[] customerId,
			String messageType, String content, String secondTagName,
			String secondTagImage, String secondTagSynopsis,
			String secondTagUrl) throws MessagingException {
		// Six fixed message pairs come first, then one customerId pair per recipient. A null array
		// sends only the six fixed pairs.
		BasicNameValuePair[] bnvp;
		if (customerId == null) {
			bnvp = new BasicNameValuePair[6];
		} else {
			bnvp = new BasicNameValuePair[6 + customerId.length];
		}
		bnvp[0] = new BasicNameValuePair("messageType", messageType);
		bnvp[1] = new BasicNameValuePair("content", content);
		bnvp[2] = new BasicNameValuePair("secondTagName", secondTagName);
		bnvp[3] = new BasicNameValuePair("secondTagImage", secondTagImage);
		bnvp[4] = new BasicNameValuePair("secondTagSynopsis", secondTagSynopsis);
		bnvp[5] = new BasicNameValuePair("secondTagUrl", secondTagUrl);

		if (customerId != null) {
			int length = 6 + customerId.length;
			// Slot i holds recipient i - 6. For example, three customer ids give nine pairs, with
			// customerId repeated three times.
			for (int i = 6; i < length; i++) {
				bnvp[i] = new BasicNameValuePair("customerId",
						customerId[i - 6]);
			}
		}
		// The whole batch goes in one post.
		return post(Uri.SAVE_MULTI_CHAT_MESS, null, new SaveMultiChatParse(),
				bnvp);
	}

	/**
	 * Looks up by customerId alone.
	 */
	public CustomerDataResultBean getCustomerData(String customerId)
			throws MessagingException {
		return get(Uri.GET_CUSTOMER_USER_DATA, null,
				new GetCustomerDataParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Looks up by mobile number.
	 */
	public ClientsBelongToResultBean queryClientsBelongTo(String customerMobile)
			throws MessagingException {
		return get(Uri.QUERY_CLIENTS_BELONGIN, null,
				new QueryClientsBelongParser(), new BasicNameValuePair(
						"customerMobile", customerMobile));
	}

	/**
	 * Takes no input and returns GetSucriptionStateCountParser's reading of the reply.
	 */
	public SubcriptionStateCountResultBean getPreAfterCount()
			throws MessagingException {
		return get(Uri.GET_PRE_AFTER_SUBCRIPTION_COUNT, null,
				new GetSucriptionStateCountParser());
	}

	/**
	 * Sends six filter and paging pairs to GET_CLIENTS_LIST.
	 */
	public SubscriptionStateResultBean getSpecialStateClientsList(String deal,
			String condition, String customerStatus, String conditionString,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.GET_CLIENTS_LIST, null,
				new GetSepcialStateClientListParser(),
				new BasicNameValuePair("deal", deal), new BasicNameValuePair(
						"condition", condition), new BasicNameValuePair(
						"customerStatus", customerStatus),
				new BasicNameValuePair("conditionString", conditionString),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize));
	}

	/**
	 * Looks up by customerId alone.
	 */
	public CustomerRecordResultBean getNewStateClientsItemList(String customerId)
			throws MessagingException {
		return get(Uri.GET_NEW_STATE_USER_CTION_LIST, null,
				new GetAllUserNewStateParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Looks up by customerId alone.
	 */
	public GetMaintianUserBasicInfoResultBean getMaintainUserBasicInfo(
			String customerId) throws MessagingException {
		return get(Uri.GET_MAINTAIN_USER_BASIC_INFO, null,
				new GetMaintainUserBasicParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Nine-field overload. The ten-field overload below repeats the same list and adds
	 * contactMobile, so a field change must be made in both.
	 */
	public ClientsBelongToResultBean postUserBasicInfo(String customerId,
			String customerRemarkName, String customerImageUrl,
			String customerAgeRange, String customerSex, String customerMobile,
			String customerRemarkContent, String customerStatus,
			String authenticationTypeId) throws MessagingException {
		// The reply is read with QueryClientsBelongParser, and the return type is
		// ClientsBelongToResultBean.
		return post(Uri.EDIT_ADD_USER_BASIC_INFO, null,
				new QueryClientsBelongParser(), new BasicNameValuePair(
						"customerId", customerId), new BasicNameValuePair(
						"customerRemarkName", customerRemarkName),
				new BasicNameValuePair("customerImageUrl", customerImageUrl),
				new BasicNameValuePair("customerAgeRange", customerAgeRange),
				new BasicNameValuePair("customerSex", customerSex),
				new BasicNameValuePair("customerMobile", customerMobile),
				new BasicNameValuePair("customerRemarkContent",
						customerRemarkContent), new BasicNameValuePair(
						"customerStatus", customerStatus),
				new BasicNameValuePair("authenticationTypeId",
						authenticationTypeId));
	}

	/**
	 * Same path and parser as the nine-field version, with contactMobile as the tenth pair.
	 */
	public ClientsBelongToResultBean postUserBasicInfo(String customerId,
			String customerRemarkName, String customerImageUrl,
			String customerAgeRange, String customerSex, String customerMobile,
			String customerRemarkContent, String customerStatus,
			String authenticationTypeId, String contactMobile)
			throws MessagingException {
		return post(Uri.EDIT_ADD_USER_BASIC_INFO, null,
				new QueryClientsBelongParser(), new BasicNameValuePair(
						"customerId", customerId), new BasicNameValuePair(
						"customerRemarkName", customerRemarkName),
				new BasicNameValuePair("customerImageUrl", customerImageUrl),
				new BasicNameValuePair("customerAgeRange", customerAgeRange),
				new BasicNameValuePair("customerSex", customerSex),
				new BasicNameValuePair("customerMobile", customerMobile),
				new BasicNameValuePair("customerRemarkContent",
						customerRemarkContent), new BasicNameValuePair(
						"customerStatus", customerStatus),
				new BasicNameValuePair("authenticationTypeId",
						authenticationTypeId), new BasicNameValuePair(
						"contactMobile", contactMobile));
	}

	/**
	 * Looks up one configuration item by its id.
	 */
	public GetUserDataItemDetailResultBean getUserDataItemDetailInfo(
			String customerConfigId) throws MessagingException {
		return get(Uri.GET_USER_DATA_ITEM_DETAIL_INFO, null,
				new GetUserDataItemDetailParser(), new BasicNameValuePair(
						"customerConfigId", customerConfigId));
	}

	/**
	 * Posts the chosen value for one configuration item of one customer.
	 */
	public Result submitUserDataChooseItem(String customerId,
			String customerConfigId, String customerConfigValue)
			throws MessagingException {
		return post(Uri.SUBMIT_USER_DATA_CHOOSE_ITEM, null,
				new AddLineUserParser(), new BasicNameValuePair("customerId",
						customerId), new BasicNameValuePair("customerConfigId",
						customerConfigId), new BasicNameValuePair(
						"customerConfigValue", customerConfigValue));
	}

	/**
	 * Filters records by customer and status id, with paging.
	 */
	public DifferentSupscriptionResultBean getDifferentSubscriptionState(
			String customerId, String recordStatusId, String currentPage,
			String pageSize) throws MessagingException {
		return get(Uri.GET_DIFFERENT_SUBSCRIPTION_STATE, null,
				new GetDifferentSubscriptionStateParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("recordStatusId", recordStatusId),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize));
	}

	/**
	 * Posts the customer id and the reason id.
	 */
	public Result giveUpandRebackMaintainUser(String customerId,
			String abandonReasonId) throws MessagingException {

		return post(Uri.GIVE_UP_AND_REBACK_MAINTAIN_USER, null,
				new AddLineUserParser(), new BasicNameValuePair("customerId",
						customerId), new BasicNameValuePair("abandonReasonId",
						abandonReasonId));
	}

	/**
	 * Looks up by customerId alone.
	 */
	public GetBuyHouseIntentionResultBean getBuyHouseIntentnion(String customerId)
			throws MessagingException {
		return get(Uri.GET_BUYHOUSE_INTENTION, null,
				new GetBuyHouseIntentionParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Looks up by customerId alone.
	 */
	public GetWechatRecordResultBean getWechatRecord(String customerId)
			throws MessagingException {

		return get(Uri.GET_WECHAT_BASIC_INFO, null,
				new GetWechatRecordParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	// intensityId is accepted but not sent
	public Result AddVistandRecord(String customerId, String visitRecordType,
			String intensityId, String visitRecordComment,
			String visitRecordSnapshot, String nextCallTime,
			String nextVisitTime, String visitRecordCount)
			throws MessagingException {
		// Same path as AddVisitRecord, but the reply is read by AddLineUserParser into a Result.
		return post(Uri.ADD_VISIT_RECORD, null, new AddLineUserParser(),

		new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("visitRecordType", visitRecordType),
				new BasicNameValuePair("visitRecordComment", visitRecordComment),
				new BasicNameValuePair("visitRecordSnapshot",
						visitRecordSnapshot),
				new BasicNameValuePair("nextCallTime", nextCallTime),
				new BasicNameValuePair("nextVisitTime", nextVisitTime),
				new BasicNameValuePair("visitRecordCount", visitRecordCount)
				);
	}

	/**
	 * Sends configTabId with customerId.
	 */
	public GetallConfigBasicInfoResultBean getAllConfigBasicInfo(
			String configTabId, String customerId) throws MessagingException {
		return get(Uri.GET_ALL_BASIC_CONFIG_INFO, null,
				new GetAllConfigBasicInfoParser(), new BasicNameValuePair(
						"configTabId", configTabId), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Posts the three values and reads the reply as a Result.
	 */
	public Result submitSubscription(String customerId, String chipsTypeId,
			String chipsTypeMoney) throws MessagingException {
		return post(Uri.SUBMIT_SUBSCRIPTION, null, new AddLineUserParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("chipsTypeId", chipsTypeId),
				new BasicNameValuePair("chipsTypeMoney", chipsTypeMoney));
	}

	/**
	 * Posts the flow id, customer id, reason id and free-text reason.
	 */
	public Result submitBackSubscription(String buyFlowId, String customerId,
			String backChipsReasonId, String backChipsReasonContent)
			throws MessagingException {
		return post(Uri.SUBMIT_BACK_SUBSCRIPTION, null,
				new AddLineUserParser(),
				new BasicNameValuePair("buyFlowId", buyFlowId),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("backChipsReasonId", backChipsReasonId),
				new BasicNameValuePair("backChipsReasonContent",
						backChipsReasonContent));
	}

	/**
	 * Sends customerId with buildingSellingId.
	 */
	public GetUseableHouseMoneyResultBean getUseableHouseMoney(String customerId,
			String buildingSellingId) throws MessagingException {
		return get(Uri.GET_USEABLE_HOUSE_RMB, null,
				new GetCanUseHouseMoneyParser(), new BasicNameValuePair(
						"customerId", customerId), new BasicNameValuePair(
						"buildingSellingId", buildingSellingId));
	}

	/**
	 * Posts all sixteen fields unencrypted and unchanged, in parameter order.
	 */
	public Result submitIdentify(String customerId, String buildingSellingId,
			String houseSourceId, String propertyOwner, String earnest,
			String signPrice, String promotionType, String goldAmount,
			String householdType, String marriageStatus, String payType,
			String isAccumulation, String saleSource, String signDueDate,
			String snapshot, String managerType) throws MessagingException {
		return post(Uri.SUBMIT_IDENTIFY, null, new AddLineUserParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("buildingSellingId", buildingSellingId),
				new BasicNameValuePair("houseSourceId", houseSourceId),
				new BasicNameValuePair("propertyOwner", propertyOwner),
				new BasicNameValuePair("earnest", earnest),
				new BasicNameValuePair("signPrice", signPrice),
				new BasicNameValuePair("promotionType", promotionType),
				new BasicNameValuePair("goldAmount", goldAmount),
				new BasicNameValuePair("householdType", householdType),
				new BasicNameValuePair("marriageStatus", marriageStatus),
				new BasicNameValuePair("payType", payType),
				new BasicNameValuePair("isAccumulation", isAccumulation),
				new BasicNameValuePair("saleSource", saleSource),
				new BasicNameValuePair("signDueDate", signDueDate),
				new BasicNameValuePair("snapshot", snapshot),
				new BasicNameValuePair("managerType", managerType))
		;
	}

	/**
	 * Keyed by customer id plus buy flow id.
	 */
	public GetIdentifyDetailInfoResultBean getIdentifyDetailInfo(String customerId,
			String buyFlowId) throws MessagingException {
		return get(Uri.GET_IDENTIFY_DETIAL_INFO, null,
				new GetIdentifyDetailInfoParser(), new BasicNameValuePair(
						"customerId", customerId), new BasicNameValuePair(
						"buyFlowId", buyFlowId));
	}

	/**
	 * Posts twelve sign fields. payDateStr is sent as the caller formats it.
	 */
	public Result sumitSignApply(String buyFlowId, String customerId,
			String signPrice, String promotionType, String householdType,
			String marriageStatus, String payType, String firstPayAmount,
			String payDateStr, String isAccumulation, String saleSource,
			String instalmentNo) throws MessagingException {
		return post(Uri.SUBMIT_SIGN_APPLY, null, new AddLineUserParser(),
				new BasicNameValuePair("buyFlowId", buyFlowId),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("signPrice", signPrice),
				new BasicNameValuePair("promotionType", promotionType),
				new BasicNameValuePair("householdType", householdType),
				new BasicNameValuePair("marriageStatus", marriageStatus),
				new BasicNameValuePair("payType", payType),
				new BasicNameValuePair("firstPayAmount", firstPayAmount),
				new BasicNameValuePair("payDateStr", payDateStr),
				new BasicNameValuePair("isAccumulation", isAccumulation),
				new BasicNameValuePair("saleSource", saleSource),
				new BasicNameValuePair("instalmentNo", instalmentNo));

	}

	/**
	 * Posts the delay reason and new date with both ids.
	 */
	public Result submitDelayApplay(String customerId, String buyFlowId,
			String delaySignReason, String delaySignDate)
			throws MessagingException {
		return post(Uri.SUBMIT_DELAY_SIGN_APPLY, null,
				new AddLineUserParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("buyFlowId", buyFlowId),
				new BasicNameValuePair("delaySignReason", delaySignReason),
				new BasicNameValuePair("delaySignDate", delaySignDate));
	}

	/**
	 * Paged version of the endpoint, read with GetHouseMoneyWechatRecordParser.
	 */
	public BuyHouseMoneyWechatRecordHouseResultBean getBuyHouseMoneyWechatRecord(
			String customerId, String wapTypeId, String currentPage,
			String pageSize) throws MessagingException {
		return get(Uri.GET_BUYHOUSE_MONEY_WECHAT_RECORD, null,
				new GetHouseMoneyWechatRecordParser(), new BasicNameValuePair(
						"customerId", customerId), new BasicNameValuePair(
						"wapTypeId", wapTypeId), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize));
	}

	/**
	 * Same path as the paged call but without paging. Its reply is read by a different parser into
	 * the Visit result type.
	 */
	public BuyHouseMoneyWechatRecordVisitResultBean getBuyHouseMoneyWechatRecord2(
			String customerId, String wapTypeId) throws MessagingException {
		return get(Uri.GET_BUYHOUSE_MONEY_WECHAT_RECORD, null,
				new GetHouseMoneyWechatRecordVisitParser(), new BasicNameValuePair(
						"customerId", customerId), new BasicNameValuePair(
						"wapTypeId", wapTypeId));
	}

	/**
	 * A search sent through post with the condition and paging.
	 */
	public CustomerSearchResultBean customerGlobalSearch(String condition,
			String currentPage, String pageSize) throws MessagingException {
		return post(Uri.CSUTOMER_GLOBAL_EARCH, null,
				new CustomerGlobaLSearchParser(), new BasicNameValuePair(
						"condition", condition), new BasicNameValuePair(
						"currentPage", currentPage), new BasicNameValuePair(
						"pageSize", pageSize)

		);
	}

	/**
	 * The arguments are renamed on the wire: condition is sent as search and date as whichDay.
	 */
	public ClientNewRegisterResultBean customerNewRegisterSearch(String condition,
			String date, String currentPage) throws MessagingException {
		return get(Uri.CSUTOMER_NEW_REGISTER_EARCH, null,
				new CustomerNewRegisterSearchParser(), new BasicNameValuePair(
						"search", condition), new BasicNameValuePair(
						"whichDay", date), new BasicNameValuePair(
						"currentPage", currentPage)

		);

	}

	/**
	 * Posts the id string and total count exactly as the caller built them.
	 */
	public Result submitCustomerMetrial(String customerId,
			String configInfoIdString, String configTotalCount)
			throws MessagingException {
		return post(Uri.CUSTOMER_METRIAL_SUBMIT, null,
				new AddLineUserParser(), new BasicNameValuePair("customerId",
						customerId), new BasicNameValuePair(
						"configInfoIdString", configInfoIdString),
				new BasicNameValuePair("configTotalCount", configTotalCount));
	}

	/**
	 * Posts handleType, customerId, maintainType and nextCallOrVisitTime.
	 */
	public Result modifyNoticeTime(String handleType, String customerId,
			String maintainType, String nextCallOrVisitTime)
			throws MessagingException {
		return post(Uri.CUSTOMER_MODIFY_NOTICE_TIME, null,
				new AddLineUserParser(), new BasicNameValuePair("handleType",
						handleType), new BasicNameValuePair("customerId",
						customerId), new BasicNameValuePair("maintainType",
						maintainType), new BasicNameValuePair(
						"nextCallOrVisitTime", nextCallOrVisitTime));
	}

	/**
	 * sequence is sent alongside the chosen house source id.
	 */
	public Result submitPreHouse(String customerId,
			String buildingHouseSourceId, String sequence)
			throws MessagingException {
		return post(Uri.CUSTOMER_SUBMIT_PRE_HOUSE, null,
				new AddLineUserParser(), new BasicNameValuePair("customerId",
						customerId), new BasicNameValuePair(
						"buildingHouseSourceId", buildingHouseSourceId),
				new BasicNameValuePair("sequence", sequence));
	}

	/**
	 * Uses MY_AUTH_CLIENT_LIST with no segment appended and sends the type id as a parameter,
	 * together with status, sort and paging.
	 */
	public MyAuthClientListDto getNewMyAuthClientList(
			String authenticationStatus, String authenticationTypeId,
			String authenticationSort, String currentPage, String pageSize)
			throws MessagingException {
		return get(Uri.MY_AUTH_CLIENT_LIST, null, new MyAuthClientListParser(),
				new BasicNameValuePair("authenticationStatus",
						authenticationStatus), new BasicNameValuePair(
						"authenticationTypeId", authenticationTypeId),
				new BasicNameValuePair("authenticationSort", authenticationSort),
				new BasicNameValuePair("currentPage", currentPage),
				new BasicNameValuePair("pageSize", pageSize)

		);
	}

	/**
	 * The type is the only parameter. The reply is read by GetNewRecommondCountParser.
	 */
	public GetRecommondResultCount getTuokePageNumber(String type)
			throws MessagingException {
		return get(Uri.GET_TUOKE_PAGE_NUMBER, null,
				new GetNewRecommondCountParser(), new BasicNameValuePair("type",
						type));
	}

	/**
	 * Same base path as the new-registration search constant, sent bare with type and paging.
	 */
	public ClientServerResultBean getDiffClientUserList(String type,
			String currentPage, String pageSize) throws MessagingException {
		return get(Uri.GET_DIFF_TYPE_CLIENT_SERVIER, null,
				new DiffClientServerParser(), new BasicNameValuePair("type",
						type), new BasicNameValuePair("currentPage",
						currentPage), new BasicNameValuePair("pageSize",
						pageSize));
	}

	/**
	 * One customer-detail tab. This method and the next four each send just the customerId to
	 * their own path.
	 */
	public CustomerDataTagsResultBean getCustomerSpecial(String customerId)
			throws MessagingException {
		return get(Uri.CUSTOMER_SPECIAL_RECORDS, null,
				new CustomerInfoSecialParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Follow records for one customer.
	 */
	public FollowResultBean getCustomerFollow(String customerId)
			throws MessagingException {
		return get(Uri.CUSTOMER_FOLLOW_RECORDS, null,
				new CustomerFollowParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Purchase records for one customer.
	 */
	public BuyHouseResultBean getBuyHouse(String customerId)
			throws MessagingException {
		return get(Uri.CUSTOMER_BUYHOUSE_RECORDS, null,
				new CustomerInfoBuyHouseParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Price calculation records for one customer.
	 */
	public CalculateRecordListBean getCalculate(String customerId)
			throws MessagingException {
		return get(Uri.CUSTOMER_CALCULATE_RECORDS, null,
				new CustomerCalculateRecordParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Coin records for one customer.
	 */
	public CoinRecordResultBean getCoin(String customerId) throws MessagingException {
		return get(Uri.CUSTOMER_COIN_RECORDS, null,
				new CustomerCoinRecordParser(), new BasicNameValuePair(
						"customerId", customerId));
	}

	/**
	 * Posts the coin count to deduct with the customer and merchant ids.
	 */
	public Result DeductibleHouseMoney(String customerId, String coinnumber,
			String merchantId) throws MessagingException {
		return post(Uri.USE_HOUSE_MONEY_DEDU, null, new AddLineUserParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("coinnumber", coinnumber),
				new BasicNameValuePair("merchantId", merchantId));
	}

	/**
	 * The type is the only parameter.
	 */
	public ClientsNoticeResultBean getClientsNoticeNumber(String type)
			throws MessagingException {
		return get(Uri.GET_CLLIENTS_NOTIC_NUMBER, null,
				new ClientsNoticeNumberParse(), new BasicNameValuePair("type",
						type));
	}

	/**
	 * Posts the record id alone.
	 */
	public Result deleteDiffClients(String recordId) throws MessagingException {
		return post(Uri.DELETE_DIFF_CLIENTS, null, new AddLineUserParser(),
				new BasicNameValuePair("recordId", recordId));
	}

	/**
	 * Posts type and recordId.
	 */
	public Result changeClientReaded(String type, String recordId)
			throws MessagingException {
		return post(Uri.ClIENT_CHANGE_READED, null,
				new AddLineUserParser(), new BasicNameValuePair("type", type),
				new BasicNameValuePair("recordId", recordId));
	}

	/**
	 * Takes no input and returns PerformanceDaycountParser's reading of the reply.
	 */
	public PerformanceDayResultBean getPerforDayCount() throws MessagingException {
		return get(Uri.PERFORMANCE_MOUTH_COUNT, null,
				new PerformanceDaycountParser());
	}

	/**
	 * The month is sent as the caller formats it.
	 */
	public PerformanceDetailResultBean getPerformanceDetail(String month)
			throws MessagingException {
		return get(Uri.PERFORMANCE_DETAIL_DATA, null,
				new PerformanceDetailParser(), new BasicNameValuePair("month",
						month));
	}

	/**
	 * Returns an AddTagBean rather than a Result, read by AddConsultantTagParser.
	 */
	public AddTagBean AddConsultTag(String tagName) throws MessagingException {
		return post(Uri.CUSTOMER_TAG_ADD, null, new AddConsultantTagParser(),
				new BasicNameValuePair("tagName", tagName));
	}

	/**
	 * tagId is sent before tagName, which is harmless because pairs are matched by name.
	 */
	public Result EditConsultTag(String tagName, String tagId)
			throws MessagingException {
		return post(Uri.CUSTOMER_TAG_EDIT, null, new AddLineUserParser(),
				new BasicNameValuePair("tagId", tagId), new BasicNameValuePair(
						"tagName", tagName));
	}

	/**
	 * Posts the tag id alone.
	 */
	public Result DeleteConsultTag(String tagId) throws MessagingException {
		return post(Uri.CUSTOMER_TAG_DELETE, null, new AddLineUserParser(),
				new BasicNameValuePair("tagId", tagId));
	}

	/**
	 * Tags of one customer. QueryConsultAllTag reads all tags with the same parser.
	 */
	public QueryTagResultBean QueryCustomerTag(String customerId)
			throws MessagingException {
		return get(Uri.CUSTOMER_TAG_QUERY, null, new QueryConsultantTagParser(),
				new BasicNameValuePair("customerId", customerId));
	}

	public Result ChooseCleanTag(String customerId, ArrayList<String> tagIds)
			throws MessagingException {
		// One customerId pair, then one tagIds pair per list entry. A null list and an empty one
		// both send only customerId.
		BasicNameValuePair[] bnvp;
		if (tagIds == null) {
			bnvp = new BasicNameValuePair[1];
		} else {
			bnvp = new BasicNameValuePair[1 + tagIds.size()];
		}
		bnvp[0] = new BasicNameValuePair("customerId", customerId);
		if (tagIds != null) {
			int length = 1 + tagIds.size();
			for (int i = 1; i < length; i++) {
				// Slot i holds list entry i - 1. For example, ["a","b"] gives customerId, tagIds=a
				// and tagIds=b.
				bnvp[i] = new BasicNameValuePair("tagIds", tagIds.get(i - 1));
			}
		}

		// The server receives the whole choice in one post.
		return post(Uri.CUSTOMER_TAG_CLEAN_CHOOSE, null,
				new AddLineUserParser(), bnvp);
	}

	/**
	 * Takes no input and returns QueryConsultantTagParser's reading of the reply.
	 */
	public QueryTagResultBean QueryConsultAllTag() throws MessagingException {
		return get(Uri.CUSTOMER_TAG_QUERY_ALL, null,
				new QueryConsultantTagParser()

		);
	}

	/**
	 * isVip is sent as the caller passes it.
	 */
	public Result FollowOrUnfollow(String customerId, String isVip)
			throws MessagingException {
		return post(Uri.FOLLOW_OR_UNFOLLOW, null, new AddLineUserParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("isVip", isVip));
	}

	/**
	 * Posts customerId and remarkInfo.
	 */
	public Result updateRemark(String customerId, String remarkInfo)
			throws MessagingException {
		return post(Uri.UPDATE_REMARK, null, new AddLineUserParser(),
				new BasicNameValuePair("customerId", customerId),
				new BasicNameValuePair("remarkInfo", remarkInfo));
	}

	/**
	 * 获取所有Houses
	 * 
	 * @return
	 * @throws MessagingException
	 */
	public HouseSourcesWrapper getHouseSourceList() throws MessagingException {
		// Takes no input and returns HouseSourcesWrapperParser's reading of the reply.
		return get(Uri.GET_HOUSESOURCES, null, new HouseSourcesWrapperParser());
	}

	/**
	 * 获取表格详细
	 * 
	 * @return
	 * @throws MessagingException
	 */
	public HouseTableWrapper getHouseTableList(String batchName)
			throws MessagingException {
		// batchName selects which batch's table is returned.
		return get(Uri.ALL_HOUSES, null, new HouseTableWrapperParser(),
				new BasicNameValuePair("batchName", batchName)

		);
	}

	// /////////////live///////////
	// 获取直播配置文件
	public LiveConfigResultBean getLiveConfig(String uerID, String streamAdrRtmp,
			String streamAdrM3U8, String liveTitle) throws MessagingException {
		// The argument uerID is sent under the key userID. The two stream addresses and the title
		// go alongside it.
		return get(Uri.GET_LIVE_CONFIG, null, new GetLiveConfigParser(),
				new BasicNameValuePair("userID", uerID),
				new BasicNameValuePair("streamAdrRtmp", streamAdrRtmp),
				new BasicNameValuePair("streamAdrM3U8", streamAdrM3U8),
				new BasicNameValuePair("liveTitle", liveTitle));
	}

	// 通知服务器关闭直播
	public LiveQiutBean notifyServerLivingQiut(String userID,
			String chatRoomIdString) throws MessagingException {
		// chatRoomIdString is sent under the key chatroomId.
		return get(Uri.LIVING_CLOSE, null, new LivingQiutParser(),
				new BasicNameValuePair("userID", userID),
				new BasicNameValuePair("chatroomId", chatRoomIdString));
	}

}
