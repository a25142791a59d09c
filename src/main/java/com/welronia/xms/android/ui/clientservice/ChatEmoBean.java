package com.welronia.xms.android.ui.clientservice;

/**
 * 一个表情：assets 中 emo.json 的一项，由 fastjson 解析。content 是表情的文字（插入输入框时写成
 * "[content]"），picname 是表情图片的 drawable 名字，例如 expression_1。
 */
public class ChatEmoBean {
	/** 表情文字 */
	public String content;
	/** 表情图片的 drawable 名字 */
	public String picname;
}
