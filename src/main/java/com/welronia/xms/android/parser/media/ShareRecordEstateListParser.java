/*
 * Unwraps a shared-record estate list: the JSON text of the response is bound to
 * ShareRecordEstateListInfoDTO, then its info part is returned as ShareRecordEstateListResultDTO.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.ShareRecordEstateListInfoDTO;
import com.welronia.xms.android.dto.media.ShareRecordEstateListResultDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ShareRecordEstateListParser extends
		AbstractParser<ShareRecordEstateListResultDTO> {

	@Override
	public ShareRecordEstateListResultDTO parse(JSONObject response)
			throws JSONParserException {
		ShareRecordEstateListInfoDTO responesDTO = JSON.parseObject(
				response.toString(), ShareRecordEstateListInfoDTO.class);
		// Only the inner result leaves this method; the wrapper's other fields go unused.
		return responesDTO.getInfo();
	}

}
