/*
 * Reads a loan response into LoanDto by serializing the org.json object and letting fastjson fill
 * the bean from the matching keys.
 */
package com.welronia.xms.android.parser.loan;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.loan.LoanDto;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class LoanDtoParse extends AbstractParser<LoanDto> {

    @Override
    public LoanDto parse(JSONObject response) throws JSONParserException {
        return JSON.parseObject(response.toString(), LoanDto.class);
    }
}
