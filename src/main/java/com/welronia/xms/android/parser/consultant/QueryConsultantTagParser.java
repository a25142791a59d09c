/*
 * Binds the whole response to QueryTagResultBean; a fastjson failure surfaces as its own runtime
 * exception, not as the declared JSONParserException.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.QueryTagResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class QueryConsultantTagParser extends AbstractParser<QueryTagResultBean> {

	@Override
	public QueryTagResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), QueryTagResultBean.class);
	}

}
